package com.torrevio.btv.interfaces;

import com.torrevio.btv.rest.QuizItemCollection;

/**
 * setData takes boxed Integer and Boolean, so implementations must cope with null values.
 */
public interface ISTVFragment {

    //Standard STV Fragment Interface methods
    void setData(Integer contactSessionId, QuizItemCollection quizItemCollection, Boolean forceQuizSelection);

    void destroy();
}
