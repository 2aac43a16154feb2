// Stand-in for ksoap2's SoapEnvelope (the ksoap2-android library is served by no registry here):
// holds the request and reply bodies of one SOAP call.
package org.ksoap2;

/** Base envelope: bodyOut is sent, bodyIn receives the parsed reply. */
public class SoapEnvelope {
    public static final int VER12 = 120;

    public Object bodyIn;
    public Object bodyOut;
    public int version;

    public SoapEnvelope(int version) {
        this.version = version;
    }
}
