/*
 * Butter Knife view binding for MMPFragment: the constructor looks up the header text and both
 * recycler views in the inflated view and stores them on the fragment, and unbind clears them
 * again.
 */
package com.torrevio.btv.fragments.questions;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.torrevio.btv.R;
import com.torrevio.btv.fragments.BTVFragment_ViewBinding;

public class MMPFragment_ViewBinding extends BTVFragment_ViewBinding {
    private MMPFragment target;

    public MMPFragment_ViewBinding(MMPFragment target, View source) {
        super(target, source);

        this.target = target;

        // Required lookups: a view that is missing or of another type fails here, before
        // onActivityCreated uses it.
        target.itemHeader = Utils.findRequiredViewAsType(source, R.id.section_label, "field 'itemHeader'", TextView.class);
        target.imageRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_mmp_left, "field 'imageRecyclerView'", RecyclerView.class);
        target.statementRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_mmp_right, "field 'statementRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        MMPFragment target = this.target;
        // Clearing target first makes a second unbind throw instead of nulling the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.itemHeader = null;
        target.imageRecyclerView = null;
        target.statementRecyclerView = null;

        super.unbind();
    }
}
