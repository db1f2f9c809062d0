package com.zennetec.hmwssb;

import static com.zennetec.hmwssb.ConsumerRegistrationTest.loaded;
import static com.zennetec.hmwssb.ConsumerRegistrationTest.registered;
import static com.zennetec.hmwssb.ConsumerRegistrationTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;

/** Job 4: the bill history list, a bill's details and saving them as a PDF. */
@RunWith(RobolectricTestRunner.class)
public class BillHistoryTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void listsNewestFirstAndSavesABillAsPdf() throws Exception {
        TankerGreviance services = registered("150123456", "9849012345", "Ravi Kumar");
        services.findViewById(R.id.myaccount).performClick();
        MyAccount account = Phone.next(services, MyAccount.class);
        loaded();
        account.findViewById(R.id.Billhistory).performClick();
        BillHistoryActivity history = Phone.next(account, BillHistoryActivity.class);
        loaded();

        ListView list = history.findViewById(R.id.list);
        shadowOf(list).populateItems();
        assertEquals(7, list.getCount());
        View newest = list.getChildAt(0);
        assertEquals("WaterBillDemand", ((TextView) newest.findViewById(R.id.Transactiontype)).getText().toString());
        assertEquals("Bill : 602.00   2026-11-05", ((TextView) newest.findViewById(R.id.billtext)).getText().toString());
        assertEquals("Payment : 523.00    2026-10-22",
                ((TextView) list.getChildAt(1).findViewById(R.id.billtext)).getText().toString());

        list.performItemClick(newest, 0, 0);
        BillHistory_ListDetailsActivity bill = Phone.next(history, BillHistory_ListDetailsActivity.class);
        assertEquals("Bill Net pay - 602.00", text(bill, R.id.netpay));
        assertEquals("Date - 2026-11-05", text(bill, R.id.date));
        assertEquals("Bill Quantity(KL) - 21", text(bill, R.id.quantity));
        assertEquals("OtherCharges : 25.00", text(bill, R.id.othercharges));

        File folder = new File(Environment.getExternalStorageDirectory(), "Download/HMWSSB-PDF");
        bill.findViewById(R.id.pdfbutton).performClick();
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName(), saved[0].getName().matches("BillHistory\\d{12}\\.pdf"));
        byte[] pdf = Files.readAllBytes(saved[0].toPath());
        assertEquals("%PDF", new String(pdf, 0, 4, "US-ASCII"));
        assertTrue("size " + pdf.length, pdf.length > 20000);
    }
}
