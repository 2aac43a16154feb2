/*
 * Checks that the Parcelable model classes write and read the same bytes and keep their values.
 * roundTrip writes a model and then a marker int. It reads both back and fails unless the marker
 * is intact. fill gives each public field a value derived from a seed. assertSameValues compares
 * primitive and String fields and requires listed fields to come back null. The tests cover full
 * and bare quiz items, training sessions with and without items, and Gson-built quiz responses. A
 * last test covers the '#' split of an answer's system answer.
 */
package com.torrevio.btv;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.torrevio.btv.model.ModelQuizItem;
import com.torrevio.btv.model.ModelTrainingSession;
import com.torrevio.btv.rest.GetQuizResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class ParcelableModelsTest {

    /** Writes the value and a marker, reads both back: the reader must take exactly what was written. */
    private static <T extends Parcelable> T roundTrip(T value) {
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(value, 0);
        parcel.writeInt(4242);
        // The position must be rewound to 0 before reading, or readParcelable would start after
        // the marker.
        parcel.setDataPosition(0);
        T copy = parcel.readParcelable(ParcelableModelsTest.class.getClassLoader());
        // If the reader consumes too few or too many bytes, this readInt lands elsewhere and
        // returns something other than 4242.
        assertEquals("bytes read = bytes written", 4242, parcel.readInt());
        parcel.recycle();
        return copy;
    }

    /** Gives every public String, int and boolean field its own value (booleans from seed's bits). */
    private static <T> T fill(T o, int seed) throws Exception {
        // n numbers the int fields so that each gets a distinct value, and bit walks through the
        // seed's bits. For seed 5 (binary 101), ints become 51, 52, … and booleans become true,
        // false, true, then false.
        int n = 0, bit = 0;
        for (Field f : fields(o)) {
            // A String becomes its field name plus the seed, which is how "rawData4" arises for
            // seed 4.
            if (f.getType() == String.class) f.set(o, f.getName() + seed);
            else if (f.getType() == int.class) f.setInt(o, seed * 10 + ++n);
            else if (f.getType() == boolean.class) f.setBoolean(o, ((seed >> bit++) & 1) == 1);
        }
        return o;
    }

    /**
     * Fields of other types, such as lists and nested objects, are skipped here; the callers
     * compare those part by part.
     */
    private static void assertSameValues(Object expected, Object actual, String... notParcelled) throws Exception {
        for (Field f : fields(expected)) {
            if (Arrays.asList(notParcelled).contains(f.getName())) assertNull(f.getName(), f.get(actual));
            else if (f.getType().isPrimitive() || f.getType() == String.class)
                assertEquals(f.getName(), f.get(expected), f.get(actual));
        }
    }

    private static ArrayList<Field> fields(Object o) {
        ArrayList<Field> list = new ArrayList<>();
        // getFields also returns inherited public fields; static ones are dropped because they are
        // not per-instance values.
        for (Field f : o.getClass().getFields()) if (!Modifier.isStatic(f.getModifiers())) list.add(f);
        return list;
    }

    private static ModelQuizItem item(int seed) throws Exception {
        ModelQuizItem item = fill(new ModelQuizItem(), seed);
        // Seeds 5 and 3 give the two answers opposite boolean patterns on their first two bits, so
        // swapped answers would fail the comparison.
        item.answers = new ArrayList<>(Arrays.asList(fill(new ModelQuizItem.ModelQuizAnswer(1), 5), fill(new ModelQuizItem.ModelQuizAnswer(2), 3)));
        item.slides = new ArrayList<>(Arrays.asList(fill(new ModelQuizItem.ModelQuizSlide(1), 6)));
        item.pptSlides = new ArrayList<>(Arrays.asList(fill(new ModelQuizItem.ModelQuizPPTSlide(1), 7)));
        item.document = fill(new ModelQuizItem.ModelQuizDocument(1), 8);
        return item;
    }

    private static void assertSameItem(ModelQuizItem expected, ModelQuizItem actual) throws Exception {
        // contentCode is not parcelled and must come back null.
        assertSameValues(expected, actual, "contentCode");
        assertEquals(expected.answers.size(), actual.answers.size());
        for (int i = 0; i < expected.answers.size(); i++) assertSameValues(expected.answers.get(i), actual.answers.get(i));
        assertSameValues(expected.slides.get(0), actual.slides.get(0));
        assertSameValues(expected.pptSlides.get(0), actual.pptSlides.get(0));
        assertSameValues(expected.document, actual.document);
    }

    @Test
    public void quizItemRoundTripKeepsAnswersSlidesPptSlidesAndDocument() throws Exception {
        ModelQuizItem item = item(1);
        assertSameItem(item, roundTrip(item));

        // absent parts stay null, an empty list stays an empty list, later fields unshifted
        ModelQuizItem bare = fill(new ModelQuizItem(), 2);
        bare.answers = new ArrayList<>();
        ModelQuizItem copy = roundTrip(bare);
        assertSameValues(bare, copy, "contentCode");
        assertTrue(copy.answers.isEmpty());
        assertNull(copy.slides);
        assertNull(copy.pptSlides);
        assertNull(copy.document);
    }

    @Test
    public void trainingSessionRoundTripKeepsItemsAndRawDataAfterThem() throws Exception {
        ModelTrainingSession session = fill(new ModelTrainingSession(), 1);
        // Comparing the second item checks that every byte of the first was consumed correctly.
        session.quizItemcollection = new ArrayList<>(Arrays.asList(item(2), item(3)));
        ModelTrainingSession copy = roundTrip(session);
        assertSameValues(session, copy);
        assertEquals(2, copy.quizItemcollection.size());
        assertSameItem(session.quizItemcollection.get(1), copy.quizItemcollection.get(1));

        // With no item list, rawData must still be read correctly after the absent collection.
        ModelTrainingSession empty = fill(new ModelTrainingSession(), 4);
        copy = roundTrip(empty);
        assertNull(copy.quizItemcollection);
        assertEquals("rawData4", copy.rawData);
    }

    @Test
    public void quizResponseRoundTripKeepsParcelledFieldsOnly() {
        Gson gson = new Gson();
        // Every parcelled field with its own value; Booleans in all three states, a null Integer before another
        String json = "{'id_module':11,'module':'m','code':'c','duration':'d','welcometext':'w','correcttext':'ct',"
                + "'incorrecttext':'it','finishtext':'f','isPrivateModule':true,'trueValue':'T','falseValue':'F',"
                + "'region':'r','culture':'cu','istimer':false,'totalQuizItems':17,"
                + "'quizItemCollection':[{'id_quizitem':21,'id_question':23,'topic':'t','contenttype':'QUIZ',"
                + "'contentcode':'cc','questioninstruction':'qi','question':'q','qtype':'MCQ_ELE','infotext':'i',"
                + "'contentpath':'cp','audio':'a','videotype':'vt','wallpaper':'wp','qimage':'qim','qvideo':'qv',"
                + "'qaudio':'qa','iscorrect':false,'waqisassessed':true,"
                + "'answers':[{'id_answer':31,'data':'L#R','iscorrect':true,'response':'re','imageURL':'u',"
                + "'userAnswer':'ua','isUserAnswerCorrect':true,'isUserAnswerSelected':null},{'iscorrect':false}],"
                + "'slides':[{'id_slide':41,'id_topic':42,'mediacode':'mc','text':'tx','stype':'st','heading':'h',"
                + "'simage':'si','saudio':'sa','istimer':true,'timervalue':43}],"
                + "'pptslide':[{'id_topic':52,'sequenceno':53,'filename':'fn','width':54,'height':55}],"
                + "'document':[{'filename':'df','instruction':'di','description':'dd'}]},{}]}";
        GetQuizResponse response = gson.fromJson(json, GetQuizResponse.class);
        // Comparing Gson output covers every field at once, including nested lists. Gson drops
        // nulls by default, so a null Boolean or Integer must also stay null.
        assertEquals(gson.toJson(response), gson.toJson(roundTrip(response)));

        // What is not parcelled comes back null
        String notParcelled = "{'summary':'s','correctAudio':'ca','incorrectAudio':'ia','idSessionStatus':1,"
                + "'quizItemCollection':[{'waqinstruction':'x','waqwordlimit':1,'waqwordrecommendedstring':'x',"
                + "'waqwordcountstring':'x','waqscoreoutof':1,'webpage':[{'url':'x'}],'answerresponse':'x',"
                + "'itemNumber':1,'totalQuizItems':2}]}";
        GetQuizResponse copy = roundTrip(gson.fromJson(notParcelled, GetQuizResponse.class));
        // Every field in notParcelled is lost, but the one item still comes back as an empty
        // object.
        assertEquals("{\"quizItemCollection\":[{}]}", gson.toJson(copy));
    }

    @Test
    public void quizAnswerSplitsSystemAnswerOnHash() {
        // leftString is the text before the first '#', and rightString is the text after it. Text
        // after a second '#' ("Cow") is ignored.
        ModelQuizItem.ModelQuizAnswer answer = new ModelQuizItem.ModelQuizAnswer(1);
        answer.systemAnswer = "Cat#Dog#Cow";
        assertEquals("Cat", answer.leftString());
        assertEquals("Dog", answer.rightString());
        // With no second piece, as in "Cat" or "Cat#", leftString still works but rightString
        // throws ArrayIndexOutOfBoundsException.
        for (String text : new String[]{"Cat", "Cat#"}) {
            answer.systemAnswer = text;
            assertEquals("Cat", answer.leftString());
            try {
                answer.rightString();
                fail("rightString of " + text);
            } catch (ArrayIndexOutOfBoundsException expected) {
            }
        }
    }
}
