/*
 * Holds shared static values for the app: a WSDL service address and a mutable string.
 */
package com.zennetec.hmwssb.utility;

public class APIConstants {
    public static final String BASE_URL = "https://erp.water-board.example:91/CTL/ERP/EIF/CommonService/IL/IRightenSoftRegGrievanceUC?wsdl";

    /**
     * Not final, so any code can reassign this one shared value.
     */
    public static String con = "";

}
