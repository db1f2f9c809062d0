/*
 * Stand-in for ksoap2-android's SoapEnvelope (no registry serves ksoap2), written from the app's
 * calls: the SOAP versions the app names (each written as a SOAP 1.1 envelope), the request and
 * reply bodies.
 */
package org.ksoap2;

public class SoapEnvelope {
    public static final int VER10 = 100;
    public static final int VER11 = 110;

    public static final String ENV11 = "http://schemas.xmlsoap.org/soap/envelope/";

    /** The request body (a SoapObject). */
    public Object bodyOut;
    /** The reply body (a SoapObject) once a call has been made. */
    public Object bodyIn;

    public SoapEnvelope(int version) {
    }
}
