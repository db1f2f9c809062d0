/*
 * Stand-in for ksoap2-android's SoapPrimitive (no registry serves ksoap2), written from the app's
 * calls: a reply element that holds only text.
 */
package org.ksoap2.serialization;

public class SoapPrimitive {
    private final String value;

    public SoapPrimitive(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
