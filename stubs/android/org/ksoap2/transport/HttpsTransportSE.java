// Stand-in for ksoap2's HttpsTransportSE (no registry serves ksoap2-android): the same transport
// built from host, port and path.
package org.ksoap2.transport;

/** Calls https://host:port/path. */
public class HttpsTransportSE extends HttpTransportSE {
    public HttpsTransportSE(String host, int port, String path, int timeout) {
        super("https://" + host + ":" + port + path, timeout);
    }
}
