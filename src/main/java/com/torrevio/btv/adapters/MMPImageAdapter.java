/*
 * Shows a list of Answer images in a RecyclerView, loading each by URL with Picasso and hiding the
 * row's progress bar once the image arrives. A touch-down on an image hands its holder to the
 * drag-start listener while items are enabled, and a holder's onItemClear hands it to the
 * drag-stop listener. onItemMove and onItemDismiss reorder or remove entries of the backing list
 * and notify the RecyclerView so positions stay in step. The mAllEnabled flag is shared:
 * setAllItemsEnabled stores it, the touch listener reads it on each touch, and attaching a holder
 * applies it to the image view.
 */
package com.torrevio.btv.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.crashlytics.android.Crashlytics;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.torrevio.btv.R;
import com.torrevio.btv.interfaces.IViewHolderInteraction;
import com.torrevio.btv.interfaces.ItemTouchHelperAdapter;
import com.torrevio.btv.interfaces.ItemTouchHelperViewHolder;
import com.torrevio.btv.rest.Answer;

import java.util.List;

public class MMPImageAdapter extends RecyclerView.Adapter<MMPImageAdapter.ItemViewHolder> implements ItemTouchHelperAdapter, IViewHolderInteraction {
    /**
     * Backing list, held by reference from setData and changed in place by move and dismiss, so
     * the caller's list is reordered too. It has to be set before the RecyclerView asks for the
     * item count, because getItemCount reads it directly.
     */
    public List<Answer> mItems;
    private final OnDragStartListener mDragStartListener;
    private final OnDragStopListener mDragStopListener;
    private final int mResource;
    private final String mLabelField;
    /**
     * Starts true, so images can start drags until setAllItemsEnabled(false) is called.
     */
    private boolean mAllEnabled = true;

    public MMPImageAdapter(int itemResource, String labelField, OnDragStartListener dragStartListener, OnDragStopListener dragStopListener) {
        mResource = itemResource;
        mLabelField = labelField;
        mDragStartListener = dragStartListener;
        mDragStopListener = dragStopListener;
    }

    public List<Answer> getData()
    {
        return mItems;
    }

    public void setData(List<Answer> data)
    {
        mItems = data;
    }

    @Override
    public void setAllItemsEnabled(boolean flag)
    {
        mAllEnabled = flag;
        // Rebinds every row; the touch listener checks the flag at touch time, so drags follow the
        // new value at once.
        this.notifyDataSetChanged();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the view itself; passing the parent
        // still gives it matching layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(mResource, parent, false);
        return new ItemViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        // Any exception from the lookup or from starting the load is logged to Crashlytics instead
        // of crashing, and the touch listener below is still installed.
        try {
            Answer item = mItems.get(position);
            // Tags the image view with its Answer so code that holds only the view can get the
            // item back.
            holder.imageView.setTag(item);
            // fit waits for the view's measured size and centerInside scales down keeping the
            // aspect ratio; only onSuccess is overridden, so on a load error the progress bar
            // stays visible.
            Picasso.get().load(item.getImageURL()).fit().centerInside().into(holder.imageView, new ImageLoadedCallback(holder.progressBar) {
                @Override
                public void onSuccess(){
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                }
            });
        }
        catch(Exception ex)
        {
            Crashlytics.logException(ex);
        }

        // Set again on every bind because holders are recycled; the captured holder makes the drag
        // start for this row.
        holder.imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                // Masking drops the pointer index bits, so a second finger's POINTER_DOWN matches
                // as well.
                int actionMasked = action & MotionEvent.ACTION_MASK;
                if (actionMasked == MotionEvent.ACTION_DOWN || actionMasked == MotionEvent.ACTION_POINTER_DOWN) {
                    if (mAllEnabled)
                        mDragStartListener.onDragStarted(holder);

                    // Claims the down event even while drags are disabled; every other action
                    // returns false and goes on to the view's own handling.
                    return true;
                } else {
                    return false;
                }
            }
        });

    }

    private class ImageLoadedCallback implements Callback {
        ProgressBar progressBar;

        public ImageLoadedCallback(ProgressBar progBar){
            progressBar = progBar;
        }

        @Override
        public void onSuccess() {

        }

        @Override
        public void onError(Exception ex) {
        }
    }

    @Override
    public void onViewAttachedToWindow(ItemViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Applies the current flag on each attach, since a recycled holder may still carry an
        // earlier enabled state.
        holder.setEnabled(mAllEnabled);
    }

    @Override
    public void onItemDismiss(int position) {
        mItems.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // The removed item is inserted at toPosition in the shortened list: moving 0 to 2 in
        // [A,B,C] gives [B,C] and then [B,C,A].
        mItems.add(toPosition, mItems.remove(fromPosition));
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public void onClicked() {

    }

    @Override
    public void hasItemSelected() {

    }

    @Override
    public void noItemsSelected() {

    }

    @Override
    public void showFeedback() {

    }

    @Override
    public void deselectAllAnswers() {

    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
        public final ImageView imageView;
        public final ProgressBar progressBar;
        public final MMPImageAdapter parent;

        public ItemViewHolder(View view, MMPImageAdapter adapter) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.image_box);
            imageView.setMaxWidth(170);
            imageView.setMaxHeight(87);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
            parent = adapter;
        }

        @Override
        public void onItemClear() {

                // Reports the end of the interaction to the drag-stop listener of the adapter that
                // created this holder.
                parent.mDragStopListener.onDragStopped(this);


        }

        @Override
        public void onItemSelected() {

        }

        public void setEnabled(boolean flag)
        {
            // Only the image is enabled or disabled; the progress bar keeps its state.
            imageView.setEnabled(flag);
        }
    }
    public interface OnDragStopListener {
        void onDragStopped(RecyclerView.ViewHolder viewHolder);
    }

    public interface OnDragStartListener {
        void onDragStarted(RecyclerView.ViewHolder viewHolder);
    }
}
