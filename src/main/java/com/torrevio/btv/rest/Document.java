/*
 * Carries a document's file name, instruction and description from the server's JSON into the app,
 * and lets the object be passed between Android components as a Parcel.
 */
package com.torrevio.btv.rest;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for a document attached to a quiz item, also Parcelable. The three strings are
 * parcelled in declaration order.
 */
public class Document implements Parcelable {

    @SerializedName("filename")
    @Expose
    private String filename;
    @SerializedName("instruction")
    @Expose
    private String instruction;
    @SerializedName("description")
    @Expose
    private String description;

    /**
     * Reads the strings in the same order that writeToParcel writes them; if either order changes
     * alone, fields come back swapped.
     */
    protected Document(Parcel in) {
        filename = in.readString();
        instruction = in.readString();
        description = in.readString();
    }

    public static final Creator<Document> CREATOR = new Creator<Document>() {
        @Override
        public Document createFromParcel(Parcel in) {
            return new Document(in);
        }

        @Override
        public Document[] newArray(int size) {
            return new Document[size];
        }
    };

    public String getFilename() {
        return filename;
    }

    public String getInstruction() {
        return instruction;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Any field added to the class must be written here and read in the Parcel constructor at
        // the same position.
        parcel.writeString(filename);
        parcel.writeString(instruction);
        parcel.writeString(description);
    }
}
