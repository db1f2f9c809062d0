package com.zennetec.hmwssb;

/**
 * Complaint form for a missing drainage (manhole) cover: the SeverageoverflowsActivity form with
 * this complaint type.
 */
public class ManHolesActivity extends SeverageoverflowsActivity {

    @Override
    void setComplaint() {
        complaintType = "Drainage cover missing";
        title = new String[]{"Drainage Cover Missing", "డ్రైనేజీ మూత లేదు"};
    }
}
