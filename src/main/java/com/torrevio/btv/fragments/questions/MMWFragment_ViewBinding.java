/*
 * Butter Knife view binding for MMWFragment that binds only the header text; the fragment finds
 * its two recycler views itself in onActivityCreated.
 */
package com.torrevio.btv.fragments.questions;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.torrevio.btv.R;
import com.torrevio.btv.fragments.BTVFragment_ViewBinding;

public class MMWFragment_ViewBinding extends BTVFragment_ViewBinding {
    private MMWFragment target;

    public MMWFragment_ViewBinding(MMWFragment target, View source) {
        super(target, source);

        this.target = target;

        target.itemHeader1 = Utils.findRequiredViewAsType(source, R.id.section_label, "field 'itemHeader1'", TextView.class);
    }

    @Override
    public void unbind() {
        MMWFragment target = this.target;
        // Nulling target first makes any second unbind call throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.itemHeader1 = null;

        super.unbind();
    }
}
