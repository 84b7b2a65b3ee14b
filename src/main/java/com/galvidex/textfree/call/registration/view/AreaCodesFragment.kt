/*
 * Shows the numbers for a typed area code and reserves the one tapped. onCreateView wires the
 * list, its empty view and the text watcher, and onViewCreated then gets the view model and
 * observes its results and navigation events. The watcher and the click listener call the view
 * model, so they must not fire before onViewCreated sets it.
 */
package com.galvidex.textfree.call.registration.view

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.galvidex.base.viewmodel.ViewModelFactory
import com.galvidex.textfree.call.R
import com.galvidex.textfree.call.registration.presentation.NumberSearchViewModel
import com.galvidex.textfree.call.registration.presentation.NumberSearchViewModel.SearchResult
import com.galvidex.textfree.call.registration.presentation.NumberSearchViewModel.UiEvent

/**
 * The area codes screen's content: once three digits are typed the server's numbers of that area code are
 * listed; a number tapped is reserved and the account is created next. An area code without numbers shows why.
 */
class AreaCodesFragment : Fragment() {

    private lateinit var viewModel: NumberSearchViewModel
    private lateinit var areaCodeInput: EditText
    private lateinit var emptyView: TextView
    private lateinit var numberAdapter: ArrayAdapter<String>

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.area_codes_fragment_layout, container, false)
        areaCodeInput = view.findViewById(R.id.et_code_area)
        emptyView = view.findViewById(android.R.id.empty)
        // A mutable list is needed because clear and addAll change it in place; an adapter over a
        // fixed-size list would throw on them.
        numberAdapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, mutableListOf())
        val numberList = view.findViewById<ListView>(android.R.id.list)
        numberList.adapter = numberAdapter
        // The ListView shows this view only while the adapter is empty, so its text matters only
        // then.
        numberList.emptyView = emptyView
        numberList.setOnItemClickListener { _, _, position, _ ->
            numberAdapter.getItem(position)?.let { viewModel.reserveNumber(it) }
        }
        areaCodeInput.addTextChangedListener(AreaCodeWatcher())
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Keyed to this fragment, so the same view model is returned across configuration changes.
        viewModel = ViewModelProvider(this, ViewModelFactory(requireActivity().application))[NumberSearchViewModel::class.java]
        // Observing with the view's lifecycle drops these observers when the view is destroyed, so
        // a recreated view does not stack a second set.
        viewModel.mSearchResults.observe(viewLifecycleOwner) { showResult(it) }
        viewModel.mNavigationEvents.observe(viewLifecycleOwner) { event ->
            if (event == UiEvent.CREATE_ACCOUNT) {
                startActivity(CreateAccountWithEmail.createIntent(requireContext()))
            }
        }
    }

    private fun showResult(result: SearchResult) {
        // Cleared first so numbers of an earlier area code never stay beside the new ones.
        numberAdapter.clear()
        // A failure shows the server's message, or the invalid area code text when the message is
        // null.
        when (result) {
            is SearchResult.Numbers -> {
                numberAdapter.addAll(result.numbers)
                // For "415" with three numbers, the list shows and this text stays hidden; with
                // none, the empty list shows this message naming 415.
                emptyView.text = getString(R.string.no_numbers_available_with_area_code, result.areaCode)
            }
            is SearchResult.Failed -> emptyView.text = result.message ?: getString(R.string.invalid_area_code, result.areaCode)
        }
    }

    /**
     * Searches as soon as a whole area code is typed.
     */
    private inner class AreaCodeWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

        override fun afterTextChanged(s: Editable) {
            // Each edit is checked: "415" searches, while "41" or "4155" takes the else branch and
            // clears the list and the empty text.
            if (s.length == AREA_CODE_LENGTH) {
                viewModel.searchNumbers(s.toString())
            } else {
                numberAdapter.clear()
                emptyView.text = null
            }
        }
    }

    companion object {
        private const val AREA_CODE_LENGTH = 3
    }
}
