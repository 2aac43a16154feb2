/*
 * Describes one presentation slide image: its own id, its topic id, its position in the sequence,
 * a file name, and a width and height. Gson fills it from JSON, and it can be written to and
 * rebuilt from an Android Parcel. writeToParcel and the Parcel constructor both handle all six
 * fields in the same order, and each nullable Integer is stored as a presence byte followed by the
 * int only when present.
 */
package com.torrevio.btv.rest;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PPTSlide implements Parcelable {
    /**
     * Android finds this field by name when rebuilding a PPTSlide from a Parcel, so it must stay
     * public, static and named CREATOR.
     */
    public static final Creator<PPTSlide> CREATOR = new Creator<PPTSlide>() {
        @Override
        public PPTSlide createFromParcel(Parcel in) {
            return new PPTSlide(in);
        }

        @Override
        public PPTSlide[] newArray(int size) {
            return new PPTSlide[size];
        }
    };
    @SerializedName("id_slide")
    @Expose
    private Integer idSlide;

    @SerializedName("id_topic")
    @Expose
    private Integer idTopic;

    /**
     * The JSON key sequenceno maps to the camel-case field sequenceNo through this annotation.
     */
    @SerializedName("sequenceno")
    @Expose
    private Integer sequenceNo;

    @SerializedName("filename")
    @Expose
    private String filename;

    /**
     * The JSON keys width and height map to filewidth and fileheight. The accessors are named
     * getFileWidth and getFileHeight, so the field, the JSON key and the accessor names all
     * differ.
     */
    @SerializedName("width")
    @Expose
    private Integer filewidth;

    @SerializedName("height")
    @Expose
    private Integer fileheight;

    /**
     * Reads in exactly the order writeToParcel writes: idSlide, idTopic, sequenceNo, filename,
     * filewidth, fileheight. Any reordering shifts later values into the wrong fields.
     */
    protected PPTSlide(Parcel in) {
        // Presence byte: 0 means null with no int following; otherwise an int follows. For
        // example, idSlide 7 is written as byte 1 then int 7, and read back as 7.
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
        if (in.readByte() == 0) {
            sequenceNo = null;
        } else {
            sequenceNo = in.readInt();
        }
        // The file name sits between sequenceNo and the two sizes, so its position must match the
        // write side.
        filename = in.readString();
        if (in.readByte() == 0) {
            filewidth = null;
        } else {
            filewidth = in.readInt();
        }
        if (in.readByte() == 0) {
            fileheight = null;
        } else {
            fileheight = in.readInt();
        }
    }

    @Override
    public int describeContents() {
        // 0 declares that no file descriptors or other special objects are in the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes a 0 byte for null, or a 1 byte followed by the value; the constructor depends on
        // this exact layout.
        if (idSlide == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(idSlide);
        }
        if (idTopic == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(idTopic);
        }
        if (sequenceNo == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(sequenceNo);
        }
        // String written directly; Parcel's string encoding handles null without a separate
        // presence byte.
        dest.writeString(filename);
        if (filewidth == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(filewidth);
        }
        if (fileheight == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(fileheight);
        }
    }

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

    public Integer getSequenceNo() {
        return sequenceNo;
    }

    public void setSequenceNo(Integer sequenceNo) {
        this.sequenceNo = sequenceNo;
    }

    /**
     * Accessor names use camel case (FileName) while the field is filename; Gson reads and writes
     * the field, not these methods.
     */
    public String getFileName() {
        return filename;
    }

    public void setFileName(String fileName) {
        this.filename = fileName;
    }

    public Integer getFileWidth() {
        return filewidth;
    }

    public void setFileWidth(Integer fileWidth) {
        this.filewidth = fileWidth;
    }

    /**
     * Returns the wrapper, which may be null when the JSON had no height.
     */
    public Integer getFileHeight() {
        return fileheight;
    }

    public void setFileHeight(Integer fileHeight) {
        this.fileheight = fileHeight;
    }

}
