package com.torrevio.btv.exoplayer.Vimeo;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.torrevio.btv.exoplayer.Vimeo.Exceptions.VimeoException;
import com.torrevio.btv.exoplayer.Vimeo.Exceptions.VimeoExceptionEnumType;
import com.torrevio.btv.exoplayer.Vimeo.VimeoQuality.VimeoQuality;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * Finds the stream URL of a Vimeo video in the chosen quality from the video's player config.
 * The request runs on its own thread; the result is delivered on the main thread.
 */
public class VimeoExtractor {

    /**
     * The player config address; %s is replaced by the video id.
     */
    public static String CONFIG_URL = "https://player.vimeo.com/video/%s/config";

    private final String mUrl;
    private final VimeoQuality mQuality;
    private final VimeoCallback mCallback;

    /**
     * The context is not needed for the request.
     */
    public VimeoExtractor(String url, Context context, VimeoQuality quality, VimeoCallback callback) {
        mUrl = url;
        mQuality = quality;
        mCallback = callback;
    }

    /**
     * Fetches the config and reports request.files.h264.{quality}.url, or the failure.
     */
    public void downloadVideoFile() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The video id is the last numeric path segment, e.g. 123 in vimeo.com/123.
                    String id = null;
                    for (String segment : Uri.parse(mUrl).getPathSegments()) {
                        if (segment.matches("\\d+")) {
                            id = segment;
                        }
                    }
                    HttpURLConnection connection = (HttpURLConnection) new URL(String.format(CONFIG_URL, id)).openConnection();
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
                        fail("Video not found", VimeoExceptionEnumType.VIMEO_FILE_NOT_FOUND);
                        return;
                    }
                    InputStream in = connection.getInputStream();
                    Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
                    String json = scanner.hasNext() ? scanner.next() : "";
                    in.close();
                    final String videoUrl = new JSONObject(json).getJSONObject("request").getJSONObject("files")
                            .getJSONObject("h264").getJSONObject(mQuality.name()).getString("url");
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            mCallback.vimeoURLCallback(videoUrl);
                        }
                    });
                } catch (IOException e) {
                    fail("Connection error: " + e.getMessage(), VimeoExceptionEnumType.VIMEO_CONNECTION_ERROR);
                } catch (JSONException e) {
                    fail("Video not playable in " + mQuality.name(), VimeoExceptionEnumType.VIME_NOT_PLAYABLE);
                }
            }
        }).start();
    }

    private void fail(String message, VimeoExceptionEnumType type) {
        final VimeoException exception = new VimeoException(message, type);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mCallback.videoExceptionCallback(exception);
            }
        });
    }
}
