package com.galvidex.textfree.call.contacts.view;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.galvidex.textfree.call.fragments.base.PingerFragment;
import com.galvidex.textfree.call.permissions.usecases.RequestContactsPermission;
import com.galvidex.utilities.phonenumber.PhoneNumberValidator;

import javax.inject.Inject;

import kotlin.Unit;

/**
 * A fragment that searches a list: its search field, the results below it, the number check of what is typed, and
 * the contacts permission that adding a contact asks for.
 */
public abstract class SearchablePingerFragment extends PingerFragment {

    @Inject
    protected PhoneNumberValidator phoneNumberValidator;

    @Inject
    protected RequestContactsPermission requestContactsPermission;

    /** The results; a subclass gives them here or as {@link #getContactsView()}. */
    public View getResultsField() {
        return getContactsView();
    }

    /** The search field; a subclass gives it here or as {@link #getSearchInput()}. */
    public EditText getSearchField() {
        return getSearchInput();
    }

    /** The results, under the name the new message screen gives them. */
    public View getContactsView() {
        return getResultsField();
    }

    /** The search field, under the name the new message screen gives it. */
    public EditText getSearchInput() {
        return getSearchField();
    }

    /** What is typed in the search field, as it is typed. */
    protected String getSearchQuery() {
        return getSearchCriteria(false);
    }

    /** What is typed in the search field; [trimmed], without its outer blanks. */
    protected String getSearchCriteria(boolean trimmed) {
        String criteria = getSearchField().getText().toString();
        return trimmed ? criteria.trim() : criteria;
    }

    protected String getSearchCriteria() {
        return getSearchCriteria(true);
    }

    protected PhoneNumberValidator getPhoneNumberValidator() {
        return phoneNumberValidator;
    }

    /**
     * Opens the device's "add contact" ({@code addContactIntent}, made for {@code formattedPhone}, or for
     * {@code criteria} when it is no number) once the contacts are allowed.
     */
    protected void requestContactsPermission(Intent addContactIntent, String formattedPhone, String criteria) {
        FragmentActivity activity = getLifecycleActivity();
        if (activity != null) {
            requestContactsPermission.requestContacts(() -> {
                startActivity(addContactIntent);
                return Unit.INSTANCE;
            }, activity);
        }
    }
}
