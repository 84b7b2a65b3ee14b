/*
 * Walks registration end to end in Robolectric against ApiServer on a free port, whose URL is set
 * as a system property before each test. openLocationPermission takes the REGISTRATION intent from
 * RegistrationIntentProvider, builds the location screen and clicks Continue. areaCodesStartedBy
 * then consumes the next started intent, checks that it targets the area codes screen in
 * registration mode, and builds that screen from it. Later steps poll with waitFor while
 * background work answers, and consume each started intent to build the next screen; one test ends
 * with a logout and a fresh login using the same credentials. Server-side refusals, a taken e-mail
 * or an already reserved number, are staged through ApiServer or raw HTTP before the click that
 * meets them.
 */
package com.galvidex.textfree.call.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.startup.InitializationProvider;

import apiserver.ApiServer;
import assignnumber.AssignNumberMode;
import network.ConnectionConfig;
import com.galvidex.common.bean.FlavorProfile;
import com.galvidex.common.app.PingerApplication;
import com.galvidex.common.config.PingerNetworkConfig;
import com.galvidex.textfree.call.R;
import com.galvidex.textfree.call.activities.InboxActivity;
import com.galvidex.textfree.call.activities.TFSplash;
import com.galvidex.textfree.call.activities.base.AreaCodesActivity;
import com.galvidex.textfree.call.location.view.LocationPermissionActivity;
import com.galvidex.textfree.call.login.view.TextfreeLogin;
import com.galvidex.textfree.call.navigation.RegistrationIntentProvider;
import com.galvidex.textfree.call.registration.view.CreateAccountWithEmail;
import com.galvidex.textfree.call.ui.FormValidationEditText;
import com.galvidex.textfree.call.welcome.view.TFWelcomeActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import registration.RegistrationFlow;
import toothpick.Toothpick;

/**
 * Sign-up as a new user goes through it: the location permission screen leads on to the area codes screen, which lists the server's numbers of a typed area code,
 * a number picked is reserved and the account is created with an e-mail and a password, against the server
 * replacement on a free port.
 */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest
{
	private ApiServer server;
	private Application app;

	@Before
	public void setUp() throws Exception
	{
		server = new ApiServer().start(0);
		System.setProperty(PingerNetworkConfig.SERVER_URL_PROPERTY, server.url());
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown()
	{
		server.stop();
	}

	/**
	 * Checks the condition before each round, so a condition that is already true returns at once
	 * with no idle. Otherwise it fails once ten seconds have passed, or else sleeps 20 ms and
	 * idles the main looper to deliver results posted from background work.
	 */
	private static void waitFor(BooleanSupplier condition) throws InterruptedException
	{
		long end = System.currentTimeMillis() + 10_000;
		while (!condition.getAsBoolean())
		{
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private Activity openLocationPermission()
	{
		RegistrationIntentProvider provider = Toothpick.openScope(app).getInstance(RegistrationIntentProvider.class);
		Intent intent = provider.getIntent(app, RegistrationFlow.REGISTRATION);
		// The registration flow is expected to start at the location permission screen.
		assertEquals(LocationPermissionActivity.class.getName(), intent.getComponent().getClassName());
		// Building the screen with the provider's intent passes that intent's extras to it.
		Activity location = Robolectric.buildActivity(LocationPermissionActivity.class, intent).setup().get();
		location.findViewById(R.id.btn_continue).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return location;
	}

	private static AreaCodesActivity areaCodesStartedBy(Activity activity)
	{
		// getNextStartedActivity removes the intent from the queue, unlike the peek calls used
		// while waiting.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(AreaCodesActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(AssignNumberMode.REGISTRATION, next.getSerializableExtra("flow_type"));
		// The screen that started the area codes must be finishing.
		assertTrue(activity.isFinishing());
		return Robolectric.buildActivity(AreaCodesActivity.class, next).setup().get();
	}

	private AreaCodesActivity openAreaCodes()
	{
		// With both location permissions already granted, Continue leads straight on without a
		// request.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
		return areaCodesStartedBy(openLocationPermission());
	}

	@Test
	public void withLocationAllowedSignUpGoesOnToTheAreaCodes()
	{
		assertNotNull(openAreaCodes().findViewById(R.id.et_code_area));
	}

	@Test
	public void whenLocationIsDeniedSignUpStillGoesOnToTheAreaCodes()
	{
		shadowOf(app).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
		Activity location = openLocationPermission();
		org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(location).getLastRequestedPermission();
		assertNotNull(request);
		// The request also shows up as a started ACTION_REQUEST_PERMISSIONS intent; taking it here
		// leaves the area codes intent next in the queue.
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(location).getNextStartedActivity().getAction());

		// Both results are denied, and the flow is still expected to continue to the area codes.
		location.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
				new int[] { PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED });
		shadowOf(Looper.getMainLooper()).idle();

		assertNotNull(areaCodesStartedBy(location).findViewById(R.id.et_code_area));
	}

	private static void type(android.app.Activity activity, int id, String text)
	{
		((EditText)activity.findViewById(id)).setText(text);
	}

	@Test
	public void locationDeniedBeforeIsExplainedAndNotNowGoesOnToTheAreaCodes()
	{
		// Marking only the coarse permission for a rationale makes the screen show its dialog
		// instead of requesting or starting anything.
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION, true);
		Activity location = openLocationPermission();
		androidx.appcompat.app.AlertDialog rationale = (androidx.appcompat.app.AlertDialog)
				org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertNotNull(rationale);
		assertNull(shadowOf(location).peekNextStartedActivity());

		// Dismissing the dialog with the negative button still leads on to the area codes.
		rationale.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertNotNull(areaCodesStartedBy(location).findViewById(R.id.et_code_area));
	}

	@Test
	public void theNumbersOfAnAreaCodeComeFromTheServer() throws Exception
	{
		AreaCodesActivity areaCodes = openAreaCodes();
		// Typing alone starts the lookup; nothing is clicked, so the test waits for the list to
		// fill.
		type(areaCodes, R.id.et_code_area, "415");
		ListView numbers = areaCodes.findViewById(android.R.id.list);
		waitFor(() -> numbers.getCount() > 0);

		// The server is expected to offer five 415 numbers, the first being 4155550101.
		assertEquals(5, numbers.getCount());
		assertEquals("4155550101", numbers.getItemAtPosition(0));
	}

	@Test
	public void anAreaCodeWithNoNumbersShowsItsMessage() throws Exception
	{
		AreaCodesActivity areaCodes = openAreaCodes();
		type(areaCodes, R.id.et_code_area, "907");
		TextView empty = areaCodes.findViewById(android.R.id.empty);
		waitFor(() -> empty.getText().length() > 0);

		// For 907 the list stays at zero, and the empty view shows the formatted message with the
		// code in it.
		assertEquals(app.getString(R.string.no_numbers_available_with_area_code, "907"), empty.getText().toString());
		assertEquals(0, ((ListView)areaCodes.findViewById(android.R.id.list)).getCount());
	}

	@Test
	public void aPickedNumberBecomesTheNumberOfTheAccountCreatedWhichLogsInAgainAfterLoggingOut() throws Exception
	{
		AreaCodesActivity areaCodes = openAreaCodes();
		type(areaCodes, R.id.et_code_area, "212");
		ListView numbers = areaCodes.findViewById(android.R.id.list);
		waitFor(() -> numbers.getCount() > 0);
		// Position 1 picks the second listed number, which is remembered to compare with the
		// account created.
		String picked = (String)numbers.getItemAtPosition(1);
		numbers.performItemClick(numbers, 1, 1);
		// peek leaves the intent queued so the next line can take it.
		waitFor(() -> shadowOf(areaCodes).peekNextStartedActivity() != null);

		Intent next = shadowOf(areaCodes).getNextStartedActivity();
		assertEquals(CreateAccountWithEmail.class.getName(), next.getComponent().getClassName());
		CreateAccountWithEmail createAccount = Robolectric.buildActivity(CreateAccountWithEmail.class, next).setup().get();
		type(createAccount, R.id.et_email, "new.user@example.com");
		type(createAccount, R.id.et_password, "secret1");
		createAccount.findViewById(R.id.btn_create_account).performClick();
		waitFor(() -> shadowOf(createAccount).peekNextStartedActivity() != null);

		// Creating the account logs the user in and moves on to the splash screen.
		assertTrue(PingerApplication.getInstance().isLoggedIn());
		assertEquals(TFSplash.class.getName(), shadowOf(createAccount).getNextStartedActivity().getComponent().getClassName());
		ApiServer.Account account = server.accountByEmail("new.user@example.com");
		assertNotNull(account);
		assertEquals(picked, account.phoneNumber);
		// The user id saved locally must be the one the server assigned, and the country is stored
		// as US.
		assertEquals(account.userId, app.getSharedPreferences(PingerApplication.SETTINGS_NAME, Context.MODE_PRIVATE)
				.getString(PingerApplication.KEY_USER_ID, null));
		assertEquals("US", app.getSharedPreferences(PingerApplication.SETTINGS_NAME, Context.MODE_PRIVATE)
				.getString("country", null));
		// The app asks for the account's number, which becomes the user's own.
		FlavorProfile profile = Toothpick.openScope(app).getInstance(FlavorProfile.class);
		waitFor(() -> picked.equals(profile.getPingerNumber()));

		// Logged out (the server refused the session), the user logs in again with the same e-mail and password.
		Toothpick.openScope(app).getInstance(ConnectionConfig.class).onAuthenticationFailed();
		// Once logged out, the splash screen is expected to send the user to the welcome screen.
		Activity splash = Robolectric.buildActivity(TFSplash.class).setup().get();
		Intent welcome = shadowOf(splash).getNextStartedActivity();
		assertEquals(TFWelcomeActivity.class.getName(), welcome.getComponent().getClassName());
		Activity welcomeScreen = Robolectric.buildActivity(TFWelcomeActivity.class, welcome).setup().get();
		welcomeScreen.findViewById(R.id.welcome_log_in).performClick();
		// The androidx startup provider is registered under its standard authority before the
		// login screen is built.
		Robolectric.setupContentProvider(InitializationProvider.class, app.getPackageName() + ".androidx-startup");
		TextfreeLogin login = Robolectric.buildActivity(TextfreeLogin.class, shadowOf(welcomeScreen).getNextStartedActivity()).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		((FormValidationEditText)login.findViewById(R.id.et_username)).getEditText().setText("new.user@example.com");
		((FormValidationEditText)login.findViewById(R.id.et_password)).getEditText().setText("secret1");
		login.findViewById(R.id.tv_login).performClick();
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		// Logging in with the same e-mail and password reaches the inbox under the same user id.
		assertEquals(InboxActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertEquals(account.userId, app.getSharedPreferences(PingerApplication.SETTINGS_NAME, Context.MODE_PRIVATE)
				.getString(PingerApplication.KEY_USER_ID, null));
	}

	@Test
	public void anInvalidEmailIsRefused() throws Exception
	{
		// Opened straight from createIntent, with no number picked, since only local validation is
		// exercised.
		CreateAccountWithEmail createAccount = Robolectric.buildActivity(CreateAccountWithEmail.class,
				CreateAccountWithEmail.Companion.createIntent(app)).setup().get();
		// This address has no dot after the domain, so it must fail validation before any request:
		// the server holds no such account and nobody is logged in.
		type(createAccount, R.id.et_email, "new.user@example");
		type(createAccount, R.id.et_password, "secret1");
		createAccount.findViewById(R.id.btn_create_account).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		EditText email = createAccount.findViewById(R.id.et_email);
		assertEquals(app.getString(R.string.validation_error_incorrect_email), String.valueOf(email.getError()));
		assertNull(server.accountByEmail("new.user@example"));
		assertFalse(PingerApplication.getInstance().isLoggedIn());
	}

	@Test
	public void anEmailAlreadyRegisteredShowsTheServersRefusalAndNobodyIsLoggedIn() throws Exception
	{
		AreaCodesActivity areaCodes = openAreaCodes();
		type(areaCodes, R.id.et_code_area, "310");
		ListView numbers = areaCodes.findViewById(android.R.id.list);
		waitFor(() -> numbers.getCount() > 0);
		numbers.performItemClick(numbers, 0, 0);
		waitFor(() -> shadowOf(areaCodes).peekNextStartedActivity() != null);
		CreateAccountWithEmail createAccount = Robolectric.buildActivity(CreateAccountWithEmail.class,
				shadowOf(areaCodes).getNextStartedActivity()).setup().get();
		String taken = "taken@example.com";
		// The e-mail is taken on the server after the form has opened but before it is submitted,
		// so the refusal comes from the server.
		server.addAccount("5550000009", taken, "other1");

		type(createAccount, R.id.et_email, taken);
		type(createAccount, R.id.et_password, "secret1");
		createAccount.findViewById(R.id.btn_create_account).performClick();
		TextView error = createAccount.findViewById(R.id.tv_create_account_error);
		waitFor(() -> error.getText().length() > 0);

		// The error view shows the server's text, which names the e-mail.
		assertEquals("Email already registered: " + taken, error.getText().toString());
		assertFalse(PingerApplication.getInstance().isLoggedIn());
	}

	@Test
	public void aNumberAnotherDeviceReservedFirstIsRefusedWithTheServersMessage() throws Exception
	{
		AreaCodesActivity areaCodes = openAreaCodes();
		type(areaCodes, R.id.et_code_area, "646");
		ListView numbers = areaCodes.findViewById(android.R.id.list);
		waitFor(() -> numbers.getCount() > 0);
		String picked = (String)numbers.getItemAtPosition(0);
		// Reserving the number under another device id first makes the app's own reservation fail.
		reserveOnAnotherDevice(picked);

		numbers.performItemClick(numbers, 0, 0);
		TextView empty = areaCodes.findViewById(android.R.id.empty);
		// The refusal appears in the list's empty view, so the wait is on its text prefix.
		waitFor(() -> empty.getText().toString().startsWith("Number not available"));

		assertEquals("Number not available: " + picked, empty.getText().toString());
		// A refused reservation must not move on to account creation.
		assertNull(shadowOf(areaCodes).getNextStartedActivity());
	}

	private void reserveOnAnotherDevice(String phoneNumber) throws Exception
	{
		HttpURLConnection connection = (HttpURLConnection)new URL(server.url() + "/1.0/phone/reserve").openConnection();
		connection.setRequestMethod("POST");
		// setDoOutput is required before a request body can be written.
		connection.setDoOutput(true);
		connection.getOutputStream().write(("{\"phoneNumber\":\"" + phoneNumber + "\",\"udid\":\"another-device\"}")
				.getBytes(StandardCharsets.UTF_8));
		// getResponseCode sends the request, and a 200 confirms the number is held before the app
		// tries for it.
		assertEquals(200, connection.getResponseCode());
	}
}
