/*
 * Carries one quiz item's result as three strings under the JSON keys idquizitem, answers and
 * iscorrect, all set by the constructor.
 */
package com.torrevio.btv.rest;

import com.google.gson.annotations.SerializedName;

public class AnswerResponseModel {

    @SerializedName("idquizitem")
    public String idquizitem;
    @SerializedName("answers")
    public String answers;
    @SerializedName("iscorrect")
    public String iscorrect;

    public AnswerResponseModel(String id, String answer, String isCorrect) {
        this.idquizitem = id;
        this.answers = answer;
        this.iscorrect = isCorrect;
    }
}
