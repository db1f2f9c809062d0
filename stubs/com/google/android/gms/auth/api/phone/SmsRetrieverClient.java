/*
 * Stand-in for Google Play services' SMS Retriever client (see SmsRetriever): starting the
 * retriever is a task that has already succeeded.
 */
package com.google.android.gms.auth.api.phone;

import com.google.android.gms.tasks.Task;

public class SmsRetrieverClient {
    public Task<Void> startSmsRetriever() {
        return Task.succeeded(null);
    }
}
