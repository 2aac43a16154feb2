// Stand-in for ksoap2's HttpTransportSE (no registry serves ksoap2-android): a small SOAP 1.2
// client over HttpURLConnection that writes the request and parses the reply with the JDK DOM.
package org.ksoap2.transport;

import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/** POSTs the envelope's bodyOut to the URL and puts the parsed reply in bodyIn. */
public class HttpTransportSE extends Transport {
    private final String url;
    private final int timeout;

    public HttpTransportSE(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    @Override
    public List call(String soapAction, SoapEnvelope envelope, List headers) throws Exception {
        SoapObject request = (SoapObject) envelope.bodyOut;
        // This stub always writes a SOAP 1.2 envelope and never reads the envelope's version,
        // unlike ksoap2, whose HttpTransportSE writes the envelope for the SOAP version the
        // SoapEnvelope was built with.
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap12:Envelope xmlns:soap12=\"http://www.w3.org/2003/05/soap-envelope\"><soap12:Body>");
        sb.append("<m:").append(request.getName()).append(" xmlns:m=\"").append(escape(request.getNamespace())).append("\">");
        for (int i = 0; i < request.getPropertyCount(); i++) {
            PropertyInfo p = request.getPropertyInfo(i);
            sb.append('<').append(p.name).append('>').append(escape(p.value)).append("</").append(p.name).append('>');
        }
        sb.append("</m:").append(request.getName()).append("></soap12:Body></soap12:Envelope>");
        String body = sb.toString();
        if (debug) requestDump = body;

        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(timeout);
        conn.setReadTimeout(timeout);
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "application/soap+xml;charset=utf-8;action=\"" + soapAction + "\"");
        if (headers != null) {
            for (Object h : headers) {
                conn.setRequestProperty(((HeaderProperty) h).getKey(), ((HeaderProperty) h).getValue());
            }
        }
        try {
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();

            int status = conn.getResponseCode();
            if (status >= 400 && status != 500) {
                throw new HttpResponseException("HTTP request failed, HTTP status: " + status, status);
            }
            byte[] reply = readAll(status == 500 ? conn.getErrorStream() : conn.getInputStream());
            if (debug) responseDump = new String(reply, "UTF-8");

            Object parsed;
            try {
                parsed = parse(reply);
            } catch (Exception e) {
                if (status == 500) throw new HttpResponseException("HTTP request failed, HTTP status: 500", 500);
                throw e;
            }
            if (status == 500 && !(parsed instanceof SoapFault)) {
                throw new HttpResponseException("HTTP request failed, HTTP status: 500", 500);
            }
            envelope.bodyIn = parsed;

            List<HeaderProperty> result = new ArrayList<>();
            for (Map.Entry<String, List<String>> e : conn.getHeaderFields().entrySet()) {
                for (String v : e.getValue()) result.add(new HeaderProperty(e.getKey(), v));
            }
            return result;
        } finally {
            conn.disconnect();
        }
    }

    private static String escape(Object value) {
        if (value == null) return "";
        return value.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        if (in == null) return bos.toByteArray();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1; ) bos.write(buf, 0, n);
        in.close();
        return bos.toByteArray();
    }

    /** The first element inside Body: a SoapFault, or else a SoapObject. */
    private static Object parse(byte[] xml) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Element root = factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml)).getDocumentElement();
        Element body = firstChild(root, "Body");
        Element content = body == null ? null : firstChild(body, null);
        if (content == null) throw new IOException("No SOAP body in the reply");
        if ("Fault".equals(content.getLocalName())) {
            String text = firstText(content, "Text", "faultstring");
            return new SoapFault(firstText(content, "Value", "faultcode"), text);
        }
        return convert(content);
    }

    /** Child elements become properties: a SoapPrimitive when they hold only text, else a SoapObject. */
    private static SoapObject convert(Element element) {
        SoapObject object = new SoapObject(element.getNamespaceURI(), element.getLocalName());
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                PropertyInfo info = new PropertyInfo();
                info.setNamespace(n.getNamespaceURI());
                info.setName(n.getLocalName());
                info.setValue(firstChild((Element) n, null) != null || n.getTextContent().isEmpty()
                        ? convert((Element) n)
                        : new SoapPrimitive(n.getNamespaceURI(), n.getLocalName(), n.getTextContent()));
                object.addProperty(info);
            }
        }
        return object;
    }

    /** The first child element with that local name (any name when null). */
    private static Element firstChild(Element parent, String localName) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (localName == null || localName.equals(n.getLocalName()))) {
                return (Element) n;
            }
        }
        return null;
    }

    /** Text of the first descendant named name12 (SOAP 1.2) or name11 (SOAP 1.1). */
    private static String firstText(Element parent, String name12, String name11) {
        NodeList list = parent.getElementsByTagNameNS("*", name12);
        if (list.getLength() == 0) list = parent.getElementsByTagNameNS("*", name11);
        return list.getLength() == 0 ? null : list.item(0).getTextContent();
    }
}
