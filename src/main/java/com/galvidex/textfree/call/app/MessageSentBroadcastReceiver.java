/*
 * Handles the result broadcast for an SMS the app sent. Only the SMS_SENT action on devices below
 * KitKat is acted on. The TextMessage from the intent extra and the broadcast result code are
 * passed to a new thread, which updates the message's sync state, external id, delivery state and
 * error details, then saves it through GroupMemberStore.
 */
package com.galvidex.textfree.call.app;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telephony.SmsManager;
import android.text.TextUtils;

import com.galvidex.common.app.PingerApplication;
import com.galvidex.textfree.call.R;

import java.util.Collections;

import shared.GroupMemberStore;
import shared.TextMessage;

/**
 * Broadcast receiver used for managing SMS messages sent by TextFree app
 */
public class MessageSentBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        if ("com.galvidex.textfree.SMS_SENT".equals(intent.getAction()) && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // getResultCode belongs to the current broadcast, so it is read here and passed to the
            // thread rather than read inside run.
            new SmsSentStatusThread((TextMessage) intent.getSerializableExtra("conversation_item"), getResultCode()).start();
        }
    }

    private static class SmsSentStatusThread extends Thread {

        /**
         * The message and result code are captured once at construction and only read in run.
         */
        private TextMessage model;
        private int resultCode;

        public SmsSentStatusThread(TextMessage model, int resultCode) {
            this.model = model;
            this.resultCode = resultCode;
        }

        @Override
        public void run() {
            model.setSyncState((byte) 1);

            if (TextUtils.isEmpty(model.getServerExternalId())) {
                // A message without a server id gets one built from its timestamp, for example
                // timestamp 12345 becomes "SMS_12345".
                model.setServerExternalId("SMS_" + model.getTimestamp());
            }

            // successful delivery
            if (Activity.RESULT_OK == resultCode) {
                model.setMessageState((byte) 2);
                // Success resets the error code to 0 and the message to empty, so details from an
                // earlier failure do not remain on the model.
                model.setErrorCode(0);
                model.setErrorMessage("");
                GroupMemberStore.storeMessages(Collections.singletonList(model), true);
            }
            // error delivery
            else {
                model.setMessageState((byte) 4);
                // The raw result code is stored as the error code.
                model.setErrorCode(resultCode);

                String errorText = null;

                // Any result code not listed keeps errorText null, so the stored error message is
                // null.
                switch (resultCode) {
                    case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                        errorText = PingerApplication.getInstance().getApplicationContext().getString(R.string.sms_manager_error_generic_failure);
                        break;
                    case SmsManager.RESULT_ERROR_RADIO_OFF:
                        errorText = PingerApplication.getInstance().getApplicationContext().getString(R.string.sms_manager_error_radio_off);
                        break;
                    case SmsManager.RESULT_ERROR_NULL_PDU:
                        errorText = PingerApplication.getInstance().getApplicationContext().getString(R.string.sms_manager_error_null_pdu);
                        break;
                    case SmsManager.RESULT_ERROR_NO_SERVICE:
                        errorText = PingerApplication.getInstance().getApplicationContext().getString(R.string.sms_manager_error_no_service);
                        break;
                }
                model.setErrorMessage(errorText);

                // Both branches store the single updated message with the same true flag.
                GroupMemberStore.storeMessages(Collections.singletonList(model), true);
            }
        }
    }
}
