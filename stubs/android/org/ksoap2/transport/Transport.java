// Stand-in for ksoap2's Transport (no registry serves ksoap2-android): the base of the HTTP
// transports, with the debug dumps WebserviceProxy logs.
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;

import java.util.List;

/** Sends an envelope and fills its bodyIn; dumps are kept when debug is on. */
public abstract class Transport {
    public boolean debug;
    public String requestDump;
    public String responseDump;

    /** Sends the call and returns the reply's HTTP headers (HeaderProperty list). */
    public abstract List call(String soapAction, SoapEnvelope envelope, List headers) throws Exception;
}
