// Stand-in for ksoap2's SoapObject (no registry serves ksoap2-android): an element with named
// child properties, used both for requests and for parsed replies.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

/** An element whose children are kept in order as named properties. */
public class SoapObject {
    private final String namespace;
    private final String name;
    private final List<PropertyInfo> properties = new ArrayList<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }

    public void addProperty(PropertyInfo info) {
        properties.add(info);
    }

    public int getPropertyCount() {
        return properties.size();
    }

    public PropertyInfo getPropertyInfo(int index) {
        return properties.get(index);
    }

    public Object getProperty(int index) {
        return properties.get(index).value;
    }

    /** Throws RuntimeException when there is no property of that name. */
    public Object getProperty(String name) {
        for (PropertyInfo info : properties) {
            if (info.name.equals(name)) return info.value;
        }
        throw new RuntimeException("illegal property: " + name);
    }

    public String getPropertyAsString(String name) {
        return String.valueOf(getProperty(name));
    }

    /** Null when there is no property of that name. */
    public Object getPropertySafely(String name) {
        for (PropertyInfo info : properties) {
            if (info.name.equals(name)) return info.value;
        }
        return null;
    }

    /** "" when there is no property of that name (or its value is null). */
    public String getPropertySafelyAsString(String name) {
        Object value = getPropertySafely(name);
        return value == null ? "" : value.toString();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(name).append('{');
        for (PropertyInfo info : properties) {
            sb.append(info.name).append('=').append(info.value).append("; ");
        }
        return sb.append('}').toString();
    }
}
