/*
 * Drives the bill history screen against the fake board: failure and partial replies, a progress
 * dialog outliving its screen, and the full path from the dashboard down to a saved PDF. The
 * registered, loaded and text helpers come from ConsumerRegistrationTest. registered also resets
 * Phone, which is why this class has no @Before. Phone.boardFails and Phone.boardAnswers swap the
 * board's handler for one operation until the returned resource is closed.
 */
package com.zennetec.hmwssb;

import static com.zennetec.hmwssb.ConsumerRegistrationTest.loaded;
import static com.zennetec.hmwssb.ConsumerRegistrationTest.registered;
import static com.zennetec.hmwssb.ConsumerRegistrationTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.nio.file.Files;

/** The bill history list, a bill's details and saving them as a PDF. */
@RunWith(RobolectricTestRunner.class)
public class BillHistoryTest {

    /**
     * Two failures must give the same toast: the call failing outright, and a reply with its first
     * Remarks element stripped. In the second case the list also gets no adapter, so a partial
     * reply shows no rows.
     */
    @Test
    public void historyThatCannotBeReadIsReported() throws Exception {
        registered("150123456", "9849012345", "Ravi Kumar");
        // Closing the resource restores the board's real answer, so the second block starts from a
        // working board.
        try (AutoCloseable down = Phone.boardFails("GetLedgerTransactionsBasedOnCAN")) {
            Robolectric.buildActivity(BillHistoryActivity.class).setup();
            loaded();
            assertEquals("Unable to get the bill history, try again", ShadowToast.getTextOfLatestToast());
        }
        try (AutoCloseable partial = Phone.boardAnswers("GetLedgerTransactionsBasedOnCAN",
                real -> in -> real.reply(in).replaceFirst("<Remarks>[^<]+</Remarks>", ""))) {
            // Cleared so the next assertion cannot pass on the toast left by the first block.
            ShadowToast.reset();
            BillHistoryActivity history = Robolectric.buildActivity(BillHistoryActivity.class).setup().get();
            loaded();
            assertEquals("Unable to get the bill history, try again", ShadowToast.getTextOfLatestToast());
            assertEquals(null, ((ListView) history.findViewById(R.id.list)).getAdapter());
        }
    }

    @Test
    public void leavingWhileTheHistoryLoadsClosesItsDialog() throws Exception {
        registered("150123456", "9849012345", "Ravi Kumar");
        // The latch holds the board's answer, so the progress dialog is still up when the screen
        // is torn down. The 10-second await bounds the wait if the release is never reached.
        CountDownLatch board = new CountDownLatch(1);
        try (AutoCloseable slow = Phone.boardAnswers("GetLedgerTransactionsBasedOnCAN", real -> in -> {
            board.await(10, TimeUnit.SECONDS);
            return real.reply(in);
        })) {
            ActivityController<BillHistoryActivity> controller = Robolectric.buildActivity(BillHistoryActivity.class).setup();
            Dialog progress = ShadowDialog.getLatestDialog();
            assertTrue(progress.isShowing());
            controller.pause().stop().destroy();
            assertFalse(progress.isShowing());
            // Releases the held board call so it does not sit out the full 10 seconds.
            board.countDown();
        }
    }

    /**
     * NATIVE graphics run Android's real drawing code, so the PDF gets actual page content and its
     * size check means something.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void listsNewestFirstAndSavesABillAsPdf() throws Exception {
        // Navigates from the dashboard through My Account instead of opening the history screen
        // directly, so the history is reached the same way a user reaches it.
        TankerGreviance services = registered("150123456", "9849012345", "Ravi Kumar");
        services.findViewById(R.id.myaccount).performClick();
        MyAccount account = Phone.next(services, MyAccount.class);
        loaded();
        account.findViewById(R.id.Billhistory).performClick();
        BillHistoryActivity history = Phone.next(account, BillHistoryActivity.class);
        loaded();

        ListView list = history.findViewById(R.id.list);
        // populateItems lays out the rows so getChildAt returns views; without it the children are
        // not created.
        shadowOf(list).populateItems();
        // Seven ledger entries exist for this CAN. Row 0 is the newest bill, and row 1 is the
        // payment before it.
        assertEquals(7, list.getCount());
        View newest = list.getChildAt(0);
        assertEquals("WaterBillDemand", ((TextView) newest.findViewById(R.id.Transactiontype)).getText().toString());
        // The spacing is pinned exactly: three spaces after a bill amount, four after a payment
        // amount.
        assertEquals("Bill : 602.00   2026-11-05", ((TextView) newest.findViewById(R.id.billtext)).getText().toString());
        assertEquals("Payment : 523.00    2026-10-22",
                ((TextView) list.getChildAt(1).findViewById(R.id.billtext)).getText().toString());

        // Clicking position 0 opens the details of that newest bill.
        list.performItemClick(newest, 0, 0);
        BillHistory_ListDetailsActivity bill = Phone.next(history, BillHistory_ListDetailsActivity.class);
        assertEquals("Bill Net pay - 602.00", text(bill, R.id.netpay));
        assertEquals("Date - 2026-11-05", text(bill, R.id.date));
        assertEquals("Bill Quantity(KL) - 21", text(bill, R.id.quantity));
        assertEquals("OtherCharges : 25.00", text(bill, R.id.othercharges));

        File folder = new File(Environment.getExternalStorageDirectory(), "Download/HMWSSB-PDF");
        bill.findViewById(R.id.pdfbutton).performClick();
        // listFiles returns null if the folder was never created, which fails the test here.
        // Exactly one file is expected from a single click.
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        // The name is BillHistory, then 14 digits, then .pdf.
        assertTrue(saved[0].getName(), saved[0].getName().matches("BillHistory\\d{14}\\.pdf"));
        byte[] pdf = Files.readAllBytes(saved[0].toPath());
        // The first four bytes must be the PDF header.
        assertEquals("%PDF", new String(pdf, 0, 4, "US-ASCII"));
        // More than 20000 bytes rules out a document saved with a blank page.
        assertTrue("size " + pdf.length, pdf.length > 20000);
    }
}
