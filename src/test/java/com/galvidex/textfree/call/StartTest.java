/*
 * Robolectric tests of the app's first screens. The first test finds the launcher activity through
 * the package manager and runs it. It expects the launcher to start the welcome activity and
 * finish, then lists the texts that the welcome activity shows. The second test clicks the welcome
 * screen's two buttons and checks which activity each one starts.
 */
package com.galvidex.textfree.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvidex.textfree.call.adlib.app.AdlibApplication;
import com.galvidex.textfree.call.location.view.LocationPermissionActivity;
import com.galvidex.textfree.call.login.view.TextfreeLogin;
import com.galvidex.textfree.call.welcome.view.TFWelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import assignnumber.AssignNumberMode;

import toothpick.Toothpick;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherSendsANewUserToTheWelcomeScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof AdlibApplication);
        // The app's Toothpick scope hands back the application itself for Application.
        assertEquals(app, Toothpick.openScope(app).getInstance(Application.class));

        // The launcher is looked up by intent rather than by name, so the test follows whatever
        // this package marks as MAIN and LAUNCHER. The first match is taken.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
        Class<?> launcher = Class.forName(launchers.get(0).activityInfo.name);

        // setup drives the activity through create, start, resume and becoming visible.
        android.app.Activity splash = Robolectric.buildActivity(launcher.asSubclass(android.app.Activity.class)).setup().get();

        // getNextStartedActivity returns and removes the next intent the activity started; a null
        // here would fail the test with a NullPointerException.
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals(TFWelcomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // What the first screen shows; the README's start command prints it.
        android.app.Activity welcome = Robolectric.buildActivity(TFWelcomeActivity.class, next).setup().get();
        List<String> shown = new ArrayList<>();
        collectTexts(welcome.getWindow().getDecorView(), shown);
        System.out.println(welcome.getClass().getSimpleName() + " shows " + shown);
        assertTrue(shown.containsAll(Arrays.asList(welcome.getString(R.string.sign_up), welcome.getString(R.string.log_in))));
    }

    /**
     * A depth-first walk that skips any view that is not VISIBLE, together with its whole subtree.
     * It records the text of each non-empty TextView, buttons included, in tree order.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectTexts(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    @Test
    public void welcomeLeadsToLogInAndToSignUp() {
        TFWelcomeActivity welcome = Robolectric.buildActivity(TFWelcomeActivity.class).setup().get();

        // Each getNextStartedActivity takes its intent off the queue, so once the first click is
        // checked, the second click's intent is the next one.
        welcome.findViewById(R.id.welcome_log_in).performClick();
        assertEquals(TextfreeLogin.class.getName(), Shadows.shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());

        welcome.findViewById(R.id.welcome_sign_up).performClick();
        Intent signUp = Shadows.shadowOf(welcome).getNextStartedActivity();
        assertEquals(LocationPermissionActivity.class.getName(), signUp.getComponent().getClassName());
        // Sign-up goes to the location permission screen and carries the assign-number mode
        // REGISTRATION under key_assign_number_mode.
        assertEquals(AssignNumberMode.REGISTRATION, signUp.getSerializableExtra("key_assign_number_mode"));
    }
}
