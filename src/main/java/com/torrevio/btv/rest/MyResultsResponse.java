/*
 * Holds one entry of a user's results: quiz id, status code and description, title, assigner,
 * image URL, code, start and completion dates, score and time spent, each taken from the JSON key
 * named in its annotation. Dates and time spent remain strings exactly as received, and every
 * numeric field is a nullable Integer.
 */
package com.torrevio.btv.rest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MyResultsResponse {

    /**
     * Gson matches the JSON key id_quiz through this annotation; the field name itself plays no
     * part in reading.
     */
    @SerializedName("id_quiz")
    @Expose
    private Integer idQuiz;
    /**
     * The numeric status and the statusdesc text come from separate keys and are not checked
     * against each other.
     */
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("assignedby")
    @Expose
    private String assignedby;
    @SerializedName("statusdesc")
    @Expose
    private String statusdesc;
    @SerializedName("imageurl")
    @Expose
    private String imageurl;
    @SerializedName("code")
    @Expose
    private String code;
    /**
     * startdate and completedate are kept as raw strings; no parsing or format check happens here,
     * so comparing them needs an explicit parse.
     */
    @SerializedName("startdate")
    @Expose
    private String startdate;
    @SerializedName("completedate")
    @Expose
    private String completedate;
    /**
     * Null when the key is absent, so unboxing it for arithmetic throws NullPointerException.
     */
    @SerializedName("score")
    @Expose
    private Integer score;
    @SerializedName("timespent")
    @Expose
    private String timespent;

    public Integer getIdQuiz() {
        return idQuiz;
    }

    public void setIdQuiz(Integer idQuiz) {
        this.idQuiz = idQuiz;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAssignedby() {
        return assignedby;
    }

    public void setAssignedby(String assignedby) {
        this.assignedby = assignedby;
    }

    public String getStatusdesc() {
        return statusdesc;
    }

    public void setStatusdesc(String statusdesc) {
        this.statusdesc = statusdesc;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getStartdate() {
        return startdate;
    }

    public void setStartdate(String startdate) {
        this.startdate = startdate;
    }

    public String getCompletedate() {
        return completedate;
    }

    public void setCompletedate(String completedate) {
        this.completedate = completedate;
    }

    /**
     * Returns the wrapper unchanged, including null.
     */
    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public String getTimespent() {
        return timespent;
    }

    public void setTimespent(String timespent) {
        this.timespent = timespent;
    }

}
