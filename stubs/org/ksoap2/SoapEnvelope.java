/*
 * Stand-in for ksoap2-android's SoapEnvelope (no registry serves ksoap2), written from the app's
 * calls: the SOAP versions, the request and reply bodies.
 */
package org.ksoap2;

public class SoapEnvelope {
    public static final int VER10 = 100;
    public static final int VER11 = 110;
    public static final int VER12 = 120;

    public static final String ENV11 = "http://schemas.xmlsoap.org/soap/envelope/";
    public static final String ENV12 = "http://www.w3.org/2003/05/soap-envelope";

    public final int version;
    /** The request body (a SoapObject). */
    public Object bodyOut;
    /** The reply body (a SoapObject) once a call has been made. */
    public Object bodyIn;

    public SoapEnvelope(int version) {
        this.version = version;
    }

    /** The envelope namespace of this version: SOAP 1.1 for VER10 and VER11, SOAP 1.2 for VER12. */
    public String envelopeNamespace() {
        return version == VER12 ? ENV12 : ENV11;
    }
}
