package com.zennetec.hmwssb;

/**
 * Declared as a field type in ActUserotp and never used there; SMSReceiver does the listening.
 */
public class SmsListener {
}
