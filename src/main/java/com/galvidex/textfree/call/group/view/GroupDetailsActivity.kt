/*
 * Shows a group's members as text rows: the group id from the launching intent goes into the view
 * model, whose state stream redraws the list, and a load intent starts the first fetch.
 */
package com.galvidex.textfree.call.group.view

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.galvidex.textfree.call.R
import com.galvidex.textfree.call.group.viewmodel.GroupDetailsIntent
import com.galvidex.textfree.call.group.viewmodel.GroupDetailsViewModel
import groupmodel.GroupArgs
import kotlinx.coroutines.launch
import members.MemberItem
import rm.AdsActivity

/**
 * The details of a group conversation (the group [KEY_GROUP_ID]): its members, each by name and number, through
 * [GroupDetailsViewModel]; loaded again when the stored contacts change.
 */
class GroupDetailsActivity : AdsActivity() {

    /**
     * Built by the inherited viewModelFactory; the androidx delegate keeps one view model across
     * recreations of this screen.
     */
    private val viewModel: GroupDetailsViewModel by viewModels { viewModelFactory }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.group_details)
        val members = findViewById<LinearLayout>(R.id.group_members)
        viewModel.groupArgs = GroupArgs(intent.getLongExtra(KEY_GROUP_ID, 0L))
        // Every emitted state rebuilds the rows from its member items.
        lifecycleScope.launch { viewModel.state.collect { showMembers(members, it.memberItems) } }
        // Only on a fresh start, so a recreation does not ask the retained view model to load
        // again.
        if (savedInstanceState == null) viewModel.sendIntent(GroupDetailsIntent.LoadGroup(viewModel.groupArgs))
    }

    private fun showMembers(members: LinearLayout, memberItems: List<MemberItem>) {
        members.removeAllViews()
        memberItems.forEach { item ->
            members.addView(TextView(this).apply {
                text = getString(R.string.group_member_row, item.title.getText(context), item.subtitle.getText(context))
                setPadding(32, 24, 32, 24)
            })
        }
    }

    companion object {
        /**
         * A launch without this extra reads as group id 0.
         */
        const val KEY_GROUP_ID = "group_id"
    }
}
