/*
 * Shows a dialog that asks for the user's phone number and sends a RegisterRequest when its button
 * is tapped. The number is pre-filled from the "key_phone_number" intent extra or, failing that,
 * from the SIM line number via a NumberLookup whose result arrives in onSuccessMessage as code
 * 2087. onCreate registers this activity with the MessageRouter for code 2064 before the dialog is
 * shown, and replies with that code are handled in onSuccessMessage and onErrorMessage. While a
 * request is pending, setRegistering keeps a non-cancelable progress dialog on screen, and the
 * error path removes it.
 */
package com.galvidex.textfree.call.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.EditText;

import com.galvidex.common.app.PingerApplication;
import com.galvidex.textfree.call.R;
import com.galvidex.textfree.call.activities.base.TFActivity;
import com.galvidex.textfree.call.ui.PButton;
import com.galvidex.textfree.call.ui.PhoneNumberChooser;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import core.AppLogger;
import core.BuildInfo;
import core.Checker;
import core.ImageUtils;
import core.MessageRouter;
import core.NumberLookup;
import core.PhoneNumberInfo;
import core.PhoneNumberParser;
import core.PostRegisterTask;
import core.RegionManager;
import core.RegisterRequest;
import core.SkuManager;
import core.Tracker;
import core.UiUtils;
import core.Validator;

/**
 * Class to display a dialog to register the user's number.
 */
public class RegisterMe extends TFActivity implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener, Handler.Callback, View.OnClickListener {

    /**
     * registerDialog is kept so onCancel can tell it apart from error dialogs; errorDialog is
     * replaced by each new error.
     */
    private AlertDialog errorDialog, registerDialog;
    /**
     * Null whenever no progress spinner is on screen; setRegistering relies on this to decide
     * whether to create or dismiss one.
     */
    private ProgressDialog progressDialog;
    private PButton registerButton;
    private PhoneNumberChooser phoneNumberChooser;
    private EditText phoneNumberField;

    /**
     * Static accessor that lets code holding the activity reach its private chooser.
     */
    public static PhoneNumberChooser getPhoneNumberChooser(final RegisterMe me) {
        return me.phoneNumberChooser;
    }

    /**
     * Static wrapper for the private addToAddressBook; the contacts query and inserts run on the
     * caller's thread.
     */
    public static void addContactFor(final RegisterMe me) {
        me.addToAddressBook();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the dialog appears, so the handler is already in place by the time the
        // user can first tap the register button.
        MessageRouter.getInstance().registerHandler(2064, this, Integer.MIN_VALUE);
        showRegisterDialog();
        // the ROW Sku is not supported yet
        Checker.check(BuildInfo.DEBUG && SkuManager.getInstance().getSku() != SkuManager.Sku.ROW,
                "Row Sku is not yet supported.");
    }

    /**
     * The country is set to the current region first and overwritten only when an intent number is
     * present; the SIM is read only when the extra is null or empty.
     */
    private void showRegisterDialog() {
        final View content = LayoutInflater.from(this).inflate(R.layout.register_me, null);

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(content);
        builder.setTitle(getString(R.string.msg_register1_title));

        registerDialog = builder.create();
        registerDialog.show();
        // The listener is attached after show(); a cancel of this dialog ends the whole activity
        // in onCancel.
        registerDialog.setOnCancelListener(this);

        registerButton = (PButton) content.findViewById(R.id.b_register_me);
        registerButton.setText(getString(R.string.msg_register1_text, getString(R.string.brand_name)));
        registerButton.setOnClickListener(this);

        phoneNumberChooser = (PhoneNumberChooser) content.findViewById(R.id.phone_number_chooser);
        phoneNumberField = (EditText) phoneNumberChooser.findViewById(R.id.et_phone_number);
        phoneNumberField.setHint(R.string.msg_register1_hint);
        // Default country, overwritten below when the intent supplies a number.
        phoneNumberChooser.setCountryCode(RegionManager.getInstance().getCountryCode());

        final String phone = getIntent().getStringExtra("key_phone_number");
        if (!TextUtils.isEmpty(phone)) {
            String prefix = PhoneNumberParser.getInstance().getDialPrefix(phone);
            phoneNumberChooser.setCountryCode(PhoneNumberParser.getInstance().parsePhoneNumber(phone).getCountryCode());
            // The dial prefix is cut off the front: if getDialPrefix returns a 2-character prefix
            // for a 12-character number, the field gets the last 10 characters. When it returns
            // null, the whole string is used.
            phoneNumberField
                    .setText(prefix != null ? phone.substring(PhoneNumberParser.getInstance().getDialPrefix(phone)
                            .length()) : phone);
            // Puts the caret after the pre-filled text so the user can keep typing.
            phoneNumberField.setSelection(phoneNumberField.getText().length());
        } else {
            final TelephonyManager phoneMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            final String simPhone = phoneMgr.getLine1Number();
            if (!TextUtils.isEmpty(simPhone)) {
                String prefix = PhoneNumberParser.getInstance().getPrefixFor(
                        RegionManager.getInstance().getCountryCode());
                // The SIM number is not written to the field here; it is sent to NumberLookup only
                // when it starts with the current country's prefix.
                if (simPhone.startsWith(prefix)) {
                    List<String> sims = new ArrayList<String>();
                    sims.add(simPhone);
                    NumberLookup numberLookup = new NumberLookup(sims);
                    numberLookup.lookup();
                } else {
                    AppLogger.getLogger().info(
                            simPhone
                                    + " was read from the SIM card, but it has a different prefix as the user's country");
                }
            } else {
                // Reached when the SIM reports no line number; the field is left empty.
                UiUtils.logEvent("CouldNotReadNumber", UiUtils.createParams(true), 1);
            }

            // The keyboard is opened only in this branch, where no number came with the intent.
            getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }

        Tracker.getInstance().trackScreen("Show Register Your Number Pop-up");
    }

    @Override
    public boolean onErrorMessage(Message msg) {
        // Every error with code 2064 first dismisses the spinner. Sub-codes 1804 and 1806 under
        // arg1 -6 each show an error dialog; any other sub-code logs "other" and then reaches the
        // outer default, so every path returns the base class result.
        switch (msg.what) {
            case 2064:
                setRegistering(false);
                AppLogger.getLogger().info("RegisterMe: PostPhoneRegister error.");
                switch (msg.arg1) {
                    case -6:
                        switch (msg.arg2) {
                            case 1804:
                                int errorId = -1;

                                // The message resource depends on the SKU; only SYM and NON_SYM
                                // pick a string.
                                switch (SkuManager.getInstance().getSku()) {
                                    case SYM:
                                        errorId = R.string.error_confirmation_call_invalid_phone_number_SYM;
                                        break;
                                    case NON_SYM:
                                        errorId = R.string.error_confirmation_call_invalid_phone_number;
                                        break;
                                    default:
                                        Validator.check(BuildInfo.DEBUG, "error resource id was not set!");
                                }

                                UiUtils.logEvent("TF Upgrader Registers Number", "result", "unsupported phone");
                                // The button uses this activity as its listener, whose dialog
                                // onClick does nothing, so tapping only closes the error and
                                // leaves the register dialog up for another try.
                                errorDialog = new AlertDialog.Builder(this).setPositiveButton(
                                        getString(R.string.button_ok), this).create();
                                errorDialog.setMessage(getString(errorId));
                                errorDialog.show();
                                return super.onErrorMessage(msg);
                            case 1806:
                                UiUtils.logEvent("TF Upgrader Registers Number", "result", "Pinger number");
                                // The button label invites the user to change the number; it still
                                // only closes the dialog.
                                errorDialog = new AlertDialog.Builder(this).setPositiveButton(R.string.edit_number,
                                        this).create();
                                errorDialog.setMessage(getString(R.string.error_register_pinger_number,
                                        getString(R.string.brand_name)));
                                errorDialog.show();
                                return super.onErrorMessage(msg);
                            default:
                                UiUtils.logEvent("TF Upgrader Registers Number", "result", "other");
                        }
                    default:
                        return super.onErrorMessage(msg);
                }
        }
        return super.onErrorMessage(msg);
    }

    @Override
    public boolean onSuccessMessage(Message msg) {
        switch (msg.what) {
            case 2064:
                // No break-out return here, so after the task starts the message also goes to the
                // base handler.
                new PostRegisterTask(RegisterMe.this).execute();
                break;
            case 2087:
                NumberLookup.Result res = (NumberLookup.Result) msg.obj;
                String simPhone = "";
                // Takes the first non-empty number in the result; if all are empty, simPhone stays
                // "".
                for (String number : res.getNumbers()) {
                    if (!TextUtils.isEmpty(number)) {
                        simPhone = number;
                        break;
                    }
                }

                if (!TextUtils.isEmpty(simPhone)) {
                    PhoneNumberInfo info = PhoneNumberParser.getInstance().parsePhoneNumber(simPhone);
                    if (info != null) {
                        // The field is filled only when the parsed country equals the current
                        // region, compared case-insensitively.
                        if (RegionManager.getInstance().getCountryCode().equalsIgnoreCase(info.getCountryCode())) {
                            phoneNumberChooser.setCountryCode(info.getCountryCode());
                            // Skips the prefix plus one leading character: if getPrefix returns
                            // "1" for "+15551234567", the cut starts at index 2 and leaves
                            // "5551234567".
                            phoneNumberChooser.getNumberField().setText(
                                    simPhone.substring(info.getPrefix().length() + 1, simPhone.length()));
                            phoneNumberChooser.getNumberField().setSelection(
                                    phoneNumberChooser.getNumberField().length());

                            phoneNumberChooser.setDirty(true);
                        }
                        // Logged whenever parsing succeeds, even if the country did not match and
                        // the field was left as it was.
                        UiUtils.logEvent("PrepopulatedNumber", UiUtils.createParams(true), 1);
                    }
                } else {
                    UiUtils.logEvent("ServerNotRecognizeNumber", UiUtils.createParams(true), 1);
                }
                // Returns true for 2087 without passing the message to the base class.
                return true;
        }
        return super.onSuccessMessage(msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.b_register_me: // triggered when the user has clicked on the button to register
                // The request is sent before the spinner is shown; its reply comes back as code
                // 2064.
                final RegisterRequest req = new RegisterRequest(phoneNumberChooser.getNumber(false));
                req.send();
                setRegistering(true);
                UiUtils.logEvent("\"Register Your Number\" Pop-up", "action", "register me!");
                break;
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

    /**
     * The isShowing check keeps a second spinner from stacking on one already visible; dismissing
     * clears the field so the next call creates a fresh one.
     */
    public void setRegistering(boolean active) {
        if (active) {
            if (progressDialog == null || !progressDialog.isShowing()) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage(getString(R.string.registering));
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        } else {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Only cancelling the register dialog finishes the activity; cancelling an error dialog
        // just closes it.
        if (dialog == registerDialog) {
            UiUtils.logEvent("\"Register Your Number\" Pop-up", "action", "dismiss");
            finish();
        }
    }

    /**
     * Adds a contact with a fixed given name, the registered number as a mobile entry and a
     * bundled photo, unless a contact already holds that exact number.
     */
    private void addToAddressBook() {
        final String request = ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString();
        final ContentResolver cr = PingerApplication.getInstance().getContentResolver();
        final Cursor c = cr.query(Uri.parse(request), new String[] { ContactsContract.CommonDataKinds.Phone.CONTACT_ID }, ContactsContract.CommonDataKinds.Phone.NUMBER + "=?", new String[] { String.valueOf(UiUtils.getPhoneNumber()) }, null);
        boolean hasEntry = c.moveToNext();
        c.close();

        if (!hasEntry) {
            Bitmap bi = ((BitmapDrawable) PingerApplication.getInstance().getResources().getDrawable(R.drawable.pinger_contact_photo)).getBitmap();
            final ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

            ContentValues values = new ContentValues();
            // Inserting empty values creates a raw contact whose id is the last path segment of
            // the returned URI, e.g. ".../raw_contacts/42" gives 42.
            Uri rawContactUri = cr.insert(RawContacts.CONTENT_URI, values);
            int rawContactId = Integer.parseInt(rawContactUri.getPath().substring(rawContactUri.getPath().lastIndexOf("/") + 1));

            // name
            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValue(Data.RAW_CONTACT_ID, rawContactId)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, "Pinger")
                    .build());

            // number
            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValue(ContactsContract.Data.RAW_CONTACT_ID, rawContactId)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, UiUtils.getPhoneNumber())
                    .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                    .build());

            // photo
            ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                    .withValue(ContactsContract.Data.RAW_CONTACT_ID, rawContactId)
                    .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Photo.PHOTO, ImageUtils.toBytes(bi))
                    .build());

            // The raw contact created above is outside this batch, so it remains if the batch
            // fails; the failure is only logged.
            try {
                PingerApplication.getInstance().getContentResolver()
                        .applyBatch(ContactsContract.AUTHORITY, ops);
            } catch (Exception e) {
                AppLogger.getLogger().log(Level.SEVERE, "error adding pinger number to address book: " + e);
            }
        }
    }
}
