// Stand-in for ksoap2's SoapSerializationEnvelope (no registry serves ksoap2-android).
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;

/** Envelope carrying a SoapObject request; getResponse reads the reply's first child. */
public class SoapSerializationEnvelope extends SoapEnvelope {
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /** The first child of bodyIn (null when none); a fault body is thrown. */
    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) throw (SoapFault) bodyIn;
        if (bodyIn instanceof SoapObject) {
            SoapObject body = (SoapObject) bodyIn;
            return body.getPropertyCount() > 0 ? body.getProperty(0) : null;
        }
        return null;
    }
}
