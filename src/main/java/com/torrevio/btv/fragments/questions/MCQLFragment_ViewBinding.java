/*
 * Connects the annotated views of MCQLFragment. After the base class binds its own views, the
 * constructor looks up the header TextView and the RecyclerView by id in the given view, and
 * unbind clears them again.
 */
package com.torrevio.btv.fragments.questions;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.torrevio.btv.R;
import com.torrevio.btv.fragments.BTVFragment_ViewBinding;

public class MCQLFragment_ViewBinding extends BTVFragment_ViewBinding {
    private MCQLFragment target;

    @UiThread
    public MCQLFragment_ViewBinding(MCQLFragment target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType fails if the id is absent or the view has another type; the text
        // names the field in that error.
        target.itemHeader1 = Utils.findRequiredViewAsType(source, R.id.section_label1, "field 'itemHeader1'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        MCQLFragment target = this.target;
        // A second unbind throws because the first one clears target. The base class unbinds last.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.itemHeader1 = null;
        target.recyclerView = null;

        super.unbind();
    }
}
