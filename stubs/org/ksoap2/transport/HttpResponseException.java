/*
 * Stand-in for ksoap2-android's HttpResponseException (no registry serves ksoap2), written from
 * the app's calls: a SOAP call answered with an HTTP status other than 200.
 */
package org.ksoap2.transport;

import java.io.IOException;

public class HttpResponseException extends IOException {
    public HttpResponseException(String message) {
        super(message);
    }
}
