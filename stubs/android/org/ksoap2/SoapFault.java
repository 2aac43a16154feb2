// Stand-in for ksoap2's SoapFault (no registry serves ksoap2-android): a SOAP fault reply.
package org.ksoap2;

import java.io.IOException;

/** A fault body; faultstring holds the reason text. */
public class SoapFault extends IOException {
    public String faultcode;
    public String faultstring;

    public SoapFault(String faultcode, String faultstring) {
        super(faultstring);
        this.faultcode = faultcode;
        this.faultstring = faultstring;
    }
}
