/*
 * Connects BTVFragment's header, footer and button fields to views in a given layout by resource
 * id, and clears them again on unbind.
 */
package com.torrevio.btv.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrevio.btv.R;

public class BTVFragment_ViewBinding implements Unbinder {
    private BTVFragment target;

    /**
     * Each lookup is required: a missing id makes the ButterKnife helper throw, naming the field
     * in its message.
     */
    public BTVFragment_ViewBinding(BTVFragment target, View source) {
        this.target = target;

        // The AsType lookups also check the view's class, so an id that points at the wrong widget
        // type fails here too.
        target.submitButton = Utils.findRequiredViewAsType(source, R.id.submit_button, "field 'submitButton'", Button.class);
        target.nextButton = Utils.findRequiredViewAsType(source, R.id.next_button, "field 'nextButton'", Button.class);
        target.sectionHeaderView = Utils.findRequiredView(source, R.id.section_header, "field 'sectionHeaderView'");
        target.sectionFooterView = Utils.findRequiredView(source, R.id.section_footer, "field 'sectionFooterView'");
        target.sectionHeader = Utils.findRequiredViewAsType(source, R.id.section_header_text, "field 'sectionHeader'", TextView.class);
        target.sectionHeaderCompleted = Utils.findRequiredViewAsType(source, R.id.section_header_completed, "field 'sectionHeaderCompleted'", TextView.class);
        target.sectionHeaderProgress = Utils.findRequiredViewAsType(source, R.id.section_header_progress, "field 'sectionHeaderProgress'", ProgressBar.class);
    }

    /**
     * The target reference is cleared before the fields are nulled, so a second unbind throws
     * IllegalStateException instead of touching the fragment again.
     */
    @Override
    public void unbind() {
        BTVFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.submitButton = null;
        target.nextButton = null;
        target.sectionHeaderView = null;
        target.sectionFooterView = null;
        target.sectionHeader = null;
        target.sectionHeaderCompleted = null;
        target.sectionHeaderProgress = null;
    }
}
