package com.galvidex.textfree.call.fragments.base;

import androidx.databinding.ViewDataBinding;

import bindings.AutoReplyFragmentBinding;

/**
 * Holds the views of an auto reply's editing fragment as the field `binding`, which the flavour's fragment
 * (`TextfreeCustomReplyFragment`, Java) reads; a Kotlin property of that name would clash with the one the Kotlin
 * fragment between them declares.
 */
public abstract class AutoReplyBindingFragment extends PingerFragment {

    protected AutoReplyFragmentBinding binding;

    @SuppressWarnings("unchecked")
    protected <T extends ViewDataBinding> T getBinding() {
        return (T) binding;
    }
}
