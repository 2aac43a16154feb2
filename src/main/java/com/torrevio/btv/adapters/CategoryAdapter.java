/*
 * Lists ModelQuizAnswer objects as category rows in a RecyclerView, each titled with leftString
 * and showing an icon that Picasso loads from the answer's imageURL. A tap on a row goes to an
 * optional OnItemClickListener together with the row's position at tap time. Ids come from getID,
 * and notifyItemChanged(String) turns an id string back into a position by scanning the list. The
 * list given to the constructor is kept by reference, so the caller's later changes to it show
 * once the adapter is notified.
 */
package com.torrevio.btv.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.torrevio.btv.R;
import com.torrevio.btv.model.ModelQuizItem;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {

    public final static String DRAWABLE = "drawable";
    private static final String ICON_CATEGORY = "icon_category_";
    private final LayoutInflater mLayoutInflater;
    private final Context mContext;
    private List<ModelQuizItem.ModelQuizAnswer> mAnswers;
    private OnItemClickListener mOnItemClickListener;

    public CategoryAdapter(Context context, List<ModelQuizItem.ModelQuizAnswer> answers) {
        mContext = context;
        mAnswers = answers;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public CategoryAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        final View itemLayoutView = mLayoutInflater.inflate(R.layout.item_category, parent, false);
        return new ViewHolder(itemLayoutView);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final ModelQuizItem.ModelQuizAnswer category = mAnswers.get(position);
        holder.title.setText(category.leftString());
        // The listener field is read at click time, so one set after binding still receives
        // clicks; getAdapterPosition gives the row's current index, or RecyclerView.NO_POSITION
        // while a layout is pending.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onClick(v, holder.getAdapterPosition());
                }
            }
        });
        // Any exception thrown while starting the load is logged and binding carries on without a
        // new icon.
        try {
            // fit() sizes the image to the ImageView's measured bounds; the callback hides the
            // progress bar only on success, and the inherited onError leaves the bar as it is.
            Picasso.get().load(category.imageURL)
                    .fit()
                    .into(holder.icon, new ImageLoadedCallback(holder.progress) {
                        @Override
                        public void onSuccess() {
                            if (progressBar != null) {
                                progressBar.setVisibility(View.GONE);
                            }
                        }
                    });
        } catch (Exception e) {
            Log.i("MMP", e.toString());
        }
    }

    @Override
    public long getItemId(int position) {
        // The answer's getID serves as the item id; the same value, written as a decimal string,
        // is what notifyItemChanged(String) looks up.
        return mAnswers.get(position).getID();
    }

    @Override
    public int getItemCount() {
        return mAnswers.size();
    }

    public ModelQuizItem.ModelQuizAnswer getItem(int position) {
        return mAnswers.get(position);
    }

    public final void notifyItemChanged(String itemId) {
        // When no answer matches, getItemPositionById returns -1 and that value is passed on
        // unchanged.
        notifyItemChanged(getItemPositionById(itemId));
    }

    private int getItemPositionById(String id) {
        // Linear scan that returns the first match, so with duplicate ids the earliest wins; id
        // "42" matches getID 42 but not "042".
        for (int position = 0; position < mAnswers.size(); position++) {
            // id must not be null. It matches getID written as a decimal string.
            if (id.equals(String.valueOf(mAnswers.get(position).getID()))) {
                return position;
            }
        }
        return -1;
    }

    public void setOnItemClickListener(final OnItemClickListener onItemClickListener) {
        // Passing null turns clicks off, since the click handler in onBindViewHolder checks for a
        // listener first.
        mOnItemClickListener = onItemClickListener;
    }

    private void setCategoryIcon(ModelQuizItem.ModelQuizAnswer category, final ImageView iconImageView,
                                 final ProgressBar progressBar) {
        progressBar.setVisibility(View.VISIBLE);

        Log.i("MMP", category.imageURL);
        Picasso.get().load(category.imageURL)
                .fit()
                .into(iconImageView, new ImageLoadedCallback(progressBar) {
                    @Override
                    public void onSuccess() {
                        if (progressBar != null) {
                            progressBar.setVisibility(View.GONE);
                        }

                    }
                });
    }

    private Drawable wrapAndTint(Drawable arrowMenu, int tintColor) {
        final Drawable wrappedDrawable = DrawableCompat.wrap(arrowMenu);
        DrawableCompat.setTint(wrappedDrawable, getColor(tintColor));
        return wrappedDrawable;
    }

    private int getColor(int color) {
        return ContextCompat.getColor(mContext, color);
    }

    private void updateCategories(Activity activity) {
    }

    /**
     * Receives the clicked row view and its adapter position at the moment of the click.
     */
    public interface OnItemClickListener {
        void onClick(View v, int position);
    }

    /**
     * Caches the row's icon, title and progress bar so each bind skips the view lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        final ImageView icon;
        final TextView title;
        final ProgressBar progress;


        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            icon = (ImageView) itemLayoutView.findViewById(R.id.category_icon);
            title = (TextView) itemLayoutView.findViewById(R.id.category_title);
            progress = (ProgressBar) itemLayoutView.findViewById(R.id.progress_bar);
        }
    }

    /**
     * Picasso callback that carries a row's progress bar; its own methods do nothing, so callers
     * subclass it to override onSuccess, and a failed load leaves the bar unchanged.
     */
    private class ImageLoadedCallback implements Callback {
        ProgressBar progressBar;

        public ImageLoadedCallback(ProgressBar progBar) {
            progressBar = progBar;
        }

        @Override
        public void onSuccess() {

        }

        @Override
        public void onError(Exception e) {

        }
    }
}
