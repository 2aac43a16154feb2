// Stand-in training server for the app's tests and start (not part of the app): the data it
// serves and the state it keeps in memory, read with Gson from stubs/server/data.json.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Users, courses and marked items as in data.json; the assignments change as the app works. */
class StubData {
    int passmark;
    List<Client> clients = new ArrayList<>();
    List<User> users = new ArrayList<>();
    List<Course> courses = new ArrayList<>();
    List<Marked> marked = new ArrayList<>();
    /** Vimeo-style video id -> quality (sd, hd, mobile) -> URL. */
    Map<String, Map<String, String>> vimeo = new LinkedHashMap<>();

    static class Client {
        int id;
        String name;
        String expiry;
        int licences;
    }

    static class User {
        int id_contact;
        int id_client;
        String username, password, firstname, lastname;
        boolean active;
        boolean isDev;
        List<Assignment> assigned = new ArrayList<>();
    }

    /** One course assigned to one contact. status: 0 uninitialised, 1 assigned, 2 in progress. */
    static class Assignment {
        int id_quiz;
        int status;
        String assignedby, createdate, startdate, completedate;
        boolean done;
        /** Completed item id -> the iscorrect the app sent. */
        Map<Integer, Boolean> completed = new LinkedHashMap<>();
        /** Items the app reported as started (not in the data file). */
        transient Set<Integer> started = new LinkedHashSet<>();
    }

    static class Course {
        int id_quiz;
        String title, code, sessionType;
        /** The VOD video, for sessionType VOD. */
        String video;
        /** The GetQuizResponse fields other than the items. */
        JsonObject quiz = new JsonObject();
        List<JsonObject> items = new ArrayList<>();
    }

    static class Marked {
        int id_contact;
        int id_quizitem;
        String title, question, markedby, markeddate, module, questiondata, useranswer, trainercomment, scoreoutof, userscore;
    }

    private static final String[] ITEM_STRINGS = {"topic", "contenttype", "qtype", "question",
            "questioninstruction", "infotext", "contentpath", "qimage", "qvideo", "qaudio"};

    static StubData load(String path) throws IOException {
        StubData data;
        try (Reader in = new InputStreamReader(Files.newInputStream(Paths.get(path)), "UTF-8")) {
            data = new Gson().fromJson(in, StubData.class);
        }
        for (Course course : data.courses) {
            for (JsonObject item : course.items) {
                normalise(item);
            }
        }
        return data;
    }

    /**
     * The app reads these strings and answer flags unguarded, so missing ones become "" and
     * false; answers without an id get one from the item id.
     */
    private static void normalise(JsonObject item) {
        for (String key : ITEM_STRINGS) {
            if (!item.has(key)) {
                item.addProperty(key, "");
            }
        }
        JsonArray answers = item.getAsJsonArray("answers");
        for (int i = 0; answers != null && i < answers.size(); i++) {
            JsonObject answer = answers.get(i).getAsJsonObject();
            if (!answer.has("id_answer")) answer.addProperty("id_answer", item.get("id_quizitem").getAsInt() * 10 + i + 1);
            if (!answer.has("iscorrect")) answer.addProperty("iscorrect", false);
            if (!answer.has("response")) answer.addProperty("response", "");
            if (!answer.has("imageURL")) answer.addProperty("imageURL", "");
        }
    }

    User userByName(String username) {
        for (User user : users) {
            if (user.username.equalsIgnoreCase(username)) return user;
        }
        return null;
    }

    User user(int idContact) {
        for (User user : users) {
            if (user.id_contact == idContact) return user;
        }
        return null;
    }

    Client client(int id) {
        for (Client client : clients) {
            if (client.id == id) return client;
        }
        return null;
    }

    Course course(int idQuiz) {
        for (Course course : courses) {
            if (course.id_quiz == idQuiz) return course;
        }
        return null;
    }

    static Assignment assignment(User user, int idQuiz) {
        for (Assignment a : user.assigned) {
            if (a.id_quiz == idQuiz) return a;
        }
        return null;
    }

    /** The contact's assignment whose course holds the item, or null. */
    Assignment assignmentOfItem(User user, int idQuizItem) {
        for (Assignment a : user.assigned) {
            if (item(course(a.id_quiz), idQuizItem) != null) return a;
        }
        return null;
    }

    static JsonObject item(Course course, int idQuizItem) {
        if (course == null) return null;
        for (JsonObject item : course.items) {
            if (item.get("id_quizitem").getAsInt() == idQuizItem) return item;
        }
        return null;
    }

    /** Score in percent from the recorded iscorrect of the completed QUIZ items; 100 when none. */
    static int score(Course course, Assignment a) {
        int scored = 0, correct = 0;
        for (Map.Entry<Integer, Boolean> e : a.completed.entrySet()) {
            JsonObject item = item(course, e.getKey());
            if (item != null && "QUIZ".equals(item.get("contenttype").getAsString())) {
                scored++;
                if (Boolean.TRUE.equals(e.getValue())) correct++;
            }
        }
        return scored == 0 ? 100 : Math.round(100f * correct / scored);
    }
}
