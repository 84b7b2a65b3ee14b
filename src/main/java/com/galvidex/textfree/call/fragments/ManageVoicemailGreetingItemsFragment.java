/*
 * Lists voicemail greetings on top of AbstractManageItemsFragment and keeps them in step with the
 * server. Greetings are parsed from a JSON array stored in VoiceMailGreetingsPreferences.
 * onViewCreated shows the stored list at once, and onResume starts a RefreshGreetingsTask.
 * onRequestCompleted handles the three request ids registered in onAttach: a 2188 result reloads
 * the list from preferences, 2189 and 2191 trigger another refresh, and a non-IO 2189 error shows
 * a dialog. CustomGreetingActivity edits greetings, and an OK result from it triggers a refresh.
 */
package com.galvidex.textfree.call.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.galvidex.analytics.firebase.provider.Firebase;
import com.galvidex.base.ui.dialog.DialogHelper;
import com.galvidex.common.logger.PingerLogger;
import com.galvidex.common.messaging.MessageUtils;
import com.galvidex.common.net.requests.Request;
import com.galvidex.common.store.preferences.VoiceMailGreetingsPreferences;
import com.galvidex.textfree.call.R;
import com.galvidex.textfree.call.activities.CustomGreetingActivity;
import com.galvidex.textfree.call.beans.GreetingItem;
import com.galvidex.textfree.call.beans.VoicemailGreeting;
import com.galvidex.textfree.call.fragments.base.AbstractManageItemsFragment;
import com.galvidex.textfree.call.util.helpers.AccountUtils;
import com.galvidex.textfree.call.util.helpers.OutOfOfficeHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import javax.inject.Inject;

import adapters.ItemTypes;

import greetingtasks.RefreshGreetingsTask;
import greetingtasks.UpdateGreetingTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ManageVoicemailGreetingItemsFragment extends AbstractManageItemsFragment {

    @Inject
    AccountUtils accountUtils;
    @Inject
    OutOfOfficeHelper outOfOfficeHelper;

    @Inject
    VoiceMailGreetingsPreferences voicemailGreetingsPreferences;
    @Inject
    DialogHelper dialogHelper;

    /**
     * Shown when a 2189 request fails with anything other than an IO error.
     */
    private void showGreetingError() {
        dialogHelper.createDialogBuilder()
                .setMessage(R.string.generic_error)
                .setTitle(R.string.title_server_unreachable)
                .setTag("greeting_not_set")
                .show(getLifecycleActivity().getSupportFragmentManager());
    }


    @Override
    protected String getTitle() {
        // Business accounts see the shared-greetings title; all other accounts see the
        // manage-greetings title.
        return accountUtils.isBusiness() ? getResources().getString(R.string.shared_greetings) : getResources().getString(R.string.manage_greetings);
    }

    @Override
    protected String getAddButtonText() {
        return getResources().getString(R.string.add_custom_greeting);
    }

    @Override
    protected ItemTypes.Type getItemType() {
        return ItemTypes.Type.VOICEMAIL_GREETING;
    }

    @Override
    protected String getEmptyMessage() {
        return getResources().getString(R.string.voicemail_greetings);
    }

    @Override
    protected String getTooManyMessage() {
        return getResources().getString(R.string.too_many_greetings);
    }

    @Override
    protected void openGreetingAtPosition(int position) {
        Intent intent = new Intent(getLifecycleActivity(), CustomGreetingActivity.class);
        intent.putExtra("custom_greeting_position", position);
        // onActivityResult checks for request code 1 to refresh after the editor returns.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onGreetingSelected(String greetingId) {
        VoicemailGreeting greeting = outOfOfficeHelper.getGreeting(greetingId);
        // An unknown id or a missing loadingState ends the call here with nothing changed.
        if (greeting == null || loadingState == null) {return;}

        // A custom greeting that is already the default does nothing. A non-default custom
        // greeting opens the editor, and a built-in greeting becomes the default right away.
        if (greeting.isCustom()) {
            if (!greeting.isDefault()) {
                openGreetingById(greetingId);
            }
        } else {
            loadingState.setLoading(true);
            // Making a built-in greeting the default clears its audio URL and file name before the
            // update task sends it.
            greeting.setDefault(true);
            greeting.setAudioUrl(null);
            greeting.setFileName(null);

            new UpdateGreetingTask(greeting).execute();
            analytics.event("voicemail_greetings")
                    .into(Firebase.INSTANCE)
                    .param("type", greeting.isDefault() ? "Default" : "custom")
                    .log();
        }
    }

    @Override
    protected boolean isAddEnabled() {
        // Adding greetings is turned off for this list.
        return false;
    }

    @Override
    protected void openGreetingById(final String id) {
        Intent intent = new Intent(getLifecycleActivity(), CustomGreetingActivity.class);
        intent.putExtra("custom_greeting_id", id);
        startActivityForResult(intent, 1);
    }

    /**
     * Rebuilds the list from the stored JSON. Each greeting gets its array index, so an array of
     * three gives indices 0, 1 and 2. A missing or empty string returns an empty list. A parse
     * error is logged, and the greetings read before the bad entry are returned.
     */
    protected List<GreetingItem> loadGreetings() {

        List<GreetingItem> greetings = new ArrayList<>();

        try {
            if (TextUtils.isEmpty(voicemailGreetingsPreferences.getGreetingsJson())) {
                return greetings;
            }

            final JSONArray jsonArray = new JSONArray(voicemailGreetingsPreferences.getGreetingsJson());

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                greetings.add(new VoicemailGreeting(jsonObject, i));
            }

        } catch (JSONException e) {
            PingerLogger.getInstance().log(Level.SEVERE, e);
        }

        return greetings;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Refreshes only when the greeting editor, started with request code 1, reports RESULT_OK.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (loadingState != null) {
                loadingState.setLoading(true);
            }
            new RefreshGreetingsTask().execute();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // These three request ids are the ones onRequestCompleted handles.
        requestService.registerListener(2188, this);
        requestService.registerListener(2191, this);
        requestService.registerListener(2189, this);
    }

    @Override
    public void onRequestCompleted(Request request, final Message msg) {
        // An IO error does not pass this test, so it takes the else branch below. Non-IO errors
        // for ids other than 2189 are not handled here.
        if (MessageUtils.isError(msg) && !MessageUtils.isIOError(msg)) {
            if (msg.what == 2189) {
                runSafely(new Runnable() {
                    @Override
                    public void run() {
                        if (loadingState != null) {
                            loadingState.setLoading(false);
                        }
                        showGreetingError();
                    }
                });
            }
        } else {
            switch (msg.what) {
                case 2188:
                    runSafely(new Runnable() {
                        @Override
                        public void run() {
                            if (loadingState != null) {
                                loadingState.setLoading(false);
                            }
                            adapter.setItems(loadGreetings());
                            updateEmptyState();
                        }
                    });
                    break;
                case 2189:
                case 2191:
                    // The refresh is skipped only when a loading state exists and reports itself
                    // stopped.
                    if (loadingState == null || !loadingState.isStopped()) {
                        new RefreshGreetingsTask().execute();
                    }
                    break;
            }
        }
        // The base class handles every completion after the greeting-specific work.
        super.onRequestCompleted(request, msg);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume asks the server for the current greetings.
        new RefreshGreetingsTask().execute();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The stored list shows at once, before the refresh started in onResume completes.
        adapter.setItems(loadGreetings());
        updateEmptyState();
    }
}
