/*
 * Turns a quiz item into a type tag and then the tag into the fragment class that displays it.
 * resolveItemType picks the tag, and resolveFragmentClass maps it through a string switch. Null
 * input and any tag without a case end at PlaceholderFragment.
 */
package com.torrevio.btv.helper;

import com.torrevio.btv.exoplayer.BTVExoPlayerFragment;
import com.torrevio.btv.exoplayer.VimeoPlayerFragment;
import com.torrevio.btv.fragments.DOCFragment;
import com.torrevio.btv.fragments.SlideGroupFragment;
import com.torrevio.btv.fragments.WebViewFragment;
import com.torrevio.btv.fragments.YoutubeFragment;
import com.torrevio.btv.fragments.questions.CDSFragment;
import com.torrevio.btv.fragments.questions.MCQFragment;
import com.torrevio.btv.fragments.questions.MCQLFragment;
import com.torrevio.btv.fragments.questions.MMPFragment;
import com.torrevio.btv.fragments.questions.MMWFragment;
import com.torrevio.btv.fragments.questions.PCQFragment;
import com.torrevio.btv.fragments.questions.PlaceholderFragment;
import com.torrevio.btv.fragments.questions.SCORMFragment;
import com.torrevio.btv.fragments.questions.SNAPFragment;
import com.torrevio.btv.fragments.questions.TFMFragment;
import com.torrevio.btv.fragments.questions.TFQFragment;
import com.torrevio.btv.model.ModelQuizItem;
import com.torrevio.btv.rest.QuizItemCollection;

/**
 * Maps a quiz item to the fragment that shows it. The tag from resolveItemType is also the
 * fragment's tag in the course container.
 */
public class STVFragmentBinding {

    /**
     * QUIZ items are tagged by their qtype, all others by their contenttype. A missing item is
     * tagged as INFO, which shows as PlaceholderFragment.
     */
    public static String resolveItemType(QuizItemCollection item) {
        if (item == null) {
            return ModelQuizItem.TYPE_INFO;
        }
        // Comparing from the constant keeps a null contenttype from throwing. Such an item returns
        // null, which resolveFragmentClass maps to PlaceholderFragment.
        if (ModelQuizItem.TYPE_QUIZ.equals(item.getContenttype())) {
            // For example, a QUIZ item whose qtype is QTYPE_MCQ returns that tag, which maps to
            // MCQFragment.
            return item.getQtype();
        }
        return item.getContenttype();
    }

    /**
     * Any tag without a fragment of its own (WAQ, PBQ, PPTSLIDE, unknown) gives
     * PlaceholderFragment.
     */
    public static Class resolveFragmentClass(String itemType) {
        // A switch on a null String throws NullPointerException, so null is handled first.
        if (itemType == null) {
            return PlaceholderFragment.class;
        }
        // Case labels must be compile-time constants, so the ModelQuizItem values used here are
        // constants and no two of them may be equal.
        switch (itemType) {
            // Question-type tags come from qtype and content-type tags from contenttype, yet both
            // share this one switch.
            case ModelQuizItem.QTYPE_MCQ: return MCQFragment.class;
            case ModelQuizItem.QTYPE_MCQL: return MCQLFragment.class;
            case ModelQuizItem.QTYPE_CDS: return CDSFragment.class;
            case ModelQuizItem.QTYPE_PCQ: return PCQFragment.class;
            case ModelQuizItem.QTYPE_TFQ: return TFQFragment.class;
            case ModelQuizItem.QTYPE_TFM: return TFMFragment.class;
            case ModelQuizItem.QTYPE_MMP: return MMPFragment.class;
            case ModelQuizItem.QTYPE_MMW: return MMWFragment.class;
            // Two tags share DOCFragment here, and two share BTVExoPlayerFragment below.
            case ModelQuizItem.TYPE_DOC:
            case ModelQuizItem.TYPE_DOC_CTRL: return DOCFragment.class;
            case ModelQuizItem.TYPE_WEB: return WebViewFragment.class;
            case ModelQuizItem.TYPE_SCORM: return SCORMFragment.class;
            case ModelQuizItem.TYPE_SLIDE: return SlideGroupFragment.class;
            case ModelQuizItem.TYPE_VIDEO:
            case ModelQuizItem.TYPE_TORREVIO_VIDEO: return BTVExoPlayerFragment.class;
            case ModelQuizItem.TYPE_YOUTUBE: return YoutubeFragment.class;
            case ModelQuizItem.TYPE_VIMEO: return VimeoPlayerFragment.class;
            case ModelQuizItem.TYPE_SNAP: return SNAPFragment.class;
            default: return PlaceholderFragment.class;
        }
    }
}
