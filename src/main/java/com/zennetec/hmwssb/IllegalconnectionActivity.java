package com.zennetec.hmwssb;

/**
 * Complaint form for an illegal water connection: the SeverageoverflowsActivity form with this
 * complaint type.
 */
public class IllegalconnectionActivity extends SeverageoverflowsActivity {

    @Override
    void setComplaint() {
        complaintType = "Illegal connection";
        title = new String[]{"Illegal Connection", "అక్రమ కనెక్షన్"};
    }
}
