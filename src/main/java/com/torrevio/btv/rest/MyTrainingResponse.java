/*
 * Holds one entry of a user's training list as read by Gson from JSON: contact-session and quiz
 * ids, status, title, assigner, image URL, code, session type, creation date, a SCORM flag and a
 * progress value. Fields are set only by Gson or the setters, and none is derived from another.
 */
package com.torrevio.btv.rest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MyTrainingResponse {

    /**
     * This identifier is a String while id_quiz is an Integer, so the two cannot be compared or
     * combined without a conversion.
     */
    @SerializedName("id_contactsession")
    @Expose
    private String idContactsession;
    @SerializedName("id_quiz")
    @Expose
    private Integer idQuiz;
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
     * The JSON key is in camel case, unlike the lower-case keys around it; the annotation string
     * has to match the server's spelling exactly.
     */
    @SerializedName("sessionType")
    @Expose
    private String sessionType;
    /**
     * Kept as the raw string from the server; no date parsing happens in this class.
     */
    @SerializedName("createdate")
    @Expose
    private String createdate;
    /**
     * Boolean wrapper, so null when the key is absent; unboxing a null here throws
     * NullPointerException.
     */
    @SerializedName("isscorm")
    @Expose
    private Boolean isscorm;
    /**
     * Stored as received, with no range check on the value.
     */
    @SerializedName("progress")
    @Expose
    private Integer progress;

    public String getIdContactsession() {
        return idContactsession;
    }

    public void setIdContactsession(String idContactsession) {
        this.idContactsession = idContactsession;
    }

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

    public String getSessionType() {
        return sessionType;
    }

    public void setSessionType(String sessionType) {
        this.sessionType = sessionType;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    /**
     * Returns null rather than false when the flag is missing.
     */
    public Boolean getIsscorm() {
        return isscorm;
    }

    public void setIsscorm(Boolean isscorm) {
        this.isscorm = isscorm;
    }

    /**
     * Returns the wrapper unchanged, including null.
     */
    public Integer getProgress() {
        return progress;
    }

    public void setProgress(Integer progress) {
        this.progress = progress;
    }

}
