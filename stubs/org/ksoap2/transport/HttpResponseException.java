/*
 * Stand-in for ksoap2-android's HttpResponseException (no registry serves ksoap2), written from
 * the app's calls: a SOAP call answered with an HTTP status other than 200.
 */
package org.ksoap2.transport;

import java.io.IOException;

public class HttpResponseException extends IOException {
    private final int statusCode;

    public HttpResponseException(String message, int statusCode) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
