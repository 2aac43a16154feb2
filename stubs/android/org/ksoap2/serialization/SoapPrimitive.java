// Stand-in for ksoap2's SoapPrimitive (no registry serves ksoap2-android): a text-only element.
package org.ksoap2.serialization;

/** An element with only text; toString gives the text. */
public class SoapPrimitive {
    private final String namespace;
    private final String name;
    private final String value;

    public SoapPrimitive(String namespace, String name, String value) {
        this.namespace = namespace;
        this.name = name;
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
