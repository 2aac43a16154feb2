/*
 * Holds the data for one quiz item as an Android Parcelable, so it can be flattened into a Parcel
 * and rebuilt: thirteen strings, two counters, optional lists of answers, slides and PPT slides,
 * and an optional document. Each of the four nested types is itself Parcelable and returns an int
 * ID through IUniqueItem. writeToParcel writes the strings, then the two ints, then each nested
 * member behind a presence byte. The protected Parcel constructor reads them back in exactly that
 * order, so the two methods must always be changed together.
 */
package com.torrevio.btv.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrevio.btv.interfaces.IUniqueItem;

import java.util.ArrayList;

public class ModelQuizItem implements Parcelable{

    /**
     * Evaluates to "ModelQuizItem", the class's simple name.
     */
    public static final String TAG = ModelQuizItem.class.getSimpleName();

    /**
     * Content kinds as plain strings; contentType is an ordinary String field, so nothing in this
     * class checks that it holds one of these values.
     */
    public static final String TYPE_QUIZ = "QUIZ";
    public static final String TYPE_INFO = "INFO";
    public static final String TYPE_DOC = "DOC";
    public static final String TYPE_WEB = "WEB";
    public static final String TYPE_SCORM = "SCORM";
    public static final String TYPE_SLIDE = "SLIDE";
    public static final String TYPE_VIDEO = "VIDEO";
    public static final String TYPE_YOUTUBE = "YOUTUBE";
    public static final String TYPE_VIMEO = "VIMEO";
    public static final String TYPE_SNAP = "SNAP";
    public static final String TYPE_TORREVIO_VIDEO = "TORREVIO";
    public static final String TYPE_PPTSLIDE = "PPTSLIDE";
    public static final String TYPE_DOC_CTRL = "DOCCTRL";



    /**
     * Question kinds, each ending in "_ELE"; like the content kinds, they are not enforced on
     * questionType.
     */
    public static final String QTYPE_MCQ = "MCQ_ELE";
    public static final String QTYPE_MCQL = "MCQL_ELE";
    public static final String QTYPE_CDS = "CDS_ELE";
    public static final String QTYPE_PCQ = "PCQ_ELE";
    public static final String QTYPE_WAQ = "WAQ_ELE";
    public static final String QTYPE_TFQ = "TFQ_ELE";
    public static final String QTYPE_TFM = "TFM_ELE";
    public static final String QTYPE_PBQ = "PBQ_ELE";
    public static final String QTYPE_MMP = "MMP_ELE";
    public static final String QTYPE_MMW = "MMW_ELE";

    /**
     * Each of these is parcelled with writeString, which carries null through, so any of them may
     * be null after a round trip.
     */
    public String quizItemID, topicID, questionID, topic, contentType, infoText, contentPath, questionType, question, audio, image, video, waqisfileupload;
    /**
     * contentCode is not part of the parcel format, so a copy rebuilt from a Parcel always has it
     * null.
     */
    public String contentCode;
    /**
     * The three lists and the document are optional; a presence byte in the parcel keeps null
     * distinct from an empty list.
     */
    public ArrayList<ModelQuizAnswer> answers;
    public ArrayList<ModelQuizSlide> slides;
    public ArrayList<ModelQuizPPTSlide> pptSlides;
    public ModelQuizDocument document;
    /**
     * Parcelled as itemNumber first and then totalQuizItems, the reverse of their declaration
     * order here.
     */
    public int totalQuizItems, itemNumber;

    // Parcelling part
    public ModelQuizItem(){
    }

    /**
     * Reads fields in the same order writeToParcel writes them; a field added to one method and
     * not the other shifts every later read and garbles the rest of the item.
     */
    protected ModelQuizItem(Parcel in) {
        this.quizItemID = in.readString();
        this.topicID = in.readString();
        this.questionID = in.readString();
        this.topic = in.readString();
        this.contentType = in.readString();
        this.infoText = in.readString();
        this.contentPath = in.readString();
        this.questionType = in.readString();
        this.question = in.readString();
        this.audio = in.readString();
        this.image = in.readString();
        this.video = in.readString();
        this.waqisfileupload = in.readString();
        this.itemNumber = in.readInt();
        this.totalQuizItems = in.readInt();
        // 0x01 means the list follows; any other byte is treated as absent and leaves the field
        // null without reading further.
        if (in.readByte() == 0x01) {
            // Raw ArrayList filled by readList, which rebuilds each element using
            // ModelQuizAnswer's class loader to find its CREATOR.
            answers = new ArrayList();
            in.readList(answers, ModelQuizAnswer.class.getClassLoader());
        } else {
            answers = null;
        }
        if (in.readByte() == 0x01) {
            slides = new ArrayList();
            in.readList(slides, ModelQuizSlide.class.getClassLoader());
        } else {
            slides = null;
        }
        if (in.readByte() == 0x01) {
            pptSlides = new ArrayList();
            in.readList(pptSlides, ModelQuizPPTSlide.class.getClassLoader());
        } else {
            pptSlides = null;
        }
        if (in.readByte() == 0x01) {
            // The document is a single Parcelable, read back through its own CREATOR rather than
            // as a list.
            document = in.readParcelable(ModelQuizDocument.class.getClassLoader());
        } else {
            document = null;
        }
    }

    /**
     * Writes the thirteen strings, itemNumber, totalQuizItems, then the answers, slides, pptSlides
     * and document sections, each prefixed by a presence byte.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.quizItemID);
        dest.writeString(this.topicID);
        dest.writeString(this.questionID);
        dest.writeString(this.topic);
        dest.writeString(this.contentType);
        dest.writeString(this.infoText);
        dest.writeString(this.contentPath);
        dest.writeString(this.questionType);
        dest.writeString(this.question);
        dest.writeString(this.audio);
        dest.writeString(this.image);
        dest.writeString(this.video);
        dest.writeString(this.waqisfileupload);
        dest.writeInt(this.itemNumber);
        dest.writeInt(this.totalQuizItems);
        // Example: answers == null writes just 0x00 and the reader restores null; an empty list
        // writes 0x01 plus a zero-length list and comes back as an empty list.
        if (answers == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(answers);
        }
        if (slides == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(slides);
        }
        if (pptSlides == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(pptSlides);
        }
        if (document == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            // Flags 0: the document is written with no special write flags.
            dest.writeParcelable(document, 0);
        }
    }

    /**
     * Required by the Parcelable contract; createFromParcel delegates to the protected constructor
     * and newArray sizes typed arrays.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<ModelQuizItem> CREATOR = new Parcelable.Creator<ModelQuizItem>() {
        @Override
        public ModelQuizItem createFromParcel(Parcel in) {
            return new ModelQuizItem(in);
        }

        @Override
        public ModelQuizItem[] newArray(int size) {
            return new ModelQuizItem[size];
        }
    };

    /**
     * 0 reports that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * One answer option for a question; the user's choice and its correctness are stored next to
     * the system's answer text.
     */
    public static class ModelQuizAnswer implements Parcelable, IUniqueItem {

        public String answerID, systemAnswer, imageURL, userAnswer;
        /**
         * Parcelled as single bytes, 0x01 for true and 0x00 for false.
         */
        public boolean isCorrect, isUserAnswerCorrect, isUserAnswerSelected, isAnswered;

        /**
         * Not written to the parcel, so an answer rebuilt from a Parcel returns 0 from getID.
         */
        private int uniqueID;

        @Override
        public int getID() {
            return uniqueID;
        }

        public ModelQuizAnswer(int uniqueID) {
            this.isAnswered = false;
            this.uniqueID = uniqueID;
        }

        /**
         * isSelected and setSelected read and write isUserAnswerSelected; no other flag changes
         * with them.
         */
        public boolean isSelected(){
            return this.isUserAnswerSelected;
        }

        public void setSelected(boolean selected){
            this.isUserAnswerSelected = selected;
        }

        /**
         * Returns systemAnswer whole, including any '#' separator.
         */
        public String defaultString(){
            return this.systemAnswer;
        }

        public String leftString(){
            // Text before the first '#'; for "Paris#France" this is "Paris". With no '#' the whole
            // string is returned, and a null systemAnswer throws NullPointerException.
            String leftString = this.systemAnswer.split("#")[0];
            return leftString;
        }

        public String rightString(){
            // Text between the first and second '#': "Paris#France" gives "France" and "A#B#C"
            // gives "B". split drops trailing empty pieces, so "A#" and "A" both give a
            // one-element array and this index throws ArrayIndexOutOfBoundsException.
            String rightString = this.systemAnswer.split("#")[1];
            return rightString;
        }

        // Parcelling part
        protected ModelQuizAnswer(Parcel in) {
            // Order matches writeToParcel: four strings, then the four flags as bytes, where any
            // nonzero byte reads as true.
            this.answerID = in.readString();
            this.systemAnswer = in.readString();
            this.imageURL = in.readString();
            this.userAnswer = in.readString();
            this.isCorrect = in.readByte() != 0x00;
            this.isUserAnswerCorrect = in.readByte() != 0x00;
            this.isUserAnswerSelected = in.readByte() != 0x00;
            this.isAnswered = in.readByte() != 0x00;
        }

        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.answerID);
            dest.writeString(this.systemAnswer);
            dest.writeString(this.imageURL);
            dest.writeString(this.userAnswer);
            dest.writeByte((byte) (this.isCorrect ? 0x01 : 0x00));
            dest.writeByte((byte) (this.isUserAnswerCorrect ? 0x01 : 0x00));
            dest.writeByte((byte) (this.isUserAnswerSelected ? 0x01 : 0x00));
            dest.writeByte((byte) (this.isAnswered ? 0x01 : 0x00));
        }

        public int describeContents() {
            return 0;
        }

        /**
         * Rebuilds answers from a parcel; readList in the outer item's constructor reaches it
         * through the class loader it is given.
         */
        public static final Parcelable.Creator<ModelQuizAnswer> CREATOR = new Parcelable.Creator<ModelQuizAnswer>() {
            public ModelQuizAnswer createFromParcel(Parcel in) {
                return new ModelQuizAnswer(in);
            }

            public ModelQuizAnswer[] newArray(int size) {
                return new ModelQuizAnswer[size];
            }
        };
    }

    /**
     * A single slide; every field, including isTimer and timerValue, is a String, so any parsing
     * to a flag or number is left to the caller.
     */
    public static class ModelQuizSlide implements Parcelable, IUniqueItem {
        public String slideID, topicID, mediaCode, slideImage, slideAudio, slideHeading, slideText, isTimer,timerValue, slideType;

        private int uniqueID;

        @Override
        public int getID() {
            return uniqueID;
        }

        public ModelQuizSlide(int uniqueID) {
            this.uniqueID = uniqueID;
        }

        // Parcelling part
        protected ModelQuizSlide(Parcel in) {
            // Read order differs from the field declaration order but matches writeToParcel, which
            // is what must hold; uniqueID is not parcelled and reads back as 0.
            this.slideID = in.readString();
            this.topicID = in.readString();
            this.mediaCode = in.readString();
            this.slideText = in.readString();
            this.slideType = in.readString();
            this.slideHeading = in.readString();
            this.slideImage = in.readString();
            this.slideAudio = in.readString();
            this.isTimer = in.readString();
            this.timerValue = in.readString();
        }

        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.slideID);
            dest.writeString(this.topicID);
            dest.writeString(this.mediaCode);
            dest.writeString(this.slideText);
            dest.writeString(this.slideType);
            dest.writeString(this.slideHeading);
            dest.writeString(this.slideImage);
            dest.writeString(this.slideAudio);
            dest.writeString(this.isTimer);
            dest.writeString(this.timerValue);
        }

        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<ModelQuizSlide> CREATOR = new Parcelable.Creator<ModelQuizSlide>() {
            public ModelQuizSlide createFromParcel(Parcel in) {
                return new ModelQuizSlide(in);
            }

            public ModelQuizSlide[] newArray(int size) {
                return new ModelQuizSlide[size];
            }
        };
    }

    /**
     * One slide of a PPT deck; sequenceNo, filewidth and fileheight are kept as strings, so any
     * numeric use needs parsing by the caller.
     */
    public static class ModelQuizPPTSlide implements Parcelable, IUniqueItem {
        public String slideID, topicID, filename, sequenceNo, filewidth, fileheight;

        private int uniqueID;

        @Override
        public int getID() {
            return uniqueID;
        }

        public ModelQuizPPTSlide(int uniqueID) {
            this.uniqueID = uniqueID;
        }

        // Parcelling part
        protected ModelQuizPPTSlide(Parcel in) {
            // sequenceNo is read before filename, mirroring writeToParcel; uniqueID stays 0 after
            // unparcelling.
            this.slideID = in.readString();
            this.topicID = in.readString();
            this.sequenceNo = in.readString();
            this.filename = in.readString();
            this.filewidth = in.readString();
            this.fileheight = in.readString();
        }

        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.slideID);
            dest.writeString(this.topicID);
            dest.writeString(this.sequenceNo);
            dest.writeString(this.filename);
            dest.writeString(this.filewidth);
            dest.writeString(this.fileheight);
        }

        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<ModelQuizPPTSlide> CREATOR = new Parcelable.Creator<ModelQuizPPTSlide>() {
            public ModelQuizPPTSlide createFromParcel(Parcel in) {
                return new ModelQuizPPTSlide(in);
            }

            public ModelQuizPPTSlide[] newArray(int size) {
                return new ModelQuizPPTSlide[size];
            }
        };
    }

    /**
     * A single attached document, held in the outer item's document field rather than in a list;
     * like the other nested types, its uniqueID is not parcelled.
     */
    public static class ModelQuizDocument implements Parcelable, IUniqueItem {
        public String docName, description, filename, instruction;

        private int uniqueID;

        @Override
        public int getID() {
            return uniqueID;
        }

        public ModelQuizDocument(int uniqueID) {
            this.uniqueID = uniqueID;
        }

        // Parcelling part
        protected ModelQuizDocument(Parcel in) {
            this.docName = in.readString();
            this.description = in.readString();
            this.filename = in.readString();
            this.instruction = in.readString();
        }

        /**
         * Four strings in declaration order, matched by the Parcel constructor above.
         */
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.docName);
            dest.writeString(this.description);
            dest.writeString(this.filename);
            dest.writeString(this.instruction);
        }

        public int describeContents() {
            return 0;
        }

        public static final Creator<ModelQuizDocument> CREATOR = new Creator<ModelQuizDocument>() {
            public ModelQuizDocument createFromParcel(Parcel in) {
                return new ModelQuizDocument(in);
            }

            public ModelQuizDocument[] newArray(int size) {
                return new ModelQuizDocument[size];
            }
        };
    }
}
