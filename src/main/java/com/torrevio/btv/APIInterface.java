/*
 * Declares the training server's endpoints for Retrofit.
 * APIClient.getClient().create(APIInterface.class) turns it into a client whose relative paths
 * resolve against the current base URL. Every call after login carries the session id, as a query
 * parameter or a form field. Calls returning Call<String> get the reply text unparsed, and Gson
 * reads the others into response models.
 */
package com.torrevio.btv;

import com.torrevio.btv.rest.GetQuizResponse;
import com.torrevio.btv.rest.LoginResponse;
import com.torrevio.btv.rest.MyResultsResponse;
import com.torrevio.btv.rest.MyTrainingResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The training server's REST calls, relative to the host the user logged in to. An unknown
 * session is answered with 401.
 */
public interface APIInterface {

    /**
     * Form-encoded, so the user name and password travel in the POST body rather than in the URL.
     */
    @FormUrlEncoded
    @POST("login")
    Call<LoginResponse> login(@Field("username") String username, @Field("password") String password);

    @GET("mytraining")
    Call<List<MyTrainingResponse>> mytraining(@Query("idsession") String idSession, @Query("idcontact") String idContact);

    @GET("myresults")
    Call<List<MyResultsResponse>> myresults(@Query("idsession") String idSession, @Query("idcontact") String idContact);

    /**
     * Although this is a POST, its arguments go in the query string and no body is sent.
     */
    @POST("initialisequiz")
    Call<GetQuizResponse> initialisequiz(@Query("idsession") String idSession, @Query("idquiz") int idQuiz);

    @GET("getquiz")
    Call<GetQuizResponse> getquiz(@Query("idsession") String idSession, @Query("idquiz") int idQuiz);

    @POST("startquizitem")
    Call<String> startQuizItem(@Query("idsession") String idSession, @Query("idquizitem") Integer idQuizItem);

    @POST("completequizitem")
    Call<String> completeQuizItem(@Query("idsession") String idSession, @Query("idquizitem") Integer idQuizItem, @Query("iscorrect") Boolean isCorrect);

    @POST("completesession")
    Call<String> completeSession(@Query("idsession") String idSession, @Query("idquiz") int idQuiz);

    @GET("videoauthurl")
    Call<String> getVideoAuthURL(@Query("idsession") String idSession, @Query("idquizitem") Integer idQuizItem);

    @GET("scormlaunchurl")
    Call<String> getScormLaunchURL(@Query("idsession") String idSession, @Query("idquizitem") Integer idQuizItem);

    /**
     * Form fields keep the base64 PNG, which can be long, in the request body instead of the URL.
     */
    @FormUrlEncoded
    @POST("savesnapshot")
    Call<String> saveSnapshot(@Field("idsession") String idSession, @Field("idquiz") Integer idQuiz, @Field("idquizitem") Integer idQuizItem, @Field("image") String base64Png);

    /**
     * The Content-Type argument becomes the media type of the String body, which is sent as the
     * caller passes it.
     */
    @POST("insertquizitemanswerresponse")
    Call<String> insertQuizItemAnswerResponse(@Query("idsession") String idSession, @Header("Content-Type") String contentType, @Body String body);
}
