// Stand-in for ksoap2's PropertyInfo (no registry serves ksoap2-android): one named parameter.
package org.ksoap2.serialization;

/** A named request parameter and its value. */
public class PropertyInfo {
    public static final Class STRING_CLASS = String.class;

    public String namespace;
    public String name;
    public Object type;
    public Object value;

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(Object type) {
        this.type = type;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
