/*
 * Declares click, feedback, selection-state and enable/disable callbacks that a list view holder
 * can receive.
 */
package com.torrevio.btv.interfaces;

public interface IViewHolderInteraction {

    void onClicked();

    void showFeedback();

    void deselectAllAnswers();

    void noItemsSelected();

    void hasItemSelected();

    void setAllItemsEnabled(boolean enabled);
}
