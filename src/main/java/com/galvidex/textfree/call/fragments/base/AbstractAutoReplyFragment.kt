package com.galvidex.textfree.call.fragments.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import androidx.databinding.DataBindingUtil
import bindings.AutoReplyFragmentBinding
import resources.R

/**
 * The base of an auto reply's editing fragment: the label with its clear button, the reply's own fields (the
 * layout [layoutResId], inflated into the stub and handed to [onInflate]) and the delete button, shown for a loaded
 * reply that is not the default one. The host's save asks [save].
 */
abstract class AbstractAutoReplyFragment : AutoReplyBindingFragment(), ViewStub.OnInflateListener, View.OnClickListener {

    protected abstract val layoutResId: Int

    /** The loaded reply's, or null for a new reply. */
    protected abstract val replyMessage: String?

    protected abstract val deleteLabelRes: Int

    protected abstract val duplicateLabel: String?

    protected abstract val replyLabel: String?

    /** Whether the reply edited is the default one. */
    protected var isDefaultReply = false

    private var saveEnabled = true

    protected abstract fun onSaveClicked(textsSent: Int)

    protected abstract fun onDeleteReply()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate<AutoReplyFragmentBinding>(inflater, R.layout.auto_reply_fragment, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    protected open fun setupViews() {
        binding.replyStub.layoutResource = layoutResId
        binding.replyStub.setOnInflateListener(this)
        binding.replyStub.inflate()
        binding.clearLabelButton.setOnClickListener(this)
        binding.deleteReplyButton.setText(deleteLabelRes)
        binding.deleteReplyButton.setOnClickListener(this)
        setupEditText()
    }

    protected open fun setupEditText() {
    }

    /** The reply's own view, once inflated: it takes the focus. */
    protected fun attachRootView(root: View) {
        root.requestFocus()
    }

    /** Whether the host's save goes through, once a reply is loaded; it shows the delete button for a saved one. */
    protected fun setSaveEnabled(enabled: Boolean) {
        saveEnabled = enabled
        binding.deleteReplyButton.visibility = if (replyMessage != null && !isDefaultReply) View.VISIBLE else View.GONE
    }

    /** Saves the reply, at the host's [position] in its list, unless saving is disabled. */
    fun save(position: Int) {
        if (saveEnabled) onSaveClicked(position)
    }

    override fun onClick(view: View) {
        when (view) {
            binding.clearLabelButton -> if (!isDefaultReply) binding.labelEditText.setText("")
            binding.deleteReplyButton -> onDeleteReply()
        }
    }
}
