// Stand-in training server for the app's tests and start (not part of the app): the SOAP 1.2
// calls of WebserviceProxy at /trainingroom.asmx, answered the way a .NET asmx service does.
package stubserver;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import stubserver.StubData.Assignment;
import stubserver.StubData.Course;
import stubserver.StubData.Marked;
import stubserver.StubData.User;

/**
 * The method is the first element in the Body, its parameters are its child elements by local
 * name. The reply is {method}Response/{method}Result in the request's namespace; errors are SOAP
 * faults with HTTP 500.
 */
class SoapService {
    private static final String SOAP_NS = "http://www.w3.org/2003/05/soap-envelope";
    private static final String TYPE = "application/soap+xml; charset=utf-8";
    private static final String INVALID = "invalididsession";
    private static final String FAILED = "failed";

    private final TrainingServer server;

    SoapService(TrainingServer server) {
        this.server = server;
    }

    TrainingServer.Reply handle(byte[] body) {
        Element call;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element envelope = factory.newDocumentBuilder().parse(new ByteArrayInputStream(body)).getDocumentElement();
            // Any root element named Envelope is accepted whatever its namespace, and the reply is
            // always a SOAP 1.2 envelope; an ASP.NET asmx service answers a SOAP 1.1 request with
            // a SOAP 1.1 envelope.
            Element soapBody = "Envelope".equals(envelope.getLocalName()) ? child(envelope, "Body") : null;
            call = soapBody == null ? null : child(soapBody, null);
            if (call == null) return fault("No SOAP 1.2 envelope with a method in its Body.");
        } catch (Exception e) {
            return fault("The request is not valid XML: " + e.getMessage());
        }
        String method = call.getLocalName();
        Map<String, String> p = new HashMap<>();
        for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) p.put(n.getLocalName(), n.getTextContent());
        }
        String result;
        try {
            // The method is picked from the Body element's local name alone, and neither its
            // namespace nor the SOAP action the client sent is checked; an asmx service by default
            // routes a request by its SOAP action.
            switch (method) {
                case "startVOD": result = startVOD(p); break;
                case "updateQuizComplete": result = updateQuizComplete(p); break;
                case "updateFirebaseURL": result = updateFirebaseURL(p); break;
                case "getMarkedList": result = getMarkedList(p); break;
                case "getMarkedDetail": result = getMarkedDetail(p); break;
                default: return fault("Unknown method " + method + ".");
            }
        } catch (RuntimeException e) {
            return fault("Bad request for " + method + ": " + e);
        }
        String ns = call.getNamespaceURI() == null ? "" : call.getNamespaceURI();
        return reply(200, "<" + method + "Response xmlns=\"" + escape(ns) + "\"><" + method + "Result>" + result
                + "</" + method + "Result></" + method + "Response>");
    }

    private String startVOD(Map<String, String> p) {
        User user = server.sessionUser(p.get("idsession"));
        if (user == null) return element("idSessionStatus", INVALID);
        Assignment a = StubData.assignment(user, Integer.parseInt(p.get("idquiz").trim()));
        Course course = a == null ? null : server.data.course(a.id_quiz);
        if (course == null || !"VOD".equals(course.sessionType)) return element("idSessionStatus", FAILED);
        TrainingServer.begin(a);
        return element("idSessionStatus", "ok") + element("video", course.video);
    }

    private String updateQuizComplete(Map<String, String> p) {
        User user = server.sessionUser(p.get("idsession"));
        if (user == null) return INVALID;
        Assignment a = StubData.assignment(user, Integer.parseInt(p.get("strIdQuiz").trim()));
        if (a == null) return FAILED;
        TrainingServer.complete(a);
        return "ok";
    }

    private String updateFirebaseURL(Map<String, String> p) {
        User user = server.sessionUser(p.get("idsession"));
        if (user == null) return INVALID;
        int idItem = Integer.parseInt(p.get("strIdQuizItem").trim());
        String url = p.get("fireBaseUrl");
        if (server.assignmentOfItem(user, idItem) == null || url == null || url.isEmpty()) return FAILED;
        server.recordFileUrl(idItem, url);
        return "ok";
    }

    private String getMarkedList(Map<String, String> p) {
        int contact = Integer.parseInt(p.get("idcontact").trim());
        StringBuilder sb = new StringBuilder();
        for (Marked m : server.data.marked) {
            if (m.id_contact != contact) continue;
            sb.append("<MarkedItem>").append(element("id_quizitem", String.valueOf(m.id_quizitem)))
                    .append(element("title", m.title)).append(element("question", m.question))
                    .append(element("markedby", m.markedby)).append(element("markeddate", m.markeddate))
                    .append("</MarkedItem>");
        }
        return sb.toString();
    }

    private String getMarkedDetail(Map<String, String> p) {
        User user = server.sessionUser(p.get("idsession"));
        if (user == null) return element("idSessionStatus", INVALID);
        int idItem = Integer.parseInt(p.get("idquizitem").trim());
        for (Marked m : server.data.marked) {
            if (m.id_contact == user.id_contact && m.id_quizitem == idItem) {
                return element("idSessionStatus", "ok") + element("module", m.module)
                        + element("questiondata", m.questiondata) + element("useranswer", m.useranswer)
                        + element("trainercomment", m.trainercomment) + element("scoreoutof", m.scoreoutof)
                        + element("userscore", m.userscore);
            }
        }
        return element("idSessionStatus", FAILED);
    }

    private TrainingServer.Reply fault(String message) {
        return reply(500, "<soap:Fault><soap:Code><soap:Value>soap:Sender</soap:Value></soap:Code><soap:Reason>"
                + "<soap:Text xml:lang=\"en\">" + escape(message) + "</soap:Text></soap:Reason></soap:Fault>");
    }

    private TrainingServer.Reply reply(int status, String content) {
        return server.withBase(status, TYPE, "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\""
                + SOAP_NS + "\"><soap:Body>" + content + "</soap:Body></soap:Envelope>");
    }

    private static String element(String name, String text) {
        return "<" + name + ">" + escape(text == null ? "" : text) + "</" + name + ">";
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** The first child element with that local name (any when null). */
    private static Element child(Element parent, String localName) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (localName == null || localName.equals(n.getLocalName()))) return (Element) n;
        }
        return null;
    }
}
