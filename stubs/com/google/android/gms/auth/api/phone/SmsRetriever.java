/*
 * Stand-in for Google Play services' SMS Retriever API (a device service, not rebuilt): only the
 * members the app calls. The client's task always succeeds; an SMS reaches the app as the
 * SMS_RETRIEVED_ACTION broadcast carrying its Status in EXTRA_STATUS and the message text in
 * EXTRA_SMS_MESSAGE; the same broadcast with a TIMEOUT status ends an unanswered wait.
 */
package com.google.android.gms.auth.api.phone;

import android.content.Context;

public final class SmsRetriever {
    public static final String SMS_RETRIEVED_ACTION = "com.google.android.gms.auth.api.phone.SMS_RETRIEVED";
    public static final String EXTRA_STATUS = "com.google.android.gms.auth.api.phone.EXTRA_STATUS";
    public static final String EXTRA_SMS_MESSAGE = "com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE";

    private SmsRetriever() {
    }

    public static SmsRetrieverClient getClient(Context context) {
        return new SmsRetrieverClient();
    }
}
