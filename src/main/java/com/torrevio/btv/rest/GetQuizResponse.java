/*
 * Holds one quiz module as the server sends it: Gson fills the fields from JSON, and the class can
 * also be written to and rebuilt from an Android Parcel so it can travel between components. The
 * JSON side and the Parcel side cover different sets of fields. Every JSON key is mapped, but
 * writeToParcel and the Parcel constructor skip the four Object-typed fields, so a rebuilt copy
 * has them null. The Parcel constructor must read values in exactly the order writeToParcel writes
 * them, because a Parcel carries no field names.
 */
package com.torrevio.btv.rest;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetQuizResponse implements Parcelable {
    /**
     * Android looks up this static field by name to rebuild instances, so it must stay public,
     * static and named CREATOR. It delegates to the protected Parcel constructor.
     */
    public static final Creator<GetQuizResponse> CREATOR = new Creator<GetQuizResponse>() {
        @Override
        public GetQuizResponse createFromParcel(Parcel in) {
            return new GetQuizResponse(in);
        }

        @Override
        public GetQuizResponse[] newArray(int size) {
            // Returns an array of nulls with the requested length; the Parcel machinery fills it.
            return new GetQuizResponse[size];
        }
    };
    @SerializedName("id_module")
    @Expose
    private Integer idModule;

    @SerializedName("module")
    @Expose
    private String module;

    @SerializedName("code")
    @Expose
    private String code;

    /**
     * Declared as Object, so Gson stores whatever generic value the JSON holds here: a map, a
     * list, a string, a number or a boolean. This field is not written to the Parcel.
     */
    @SerializedName("summary")
    @Expose
    private Object summary;

    @SerializedName("duration")
    @Expose
    private String duration;

    @SerializedName("welcometext")
    @Expose
    private String welcometext;

    @SerializedName("correcttext")
    @Expose
    private String correcttext;

    @SerializedName("incorrecttext")
    @Expose
    private String incorrecttext;

    @SerializedName("finishtext")
    @Expose
    private String finishtext;

    /**
     * Boolean rather than boolean, so a missing or null JSON value stays null instead of becoming
     * false.
     */
    @SerializedName("isPrivateModule")
    @Expose
    private Boolean isPrivateModule;

    @SerializedName("trueValue")
    @Expose
    private String trueValue;

    @SerializedName("falseValue")
    @Expose
    private String falseValue;

    @SerializedName("region")
    @Expose
    private String region;

    @SerializedName("culture")
    @Expose
    private String culture;

    /**
     * Like summary, this is an untyped JSON value that is left out of the Parcel.
     */
    @SerializedName("correctAudio")
    @Expose
    private Object correctAudio;

    @SerializedName("incorrectAudio")
    @Expose
    private Object incorrectAudio;

    @SerializedName("istimer")
    @Expose
    private Boolean istimer;

    @SerializedName("timervalue")
    @Expose
    private Integer timervalue;

    @SerializedName("totalQuizItems")
    @Expose
    private Integer totalQuizItems;

    @SerializedName("idSessionStatus")
    @Expose
    private Object idSessionStatus;

    @SerializedName("isexternal")
    @Expose
    private Boolean isexternal;

    /**
     * Each element must be a Parcelable with its own CREATOR, because the Parcel code writes and
     * reads the list as a typed list.
     */
    @SerializedName("quizItemCollection")
    @Expose
    private List<QuizItemCollection> quizItemCollection = null;

    /**
     * Mirrors writeToParcel step by step. Moving, adding or dropping one read shifts every later
     * value and corrupts the rest of the object.
     */
    protected GetQuizResponse(Parcel in) {
        // A nullable Integer is stored as a presence byte followed by the int only when the byte
        // is 1. For example, idModule 42 is written as byte 1 and then int 42; null is written as
        // byte 0 alone, so no int follows it.
        if (in.readByte() == 0) {
            idModule = null;
        } else {
            idModule = in.readInt();
        }
        module = in.readString();
        code = in.readString();
        duration = in.readString();
        welcometext = in.readString();
        correcttext = in.readString();
        incorrecttext = in.readString();
        finishtext = in.readString();
        // Booleans use one byte with three states: 0 means null, 1 means true, 2 means false. Any
        // other nonzero byte would also read as false, because only 1 counts as true.
        byte tmpIsPrivateModule = in.readByte();
        isPrivateModule = tmpIsPrivateModule == 0 ? null : tmpIsPrivateModule == 1;
        trueValue = in.readString();
        falseValue = in.readString();
        region = in.readString();
        culture = in.readString();
        byte tmpIstimer = in.readByte();
        istimer = tmpIstimer == 0 ? null : tmpIstimer == 1;
        if (in.readByte() == 0) {
            timervalue = null;
        } else {
            timervalue = in.readInt();
        }
        if (in.readByte() == 0) {
            totalQuizItems = null;
        } else {
            totalQuizItems = in.readInt();
        }
        byte tmpIsexternal = in.readByte();
        isexternal = tmpIsexternal == 0 ? null : tmpIsexternal == 1;
        // Reads the list that writeTypedList wrote last, using the element type's CREATOR.
        quizItemCollection = in.createTypedArrayList(QuizItemCollection.CREATOR);
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same presence-byte scheme as the constructor reads: 0 alone for null, otherwise 1
        // followed by the value.
        if (idModule == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(idModule);
        }
        dest.writeString(module);
        dest.writeString(code);
        dest.writeString(duration);
        dest.writeString(welcometext);
        dest.writeString(correcttext);
        dest.writeString(incorrecttext);
        dest.writeString(finishtext);
        // Nested ternary producing the three-state byte. For isPrivateModule = false, null check
        // fails, false ? 1 : 2 gives 2; the constructor then reads 2, 2 == 1 is false, and the
        // field comes back false rather than null.
        dest.writeByte((byte) (isPrivateModule == null ? 0 : isPrivateModule ? 1 : 2));
        dest.writeString(trueValue);
        dest.writeString(falseValue);
        dest.writeString(region);
        dest.writeString(culture);
        dest.writeByte((byte) (istimer == null ? 0 : istimer ? 1 : 2));
        if (timervalue == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(timervalue);
        }
        if (totalQuizItems == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(totalQuizItems);
        }
        dest.writeByte((byte) (isexternal == null ? 0 : isexternal ? 1 : 2));
        // Must stay the final write to match the constructor's final read.
        dest.writeTypedList(quizItemCollection);
    }

    public Integer getIdModule() {
        return idModule;
    }

    public void setIdModule(Integer idModule) {
        this.idModule = idModule;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Object getSummary() {
        return summary;
    }

    public void setSummary(Object summary) {
        this.summary = summary;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getWelcometext() {
        return welcometext;
    }

    public void setWelcometext(String welcometext) {
        this.welcometext = welcometext;
    }

    public String getCorrecttext() {
        return correcttext;
    }

    public void setCorrecttext(String correcttext) {
        this.correcttext = correcttext;
    }

    public String getIncorrecttext() {
        return incorrecttext;
    }

    public void setIncorrecttext(String incorrecttext) {
        this.incorrecttext = incorrecttext;
    }

    public String getFinishtext() {
        return finishtext;
    }

    public void setFinishtext(String finishtext) {
        this.finishtext = finishtext;
    }

    /**
     * Returns the wrapper, which may be null; using it directly in an if or a boolean expression
     * unboxes it and throws NullPointerException when null.
     */
    public Boolean getIsPrivateModule() {
        return isPrivateModule;
    }

    public void setIsPrivateModule(Boolean isPrivateModule) {
        this.isPrivateModule = isPrivateModule;
    }

    public String getTrueValue() {
        return trueValue;
    }

    public void setTrueValue(String trueValue) {
        this.trueValue = trueValue;
    }

    public String getFalseValue() {
        return falseValue;
    }

    public void setFalseValue(String falseValue) {
        this.falseValue = falseValue;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getCulture() {
        return culture;
    }

    public void setCulture(String culture) {
        this.culture = culture;
    }

    public Object getCorrectAudio() {
        return correctAudio;
    }

    public void setCorrectAudio(Object correctAudio) {
        this.correctAudio = correctAudio;
    }

    public Object getIncorrectAudio() {
        return incorrectAudio;
    }

    public void setIncorrectAudio(Object incorrectAudio) {
        this.incorrectAudio = incorrectAudio;
    }

    public Boolean getIstimer() {
        return istimer;
    }

    public void setIstimer(Boolean istimer) {
        this.istimer = istimer;
    }

    public Integer getTimervalue() {
        return timervalue;
    }

    public void setTimervalue(Integer timervalue) {
        this.timervalue = timervalue;
    }

    public Integer getTotalQuizItems() {
        return totalQuizItems;
    }

    public void setTotalQuizItems(Integer totalQuizItems) {
        this.totalQuizItems = totalQuizItems;
    }

    public Object getIdSessionStatus() {
        return idSessionStatus;
    }

    public void setIdSessionStatus(Object idSessionStatus) {
        this.idSessionStatus = idSessionStatus;
    }

    public Boolean getIsexternal() {
        return isexternal;
    }

    public void setIsexternal(Boolean isexternal) {
        this.isexternal = isexternal;
    }

    /**
     * May be null when the JSON had no list, so callers should check before iterating.
     */
    public List<QuizItemCollection> getQuizItemCollection() {
        return quizItemCollection;
    }

    public void setQuizItemCollection(List<QuizItemCollection> quizItemCollection) {
        this.quizItemCollection = quizItemCollection;
    }

}
