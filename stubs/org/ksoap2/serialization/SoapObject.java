/*
 * Stand-in for ksoap2-android's SoapObject (no registry serves ksoap2), written from the app's
 * calls: a named element with its properties in order. toString writes
 * "Name{prop=value; prop=value; }", the form the app parses.
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {
    final String namespace;
    final String name;
    final List<PropertyInfo> properties = new ArrayList<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    /**
     * Unlike ksoap2, which also records the value's class (or the generic object class for null)
     * as the property's type, this stub keeps only the name and value.
     */
    public SoapObject addProperty(String name, Object value) {
        PropertyInfo property = new PropertyInfo();
        property.setName(name);
        property.setValue(value);
        return addProperty(property);
    }

    public SoapObject addProperty(PropertyInfo property) {
        properties.add(property);
        return this;
    }

    public int getPropertyCount() {
        return properties.size();
    }

    public Object getProperty(int index) {
        return properties.get(index).value;
    }

    public Object getProperty(String name) {
        for (PropertyInfo property : properties) {
            if (property.name.equals(name)) return property.value;
        }
        throw new RuntimeException("illegal property: " + name);
    }

    public boolean hasProperty(String name) {
        for (PropertyInfo property : properties) {
            if (property.name.equals(name)) return true;
        }
        return false;
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder(name).append('{');
        for (PropertyInfo property : properties) {
            b.append(property.name).append('=').append(property.value).append("; ");
        }
        return b.append('}').toString();
    }
}
