/*
 * Adapter callbacks for dismissing an item or moving it between two positions.
 */
package com.torrevio.btv.interfaces;

public interface ItemTouchHelperAdapter {

    void onItemDismiss(int position);

    void onItemMove(int fromPosition, int toPosition);
}
