/*
 * A Textfree-only variant of CustomReplyFragment that hides the binding's variantOnlyView after
 * the base setup.
 */
package com.galvidex.textfree.call.fragments;

import android.view.View;

import com.galvidex.common.util.TextfreeOnly;

@TextfreeOnly
public class TextfreeCustomReplyFragment extends CustomReplyFragment {

    @Override
    protected void setupViews() {
        super.setupViews();
        binding.variantOnlyView.setVisibility(View.GONE);
    }
}
