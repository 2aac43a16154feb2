/*
 * Connects MCQLAdapter.AnswerVH's textBox field to the CheckedTextView with id checkbox inside
 * source, throwing if that view is missing or of another type, and clears the field again on
 * unbind.
 */
package com.torrevio.btv.adapters;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckedTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrevio.btv.R;

public class MCQLAdapter$AnswerVH_ViewBinding implements Unbinder {
  private MCQLAdapter.AnswerVH target;

  @UiThread
  public MCQLAdapter$AnswerVH_ViewBinding(MCQLAdapter.AnswerVH target, View source) {
    this.target = target;

    target.textBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'textBox'", CheckedTextView.class);
  }

  @Override
  public void unbind() {
    MCQLAdapter.AnswerVH target = this.target;
    // A second unbind throws, because the first call sets the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textBox = null;
  }
}
