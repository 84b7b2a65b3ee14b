/*
 * Static factories and a show wrapper; the private constructor means no instance is ever made. The
 * performance-test dialog builds its two number fields in code. When its positive button is
 * pressed, it casts the hosting activity to its callback interface.
 */
package core;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.galvidex.textfree.call.R;

/**
 * The older screens' dialogs: a loading spinner and the support menu's performance test.
 */
public final class DialogHelper {

    private DialogHelper() {
    }

    /**
     * ProgressDialog is deprecated on the platform, and this annotation only silences that
     * warning.
     */
    @SuppressWarnings("deprecation")
    public static Dialog createProgressDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setIndeterminate(true);
        // Back presses and touches outside cannot close this spinner, so the caller has to dismiss
        // it.
        dialog.setCancelable(false);
        return dialog;
    }

    public static DialogFragment createPerformanceTestDialog() {
        return new PerformanceTestDialog();
    }

    public static void show(FragmentManager fragmentManager, DialogFragment dialog, String tag) {
        dialog.show(fragmentManager, tag);
    }

    /**
     * Asks how many calls to generate and the called time; "generate" hands both texts, as typed, to the host
     * activity.
     */
    public static class PerformanceTestDialog extends DialogFragment {

        public interface DialogCallbackListener {
            void onGenerateButtonClicked(String numberOfCalls, String calledTime);
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Context context = requireContext();
            EditText numberOfCalls = numberField(context, R.string.number_of_calls);
            EditText calledTime = numberField(context, R.string.called_time);
            LinearLayout fields = new LinearLayout(context);
            fields.setOrientation(LinearLayout.VERTICAL);
            fields.addView(numberOfCalls);
            fields.addView(calledTime);
            // There is no negative button: only generate reports back, and any other way of
            // closing the dialog sends nothing. The host activity must implement
            // DialogCallbackListener, or the cast throws ClassCastException when generate is
            // pressed.
            return new AlertDialog.Builder(context)
                    .setTitle(R.string.performance_test)
                    .setView(fields)
                    .setPositiveButton(R.string.generate, (dialog, which) -> ((DialogCallbackListener) requireActivity())
                            .onGenerateButtonClicked(numberOfCalls.getText().toString(), calledTime.getText().toString()))
                    .create();
        }

        private static EditText numberField(Context context, int hint) {
            EditText field = new EditText(context);
            field.setHint(hint);
            // This input type brings up a number keyboard, but the texts are passed on unparsed,
            // and an empty field arrives as an empty string.
            field.setInputType(InputType.TYPE_CLASS_NUMBER);
            return field;
        }
    }
}
