package com.torrevio.btv.interfaces;

import com.torrevio.btv.rest.QuizItemCollection;

/**
 * setData takes boxed Integer and Boolean, so implementations must cope with null values.
 */
public interface ISTVFragment {

    //Standard STV Fragment Interface methods
    void setData(Integer idQuiz, QuizItemCollection quizItem, Boolean refreshNeeded);

    void destroy();
}
