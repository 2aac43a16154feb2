/*
 * Declares a callback that plays audio for a correct or incorrect quiz response.
 */
package com.torrevio.btv.interfaces;

public interface IQuizAudio {
    void playResponseAudio(boolean correct);
}
