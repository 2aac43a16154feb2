package com.torrevio.btv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torrevio.btv.model.ModelDownloadedFile;
import com.torrevio.btv.rest.LoginResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The logged-in user's session (host, session id, contact id, developer flag) and the record of
 * downloaded files, kept in shared preferences.
 */
public class SessionManager {
    private static final String PREFS = "BTVSession";
    private static final String KEY_HOST = "host";
    private static final String KEY_SESSION = "idsession";
    private static final String KEY_CONTACT = "idcontact";
    private static final String KEY_IS_DEV = "isDev";
    private static final String KEY_DOWNLOADS = "downloadedFiles";

    private final Context context;
    private final SharedPreferences prefs;

    public SessionManager(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Stores the session that a successful login returned, for the host it came from.
     */
    public void createLoginSession(String host, LoginResponse login) {
        prefs.edit()
                .putString(KEY_HOST, host)
                .putString(KEY_SESSION, login.getIdsession())
                .putString(KEY_CONTACT, String.valueOf(login.getIdContact()))
                .putBoolean(KEY_IS_DEV, Boolean.TRUE.equals(login.getIsDev()))
                .apply();
    }

    public String getSessionID() {
        return prefs.getString(KEY_SESSION, null);
    }

    public String getContactID() {
        return prefs.getString(KEY_CONTACT, null);
    }

    public String getHost() {
        return prefs.getString(KEY_HOST, null);
    }

    public boolean isDev() {
        return prefs.getBoolean(KEY_IS_DEV, false);
    }

    public boolean isUserLoggedIn() {
        return getSessionID() != null;
    }

    /**
     * Clears the session; the host stays so the login screen offers it again. With showLogin the
     * login screen opens as a new task.
     */
    public void logoutUser(boolean showLogin) {
        prefs.edit().remove(KEY_SESSION).remove(KEY_CONTACT).remove(KEY_IS_DEV).apply();
        if (showLogin) {
            Intent intent = new Intent(context, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Keeps the record of a finished download for later retrieval through getDownloadedFiles.
     */
    public void addDownloadedFile(Activity activity, ModelDownloadedFile file) {
        List<ModelDownloadedFile> files = getDownloadedFiles();
        files.add(file);
        prefs.edit().putString(KEY_DOWNLOADS, new Gson().toJson(files)).apply();
    }

    public List<ModelDownloadedFile> getDownloadedFiles() {
        List<ModelDownloadedFile> files = new Gson().fromJson(prefs.getString(KEY_DOWNLOADS, "[]"),
                new TypeToken<List<ModelDownloadedFile>>() {}.getType());
        return files;
    }
}
