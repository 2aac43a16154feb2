/*
 * Shows a reorderable list of Answer objects in a RecyclerView. Each row is labelled with the
 * String returned by a no-argument method whose name is given at construction. Each row has up and
 * down buttons; pressing one moves that item one place in mItems through onItemMove, rebinds the
 * list, and reports the row to the drag-stop listener through the holder's onItemClear. The
 * mAllEnabled flag, set by setAllItemsEnabled, gates those moves and is handed to each holder as
 * it attaches. Callers can replace or read the backing list through setData, getData or the public
 * mItems field.
 */
package com.torrevio.btv.adapters;

import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.torrevio.btv.R;
import com.torrevio.btv.interfaces.IViewHolderInteraction;
import com.torrevio.btv.interfaces.ItemTouchHelperAdapter;
import com.torrevio.btv.interfaces.ItemTouchHelperViewHolder;
import com.torrevio.btv.rest.Answer;

import java.util.ArrayList;
import java.util.List;

public class CDSAdapter extends RecyclerView.Adapter<CDSAdapter.ItemViewHolder> implements
        ItemTouchHelperAdapter, IViewHolderInteraction {

    public List<Answer> mItems = new ArrayList<>();
    private final OnDragStartListener mDragStartListener;
    private final OnDragStopListener mDragStopListener;
    /**
     * Name of a public no-argument method on the Answer's runtime class that returns the row
     * label; it is looked up by reflection on every bind.
     */
    private final String mLabelField;
    /**
     * Layout inflated for each row; it is expected to hold views with ids text, upbutton and
     * downbutton, which ItemViewHolder looks up by id.
     */
    private final int mResource;
    private boolean mAllEnabled = true;

    public CDSAdapter(int resource, String labelField, OnDragStartListener dragStartListener,
                      OnDragStopListener dragStopListener) {

        mResource = resource;
        mLabelField = labelField;
        mDragStartListener = dragStartListener;
        mDragStopListener = dragStopListener;
    }

    public List<Answer> getData() {
        return mItems;
    }

    /**
     * Swaps the list reference without any notify call, so rows keep their old contents until the
     * caller notifies the adapter; onItemMove and onItemDismiss need this list to be mutable.
     */
    public void setData(List<Answer> items) {
        mItems = items;
    }

    @Override
    public void setAllItemsEnabled(boolean enabled) {
        mAllEnabled = enabled;
        notifyDataSetChanged();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(mResource, parent, false);
        return new ItemViewHolder(v, this);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {

        // A missing label method, a non-String result or a bad position is caught below and sent
        // to Crashlytics, leaving the row's text and button visibility as they were after its last
        // bind.
        try {
            Answer bean = mItems.get(position);
            // the label is read through the getter named by mLabelField
            String str = (String) bean.getClass()
                    .getMethod(mLabelField)
                    .invoke(bean);
            holder.textView.setText(str);
            // The tag carries the bound Answer so ItemViewHolder.setEnabled can read it later.
            holder.textView.setTag(bean);
            // With a single item, position 0 is both first and last, so neither button shows.
            boolean isFirst = position == 0;
            // With three items, position 1 shows both buttons and position 2 shows only the up
            // button.
            boolean isLast = position == mItems.size() - 1;
            if (isFirst) {
                holder.upButton.setVisibility(View.GONE);
                holder.downButton.setVisibility(isLast ? View.GONE : View.VISIBLE);
            } else if (isLast) {
                holder.downButton.setVisibility(View.GONE);
                holder.upButton.setVisibility(View.VISIBLE);
            } else {
                holder.upButton.setVisibility(View.VISIBLE);
                holder.downButton.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            Crashlytics.logException(e);
        }
        // The listeners are set again on every bind so each one captures this bind's position; a
        // layout lacking either button gets no listeners.
        if (holder.upButton != null && holder.downButton != null) {
            holder.downButton.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    // Masking drops the pointer index bits, so a press by a second finger also
                    // counts. The move fires on press, and returning true for the press keeps the
                    // button receiving the rest of the gesture; other actions return false.
                    int action = event.getAction() & MotionEvent.ACTION_MASK;
                    if ((action == MotionEvent.ACTION_DOWN) || (action == MotionEvent.ACTION_POINTER_DOWN)) {

                        // The bound check keeps the last row from moving down; with items [A,B,C],
                        // pressing down on B moves it to index 2.
                        if (mAllEnabled && (position < mItems.size() - 1)) {
                            onItemMove(position, position + 1);
                            holder.onItemClear();
                        }
                        return true;
                    }
                    return false;
                }
            });

            holder.upButton.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    int action = event.getAction() & MotionEvent.ACTION_MASK;
                    if ((action == MotionEvent.ACTION_DOWN) || (action == MotionEvent.ACTION_POINTER_DOWN)) {

                        // Mirror of the down button: the first row cannot move up, and pressing up
                        // at position 2 moves that item to index 1.
                        if (mAllEnabled && (position > 0)) {
                            onItemMove(position, position - 1);
                            holder.onItemClear();
                        }
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(ItemViewHolder holder) {

        super.onViewAttachedToWindow(holder);
        // Applies the current enabled flag each time a row comes on screen, reading the Answer
        // that onBindViewHolder stored in the tag.
        holder.setEnabled(mAllEnabled);
    }

    public void onItemDismiss(int position) {

        // Position must be inside the list or List.remove throws; the removal is then animated.
        mItems.remove(position);
        notifyItemRemoved(position);
    }

    public void onItemMove(int fromPosition, int toPosition) {

        // Remove-then-insert shifts the items in between; with [A,B,C], moving 0 to 1 removes A to
        // give [B,C], then inserts it at 1 for [B,A,C].
        mItems.add(toPosition, mItems.remove(fromPosition));
        notifyItemMoved(fromPosition, toPosition);
        // A full rebind follows the move so every row's button visibility and captured position
        // match the new order; notifyItemMoved alone does not rebind rows.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {

        return mItems.size();
    }

    @Override
    public void onClicked() {

    }

    @Override
    public void noItemsSelected() {

    }

    @Override
    public void hasItemSelected() {

    }

    @Override
    public void deselectAllAnswers() {

    }

    @Override
    public void showFeedback() {

    }

    public interface OnDragStartListener {

        void onDragStarted(RecyclerView.ViewHolder viewHolder);
    }

    /**
     * Called with a row's holder after one of its buttons has moved that row.
     */
    public interface OnDragStopListener {

        void onDragStopped(RecyclerView.ViewHolder viewHolder);
    }

    /**
     * Holds a row's label and both buttons, found once by id, plus the owning adapter for reaching
     * its drag-stop listener.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder implements
            ItemTouchHelperViewHolder {

        public final TextView textView;
        public final AppCompatImageButton upButton;
        public final AppCompatImageButton downButton;
        public final CDSAdapter parent;

        public ItemViewHolder(View itemView, CDSAdapter parent) {

            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.text);
            upButton = (AppCompatImageButton) itemView.findViewById(R.id.upbutton);
            downButton = (AppCompatImageButton) itemView.findViewById(R.id.downbutton);
            this.parent = parent;
        }

        @Override
        public void onItemSelected() {

        }

        @Override
        public void onItemClear() {

            // The adapter's drag-stop listener must be non-null, since it is called
            // unconditionally.
            parent.mDragStopListener.onDragStopped(this);
        }

        public void setEnabled(boolean enabled) {

            // Depends on the tag set in onBindViewHolder; when disabling, the tag must be a
            // non-null Answer.
            Answer bean = (Answer) textView.getTag();
            if (!enabled) {
                if (bean.isUserAnswerCorrect) {
                } else {
                }
            }
        }
    }

}
