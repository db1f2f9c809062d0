package com.zennetec.hmwssb;

import static com.zennetec.hmwssb.ConsumerRegistrationTest.loaded;
import static com.zennetec.hmwssb.ConsumerRegistrationTest.registered;
import static com.zennetec.hmwssb.ConsumerRegistrationTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Registering a grievance, and the complaint history. */
@RunWith(RobolectricTestRunner.class)
public class GrievanceTest {

    /** Asks the board's grievance service directly, as another of its channels would. */
    private static String board(String operation, String... namesAndValues) throws Exception {
        SoapObject request = new SoapObject("http://tempuri.org/", operation);
        // Arguments come as name, value pairs; an odd count makes namesAndValues[i + 1] throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < namesAndValues.length; i += 2) request.addProperty(namesAndValues[i], namesAndValues[i + 1]);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // dotNet switches ksoap2 to the encoding .NET services read.
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        new HttpTransportSE("http://board.invalid/CTL/ERP/EIF/CommonService/IL/IRightenSoftRegGrievanceUC")
                .call("http://tempuri.org/IRightenSoftRegGrievanceUC/" + operation, envelope);
        // The body comes back as its string form, so callers search it with contains or substring.
        return String.valueOf(envelope.bodyIn);
    }

    private static GrevianceCell form() throws Exception {
        TankerGreviance services = registered("150123456", "9849012345", "Ravi Kumar");
        services.findViewById(R.id.registergrievance).performClick();
        GrevianceCell form = Phone.next(services, GrevianceCell.class);
        // loaded waits until the form's data has come, so the spinners are filled before a test
        // reads them.
        loaded();
        return form;
    }

    private static void select(Spinner spinner, int position) {
        spinner.setSelection(position);
        // Idling lets the selection's effects run, such as refilling the reasons spinner for a new
        // type.
        Phone.idle();
    }

    @Test
    public void registersAGrievanceAndShowsItsNumber() throws Exception {
        GrevianceCell form = form();
        Spinner types = form.findViewById(R.id.complaintspin);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < types.getCount(); i++) names.add((String) types.getItemAtPosition(i));
        // Only the comparison is sorted, so the board's order doesn't matter; indexOf below uses
        // the unsorted list, which matches spinner positions.
        assertEquals(List.of("AMR Meter", "Billing", "Meter", "Others", "QAT", "Sewerage", "Water Supply"), names.stream().sorted().toList());
        select(types, names.indexOf("Sewerage"));

        Spinner reasons = form.findViewById(R.id.complaintreason);
        names.clear();
        for (int i = 0; i < reasons.getCount(); i++) {
            // Reason rows show their text in a spinnertext view, whereas the type spinner's items
            // are the strings themselves.
            names.add(text(reasons.getAdapter().getView(i, null, reasons), R.id.spinnertext));
        }
        assertEquals(List.of("Manhole cover missing", "Sewer overflow"), names.stream().sorted().toList());
        select(reasons, names.indexOf("Manhole cover missing"));
        ((EditText) form.findViewById(R.id.complaintdesc)).setText("Cover broken in front of house 8-2-293");
        form.findViewById(R.id.buttononsubmit).performClick();
        Phone.waitFor(form::isFinishing);

        GCComplaintTraked tracked = Phone.next(form, GCComplaintTraked.class);
        assertEquals("Greviance", text(tracked, R.id.feedbacktext));
        String number = text(tracked, R.id.textView2).trim();
        // The number must be six digits beginning 71 and above 710002, so it is new rather than
        // one of the complaints the board already holds, such as 710001.
        assertTrue(number, number.matches("71\\d{4}") && Long.parseLong(number) > 710002);
        String history = board("GetGrievanceInfoByCAN", "can", "150123456");
        // The board's history for this CAN must record the complaint as Pending with the chosen
        // reason, so the form must really have sent it.
        assertTrue(history, history.contains("ComplStatus=Pending; ComplaintNumber=" + number + "; ComplaintReason=Manhole cover missing;"));
    }

    private static List<String> reasons(GrevianceCell form) {
        Spinner reasons = form.findViewById(R.id.complaintreason);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < reasons.getCount(); i++) {
            names.add(text(reasons.getAdapter().getView(i, null, reasons), R.id.spinnertext));
        }
        return names;
    }

    private static void selectType(GrevianceCell form, String name) {
        Spinner types = form.findViewById(R.id.complaintspin);
        // Selects every position whose item equals the name; if none matches, the spinner is left
        // as it was.
        for (int i = 0; i < types.getCount(); i++) if (types.getItemAtPosition(i).equals(name)) select(types, i);
    }

    @Test
    public void amrMeterListsItsOwnReasons() throws Exception {
        GrevianceCell form = form();
        // Choosing Water Supply first makes AMR Meter a change of type, so the reasons checked are
        // the ones loaded for it.
        selectType(form, "Water Supply");
        selectType(form, "AMR Meter");
        assertEquals(List.of("AMR meter display blank", "AMR meter not transmitting"), reasons(form).stream().sorted().toList());
    }

    @Test
    public void failuresOfTheBoardAreReported() throws Exception {
        // This class has no @Before, so tests that need a fresh Phone call setUp themselves.
        Phone.setUp();
        try (AutoCloseable down = Phone.boardFails("GetComplaintMaster")) {
            GrevianceCell form = form();
            assertEquals("Unable to load the complaint types, try again", ShadowToast.getTextOfLatestToast());
            // When the types cannot be loaded, the form reports it with a toast and leaves its
            // type spinner empty.
            assertEquals(0, ((Spinner) form.findViewById(R.id.complaintspin)).getCount());
        }
        GrevianceCell form = form();
        ((EditText) form.findViewById(R.id.complaintdesc)).setText("No water since morning");
        try (AutoCloseable down = Phone.boardFails("RegisterGrievanceInMobileApp")) {
            form.findViewById(R.id.buttononsubmit).performClick();
            Phone.waitFor(() -> "Unable to register the complaint, try again".equals(ShadowToast.getTextOfLatestToast()));
        }
        // A failed registration must leave the form open and start no other screen.
        assertFalse(form.isFinishing());
        assertEquals(null, shadowOf(form).getNextStartedActivity());
    }

    private static ComplaintHistory history() throws Exception {
        TankerGreviance services = registered("150123456", "9849012345", "Ravi Kumar");
        services.findViewById(R.id.complainthistory).performClick();
        ComplaintHistory history = Phone.next(services, ComplaintHistory.class);
        loaded();
        return history;
    }

    @Test
    public void historyThatCannotBeReadIsReported() throws Exception {
        Phone.setUp();
        try (AutoCloseable down = Phone.boardFails("GetGrievanceInfoByCAN")) {
            // A failed history lookup shows its message in the textno view.
            assertEquals("Unable to get the complaints, try again", text(history(), R.id.textno));
        }
        try (AutoCloseable partial = Phone.boardAnswers("GetGrievanceInfoByCAN",
                real -> in -> real.reply(in).replaceFirst("<ContactNo>[^<]*</ContactNo>", ""))) {
            ComplaintHistory history = history();
            assertEquals("Unable to get the complaints, try again", text(history, R.id.textno));
            assertEquals(0, ((ListView) history.findViewById(R.id.list)).getCount());
        }
    }

    @Test
    public void historyListsAStatusPaddedWithSpaces() throws Exception {
        Phone.setUp();
        try (AutoCloseable padded = Phone.boardAnswers("GetGrievanceInfoByCAN",
                real -> in -> real.reply(in).replace("<ComplStatus>Solved</ComplStatus>", "<ComplStatus>Solved </ComplStatus>"))) {
            ListView list = history().findViewById(R.id.list);
            List<String> numbers = new ArrayList<>();
            for (int i = 0; i < list.getCount(); i++) numbers.add(text(list.getAdapter().getView(i, null, list), R.id.number));
            assertTrue(numbers.toString(), numbers.contains("710001"));
        }
    }

    @Test
    public void grievanceNeedsADescription() throws Exception {
        GrevianceCell form = form();
        form.findViewById(R.id.buttononsubmit).performClick();
        assertEquals("Enter Complaint Description", ShadowToast.getTextOfLatestToast());
        // Idling after the toast shows that nothing finishes the form later either.
        Phone.idle();
        assertFalse(form.isFinishing());
    }

    @Test
    public void historyListsPendingBeforeSolvedAndShowsRemarks() throws Exception {
        TankerGreviance services = registered("150123456", "9849012345", "Ravi Kumar");
        // A complaint registered directly with the board under reason code 102, so the history
        // must list one the app did not create.
        String reply = board("RegisterGrievanceInMobileApp", "can", "150123456", "reasonCode", "102", "ComplaintDesc", "Low pressure since Monday");
        // The number sits between "1|" and the first semicolon, e.g. "...1|710005;..." gives
        // 710005.
        String number = reply.substring(reply.indexOf("1|") + 2, reply.indexOf(';'));
        services.findViewById(R.id.complainthistory).performClick();
        ComplaintHistory history = Phone.next(services, ComplaintHistory.class);
        loaded();

        ListView list = history.findViewById(R.id.list);
        List<View> rows = new ArrayList<>();
        List<String> statuses = new ArrayList<>();
        // Both stay -1 if the number is not listed, and the get calls below would then throw.
        int mine = -1, solved = -1;
        for (int i = 0; i < list.getCount(); i++) {
            rows.add(list.getAdapter().getView(i, null, list));
            statuses.add(text(rows.get(i), R.id.status));
            if (text(rows.get(i), R.id.number).equals(number)) mine = i;
            if (text(rows.get(i), R.id.number).equals("710001")) solved = i;
        }
        assertEquals("Pending", statuses.get(mine));
        assertEquals("12/09/2026", text(rows.get(solved), R.id.date));
        // Every Pending row must come before the first Solved one: the last Pending index must be
        // below the first Solved index.
        assertTrue(statuses.toString(), statuses.lastIndexOf("Pending") < statuses.indexOf("Solved"));

        list.performItemClick(rows.get(solved), solved, 0);
        AlertDialog remarks = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Remarks", shadowOf(remarks).getTitle().toString());
        assertEquals("Valve adjusted and pressure restored", shadowOf(remarks).getMessage().toString());
    }
}
