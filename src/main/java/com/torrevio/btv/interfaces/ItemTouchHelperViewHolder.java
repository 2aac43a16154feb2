/*
 * View holder callbacks fired when an item becomes selected and when its selection clears.
 */
package com.torrevio.btv.interfaces;

public interface ItemTouchHelperViewHolder {

    void onItemSelected();

    void onItemClear();
}
