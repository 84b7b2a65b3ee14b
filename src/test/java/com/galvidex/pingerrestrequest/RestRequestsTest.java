/*
 * Each test starts a fresh server, points the network config at it through a system property, and
 * registers two accounts whose session tokens it keeps. The helper methods build each request type
 * by hand. They share one set of collaborators (executor, connector, request manager, restrictor
 * and state checker) and add a connection manager bound to the given token. call() then schedules
 * the request and blocks until one of its callbacks fires. Tests assert on the result class, its
 * fields, the NetworkError code and how often the auth-failure hook ran. tearDown undoes setUp, so
 * no server, thread or URL outlives a test.
 */
package com.galvidex.pingerrestrequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import account.phone.VerifyChangePhoneNumberRequest;
import apiserver.ApiServer;
import app.conversations.request.GetConversationsRequest;
import com.galvidex.common.config.PingerNetworkConfig;
import com.galvidex.pingerrestrequest.account.GetClassOfServiceRequest;
import com.galvidex.pingerrestrequest.account.model.ClassOfService;
import com.galvidex.pingerrestrequest.bsms.GetBsmsRequest;
import com.galvidex.pingerrestrequest.communications.model.CommunicationObject;
import com.galvidex.pingerrestrequest.communications.model.CommunicationParticipant;
import com.galvidex.pingerrestrequest.communications.model.GetCommunicationsResponse;
import com.galvidex.pingerrestrequest.communications.model.GetLatestCommunicationsResponse;
import com.galvidex.pingerrestrequest.communications.model.GetVerificationCodesResponse;
import com.galvidex.pingerrestrequest.conversations.model.GetConversationsResponse;
import com.galvidex.pingerrestrequest.message.CommunicationStatusRequest;
import com.galvidex.pingerrestrequest.message.SendMessageRequest;
import com.galvidex.pingerrestrequest.message.model.SendMessageRecipient;
import com.galvidex.pingerrestrequest.request.NetworkRequest;
import com.galvidex.pingerrestrequest.request.connectors.Connector;
import com.galvidex.pingerrestrequest.request.connectors.OKHttpClientBuilder;
import com.galvidex.pingerrestrequest.request.manager.NetworkRequestManager;
import com.galvidex.pingerrestrequest.request.secure.manager.ConnectionManager;
import com.galvidex.pingerrestrequest.request.secure.manager.DefaultConnectionManager;
import com.galvidex.pingerrestrequest.restriction.NetworkBackgroundRestrictor;
import com.galvidex.pingerrestrequest.util.JSONObjectHelper;
import com.galvidex.pingerrestrequest.util.state.StateChecker;
import com.galvidex.utilities.media.MediaUtils;

import communications.request.GetCommunicationsRequest;
import communications.request.GetLatestCommunicationsRequest;
import communications.request.GetVerificationCodesRequest;
import communicationsparams.GetLatestCommunicationsParam;
import communicationsparams.GetVerificationCodesParam;
import conversations.ConversationsParams;

import core.AppConfig;
import core.Logger;
import device.DeviceInformation;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;
import java.util.logging.Level;

import lk.CommunicationStatusParams;
import lk.SendMessageParams;

import network.ConnectionConfig;
import network.ConnectionState;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import restrequest.ToothpickRestRequestFactory;

import toothpick.Scope;
import toothpick.Toothpick;
import toothpick.config.Module;

import response.BaseResult;
import response.NetworkError;
import response.ResponseCallback;

/**
 * Each request class of the REST layer, run through NetworkRequest, the connection manager and OkHttp against
 * the server replacement (stubs/server) on a free local port.
 */
@RunWith(RobolectricTestRunner.class)
public class RestRequestsTest
{
	/**
	 * These are the phone numbers of the two accounts setUp registers, and tests send between them
	 * in both directions.
	 */
	private static final String ME = "5550000001";
	private static final String FRIEND = "5550000002";

	private ApiServer server;
	private String token;
	private String friendToken;
	/**
	 * Counts calls of the auth-failure hook onAuthFailure, so tests can assert whether a failed
	 * request reported one.
	 */
	private final AtomicInteger authFailures = new AtomicInteger();

	/**
	 * Evaluates each message supplier and drops the text, so message-building code still runs on
	 * every log call but nothing is printed.
	 */
	private final Logger logger = new Logger()
	{
		@Override
		public void log(Level level, Supplier<String> message) { message.get(); }

		@Override
		public void debug(Supplier<String> message) { message.get(); }

		@Override
		public void logThrowable(Throwable t) { }
	};
	private final logging.Logger plainLogger = (level, message) -> message.get();
	/**
	 * Reports a data connection of type WIFI on every call.
	 */
	private final DeviceInformation device = new DeviceInformation()
	{
		@Override
		public boolean hasDataConnection() { return true; }

		@Override
		public String getNetworkType() { return "WIFI"; }
	};
	/**
	 * Every AppConfig member keeps its interface default.
	 */
	private final AppConfig appConfig = new AppConfig() { };
	/**
	 * The hook is a method reference, and each invocation bumps authFailures.
	 */
	private final ConnectionConfig onAuthFailure = authFailures::incrementAndGet;

	private ExecutorService executor;
	private JSONObjectHelper jsonObjectHelper;
	private NetworkBackgroundRestrictor restrictor;
	private Connector connector;
	private PingerNetworkConfig networkConfig;
	/**
	 * One request manager and one state checker serve every request of a test, including those
	 * built through Toothpick.
	 */
	private final NetworkRequestManager requestManager = new NetworkRequestManager();
	private final StateChecker stateChecker = new StateChecker();

	@Before
	public void setUp() throws Exception
	{
		server = new ApiServer().start(0);
		// The property is set before the network config is built below, and tearDown clears it
		// again.
		System.setProperty(PingerNetworkConfig.SERVER_URL_PROPERTY, server.url());
		token = server.addAccount(ME);
		friendToken = server.addAccount(FRIEND);
		// One worker thread runs the requests while the test thread waits in call().
		executor = Executors.newSingleThreadExecutor();
		jsonObjectHelper = new JSONObjectHelper(plainLogger);
		restrictor = new NetworkBackgroundRestrictor(plainLogger, new Handler(Looper.getMainLooper()));
		// The restriction is lifted at once, because a new restrictor starts restricted (see the
		// background test) and would hold back most requests.
		restrictor.liftBackgroundRestriction();
		connector = new Connector(new OKHttpClientBuilder(logger, jsonObjectHelper));
		networkConfig = new PingerNetworkConfig();
	}

	@After
	public void tearDown()
	{
		// shutdownNow also interrupts a request still in flight after a timed-out call.
		executor.shutdownNow();
		server.stop();
		// Cleared so that a later test in the same JVM does not see this test's server URL.
		System.clearProperty(PingerNetworkConfig.SERVER_URL_PROPERTY);
	}

	// ---- how the app's request layer is put together, signed in as one user

	private DefaultConnectionManager connectionManager(String sessionToken)
	{
		// A fixed token; passing null models a user with no session.
		ConnectionState state = () -> sessionToken;
		return new DefaultConnectionManager(networkConfig, state, logger, onAuthFailure, jsonObjectHelper, appConfig,
				connector, executor, device, requestManager, restrictor, stateChecker);
	}

	/**
	 * Turns the callback API into a blocking call. The future is completed with the BaseResult on
	 * success or the NetworkError on failure, and the test gets whichever arrived first. If
	 * neither callback ran within 10 s, get throws TimeoutException, which fails the test.
	 */
	private static Object call(NetworkRequest request) throws Exception
	{
		CompletableFuture<Object> done = new CompletableFuture<>();
		request.setCallback(new ResponseCallback()
		{
			@Override
			public void onRequestCompleted(BaseResult result) { done.complete(result); }

			@Override
			public void onRequestFailed(NetworkError error) { done.complete(error); }
		});
		request.schedule();
		return done.get(10, TimeUnit.SECONDS);
	}

	private static int errorCode(Object answer)
	{
		// The message shows the unexpected answer, so a request that succeeded when it should have
		// failed is visible in the failure.
		assertTrue("expected an error, got " + answer, answer instanceof NetworkError);
		return ((NetworkError)answer).getErrorCode();
	}

	private SendMessageRequest send(String sessionToken, String to, String text)
	{
		// One recipient and the text; the three trailing arguments are left null.
		SendMessageParams params = new SendMessageParams(new SendMessageRecipient[]{new SendMessageRecipient(to)}, text,
				null, null, null);
		// Each request gets its own connection manager for the same token, while all other
		// collaborators are the shared fields.
		return new SendMessageRequest(params, connectionManager(sessionToken), new MediaUtils(), () -> sessionToken,
				onAuthFailure, jsonObjectHelper, appConfig, connector, networkConfig, executor, device, logger,
				requestManager, restrictor, stateChecker);
	}

	private GetCommunicationsRequest communications(String sessionToken, String since)
	{
		return new GetCommunicationsRequest(since, connectionManager(sessionToken), () -> sessionToken, onAuthFailure,
				jsonObjectHelper, appConfig, connector, networkConfig, executor, device, logger, requestManager, restrictor,
				stateChecker);
	}

	private CommunicationStatusRequest status(String action, List<String> ids)
	{
		// Status changes always act as ME, using token.
		return new CommunicationStatusRequest(new CommunicationStatusParams(action, ids), connectionManager(token),
				() -> token, onAuthFailure, jsonObjectHelper, appConfig, connector, networkConfig, executor, device, logger,
				requestManager, restrictor, stateChecker);
	}

	private GetBsmsRequest bsms(String sessionToken, String since)
	{
		return new GetBsmsRequest(since, connectionManager(sessionToken), () -> sessionToken, onAuthFailure,
				jsonObjectHelper, appConfig, connector, networkConfig, executor, device, logger, requestManager, restrictor,
				stateChecker);
	}

	private GetClassOfServiceRequest classOfService(String sessionToken)
	{
		return new GetClassOfServiceRequest(connectionManager(sessionToken), () -> sessionToken, onAuthFailure,
				jsonObjectHelper, appConfig, connector, networkConfig, executor, device, logger, requestManager, restrictor,
				stateChecker);
	}

	private GetLatestCommunicationsRequest latest(int count, String before)
	{
		return new GetLatestCommunicationsRequest(new GetLatestCommunicationsParam(count, before), connectionManager(token),
				() -> token, onAuthFailure, jsonObjectHelper, appConfig, connector, networkConfig, executor, device, logger,
				requestManager, restrictor, stateChecker);
	}

	private GetVerificationCodesRequest verificationCodes(List<String> ids)
	{
		return new GetVerificationCodesRequest(new GetVerificationCodesParam(ids), connectionManager(token), () -> token,
				onAuthFailure, jsonObjectHelper, appConfig, connector, networkConfig, executor, device, logger,
				requestManager, restrictor, stateChecker);
	}

	private GetConversationsRequest conversations(String startTime, Integer count, String direction)
	{
		return new GetConversationsRequest(new ConversationsParams(startTime, count, direction), connectionManager(token),
				() -> token, onAuthFailure, jsonObjectHelper, appConfig, connector, networkConfig, executor, device, logger,
				requestManager, restrictor, stateChecker);
	}

	private VerifyChangePhoneNumberRequest verifyChange(String sessionToken)
	{
		return new VerifyChangePhoneNumberRequest(connectionManager(sessionToken), () -> sessionToken, onAuthFailure,
				jsonObjectHelper, appConfig, connector, networkConfig, executor, device, logger, requestManager, restrictor,
				stateChecker);
	}

	private List<CommunicationObject> communicationsOf(String sessionToken) throws Exception
	{
		// As the tests below use it, an empty since returns every communication of the account.
		// The cast fails the test if an error came back.
		return ((GetCommunicationsResponse)call(communications(sessionToken, ""))).getData().getCommunications();
	}

	// ---- sending and reading messages

	@Test
	public void sentMessageComesBackFromCommunicationsOfSenderAndRecipient() throws Exception
	{
		// A failed send would return a NetworkError, and this cast would throw, failing the test.
		SendMessageRequest.SendMessageResult sent = (SendMessageRequest.SendMessageResult)call(send(token, FRIEND, "hi there"));

		List<CommunicationObject> mine = communicationsOf(token);
		assertEquals(1, mine.size());
		assertEquals(sent.getData().getId(), mine.get(0).getId());
		assertEquals("hi there", mine.get(0).getText());
		// The recipient is compared by equals against a participant with the number and a null
		// second field.
		assertEquals(Arrays.asList(new CommunicationParticipant(FRIEND, null)), mine.get(0).getTo());
		List<CommunicationObject> theirs = communicationsOf(friendToken);
		assertEquals(ME, theirs.get(0).getFrom().getTn());
		assertEquals("hi there", theirs.get(0).getText());
	}

	@Test
	public void sendMessageToMalformedNumberFailsAsInvalidResponse() throws Exception
	{
		// A recipient that is not a number fails with -4, and nothing is stored for the sender.
		assertEquals(-4, errorCode(call(send(token, "not-a-number", "hi"))));
		assertTrue(communicationsOf(token).isEmpty());
	}

	@Test
	public void communicationsSinceLeaveOutOlderOnesAndBadSinceIsRejected() throws Exception
	{
		call(send(token, FRIEND, "first"));
		GetCommunicationsResponse firstSync = (GetCommunicationsResponse)call(communications(token, ""));
		call(send(token, FRIEND, "second"));

		// nextSince from the first full sync works as a cursor: only the message sent after it
		// comes back. A since that is not a timestamp fails with -4.
		GetCommunicationsResponse next = (GetCommunicationsResponse)call(communications(token, firstSync.getData().getNextSince()));
		assertEquals(1, next.getData().getCommunications().size());
		assertEquals("second", next.getData().getCommunications().get(0).getText());
		assertEquals(-4, errorCode(call(communications(token, "yesterday"))));
	}

	@Test
	public void readAndDeleteChangeTheCommunicationsAndUnknownIdIsNotFound() throws Exception
	{
		call(send(friendToken, ME, "one"));
		call(send(friendToken, ME, "two"));
		List<CommunicationObject> received = communicationsOf(token);

		// A successful status change answers with a BaseResult. READ comes from the request's
		// enum, while DELETE is passed as a plain string.
		assertTrue(call(status(CommunicationStatusRequest.CommunicationAction.READ.getAction(),
				Arrays.asList(received.get(0).getId()))) instanceof BaseResult);
		call(status("DELETE", Arrays.asList(received.get(1).getId())));

		// Of the two received messages, the first was marked read and the second deleted. One
		// remains and its status is READ, and an unknown id fails with -7.
		List<CommunicationObject> left = communicationsOf(token);
		assertEquals(1, left.size());
		assertEquals("READ", left.get(0).getMyStatus());
		assertEquals(-7, errorCode(call(status("READ", Arrays.asList("no-such-id")))));
	}

	@Test
	public void latestCommunicationsPageBackwardsAndBadBeforeIsRejected() throws Exception
	{
		call(send(token, FRIEND, "a"));
		call(send(token, FRIEND, "b"));
		call(send(token, FRIEND, "c"));

		// With three messages and a page size of 2, the first page holds c and b, newest first,
		// and its before cursor leads to a. After the last page, before is null. Count 0 with a
		// non-timestamp before fails with -4.
		GetLatestCommunicationsResponse page = (GetLatestCommunicationsResponse)call(latest(2, null));
		assertEquals(Arrays.asList("c", "b"), texts(page.getData().getCommunications()));
		GetLatestCommunicationsResponse rest = (GetLatestCommunicationsResponse)call(latest(2, page.getData().getBefore()));
		assertEquals(Arrays.asList("a"), texts(rest.getData().getCommunications()));
		assertNull(rest.getData().getBefore());
		assertEquals(-4, errorCode(call(latest(0, "last week"))));
	}

	/**
	 * Collects the texts in list order, so the assertions check ordering too.
	 */
	private static List<String> texts(List<CommunicationObject> communications)
	{
		List<String> texts = new ArrayList<>();
		for (CommunicationObject communication : communications)
			texts.add(communication.getText());
		return texts;
	}

	@Test
	public void verificationCodesOfAutomatedMessagesAndMissingIdsAreRejected() throws Exception
	{
		// Returns the id of a communication the server delivers to ME with a code in it. The
		// friend then sends one without a code, which the test expects at index 1 of ME's list.
		String withCode = server.deliverVerificationCode(token, "22000", "123456");
		call(send(friendToken, ME, "no code here"));
		String plain = communicationsOf(token).get(1).getId();

		// Of the two ids asked for, only the one carrying a code yields an entry, with its id and
		// code. An empty id list fails with -4.
		GetVerificationCodesResponse codes = (GetVerificationCodesResponse)call(verificationCodes(Arrays.asList(withCode, plain)));
		assertEquals(1, codes.getData().getVerificationCodes().size());
		assertEquals(withCode, codes.getData().getVerificationCodes().get(0).getCommunicationId());
		assertEquals("123456", codes.getData().getVerificationCodes().get(0).getCode());
		assertEquals(-4, errorCode(call(verificationCodes(new ArrayList<>()))));
	}

	@Test
	public void conversationsGroupByPartyNewestFirstAndUnknownDirectionIsRejected() throws Exception
	{
		server.addAccount("5550000003");
		call(send(friendToken, ME, "from friend"));
		call(send(token, "5550000003", "to third"));

		// Asking for conversations older than a far-future start time returns both parties, with
		// the one ME wrote to last listed first. The friend's message was never marked read, so
		// its unread count is 1. A count of 1 limits the list to one conversation, and an unknown
		// direction fails with -4.
		GetConversationsResponse answer = (GetConversationsResponse)call(conversations("2999-01-01T00:00:00Z", null, "older"));
		assertEquals(2, answer.getData().getConversations().size());
		assertEquals("5550000003", answer.getData().getConversations().get(0).getAddress());
		assertEquals(FRIEND, answer.getData().getConversations().get(1).getAddress());
		assertEquals(1, answer.getData().getConversations().get(1).getUnreadCount());
		assertEquals(1, ((GetConversationsResponse)call(conversations("2999-01-01T00:00:00Z", 1, "older")))
				.getData().getConversations().size());
		assertEquals(-4, errorCode(call(conversations("2999-01-01T00:00:00Z", null, "sideways"))));
	}

	// ---- account

	@Test
	public void brandMessagesSinceAndExpiredSessionIsAnAuthorizationError() throws Exception
	{
		server.addBrandMessage(token, "b1", "Brand", "welcome", 30);
		// A null since returns every brand message, and the messages sit one level down, inside
		// the first entry of the list.
		GetBsmsRequest.BsmsResult all = (GetBsmsRequest.BsmsResult)call(bsms(token, null));
		assertEquals("welcome", all.getData().getMessages().get(0).getMessages().get(0).getMessage());
		server.addBrandMessage(token, "b1", "Brand", "offer", 30);
		// nextSince from the first answer returns only the message added after it.
		GetBsmsRequest.BsmsResult newer = (GetBsmsRequest.BsmsResult)call(bsms(token, all.getData().getNextSince()));
		assertEquals(1, newer.getData().getMessages().get(0).getMessages().size());
		assertEquals("offer", newer.getData().getMessages().get(0).getMessages().get(0).getMessage());

		// After the session expires, the request fails with -8 and the auth-failure hook has run
		// exactly once.
		server.expireSession(token);
		assertEquals(-8, errorCode(call(bsms(token, null))));
		assertEquals(1, authFailures.get());
	}

	@Test
	public void classOfServiceSplitsFeaturesAndNoSessionIsAnAuthorizationError() throws Exception
	{
		server.account(token).features.put("wifiCalling", 1);
		server.account(token).features.put("contacts", 1);

		// The features the account has set to 1 come back as enabled, in the order asserted, and
		// the other 12 are reported as disabled. With a null token the request also fails with -8.
		// Unlike the expired-session case, the auth-failure hook does not run.
		GetClassOfServiceRequest.ClassOfServiceSplit split = (GetClassOfServiceRequest.ClassOfServiceSplit)call(classOfService(token));
		assertEquals(Arrays.asList(ClassOfService.WIFI_CALLING, ClassOfService.CONTACTS), split.getEnabledFeatures());
		assertEquals(12, split.getDisabledFeatures().size());
		assertEquals(-8, errorCode(call(classOfService(null))));
		assertEquals(0, authFailures.get());
	}

	@Test
	public void requestMadeThroughToothpickFactoriesRunsAgainstTheServer() throws Exception
	{
		// The scope is keyed by the test instance and closed in finally, so its bindings do not
		// reach other tests.
		Scope scope = Toothpick.openScope(this);
		try
		{
			// Binds each collaborator to the same instance the hand-built helpers use. The request
			// manager is bound twice, the second time as the request listener.
			scope.installModules(new Module()
			{{
				bind(Logger.class).toInstance(logger);
				bind(logging.Logger.class).toInstance(plainLogger);
				bind(Handler.class).toInstance(new Handler(Looper.getMainLooper()));
				bind(network.NetworkConfig.class).toInstance(networkConfig);
				bind(ConnectionState.class).toInstance(() -> token);
				bind(ConnectionConfig.class).toInstance(onAuthFailure);
				bind(AppConfig.class).toInstance(appConfig);
				bind(DeviceInformation.class).toInstance(device);
				bind(ExecutorService.class).toInstance(executor);
				bind(StateChecker.class).toInstance(stateChecker);
				bind(NetworkRequestManager.class).toInstance(requestManager);
				bind(listener.RequestListener.class).toInstance(requestManager);
				// The restrictor is bound by class rather than by instance, so the scope supplies
				// it. The cast call after the module lifts its restriction, as setUp does for the
				// field.
				bind(restriction.BackgroundRestrictor.class).to(NetworkBackgroundRestrictor.class);
				// Each time the scope needs a Connector, a new one is built around the scope's
				// OKHttpClientBuilder.
				bind(Connector.class).toProviderInstance(() -> new Connector(scope.getInstance(OKHttpClientBuilder.class)));
				bind(ConnectionManager.class).to(DefaultConnectionManager.class);
			}});
			((restrictions.BackgroundRestrictor)scope.getInstance(restriction.BackgroundRestrictor.class)).liftBackgroundRestriction();
			server.account(token).features.put("numberId", 1);

			// The factory creates the request with its constructor arguments taken from the scope,
			// in place of the hand-built helpers.
			GetClassOfServiceRequest request = new ToothpickRestRequestFactory(scope).create(GetClassOfServiceRequest.class);

			Object answer = call(request);
			assertTrue(String.valueOf(answer), answer instanceof GetClassOfServiceRequest.ClassOfServiceSplit);
			assertEquals(Arrays.asList(ClassOfService.NUMBER_ID),
					((GetClassOfServiceRequest.ClassOfServiceSplit)answer).getEnabledFeatures());
		}
		finally
		{
			Toothpick.closeScope(this);
		}
	}

	@Test
	public void verifyChangePhoneNumberFollowsTheAccountAndExpiredSessionFails() throws Exception
	{
		// For the new account the first check verifies. After allowToChange is set to 0 the answer
		// is false, and after the session expires the request fails with -8.
		assertTrue(((VerifyChangePhoneNumberRequest.VerifyChangeResult)call(verifyChange(token))).isVerified());
		server.account(token).allowToChange = 0;
		assertFalse(((VerifyChangePhoneNumberRequest.VerifyChangeResult)call(verifyChange(token))).isVerified());
		server.expireSession(token);
		assertEquals(-8, errorCode(call(verifyChange(token))));
	}

	// ---- rules of the request layer

	@Test
	public void backgroundRestrictionHoldsBackAllButSyncRequestsAfterItsDelay() throws Exception
	{
		// A new restrictor starts restricted.
		restrictor = new NetworkBackgroundRestrictor(plainLogger, new Handler(Looper.getMainLooper()));
		// Requests built after the reassignment above use the new restrictor, because each helper
		// reads the field when it builds the request. While restricted, verifyChange fails with
		// -9, but the communications sync still succeeds.
		assertEquals(-9, errorCode(call(verifyChange(token))));
		assertTrue(call(communications(token, "")) instanceof GetCommunicationsResponse);

		restrictor.liftBackgroundRestriction();
		restrictor.moveToBackground();
		// idleFor advances the clock of Robolectric's main looper and runs the Handler tasks due
		// by then. After moving to the background, requests stay allowed for 119 s. One more
		// second, 120 in total, brings the restriction back, and verifyChange fails with -9.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(119));
		assertTrue(call(verifyChange(token)) instanceof VerifyChangePhoneNumberRequest.VerifyChangeResult);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(-9, errorCode(call(verifyChange(token))));

		// Lifting after moving to the background cancels the pending restriction, so requests
		// still go through after a full 120 s.
		restrictor.moveToBackground();
		restrictor.liftBackgroundRestriction();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
		assertTrue(call(verifyChange(token)) instanceof VerifyChangePhoneNumberRequest.VerifyChangeResult);
	}

	@Test
	public void answerThatDoesNotFitTheModelIsAParseError() throws Exception
	{
		// The server URL ends in a fragment, so verifyChange is sent to /1.0/account/features, whose answer has no
		// allowToChange: the Kotshi adapter refuses it.
		network.NetworkConfig features = () -> server.url() + "/1.0/account/features#";

		// Only this request gets the fragment URL as its network config. A response that cannot be
		// read into the model fails with -5.
		assertEquals(-5, errorCode(call(new VerifyChangePhoneNumberRequest(connectionManager(token), () -> token,
				onAuthFailure, jsonObjectHelper, appConfig, connector, features, executor, device, logger,
				requestManager, restrictor, stateChecker))));
	}

	@Test
	public void maskedJsonHidesSensitiveKeysAtEveryDepthAndKeepsTheInput() throws Exception
	{
		JSONObject input = new JSONObject().put("password", "secret").put("to", new JSONArray()
				.put(new JSONObject().put("address", FRIEND).put("text", "hi"))).put("token", JSONObject.NULL);

		// Values under password and token are replaced with ***, even a JSON null, and so is text
		// inside an object nested in an array. address is kept, and the input object still holds
		// its original value afterwards.
		JSONObject masked = jsonObjectHelper.maskObject(input);

		assertEquals("***", masked.getString("password"));
		assertEquals("***", masked.getString("token"));
		assertEquals("***", masked.getJSONArray("to").getJSONObject(0).getString("text"));
		assertEquals(FRIEND, masked.getJSONArray("to").getJSONObject(0).getString("address"));
		assertEquals("secret", input.getString("password"));
	}
}
