/*
 * Tests the complaint status list and the complaint forms of a non-consumer. The dashboard comes
 * from NonConsumerRegistrationTest.dashboard with one mobile per test. status taps the complaints
 * tile and waits until either the list has an adapter or the textno message is visible, which
 * covers found, empty and failed lookups. The four forms are SeverageoverflowsActivity or its
 * subclasses, so one loop fills and submits each one and collects the numbers the tracked screen
 * shows. The status list must then show those numbers in the same order, all Pending, each with
 * its reason.
 */
package com.zennetec.hmwssb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Complaint status and the complaint forms of a non-consumer. */
@RunWith(RobolectricTestRunner.class)
public class NonConsumerComplaintsTest {

    @Before
    public void setUp() throws Exception {
        Phone.setUp();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The status screen from the dashboard's tile, once its list has come. */
    private static ManholesComplaints status(NonConsumerDashboard dashboard) {
        dashboard.findViewById(R.id.complaints).performClick();
        ManholesComplaints status = Phone.next(dashboard, ManholesComplaints.class);
        ListView list = status.findViewById(R.id.list);
        // Either outcome ends the wait; waiting for the adapter alone would not end when the
        // mobile has no complaints or the lookup fails.
        Phone.waitFor(() -> list.getAdapter() != null || status.findViewById(R.id.textno).getVisibility() == View.VISIBLE);
        return status;
    }

    @Test
    public void statusListsPendingFirstAndShowsRemarks() {
        ManholesComplaints status = status(NonConsumerRegistrationTest.dashboard("9876543210"));
        ListView list = status.findViewById(R.id.list);
        ListAdapter adapter = list.getAdapter();
        assertEquals(2, adapter.getCount());
        View pending = adapter.getView(0, null, list);
        View solved = adapter.getView(1, null, list);
        // The pending 810002 is in row 0 and the solved 810001 in row 1, so pending rows come
        // first even though the solved complaint has the lower number.
        assertEquals("810002", text(pending, R.id.number));
        assertEquals("Pending", text(pending, R.id.status));
        assertEquals("810001", text(solved, R.id.number));
        assertEquals("Solved", text(solved, R.id.status));
        assertEquals("03/10/2025", text(solved, R.id.date));
        assertEquals(View.GONE, status.findViewById(R.id.textno).getVisibility());

        // The click passes the adapter's id for position 1, as ListView itself would.
        list.performItemClick(solved, 1, adapter.getItemId(1));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Remarks", shadowOf(dialog).getTitle().toString());
        assertEquals("Cover replaced", shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void statusOfAMobileWithoutComplaintsSaysSo() {
        ManholesComplaints status = status(NonConsumerRegistrationTest.dashboard("9000000017"));
        assertEquals(View.VISIBLE, status.findViewById(R.id.textno).getVisibility());
        assertEquals("No Complaints found, Register a complaint from Grievance", text(status, R.id.textno));
    }

    @Test
    public void statusThatCannotBeGotIsReported() throws Exception {
        try (AutoCloseable down = Phone.boardFails("GetNonConsumerGrievanceInfoByMobileNo")) {
            ManholesComplaints status = status(NonConsumerRegistrationTest.dashboard("9876543210"));
            assertEquals("Unable to get the complaints, try again", text(status, R.id.textno));
        }
    }

    @Test
    public void eachComplaintFormRegistersAndTheComplaintShowsInStatus() {
        NonConsumerDashboard dashboard = NonConsumerRegistrationTest.dashboard("9000000018");
        // The four collections are parallel: entry i is a tile, the screen it opens, its title and
        // the reason the board records; the two middle tiles share one form class.
        int[] tiles = {R.id.manholes, R.id.severageoverflows, R.id.waterleakage, R.id.illegalconnection};
        List<Class<? extends SeverageoverflowsActivity>> forms = List.of(ManHolesActivity.class,
                SeverageoverflowsActivity.class, SeverageoverflowsActivity.class, IllegalconnectionActivity.class);
        String[] titles = {"Drainage Cover Missing", "Sewerage Overflow", "Water Pipes Leakage", "Illegal Connection"};
        List<String> types = List.of("Drainage cover missing", "Sewerage overflow", "Water pipe leakage", "Illegal connection");
        List<String> numbers = new ArrayList<>();
        for (int i = 0; i < tiles.length; i++) {
            dashboard.findViewById(tiles[i]).performClick();
            SeverageoverflowsActivity form = Phone.next(dashboard, forms.get(i));
            assertEquals(titles[i], text(form, R.id.maintexts));
            ((EditText) form.findViewById(R.id.descedit)).setText("Reported near the bus stop");
            ((EditText) form.findViewById(R.id.landmarkedit)).setText("Tarnaka circle");
            form.findViewById(R.id.btnsubmit).performClick();
            // Each form finishes after registering, and the tracked screen it opens carries the
            // complaint number.
            Phone.waitFor(form::isFinishing);
            GCComplaintTraked tracked = Phone.next(form, GCComplaintTraked.class);
            String number = text(tracked, R.id.textView2).trim();
            assertTrue(number, number.matches("\\d+"));
            numbers.add(number);
        }

        ManholesComplaints status = status(dashboard);
        ListView list = status.findViewById(R.id.list);
        List<String> listed = new ArrayList<>();
        List<String> recorded = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals("Pending", text(row, R.id.status));
            listed.add(text(row, R.id.number));
            // Adapter items are maps, so the recorded ComplaintReason is read from the row's data
            // rather than from its view.
            recorded.add(((Map<?, ?>) list.getAdapter().getItem(i)).get("ComplaintReason").toString());
        }
        // Listed order must equal submission order, so this mobile must start with no complaints.
        assertEquals(numbers, listed);
        assertEquals(types, recorded);
    }

    @Test
    public void complaintFormRefusesEmptyDescription() {
        NonConsumerDashboard dashboard = NonConsumerRegistrationTest.dashboard("9000000118");
        dashboard.findViewById(R.id.severageoverflows).performClick();
        SeverageoverflowsActivity form = Phone.next(dashboard, SeverageoverflowsActivity.class);
        ((EditText) form.findViewById(R.id.landmarkedit)).setText("Tarnaka circle");
        form.findViewById(R.id.btnsubmit).performClick();
        // Idling lets any work from the click run before the refusal and the absence of a started
        // screen are checked.
        Phone.idle();
        assertEquals("Enter Complaint Description", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(form).getNextStartedActivity());
    }
}
