/*
 * Describes a training session as an Android Parcelable: session strings, a declared item count
 * and an optional list of ModelQuizItem objects. writeToParcel and the protected Parcel
 * constructor must keep the same field order. Because each ModelQuizItem writes its own nested
 * answers, slides and document, one call parcels the whole session tree.
 */
package com.torrevio.btv.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ModelTrainingSession implements Parcelable {
    public String code, module, culture, region, duration, moduleID;
    public String incorrectAudio, correctAudio, rawData;
    public int totalQuizItems;
    /**
     * May be null; totalQuizItems is a separate field and is not computed from this list's size.
     */
    public ArrayList<ModelQuizItem> quizItemcollection;

    /**
     * Shows the session header only; the audio fields, rawData and the item list are not printed.
     */
    @Override
    public String toString() {
        return
                "***** Model Training Session *****\n" +
                        "code=" + code + '\n' +
                        "moduleID=" + moduleID + '\n' +
                        "duration=" + duration + '\n' +
                        "region=" + region + '\n' +
                        "culture=" + culture + '\n' +
                        "module=" + module + '\n' +
                        "totalQuizItems=" + totalQuizItems + '\n' +
                        "*******************************";
    }

    public ModelTrainingSession(){
    }

    // Parcelling part
    protected ModelTrainingSession(Parcel in) {
        // incorrectAudio and correctAudio come first here although they are declared after the
        // other strings; the order must match writeToParcel, not the declarations.
        this.incorrectAudio = in.readString();
        this.correctAudio = in.readString();
        this.module = in.readString();
        this.culture = in.readString();
        this.region = in.readString();
        this.duration = in.readString();
        this.moduleID = in.readString();
        this.code = in.readString();
        this.totalQuizItems = in.readInt();
        // Presence byte: 0x01 means a list follows and is rebuilt through ModelQuizItem's CREATOR;
        // otherwise the list stays null.
        if (in.readByte() == 0x01) {
            quizItemcollection = new ArrayList();
            in.readList(quizItemcollection, ModelQuizItem.class.getClassLoader());
        } else {
            quizItemcollection = null;
        }
        // rawData is last, so it is read only after the entire item list has been consumed; a
        // change in ModelQuizItem's parcel format shifts this read too.
        this.rawData = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.incorrectAudio);
        dest.writeString(this.correctAudio);
        dest.writeString(this.module);
        dest.writeString(this.culture);
        dest.writeString(this.region);
        dest.writeString(this.duration);
        dest.writeString(this.moduleID);
        dest.writeString(this.code);
        dest.writeInt(this.totalQuizItems);
        if (quizItemcollection == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(quizItemcollection);
        }
        dest.writeString(this.rawData);
    }

    public static final Parcelable.Creator<ModelTrainingSession> CREATOR = new Parcelable.Creator<ModelTrainingSession>() {
        @Override
        public ModelTrainingSession createFromParcel(Parcel in) {
            return new ModelTrainingSession(in);
        }

        @Override
        public ModelTrainingSession[] newArray(int size) {
            return new ModelTrainingSession[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
