package com.torrevio.btv;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.torrevio.btv.rest.Answer;
import com.torrevio.btv.rest.AnswerResponseModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The Retrofit client for the training server the user logged in to.
 */
public class APIClient {

    private static String baseUrl = "https://mobileapi.trainingroom.example/";
    private static Retrofit retrofit = null;

    /**
     * The scalars converter comes first, so Call&lt;String&gt; gets the raw text of the reply.
     */
    public static Retrofit getClient() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }

    /**
     * The next getClient builds a client for this host.
     */
    public static void setNewBaseUrl(String newBaseUrl) {
        if (!newBaseUrl.equals(baseUrl)) {
            baseUrl = newBaseUrl;
            retrofit = null;
        }
    }

    /**
     * The JSON of an AnswerResponseModel whose answers are the JSON array of each answer's
     * toAnswerResponseJSON.
     */
    public static String createQuizItemAnswerResponseString(Integer idQuizItem, Boolean isCorrect, List<Answer> answers) {
        List<String> answerJson = new ArrayList<>();
        for (Answer answer : answers) {
            answerJson.add(answer.toAnswerResponseJSON());
        }
        String answersArray = "[" + TextUtils.join(",", answerJson) + "]";
        return new Gson().toJson(new AnswerResponseModel(String.valueOf(idQuizItem), answersArray, String.valueOf(isCorrect)));
    }
}
