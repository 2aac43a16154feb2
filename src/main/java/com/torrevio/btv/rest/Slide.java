/*
 * Represents one slide record that Gson binds from JSON keys and that travels inside
 * QuizItemCollection's slides list through a Parcel. Its Parcel constructor and writeToParcel
 * share a fixed order: two nullable ids, six strings, a three-state timer flag, then a nullable
 * timer value. Only this protected Parcel constructor is declared, so code outside the package or
 * its subclasses cannot call a no-argument constructor.
 */
package com.torrevio.btv.rest;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Slide implements Parcelable {

    @SerializedName("id_slide")
    @Expose
    private Integer idSlide;
    @SerializedName("id_topic")
    @Expose
    private Integer idTopic;
    @SerializedName("mediacode")
    @Expose
    private String mediacode;
    @SerializedName("text")
    @Expose
    private String text;
    @SerializedName("stype")
    @Expose
    private String stype;
    @SerializedName("heading")
    @Expose
    private String heading;
    @SerializedName("simage")
    @Expose
    private String simage;
    @SerializedName("saudio")
    @Expose
    private String saudio;
    @SerializedName("istimer")
    @Expose
    private Boolean istimer;
    @SerializedName("timervalue")
    @Expose
    private Integer timervalue;

    /**
     * Reads values back in the exact order writeToParcel wrote them. Slides are read from the same
     * Parcel as their enclosing QuizItemCollection, so a mismatch here also shifts every later
     * field of that item.
     */
    protected Slide(Parcel in) {
        if (in.readByte() == 0) {
            idSlide = null;
        } else {
            idSlide = in.readInt();
        }
        if (in.readByte() == 0) {
            idTopic = null;
        } else {
            idTopic = in.readInt();
        }
        mediacode = in.readString();
        text = in.readString();
        stype = in.readString();
        heading = in.readString();
        simage = in.readString();
        saudio = in.readString();
        // The istimer byte is 0 for null, 1 for true and 2 for false, so a stored 2 yields false.
        byte istimerVal = in.readByte();
        istimer = istimerVal == 0 ? null : istimerVal == 1;
        // timervalue uses the same flag-then-int form as the ids: flag 0 means null and no int
        // follows.
        if (in.readByte() == 0) {
            timervalue = null;
        } else {
            timervalue = in.readInt();
        }
    }

    /**
     * QuizItemCollection's createTypedArrayList calls this CREATOR to build each Slide in its
     * slides list.
     */
    public static final Creator<Slide> CREATOR = new Creator<Slide>() {
        @Override
        public Slide createFromParcel(Parcel in) {
            return new Slide(in);
        }

        @Override
        public Slide[] newArray(int size) {
            return new Slide[size];
        }
    };

    public Integer getIdSlide() {
        return idSlide;
    }

    public void setIdSlide(Integer idSlide) {
        this.idSlide = idSlide;
    }

    public Integer getIdTopic() {
        return idTopic;
    }

    public void setIdTopic(Integer idTopic) {
        this.idTopic = idTopic;
    }

    public String getMediacode() {
        return mediacode;
    }

    public void setMediacode(String mediacode) {
        this.mediacode = mediacode;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getStype() {
        return stype;
    }

    public void setStype(String stype) {
        this.stype = stype;
    }

    public String getHeading() {
        return heading;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public String getSimage() {
        return simage;
    }

    public void setSimage(String simage) {
        this.simage = simage;
    }

    public String getSaudio() {
        return saudio;
    }

    public void setSaudio(String saudio) {
        this.saudio = saudio;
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        if (idSlide == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(idSlide);
        }
        if (idTopic == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(idTopic);
        }
        parcel.writeString(mediacode);
        parcel.writeString(text);
        parcel.writeString(stype);
        parcel.writeString(heading);
        parcel.writeString(simage);
        parcel.writeString(saudio);
        // Unboxing happens only after the null check, so a null istimer writes 0 instead of
        // throwing.
        parcel.writeByte((byte) (istimer == null ? 0 : istimer ? 1 : 2));
        // Written last to match the final read in the Parcel constructor. For example, a timer of
        // 30 goes out as flag 1 followed by 30.
        if (timervalue == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(timervalue);
        }
    }
}
