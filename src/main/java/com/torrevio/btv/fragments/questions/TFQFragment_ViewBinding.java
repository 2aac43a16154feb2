/*
 * Binds only TFQFragment's question header from the layout and clears it on unbind; the two toggle
 * buttons are looked up by onCreateView itself.
 */
package com.torrevio.btv.fragments.questions;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.torrevio.btv.R;
import com.torrevio.btv.fragments.BTVFragment_ViewBinding;

public class TFQFragment_ViewBinding extends BTVFragment_ViewBinding {
  private TFQFragment target;

  public TFQFragment_ViewBinding(TFQFragment target, View source) {
    super(target, source);

    this.target = target;

    target.itemHeader1 = Utils.findRequiredViewAsType(source, R.id.section_label1, "field 'itemHeader1'", TextView.class);
  }

  @Override
  public void unbind() {
    TFQFragment target = this.target;
    // Unbinding twice throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemHeader1 = null;

    super.unbind();
  }
}
