/*
 * Holds one quiz item that Gson fills from JSON, with each annotated field bound to the key in its
 * @SerializedName, and lets it pass between Android components as a Parcelable. writeToParcel and
 * the Parcel constructor must stay mirror images. writeToParcel emits three ids, fourteen strings,
 * three booleans and four typed lists in a fixed order, and the constructor reads them back in
 * that same order. Nullable Integer and Boolean values travel with a leading flag byte because
 * Parcel has no null for primitives. The nested Answer, Slide, PPTSlide and Document lists rely on
 * each of those types supplying its own CREATOR.
 */
package com.torrevio.btv.rest;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QuizItemCollection  implements Parcelable {

    @SerializedName("id_quizitem")
    @Expose
    private Integer idQuizitem;
    @SerializedName("id_topic")
    @Expose
    private Integer idTopic;
    @SerializedName("id_question")
    @Expose
    private Integer idQuestion;
    @SerializedName("topic")
    @Expose
    private String topic;
    @SerializedName("contenttype")
    @Expose
    private String contenttype;
    @SerializedName("contentcode")
    @Expose
    private String contentcode;
    @SerializedName("questioninstruction")
    @Expose
    private String questioninstruction;
    @SerializedName("question")
    @Expose
    private String question;
    @SerializedName("qtype")
    @Expose
    private String qtype;
    @SerializedName("infotext")
    @Expose
    private String infotext;
    @SerializedName("contentpath")
    @Expose
    private String contentpath;
    @SerializedName("audio")
    @Expose
    private String audio;
    @SerializedName("videotype")
    @Expose
    private String videotype;
    @SerializedName("wallpaper")
    @Expose
    private String wallpaper;
    @SerializedName("qimage")
    @Expose
    private String qimage;
    @SerializedName("qvideo")
    @Expose
    private String qvideo;
    @SerializedName("qaudio")
    @Expose
    private String qaudio;
    /**
     * The waq fields are typed Object, so Gson stores whatever JSON shape arrives, such as a
     * String, a Double for a number, or a map. Callers must check the runtime type before casting.
     */
    @SerializedName("waqinstruction")
    @Expose
    private Object waqinstruction;
    @SerializedName("waqwordlimit")
    @Expose
    private Object waqwordlimit;
    @SerializedName("waqwordrecommendedstring")
    @Expose
    private Object waqwordrecommendedstring;
    @SerializedName("waqwordcountstring")
    @Expose
    private Object waqwordcountstring;
    @SerializedName("waqscoreoutof")
    @Expose
    private Object waqscoreoutof;
    @SerializedName("iscorrect")
    @Expose
    private Boolean iscorrect;
    @SerializedName("waqisassessed")
    @Expose
    private Boolean waqisassessed;
    @SerializedName("waqisfileupload")
    @Expose
    private Boolean waqisfileupload;
    /**
     * These lists start as null, and Gson leaves them null when the key is missing from the JSON.
     * Callers of the getters must therefore handle null as well as an empty list.
     */
    @SerializedName("answers")
    @Expose
    private List<Answer> answers = null;
    @SerializedName("slides")
    @Expose
    private List<Slide> slides = null;
    @SerializedName("pptslide")
    @Expose
    private List<PPTSlide> pptSlides = null;
    @SerializedName("document")
    @Expose
    private List<Document> document = null;
    @SerializedName("webpage")
    @Expose
    private List<Webpage> webpage = null;
    @SerializedName("answerresponse")
    @Expose
    private Object answerresponse;


    /**
     * These two are public, have no getters or setters and carry no Gson annotations, so other
     * code reads and writes them directly.
     */
    public Integer itemNumber;
    public Integer totalQuizItems;


    /**
     * Gson and callers can use this no-argument constructor, which leaves every field null.
     */
    public QuizItemCollection() {
    }

    /**
     * Rebuilds an item by reading the Parcel in exactly the order writeToParcel wrote it.
     * Reordering, adding or removing a read here without the matching write shifts every later
     * value and corrupts the result.
     */
    protected QuizItemCollection(Parcel in) {
        // A 0 flag byte means the Integer was null and no int follows; any other flag means the
        // next int is the value. For example, an idQuizitem of 42 was written as flag 1 followed
        // by 42.
        if (in.readByte() == 0) {
            idQuizitem = null;
        } else {
            idQuizitem = in.readInt();
        }
        if (in.readByte() == 0) {
            idTopic = null;
        } else {
            idTopic = in.readInt();
        }
        if (in.readByte() == 0) {
            idQuestion = null;
        } else {
            idQuestion = in.readInt();
        }
        topic = in.readString();
        contenttype = in.readString();
        contentcode = in.readString();
        questioninstruction = in.readString();
        question = in.readString();
        qtype = in.readString();
        infotext = in.readString();
        contentpath = in.readString();
        audio = in.readString();
        videotype = in.readString();
        wallpaper = in.readString();
        qimage = in.readString();
        qvideo = in.readString();
        qaudio = in.readString();
        // Booleans use a three-state byte: 0 for null, 1 for true, 2 for false. Reading 2
        // evaluates 2 == 1 and gives false, while reading 0 gives null.
        byte iscorrectVal = in.readByte();
        iscorrect = iscorrectVal == 0 ? null : iscorrectVal == 1;
        byte waqisassessedVal = in.readByte();
        waqisassessed = waqisassessedVal == 0 ? null : waqisassessedVal == 1;
        byte waqisfileuploadVal = in.readByte();
        waqisfileupload = waqisfileuploadVal == 0 ? null : waqisfileuploadVal == 1;
        // Each list is built with its element type's CREATOR. A list written as null comes back as
        // null, and an empty list comes back as an empty ArrayList.
        answers = in.createTypedArrayList(Answer.CREATOR);
        slides = in.createTypedArrayList(Slide.CREATOR);
        pptSlides = in.createTypedArrayList(PPTSlide.CREATOR);
        document = in.createTypedArrayList(Document.CREATOR);
    }

    /**
     * Android finds this field by name to unparcel the class, so it must stay public, static and
     * named CREATOR.
     */
    public static final Creator<QuizItemCollection> CREATOR = new Creator<QuizItemCollection>() {
        @Override
        public QuizItemCollection createFromParcel(Parcel in) {
            return new QuizItemCollection(in);
        }

        @Override
        public QuizItemCollection[] newArray(int size) {
            return new QuizItemCollection[size];
        }
    };

    public Integer getIdQuizitem() {
        return idQuizitem;
    }

    public void setIdQuizitem(Integer idQuizitem) {
        this.idQuizitem = idQuizitem;
    }

    public Integer getIdTopic() {
        return idTopic;
    }

    public void setIdTopic(Integer idTopic) {
        this.idTopic = idTopic;
    }

    public Integer getIdQuestion() {
        return idQuestion;
    }

    public void setIdQuestion(Integer idQuestion) {
        this.idQuestion = idQuestion;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getContenttype() {
        return contenttype;
    }

    public void setContenttype(String contenttype) {
        this.contenttype = contenttype;
    }

    public String getContentcode() {
        return contentcode;
    }

    public void setContentcode(String contentcode) {
        this.contentcode = contentcode;
    }

    public String getQuestioninstruction() {
        return questioninstruction;
    }

    public void setQuestioninstruction(String questioninstruction) {
        this.questioninstruction = questioninstruction;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getQtype() {
        return qtype;
    }

    public void setQtype(String qtype) {
        this.qtype = qtype;
    }

    public String getInfotext() {
        return infotext;
    }

    public void setInfotext(String infotext) {
        this.infotext = infotext;
    }

    public String getContentpath() {
        return contentpath;
    }

    public void setContentpath(String contentpath) {
        this.contentpath = contentpath;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getVideotype() {
        return videotype;
    }

    public void setVideotype(String videotype) {
        this.videotype = videotype;
    }

    public String getWallpaper() {
        return wallpaper;
    }

    public void setWallpaper(String wallpaper) {
        this.wallpaper = wallpaper;
    }

    public String getQimage() {
        return qimage;
    }

    public void setQimage(String qimage) {
        this.qimage = qimage;
    }

    public String getQvideo() {
        return qvideo;
    }

    public void setQvideo(String qvideo) {
        this.qvideo = qvideo;
    }

    public String getQaudio() {
        return qaudio;
    }

    public void setQaudio(String qaudio) {
        this.qaudio = qaudio;
    }

    public Object getWaqinstruction() {
        return waqinstruction;
    }

    public void setWaqinstruction(Object waqinstruction) {
        this.waqinstruction = waqinstruction;
    }

    public Object getWaqwordlimit() {
        return waqwordlimit;
    }

    public void setWaqwordlimit(Object waqwordlimit) {
        this.waqwordlimit = waqwordlimit;
    }

    public Object getWaqwordrecommendedstring() {
        return waqwordrecommendedstring;
    }

    public void setWaqwordrecommendedstring(Object waqwordrecommendedstring) {
        this.waqwordrecommendedstring = waqwordrecommendedstring;
    }

    public Object getWaqwordcountstring() {
        return waqwordcountstring;
    }

    public void setWaqwordcountstring(Object waqwordcountstring) {
        this.waqwordcountstring = waqwordcountstring;
    }

    public Object getWaqscoreoutof() {
        return waqscoreoutof;
    }

    public void setWaqscoreoutof(Object waqscoreoutof) {
        this.waqscoreoutof = waqscoreoutof;
    }

    public Boolean getIscorrect() {
        return iscorrect;
    }

    public void setIscorrect(Boolean iscorrect) {
        this.iscorrect = iscorrect;
    }

    public Boolean getWaqisassessed() {
        return waqisassessed;
    }

    public void setWaqisassessed(Boolean waqisassessed) {
        this.waqisassessed = waqisassessed;
    }

    public Boolean getWaqisfileupload() {
        return waqisfileupload;
    }

    public void setWaqisfileupload(Boolean waqisfileupload) {
        this.waqisfileupload = waqisfileupload;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes made through the returned list
     * alter this item.
     */
    public List<Answer> getAnswers() {
        return answers;
    }

    public void setAnswers(List<Answer> answers) {
        this.answers = answers;
    }

    public List<Slide> getSlides() {
        return slides;
    }

    public void setSlides(List<Slide> slides) {
        this.slides = slides;
    }

    public List<PPTSlide> getPPTSlides() {
        return pptSlides;
    }

    public void setPPTSlides(List<PPTSlide> pptSlides) {
        this.pptSlides = pptSlides;
    }

    public List<Document> getDocument() {
        return document;
    }

    public void setDocument(List<Document> document) {
        this.document = document;
    }

    public List<Webpage> getWebpage() {
        return webpage;
    }

    public void setWebpage(List<Webpage> webpage) {
        this.webpage = webpage;
    }

    public Object getAnswerresponse() {
        return answerresponse;
    }

    public void setAnswerresponse(Object answerresponse) {
        this.answerresponse = answerresponse;
    }

    /**
     * Returns 0 because no field holds a file descriptor that would need the
     * CONTENTS_FILE_DESCRIPTOR flag.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the order the Parcel constructor reads, and does not consult the flags argument i.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // A null id writes only the 0 flag. A present id writes 1 and then the int, and the
        // constructor relies on that flag to know whether an int follows.
        if (idQuizitem == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(idQuizitem);
        }
        if (idTopic == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(idTopic);
        }
        if (idQuestion == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(idQuestion);
        }
        // writeString accepts null, so the strings need no separate flag, and readString returns
        // null for them on the reading side.
        parcel.writeString(topic);
        parcel.writeString(contenttype);
        parcel.writeString(contentcode);
        parcel.writeString(questioninstruction);
        parcel.writeString(question);
        parcel.writeString(qtype);
        parcel.writeString(infotext);
        parcel.writeString(contentpath);
        parcel.writeString(audio);
        parcel.writeString(videotype);
        parcel.writeString(wallpaper);
        parcel.writeString(qimage);
        parcel.writeString(qvideo);
        parcel.writeString(qaudio);
        // Collapses each nullable Boolean to 0, 1 or 2. The null test must come first, because
        // unboxing a null Boolean in the inner ternary would throw a NullPointerException.
        parcel.writeByte((byte) (iscorrect == null ? 0 : iscorrect ? 1 : 2));
        parcel.writeByte((byte) (waqisassessed == null ? 0 : waqisassessed ? 1 : 2));
        parcel.writeByte((byte) (waqisfileupload == null ? 0 : waqisfileupload ? 1 : 2));
        // writeTypedList calls each element's own writeToParcel. Answer, Slide, PPTSlide and
        // Document must each keep their write and read orders in step for this item to round-trip.
        parcel.writeTypedList(answers);
        parcel.writeTypedList(slides);
        parcel.writeTypedList(pptSlides);
        parcel.writeTypedList(document);
    }
}
