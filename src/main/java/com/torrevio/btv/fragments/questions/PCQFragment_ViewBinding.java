/*
 * Butter Knife view binding for PCQFragment: the constructor finds the grid and the header in the
 * inflated view and stores them on the fragment, and unbind clears them.
 */
package com.torrevio.btv.fragments.questions;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.torrevio.btv.R;
import com.torrevio.btv.fragments.BTVFragment_ViewBinding;

/**
 * Binds section_label1 to itemHeader, where the other question fragments that use it bind itemHeader1.
 */
public class PCQFragment_ViewBinding extends BTVFragment_ViewBinding {
    private PCQFragment target;

    public PCQFragment_ViewBinding(PCQFragment target, View source) {
        super(target, source);

        this.target = target;

        // Both lookups are required, so the layout must contain these ids with these view types.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.itemHeader = Utils.findRequiredViewAsType(source, R.id.section_label1, "field 'itemHeader'", TextView.class);
    }

    @Override
    public void unbind() {
        PCQFragment target = this.target;
        // Nulling target first makes a second unbind throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.itemHeader = null;

        super.unbind();
    }
}
