// Stand-in training server for the app's tests and start (not part of the app): the REST calls of
// APIInterface, the SOAP calls of WebserviceProxy, a Vimeo-style player config and generated
// media, on loopback only, with its state in memory loaded from stubs/server/data.json.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import stubserver.StubData.Assignment;
import stubserver.StubData.Client;
import stubserver.StubData.Course;
import stubserver.StubData.User;

/**
 * The training server the app talks to in tests. Unknown sessions get 401 (REST) or
 * "invalididsession" (SOAP). The inspection methods show what the app recorded.
 */
public class TrainingServer {
    static final String DATA_FILE = "stubs/server/data.json";
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final String[] ACCOUNT_TEXT = {"", "Login successful.",
            "Your organisation's account has expired.", "Invalid user name or password.",
            "All licences of your organisation are in use.", "Your account is inactive."};
    private static final String[] STATUS_TEXT = {"Uninitialised", "Assigned", "In progress"};
    private static final Pattern VIMEO_CONFIG = Pattern.compile("/video/([^/]+)/config");

    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    final StubData data;
    private final HttpServer server;
    private final ExecutorService executor;
    private final String baseUrl;
    private final SoapService soap = new SoapService(this);
    /** Open sessions: idsession -> id_contact. */
    private final Map<String, Integer> sessions = new HashMap<>();
    private final Map<Integer, List<String>> answers = new HashMap<>();
    private final Map<Integer, List<byte[]>> snapshots = new HashMap<>();
    private final Map<Integer, List<String>> fileUrls = new HashMap<>();
    /** SCORM launch tokens -> "contact:item", and the items whose module was opened (finished). */
    private final Map<String, String> scormTokens = new HashMap<>();
    private final Set<String> scormFinished = new HashSet<>();

    private TrainingServer(int port) throws IOException {
        data = StubData.load(DATA_FILE);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 16);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "training-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Starts on 127.0.0.1; port 0 picks a free port. */
    public static TrainingServer start(int port) throws IOException {
        TrainingServer s = new TrainingServer(port);
        s.server.start();
        return s;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Port from args[0] (default 8080); serves until killed. */
    public static void main(String[] args) throws Exception {
        TrainingServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(s.getBaseUrl());
        Thread.currentThread().join();
    }

    // ----- What the app recorded

    /** The "answers" JSON array texts posted for the item, oldest first. */
    public synchronized List<String> answersPosted(int idQuizItem) {
        return new ArrayList<>(records(answers, idQuizItem));
    }

    public synchronized boolean isItemStarted(int idContact, int idQuizItem) {
        Assignment a = assignmentOfItem(data.user(idContact), idQuizItem);
        return a != null && a.started.contains(idQuizItem);
    }

    public synchronized boolean isItemCompleted(int idContact, int idQuizItem) {
        Assignment a = assignmentOfItem(data.user(idContact), idQuizItem);
        return a != null && a.completed.containsKey(idQuizItem);
    }

    public synchronized boolean isCourseCompleted(int idContact, int idQuiz) {
        User user = data.user(idContact);
        Assignment a = user == null ? null : StubData.assignment(user, idQuiz);
        return a != null && a.done;
    }

    /** The decoded PNG snapshots saved for the item. */
    public synchronized List<byte[]> snapshots(int idQuizItem) {
        return new ArrayList<>(records(snapshots, idQuizItem));
    }

    /** The file URLs submitted over SOAP (updateFirebaseURL) for the item. */
    public synchronized List<String> fileUrls(int idQuizItem) {
        return new ArrayList<>(records(fileUrls, idQuizItem));
    }

    // ----- Shared with SoapService (called while holding this server's lock)

    User sessionUser(String idSession) {
        Integer contact = idSession == null ? null : sessions.get(idSession);
        return contact == null ? null : data.user(contact);
    }

    Assignment assignmentOfItem(User user, int idQuizItem) {
        return user == null ? null : data.assignmentOfItem(user, idQuizItem);
    }

    static void begin(Assignment a) {
        a.status = 2;
        if (a.startdate == null) a.startdate = LocalDateTime.now().format(DATE);
    }

    static void complete(Assignment a) {
        begin(a);
        a.done = true;
        a.completedate = LocalDateTime.now().format(DATE);
    }

    <T> void record(Map<Integer, List<T>> map, int key, T value) {
        List<T> list = map.computeIfAbsent(key, k -> new ArrayList<>());
        list.add(value);
    }

    void recordFileUrl(int idQuizItem, String url) {
        record(fileUrls, idQuizItem, url);
    }

    private static <T> List<T> records(Map<Integer, List<T>> map, int key) {
        return map.containsKey(key) ? map.get(key) : Collections.<T>emptyList();
    }

    // ----- HTTP

    /** A reply: status, content type and body. */
    static class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Reply text(int status, String text) {
            return new Reply(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Text with {base} replaced by the base URL. */
    Reply withBase(int status, String type, String text) {
        return new Reply(status, type, text.replace("{base}", baseUrl).getBytes(StandardCharsets.UTF_8));
    }

    private Reply json(JsonElement e) {
        return withBase(200, "application/json; charset=utf-8", gson.toJson(e));
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            byte[] body = readBody(ex.getRequestBody());
            String path = ex.getRequestURI().getPath();
            if (path.equals("/trainingroom.asmx")) {
                synchronized (this) {
                    reply = soap.handle(body);
                }
            } else if (path.startsWith("/media/")) {
                synchronized (this) { // the SCORM page stands in for a module that reports completion
                    String finished = scormTokens.get(params(ex.getRequestURI().getRawQuery(), null).get("token"));
                    if (finished != null) scormFinished.add(finished);
                }
                reply = media(path);
            } else {
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                String form = type != null && type.startsWith("application/x-www-form-urlencoded")
                        ? new String(body, StandardCharsets.UTF_8) : null;
                Map<String, String> p = params(ex.getRequestURI().getRawQuery(), form);
                synchronized (this) {
                    reply = rest(path, p, body);
                }
            }
        } catch (RuntimeException e) {
            reply = Reply.text(400, "bad request: " + e);
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
        ex.close();
    }

    private static byte[] readBody(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    private static Map<String, String> params(String query, String form) {
        Map<String, String> p = new HashMap<>();
        for (String s : new String[]{query, form}) {
            if (s == null || s.isEmpty()) continue;
            for (String pair : s.split("&")) {
                int i = pair.indexOf('=');
                p.put(decode(i < 0 ? pair : pair.substring(0, i)), decode(i < 0 ? "" : pair.substring(i + 1)));
            }
        }
        return p;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    // ----- REST

    private Reply rest(String path, Map<String, String> p, byte[] body) {
        if (path.equals("/login")) return login(p.get("username"), p.get("password"));
        Matcher vimeo = VIMEO_CONFIG.matcher(path);
        if (vimeo.matches()) return vimeoConfig(vimeo.group(1));

        User user = sessionUser(p.get("idsession"));
        switch (path) {
            case "/mytraining": case "/myresults": case "/initialisequiz": case "/getquiz":
            case "/startquizitem": case "/completequizitem": case "/completesession":
            case "/videoauthurl": case "/scormlaunchurl": case "/savesnapshot":
            case "/insertquizitemanswerresponse":
                if (user == null) return Reply.text(401, "invalid session");
                break;
            default:
                return Reply.text(404, "not found");
        }
        if (path.equals("/mytraining")) return myTraining(user);
        if (path.equals("/myresults")) return myResults(user);
        if (path.equals("/insertquizitemanswerresponse")) return insertAnswers(user, body);

        if (path.equals("/initialisequiz") || path.equals("/getquiz") || path.equals("/completesession")) {
            Assignment a = StubData.assignment(user, Integer.parseInt(p.get("idquiz")));
            Course course = a == null ? null : data.course(a.id_quiz);
            if (course == null) return Reply.text(404, "course not assigned");
            if (path.equals("/completesession")) {
                complete(a);
                return Reply.text(200, "ok");
            }
            boolean all = path.equals("/initialisequiz");
            if (all) begin(a);
            return json(quiz(course, a, all));
        }

        int idItem = Integer.parseInt(p.get("idquizitem"));
        Assignment a = assignmentOfItem(user, idItem);
        if (a == null) return Reply.text(404, "item not found");
        JsonObject item = StubData.item(data.course(a.id_quiz), idItem);
        String contentPath = item.get("contentpath").getAsString();
        switch (path) {
            case "/startquizitem":
                begin(a);
                a.started.add(idItem);
                return Reply.text(200, "ok");
            case "/completequizitem":
                begin(a);
                a.completed.put(idItem, Boolean.parseBoolean(p.get("iscorrect")));
                return Reply.text(200, "ok");
            case "/videoauthurl":
                if (!contentPath.contains(".m3u8")) return Reply.text(404, "no video");
                return withBase(200, "application/json; charset=utf-8", gson.toJson(contentPath + "?token=" + token()));
            case "/scormlaunchurl":
                if (!"SCORM".equals(item.get("contenttype").getAsString())) return Reply.text(404, "no SCORM");
                String module = user.id_contact + ":" + idItem, scormToken = token();
                if (scormFinished.contains(module)) return Reply.text(404, "SCORM module finished");
                scormTokens.put(scormToken, module);
                return withBase(200, "application/json; charset=utf-8", gson.toJson(contentPath + "?token=" + scormToken));
            default: // savesnapshot
                record(snapshots, idItem, Base64.getMimeDecoder().decode(p.get("image")));
                begin(a);
                a.completed.put(idItem, true);
                return Reply.text(200, "ok");
        }
    }

    private Reply login(String username, String password) {
        User user = username == null ? null : data.userByName(username);
        int status;
        if (user == null || !user.password.equals(password)) {
            status = 3;
        } else if (!user.active) {
            status = 5;
        } else {
            Client client = data.client(user.id_client);
            if (LocalDate.parse(client.expiry).isBefore(LocalDate.now())) {
                status = 2;
            } else if (openSessions(client.id) + 1 > client.licences) {
                status = 4;
            } else {
                status = 1;
            }
        }
        JsonObject r = new JsonObject();
        r.addProperty("accountstatus", status);
        r.addProperty("accountstatusdesc", ACCOUNT_TEXT[status]);
        if (status == 1) {
            String id = UUID.randomUUID().toString();
            sessions.put(id, user.id_contact);
            r.addProperty("idsession", id);
            r.addProperty("id_contact", user.id_contact);
            r.addProperty("id_client", user.id_client);
            r.addProperty("firstname", user.firstname);
            r.addProperty("lastname", user.lastname);
            r.addProperty("username", user.username);
            r.addProperty("isDev", user.isDev);
            r.addProperty("passmark", data.passmark);
        }
        return json(r);
    }

    private int openSessions(int idClient) {
        int n = 0;
        for (Integer contact : sessions.values()) {
            if (data.user(contact).id_client == idClient) n++;
        }
        return n;
    }

    private Reply myTraining(User user) {
        JsonArray list = new JsonArray();
        for (Assignment a : user.assigned) {
            Course course = data.course(a.id_quiz);
            if (a.done || course == null) continue;
            boolean scorm = false;
            for (JsonObject item : course.items) {
                scorm |= "SCORM".equals(item.get("contenttype").getAsString());
            }
            JsonObject o = new JsonObject();
            o.addProperty("id_contactsession", user.id_contact + "-" + a.id_quiz);
            o.addProperty("id_quiz", a.id_quiz);
            o.addProperty("status", a.status);
            o.addProperty("title", course.title);
            o.addProperty("assignedby", a.assignedby);
            o.addProperty("statusdesc", STATUS_TEXT[a.status]);
            o.addProperty("code", course.code);
            o.addProperty("sessionType", course.sessionType);
            o.addProperty("createdate", a.createdate);
            o.addProperty("isscorm", scorm);
            o.addProperty("progress", course.items.isEmpty() ? 0 : a.completed.size() * 100 / course.items.size());
            list.add(o);
        }
        return json(list);
    }

    private Reply myResults(User user) {
        JsonArray list = new JsonArray();
        for (Assignment a : user.assigned) {
            Course course = data.course(a.id_quiz);
            if (!a.done || course == null) continue;
            int score = StubData.score(course, a);
            JsonObject o = new JsonObject();
            o.addProperty("id_quiz", a.id_quiz);
            o.addProperty("title", course.title);
            o.addProperty("assignedby", a.assignedby);
            o.addProperty("statusdesc", (score >= data.passmark ? "Passed " : "Failed ") + score + "%");
            o.addProperty("code", course.code);
            o.addProperty("startdate", a.startdate);
            o.addProperty("completedate", a.completedate);
            o.addProperty("score", score);
            long s = Duration.between(LocalDateTime.parse(a.startdate), LocalDateTime.parse(a.completedate)).getSeconds();
            o.addProperty("timespent", String.format("%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60));
            list.add(o);
        }
        return json(list);
    }

    /** The course's quiz header with all items, or only those the contact has not completed. */
    private JsonObject quiz(Course course, Assignment a, boolean all) {
        JsonObject quiz = course.quiz.deepCopy();
        JsonArray items = new JsonArray();
        for (JsonObject item : course.items) {
            if (all || !a.completed.containsKey(item.get("id_quizitem").getAsInt())) items.add(item);
        }
        quiz.addProperty("totalQuizItems", course.items.size());
        quiz.addProperty("idSessionStatus", "ok");
        quiz.add("quizItemCollection", items);
        return quiz;
    }

    private Reply insertAnswers(User user, byte[] body) {
        JsonObject o = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        int idItem = Integer.parseInt(o.get("idquizitem").getAsString());
        String answersText = o.get("answers").getAsString();
        JsonParser.parseString(answersText).getAsJsonArray();
        Boolean.parseBoolean(o.get("iscorrect").getAsString());
        if (assignmentOfItem(user, idItem) == null) return Reply.text(404, "item not found");
        record(answers, idItem, answersText);
        return Reply.text(200, "ok");
    }

    /**
     * Only request.files.h264 is filled in, one entry per quality with just a url; Vimeo's own
     * player config carries many more fields, such as the video's details and other file formats.
     */
    private Reply vimeoConfig(String id) {
        Map<String, String> files = data.vimeo.get(id);
        if (files == null) return Reply.text(404, "video not found");
        JsonObject h264 = new JsonObject();
        for (Map.Entry<String, String> e : files.entrySet()) {
            JsonObject stream = new JsonObject();
            stream.addProperty("url", e.getValue());
            h264.add(e.getKey(), stream);
        }
        JsonObject filesObject = new JsonObject();
        filesObject.add("h264", h264);
        JsonObject request = new JsonObject();
        request.add("files", filesObject);
        JsonObject config = new JsonObject();
        config.add("request", request);
        return json(config);
    }

    // ----- Media

    private static Reply media(String path) throws IOException {
        String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
        switch (ext) {
            case "png": case "jpg": case "jpeg":
                return new Reply(200, "image/png", png(path.hashCode()));
            case "mp3":
                return new Reply(200, "audio/mpeg", new byte[]{'I', 'D', '3', 3, 0, 0, 0, 0, 0, 0});
            case "mp4":
                return new Reply(200, "video/mp4", new byte[]{0, 0, 0, 16, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0});
            case "m3u8":
                return new Reply(200, "application/vnd.apple.mpegurl",
                        "#EXTM3U\n#EXT-X-TARGETDURATION:1\n#EXT-X-ENDLIST\n".getBytes(StandardCharsets.US_ASCII));
            case "html":
                return new Reply(200, "text/html; charset=utf-8",
                        "<html><body><h1>Training page</h1><p>Stand-in content.</p></body></html>".getBytes(StandardCharsets.UTF_8));
            case "pdf":
                return new Reply(200, "application/pdf", "%PDF-1.4\n%%EOF\n".getBytes(StandardCharsets.US_ASCII));
            default:
                return Reply.text(404, "not found");
        }
    }

    /** A small solid-colour PNG; the colour comes from the path. */
    private static byte[] png(int seed) throws IOException {
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((seed & 0xff) / 255f, 0.6f, 0.9f);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) image.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static String token() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
