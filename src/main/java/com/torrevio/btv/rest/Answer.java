/*
 * Holds one answer option of a quiz item, filled from JSON through the Gson annotations, plus the
 * user's choice and its outcome. Android can pass it between components as a Parcelable:
 * writeToParcel and the Parcel constructor carry the same fields in the same order.
 * toAnswerResponseJSON turns the stored answer text and the user's result into a small JSON
 * object.
 */
package com.torrevio.btv.rest;

import android.os.Parcel;
import android.os.Parcelable;

import com.crashlytics.android.Crashlytics;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONStringer;

public class Answer implements Parcelable {

    @SerializedName("id_answer")
    @Expose
    private Integer idAnswer;
    @SerializedName("data")
    @Expose
    private String data;
    @SerializedName("iscorrect")
    @Expose
    private Boolean iscorrect;
    @SerializedName("audio")
    @Expose
    private Object audio;
    @SerializedName("response")
    @Expose
    private String response;
    @SerializedName("imageURL")
    @Expose
    private String imageURL;

    /**
     * The user-side fields carry no Gson annotations; they are public and hold what the user
     * entered or chose.
     */
    public String userAnswer;

    /**
     * The three flags start false but are nullable Booleans, and a parcel round trip keeps null,
     * true or false as written.
     */
    public Boolean isUserAnswerCorrect = false;
    public Boolean isUserAnswerSelected = false;
    public Boolean isAnswered = false;


    public Answer() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a change on one side needs the
     * same change on the other, or every later field is misread. Each Boolean comes back from a
     * tag byte: 0 gives null, 1 gives true, any other value gives false.
     */
    protected Answer(Parcel in) {
        byte tmpIdAnswer = in.readByte();
        idAnswer = tmpIdAnswer == 0 ? null : in.readInt();
        data = in.readString();
        byte tmpIscorrect = in.readByte();
        iscorrect = tmpIscorrect == 0 ? null : tmpIscorrect == 1;
        response = in.readString();
        imageURL = in.readString();
        userAnswer = in.readString();
        byte tmpIsUserAnswerCorrect = in.readByte();
        isUserAnswerCorrect = tmpIsUserAnswerCorrect == 0 ? null : tmpIsUserAnswerCorrect == 1;
        byte tmpIsUserAnswerSelected = in.readByte();
        isUserAnswerSelected = tmpIsUserAnswerSelected == 0 ? null : tmpIsUserAnswerSelected == 1;
        byte tmpIsAnswered = in.readByte();
        isAnswered = tmpIsAnswered == 0 ? null : tmpIsAnswered == 1;
    }

    /**
     * Builds an object such as
     * {"systemAnswer":"cat","isUserAnswerCorrect":true,"userAnswer":"cat","isUserAnswerSelected":true}.
     * If the builder throws, the exception is logged to Crashlytics and the text built so far is
     * returned.
     */
    public String toAnswerResponseJSON() {
        JSONStringer jsLog = new JSONStringer();

            try {
                jsLog =
                        jsLog.object()
                                .key("systemAnswer").value(data)
                                .key("isUserAnswerCorrect").value(isUserAnswerCorrect)
                                .key("userAnswer").value(userAnswer)
                                .key("isUserAnswerSelected").value(isUserAnswerSelected)
                                .endObject();
            }catch (Exception e){
                Crashlytics.logException(e);
            }

        return jsLog.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A presence byte comes first so a null id can be told apart from any int; the int follows
        // only when the byte is 1.
        if (idAnswer == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(idAnswer);
        }
        dest.writeString(data);
        // Nullable Booleans use one tag byte: null is 0, true is 1, false is 2.
        dest.writeByte((byte) (iscorrect == null ? 0 : iscorrect ? 1 : 2));
        dest.writeString(response);
        dest.writeString(imageURL);
        dest.writeString(userAnswer);
        dest.writeByte((byte) (isUserAnswerCorrect == null ? 0 : isUserAnswerCorrect ? 1 : 2));
        dest.writeByte((byte) (isUserAnswerSelected == null ? 0 : isUserAnswerSelected ? 1 : 2));
        dest.writeByte((byte) (isAnswered == null ? 0 : isAnswered ? 1 : 2));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Answer> CREATOR = new Creator<Answer>() {
        @Override
        public Answer createFromParcel(Parcel in) {
            return new Answer(in);
        }

        @Override
        public Answer[] newArray(int size) {
            return new Answer[size];
        }
    };

    public Integer getIdAnswer() {
        return idAnswer;
    }

    /**
     * @param idAnswer The id_answer
     */
    public void setIdAnswer(Integer idAnswer) {
        this.idAnswer = idAnswer;
    }

    /**
     * @return The data
     */
    public String getData() {
        return data;
    }

    /**
     * @param data The data
     */
    public void setData(String data) {
        this.data = data;
    }

    /**
     * @return The iscorrect
     */
    public Boolean getIscorrect() {
        return iscorrect;
    }

    /**
     * @param iscorrect The iscorrect
     */
    public void setIscorrect(Boolean iscorrect) {
        this.iscorrect = iscorrect;
    }

    /**
     * @return The audio
     */
    public Object getAudio() {
        return audio;
    }

    /**
     * @param audio The audio
     */
    public void setAudio(Object audio) {
        this.audio = audio;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public String defaultString(){return this.data;}
    /**
     * data holds two parts joined by '#': for "cat#dog", leftString gives "cat" and rightString
     * gives "dog". Without a '#', split yields one element and rightString throws
     * ArrayIndexOutOfBoundsException; null data throws NullPointerException in both split methods.
     */
    public String leftString(){return this.data.split("#")[0];}
    public String rightString(){return this.data.split("#")[1];}
}
