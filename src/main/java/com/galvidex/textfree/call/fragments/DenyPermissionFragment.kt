/*
 * Shows a screen whose title, reason text, button label, icon and close-button visibility all come
 * from a DenyPermissionModel. It offers a button that opens the native settings and a close button
 * that finishes the host activity. newInstance stores the model in the arguments, where it is read
 * lazily. onCreateView inflates the binding, and onViewCreated then fills it through bindViews.
 */
package com.galvidex.textfree.call.fragments

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.DataBindingUtil
import resources.LayoutIds
import bindings.DenyPermissionFragmentBinding
import com.galvidex.textfree.call.fragments.base.PingerFragment
import com.galvidex.textfree.call.permissions.DenyPermissionModel
import com.galvidex.utilities.navigation.NativeSettingsNavigator
import resources.FontIds
import javax.inject.Inject

class DenyPermissionFragment : PingerFragment() {

    private lateinit var binding: DenyPermissionFragmentBinding

    private val model: DenyPermissionModel by lazy {
        // Read lazily on first use; the cast fails when the arguments lack the model, as when the
        // fragment is not created through newInstance.
        arguments?.getParcelable<DenyPermissionModel>("deny_permission_model") as DenyPermissionModel
    }

    @Inject
    lateinit var nativeSettingsNavigator: NativeSettingsNavigator

    private fun finishActivity() {
        activity?.finish()
    }

    fun bindViews() {
        // Returns without binding anything when the fragment has no context.
        val context = context ?: return
        with(binding) {
            permissionsBtn.setOnClickListener {
                nativeSettingsNavigator.openSettings()
            }
            closeBtn.setOnClickListener {
                finishActivity()
            }
            // Sets the settings button label in the regular italic font with an italic style.
            permissionsBtnLabel.setTypeface(
                ResourcesCompat.getFont(requireContext(), FontIds.aileron_regular_italic),
                Typeface.ITALIC
            )
            // The model decides whether the user can dismiss the screen.
            closeBtn.setVisibility(if (model.showCloseButton()) View.VISIBLE else View.GONE)
            titleTv.text = getString(model.titleRes)
            reasonTv.text = getString(model.messageRes)
            permissionsBtnLabel.text = getString(model.buttonRes)
            imageView.setImageDrawable(ContextCompat.getDrawable(context, model.iconRes))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment framework adds the returned root to the
        // container.
        binding = DataBindingUtil.inflate(
            inflater,
            LayoutIds.deny_permission_fragment_layout,
            container,
            false
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews()
    }

    companion object {

        fun newInstance(denyPermissionModel: DenyPermissionModel): DenyPermissionFragment {
            val denyPermissionFragment = DenyPermissionFragment()

            val configBundle = Bundle()
            // This key must match the one the lazy model reads.
            configBundle.putParcelable("deny_permission_model", denyPermissionModel)
            denyPermissionFragment.arguments = configBundle

            return denyPermissionFragment
        }
    }
}
