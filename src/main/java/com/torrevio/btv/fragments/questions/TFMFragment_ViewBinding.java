/*
 * Binds TFMFragment's question header and recycler view from the inflated layout and clears them
 * again on unbind. The superclass binding runs first on bind and last on unbind. TFMFragment
 * dereferences both fields in setUIData and disableForm.
 */
package com.torrevio.btv.fragments.questions;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.torrevio.btv.R;
import com.torrevio.btv.fragments.BTVFragment_ViewBinding;

public class TFMFragment_ViewBinding extends BTVFragment_ViewBinding {
  private TFMFragment target;

  public TFMFragment_ViewBinding(TFMFragment target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, naming the
    // field in the message.
    target.itemHeader1 = Utils.findRequiredViewAsType(source, R.id.section_label1, "field 'itemHeader1'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TFMFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemHeader1 = null;
    target.recyclerView = null;

    super.unbind();
  }
}
