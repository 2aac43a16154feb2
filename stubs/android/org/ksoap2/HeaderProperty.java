// Stand-in for ksoap2's HeaderProperty (no registry serves ksoap2-android): one HTTP header.
package org.ksoap2;

/** An HTTP header name and value sent with a call. */
public class HeaderProperty {
    private final String key;
    private final String value;

    public HeaderProperty(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
