/* Stand-in for Google Play services' OnSuccessListener (see SmsRetriever). */
package com.google.android.gms.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
