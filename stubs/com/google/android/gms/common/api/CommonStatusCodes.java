/*
 * Stand-in for Google Play services' CommonStatusCodes (see SmsRetriever): the two codes the SMS
 * Retriever's broadcast reports, a message retrieved or its wait timed out.
 */
package com.google.android.gms.common.api;

public class CommonStatusCodes {
    public static final int SUCCESS = 0;
    public static final int TIMEOUT = 15;
}
