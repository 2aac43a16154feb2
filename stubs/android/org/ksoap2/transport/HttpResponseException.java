// Stand-in for ksoap2's HttpResponseException (no registry serves ksoap2-android).
package org.ksoap2.transport;

import java.io.IOException;

/** An HTTP error status that carries no SOAP fault. */
public class HttpResponseException extends IOException {
    public HttpResponseException(String message, int statusCode) {
        super(message + " (HTTP " + statusCode + ")");
    }
}
