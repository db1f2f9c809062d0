/*
 * Stand-in for ksoap2-android's PropertyInfo (no registry serves ksoap2), written from the app's
 * calls: one named property of a SoapObject.
 */
package org.ksoap2.serialization;

public class PropertyInfo {
    String name;
    Object value;
    Object type;

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public void setType(Object type) {
        this.type = type;
    }
}
