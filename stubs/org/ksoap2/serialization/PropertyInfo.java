/*
 * Stand-in for ksoap2-android's PropertyInfo (no registry serves ksoap2), written from the app's
 * calls: one named property of a SoapObject.
 */
package org.ksoap2.serialization;

public class PropertyInfo {
    String name;
    Object value;

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    /** Every value is written as its text, so the type is not kept. */
    public void setType(Object type) {
    }
}
