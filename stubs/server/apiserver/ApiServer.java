// Replacement of the app's REST server (the real one can't be had): a small HTTP server on the JDK's
// com.sun.net.httpserver that keeps its state in memory while it runs and serves the endpoints of the app's
// REST request classes, in the JSON shapes they parse. It hands out numbers by area code (a pool seeded with a few
// area codes; addNumbers adds more), reserves one per device (udid) and registers an account with e-mail, password
// and the number reserved for its device. Errors are answered with an HTTP status and
// {"errorCode": n, "errorMessage": "..."}: 401 for a missing or expired session, 404 for an unknown
// communication, 400 for a bad parameter or body, 403 for a refused log in (errorMessage names the reason), 409 for
// a number already taken or an e-mail already registered.
// Start it as the README says (java -cp "target/test-classes:<class path>" apiserver.ApiServer 8080).
package apiserver;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Pattern;

public class ApiServer
{
	/** The features of /1.0/account/features, in the names the app reads them by. */
	public static final String[] FEATURES = {"wifiCalling", "pstnCalling", "voicemailTranscription", "allowPortOut",
			"allowPortIn", "hideAds", "phoneNotExpirable", "salesForceIntegration", "domesticFreeCalling",
			"internationalUnmeteredCalling", "quickText", "contacts", "actionLayer", "outreach", "phoneNumberChange",
			"numberId", "verificationCode"};

	private static final AtomicLong NEXT_ACCOUNT_ID = new AtomicLong();

	private static final Pattern PHONE_NUMBER = Pattern.compile("\\+?[0-9]{10,15}");

	/** One user of the server, with everything the endpoints keep for them. */
	public static class Account
	{
		public final String phoneNumber;
		/** The e-mail address and password the account logs in with (null for an account made without them). */
		public String email;
		public String password;
		public final String userId = UUID.randomUUID().toString();
		public final long accountId = NEXT_ACCOUNT_ID.incrementAndGet();
		/** Password reset links sent to the account's e-mail address. */
		public int passwordResetsSent;
		public final Map<String, Integer> features = new LinkedHashMap<>();
		public int allowToChange = 1;
		final List<Map<String, Object>> communications = new ArrayList<>();
		final List<Map<String, Object>> bsms = new ArrayList<>();
		/** The brand-message impressions the app reported (bsm_reporting). */
		final List<Map<String, Object>> bsmReports = new ArrayList<>();
		final Map<String, String> verificationCodes = new HashMap<>();
		/** The product ids of the account's subscriptions (none unless a test gives one: nothing is paid here). */
		public final List<String> subscriptions = new ArrayList<>();
		/** The account's calling minutes, in seconds. */
		public int voiceBalanceSeconds;
		/** The store purchase tokens the server knows, with the minutes each buys (none unless a test gives one). */
		public final Map<String, Integer> purchaseTokens = new HashMap<>();
		/** The temporary login tokens handed out, with the context (app id) each is for. */
		public final Map<String, String> tempLoginTokens = new HashMap<>();
		/** The settings the app sent (POST /1.0/account/settings), by name. */
		public final Map<String, Object> settings = new LinkedHashMap<>();
		/** Closed by POST /1.0/deactivate_account: its sessions end and it can no longer log in. */
		public boolean closed;
		/**
		 * The voicemail greetings ({"id", "name", "custom", "default", "audioUrl"}): the built-in one (in use at first) and
		 * a custom one, which holds no recording until the app uploads one.
		 */
		public final List<Map<String, Object>> greetings = new ArrayList<>(List.of(
			new LinkedHashMap<>(Map.of("id", "1", "name", "Default greeting", "custom", false, "default", true)),
			new LinkedHashMap<>(Map.of("id", "2", "name", "Custom greeting", "custom", true, "default", false))));

		Account(String phoneNumber)
		{
			this.phoneNumber = phoneNumber;
			for (String feature : FEATURES)
				features.put(feature, 0);
		}
	}

	private static class HttpError extends Exception
	{
		final int status;

		HttpError(int status, String message)
		{
			super(message);
			this.status = status;
		}
	}

	private final JsonAdapter<Object> json = new Moshi.Builder().build().adapter(Object.class);
	private final Map<String, Account> sessions = new HashMap<>();
	private final Map<String, Account> accountsByNumber = new HashMap<>();
	private final AtomicLong clock = new AtomicLong(System.currentTimeMillis());
	/** Numbers not yet handed out, by area code; a number leaves its list when it is reserved. */
	private final Map<String, List<String>> freeNumbers = new HashMap<>();
	/** Reserved numbers by the device (udid) that reserved them, until an account registers with them. */
	private final Map<String, String> reservations = new HashMap<>();
	private final Map<String, Integer> numbersMade = new HashMap<>();
	/** Uploaded files by the url they are kept at. */
	private final Map<String, byte[]> uploads = new HashMap<>();

	public ApiServer()
	{
		for (String areaCode : new String[] {"212", "310", "415", "646", "720"})
			addNumbers(areaCode, 5);
	}
	private HttpServer server;

	/** Starts serving on 127.0.0.1; port 0 takes a free port. */
	public synchronized ApiServer start(int port) throws IOException
	{
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
		return this;
	}

	public void stop()
	{
		server.stop(0);
	}

	/** The server's address, as NetworkConfig's server URL. */
	public String url()
	{
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** Adds an account with the number and signs it in; returns its session token. */
	public synchronized String addAccount(String phoneNumber)
	{
		Account account = new Account(phoneNumber);
		accountsByNumber.put(phoneNumber, account);
		String token = UUID.randomUUID().toString();
		sessions.put(token, account);
		return token;
	}

	/** Adds an account that logs in with the e-mail address and password, signed out. */
	public synchronized Account addAccount(String phoneNumber, String email, String password)
	{
		Account account = new Account(phoneNumber);
		account.email = email;
		account.password = password;
		accountsByNumber.put(phoneNumber, account);
		return account;
	}

	/** Puts count more numbers of the area code (NXX-555-01nn, never one made before) in the pool the number search hands out. */
	public synchronized void addNumbers(String areaCode, int count)
	{
		List<String> numbers = freeNumbers.computeIfAbsent(areaCode, a -> new ArrayList<>());
		for (int i = 0; i < count; i++)
			numbers.add(String.format("%s555%04d", areaCode, 100 + numbersMade.merge(areaCode, 1, Integer::sum)));
	}

	public synchronized Account accountByEmail(String email)
	{
		for (Account account : accountsByNumber.values())
			if (email.equalsIgnoreCase(account.email))
				return account;
		return null;
	}

	/** Whether the token is a live session of the account. */
	public synchronized boolean isSession(String token, Account account)
	{
		return token != null && sessions.get(token) == account;
	}

	public synchronized Account account(String token)
	{
		return sessions.get(token);
	}

	/** Ends the session, as the server does when it expires. */
	public synchronized void expireSession(String token)
	{
		sessions.remove(token);
	}

	/** A message of a brand (its id and name) sent to the account, shown for displayDuration minutes; returns its id. */
	public synchronized String addBrandMessage(String token, String brandId, String brandName, String text, int displayDuration)
	{
		Map<String, Object> message = new LinkedHashMap<>();
		message.put("id", UUID.randomUUID().toString());
		message.put("brandId", brandId);
		message.put("brandName", brandName);
		message.put("message", text);
		message.put("displayDuration", displayDuration);
		message.put("timeCreated", now());
		sessions.get(token).bsms.add(message);
		return (String)message.get("id");
	}

	/** A text message sent by the account of the session to a number, as POST /2.2/message sends it; returns its id. */
	public synchronized String sendMessage(String token, String to, String text) throws Exception
	{
		Map<String, Object> body = new LinkedHashMap<>();
		body.put("to", List.of(Map.of("address", to)));
		body.put("text", text);
		return (String)((Map<String, Object>)sendMessage(sessions.get(token), body)).get("id");
	}

	/** An automated message carrying a verification code, delivered to the account; returns its id. */
	public synchronized String deliverVerificationCode(String token, String from, String code)
	{
		Account account = sessions.get(token);
		Map<String, Object> communication = communication(from, List.of(account.phoneNumber),
				"Your verification code is " + code, null, "in");
		account.communications.add(communication);
		account.verificationCodes.put((String)communication.get("id"), code);
		return (String)communication.get("id");
	}

	private String now()
	{
		// Every stamp is a distinct millisecond, so "since" and "before" split the communications exactly.
		return Instant.ofEpochMilli(clock.incrementAndGet()).toString();
	}

	/**
	 * A communication as one account sees it: "out" (sent, so read) or "in" (received, unread until marked read); sender
	 * and recipients as {"tn": number}, media {"url", "mediaType"} as {"image"}, {"audio"} or {"video"}.
	 */
	@SuppressWarnings("unchecked")
	private Map<String, Object> communication(String from, List<String> to, Object text, Object media, String direction)
	{
		Map<String, Object> communication = new LinkedHashMap<>();
		communication.put("id", UUID.randomUUID().toString());
		communication.put("direction", direction);
		communication.put("from", Map.of("tn", from));
		List<Map<String, Object>> recipients = new ArrayList<>();
		for (String recipient : to)
			recipients.add(Map.of("tn", recipient));
		communication.put("to", recipients);
		communication.put("text", text);
		if (media instanceof Map)
		{
			Map<String, Object> sent = (Map<String, Object>)media;
			String type = String.valueOf(sent.get("mediaType"));
			Object url = sent.get("url");
			communication.put("media", type.startsWith("video") ? Map.of("video", Map.of("resolutions", List.of(
					Map.of("url", url, "width", 0, "height", 0)))) : Map.of(type.startsWith("audio") ? "audio" : "image", url));
		}
		communication.put("timeCreated", now());
		communication.put("myStatus", direction.equals("out") ? "READ" : "UNREAD");
		return communication;
	}

	/** A US number as accounts are kept (ten digits): separators and a leading +1 or 1 dropped, as the real server takes it. */
	private static String usNumber(String number)
	{
		String digits = number.replaceAll("[^0-9]", "");
		return digits.length() == 11 && digits.startsWith("1") ? digits.substring(1) : digits;
	}

	@SuppressWarnings("unchecked")
	private static String tn(Object participant)
	{
		return (String)((Map<String, Object>)participant).get("tn");
	}

	private void handle(HttpExchange exchange) throws IOException
	{
		if (exchange.getRequestMethod().equals("GET") && exchange.getRequestURI().getPath().startsWith("/media/"))
		{
			serveUpload(exchange);
			return;
		}
		int status = 200;
		Object answer;
		try
		{
			synchronized (this)
			{
				answer = route(exchange);
			}
		}
		catch (HttpError e)
		{
			status = e.status;
			Map<String, Object> error = new LinkedHashMap<>();
			error.put("errorCode", e.status);
			error.put("errorMessage", e.getMessage());
			answer = error;
		}
		catch (Exception e)
		{
			status = 400;
			answer = Map.of("errorCode", 400, "errorMessage", "Bad request: " + e.getMessage());
		}
		byte[] bytes = json.toJson(answer).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody())
		{
			out.write(bytes);
		}
	}

	private Object route(HttpExchange exchange) throws Exception
	{
		String method = exchange.getRequestMethod();
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
		String endpoint = method + " " + path;
		if (method.equals("POST") && path.matches("/1\\.0/account/\\d+/passwordReset"))
			return passwordReset(Long.parseLong(path.split("/")[3]));
		switch (endpoint)
		{
			case "POST /2.2/message":
				return sendMessage(session(exchange), body(exchange));
			case "POST /2.0/media":
				return upload(session(exchange), body(exchange));
			case "PUT /2.0/communications/status":
				return communicationStatus(session(exchange), body(exchange));
			case "GET /2.0/bsms":
				return bsms(session(exchange), query);
			case "POST /1.0/bsm_reporting":
				session(exchange).bsmReports.add(body(exchange));
				return Map.of();
			case "GET /1.0/account/features":
				return new LinkedHashMap<>(session(exchange).features);
			case "GET /2.1/communications":
				return communications(session(exchange), query);
			case "GET /2.1/latestCommunications":
				return latestCommunications(session(exchange), query);
			case "GET /1.0/communications/automatedMessages/verificationCodes":
				return verificationCodes(session(exchange), query);
			case "GET /2.2/conversations":
				return conversations(session(exchange), query);
			case "GET /1.0/account/association":
				return association(query);
			case "POST /2.0/account/switchDeviceAndUserAuth":
				return switchDeviceAndUserAuth(body(exchange));
			case "GET /1.0/phone/search":
				return searchNumbers(query);
			case "POST /1.0/phone/reserve":
				return reserveNumber(body(exchange));
			case "POST /1.0/register_with_lang":
				return register(body(exchange));
			case "GET /1.0/account/subscriptions":
				return subscriptions(session(exchange));
			case "GET /1.0/account/phone/verifyChange":
				return Map.of("allowToChange", session(exchange).allowToChange);
			case "POST /1.0/session/tempLoginToken":
				return tempLoginToken(session(exchange), body(exchange));
			case "POST /1.0/logs":
				return logUpload(body(exchange));
			case "GET /1.0/phone/carrierInfo":
				session(exchange);
				return Map.of("carrierInfo", accountsByNumber.containsKey(usNumber(query.getOrDefault("phoneNumber", ""))) ? "O" : "M");
			case "POST /1.0/purchases":
				return purchase(session(exchange), body(exchange));
			case "GET /1.0/account/phone":
				return Map.of("phoneNumber", session(exchange).phoneNumber);
			case "GET /1.0/account/voiceBalance":
				return Map.of("seconds", session(exchange).voiceBalanceSeconds);
			case "POST /1.0/account/settings":
				return updateSettings(session(exchange), body(exchange));
			case "POST /1.0/deactivate_account":
				return closeAccount(session(exchange));
			case "GET /1.0/account/greetings":
				return Map.of("greetings", session(exchange).greetings);
			case "POST /1.0/account/greetings":
				return updateGreeting(session(exchange), body(exchange));
			case "POST /1.0/account/greetings/upload":
				return uploadGreeting(session(exchange), body(exchange));
			default:
				throw new HttpError(404, "No endpoint " + endpoint);
		}
	}

	/** Keeps the settings sent (each replaces the one of its name) and answers all the account's settings. */
	private Object updateSettings(Account account, Map<String, Object> body)
	{
		account.settings.putAll(body);
		return new LinkedHashMap<>(account.settings);
	}

	/** Makes the greeting of the id sent the one in use when it comes with "default": true; answers it. */
	private Object updateGreeting(Account account, Map<String, Object> body) throws HttpError
	{
		Map<String, Object> greeting = account.greetings.stream().filter(g -> g.get("id").equals(body.get("id")))
			.findFirst().orElseThrow(() -> new HttpError(404, "No greeting " + body.get("id")));
		if (Boolean.TRUE.equals(body.get("default")))
			account.greetings.forEach(g -> g.put("default", g == greeting));
		return greeting;
	}

	/**
	 * Keeps a recorded greeting ({"id" of the custom greeting it replaces, or none, "fileName", "data": Base64}) and
	 * makes it the one in use; answers it.
	 */
	private Object uploadGreeting(Account account, Map<String, Object> body) throws HttpError
	{
		String url = (String)((Map<String, Object>)upload(account, body)).get("mediaUrl");
		Map<String, Object> greeting = account.greetings.stream().filter(g -> g.get("id").equals(body.get("id")))
			.findFirst().orElse(null);
		if (greeting == null)
		{
			greeting = new LinkedHashMap<>(Map.of("id", String.valueOf(account.greetings.size() + 1), "name", "Custom greeting", "custom", true));
			account.greetings.add(greeting);
		}
		greeting.put("audioUrl", url);
		updateGreeting(account, Map.of("id", greeting.get("id"), "default", true));
		return greeting;
	}

	private Object closeAccount(Account account)
	{
		account.closed = true;
		sessions.values().removeIf(session -> session == account);
		return Map.of();
	}

	/** A new temporary login token for the context (the id of the app to sign in to), kept with the account. */
	private Object tempLoginToken(Account account, Map<String, Object> body) throws HttpError
	{
		if (!(body.get("context") instanceof String))
			throw new HttpError(400, "No context");
		String token = UUID.randomUUID().toString();
		account.tempLoginTokens.put(token, (String)body.get("context"));
		return Map.of("token", token);
	}

	/** The log files the app uploaded (POST /1.0/logs: {"fileName", "data": Base64}), by name; no session needed. */
	private final Map<String, byte[]> logs = new LinkedHashMap<>();

	private Object logUpload(Map<String, Object> body) throws HttpError
	{
		if (!(body.get("data") instanceof String) || !(body.get("fileName") instanceof String))
			throw new HttpError(400, "No file");
		logs.put((String)body.get("fileName"), Base64.getDecoder().decode((String)body.get("data")));
		return Map.of();
	}

	public synchronized Map<String, byte[]> logs()
	{
		return new LinkedHashMap<>(logs);
	}

	/** Credits the minutes of a purchase ({"productId", "purchaseToken"}) whose token it knows, once; refuses others. */
	private Object purchase(Account account, Map<String, Object> body) throws HttpError
	{
		Integer minutes = account.purchaseTokens.remove(body.get("purchaseToken"));
		if (minutes == null)
			throw new HttpError(400, "Unknown purchase token");
		account.voiceBalanceSeconds += minutes * 60;
		return Map.of("seconds", account.voiceBalanceSeconds);
	}

	/** {"subscriptions": [{"productId": ...}]}, as GetSubscriptionsRequest reads it. */
	private Object subscriptions(Account account)
	{
		List<Map<String, Object>> subscriptions = new ArrayList<>();
		for (String productId : account.subscriptions)
			subscriptions.add(Map.of("productId", productId));
		return Map.of("subscriptions", subscriptions);
	}

	private Account session(HttpExchange exchange) throws HttpError
	{
		String authorization = exchange.getRequestHeaders().getFirst("Authorization");
		Account account = authorization != null && authorization.startsWith("Bearer ")
				? sessions.get(authorization.substring("Bearer ".length())) : null;
		if (account == null)
			throw new HttpError(401, "Session expired");
		return account;
	}

	@SuppressWarnings("unchecked")
	private Map<String, Object> body(HttpExchange exchange) throws Exception
	{
		String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		Object body = text.isEmpty() ? null : json.fromJson(text);
		if (!(body instanceof Map))
			throw new HttpError(400, "A JSON object is expected");
		return (Map<String, Object>)body;
	}

	private static Map<String, String> query(String rawQuery)
	{
		Map<String, String> query = new HashMap<>();
		if (rawQuery == null)
			return query;
		for (String pair : rawQuery.split("&"))
		{
			int equals = pair.indexOf('=');
			String name = equals < 0 ? pair : pair.substring(0, equals);
			String value = equals < 0 ? "" : pair.substring(equals + 1);
			query.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
		return query;
	}

	private static Instant time(String value, String name) throws HttpError
	{
		try
		{
			return Instant.parse(value);
		}
		catch (DateTimeParseException e)
		{
			throw new HttpError(400, "Invalid " + name + ": " + value);
		}
	}

	private static Instant timeOf(Map<String, Object> item)
	{
		return Instant.parse((String)item.get("timeCreated"));
	}

	@SuppressWarnings("unchecked")
	private Object sendMessage(Account sender, Map<String, Object> body) throws HttpError
	{
		Object to = body.get("to");
		if (!(to instanceof List) || ((List<Object>)to).isEmpty())
			throw new HttpError(400, "No recipient");
		List<String> recipients = new ArrayList<>();
		for (Object recipient : (List<Object>)to)
		{
			Object address = recipient instanceof Map ? ((Map<String, Object>)recipient).get("address") : null;
			if (!(address instanceof String) || !PHONE_NUMBER.matcher((String)address).matches())
				throw new HttpError(400, "Invalid recipient: " + address);
			recipients.add((String)address);
		}
		if (body.get("text") == null && body.get("media") == null)
			throw new HttpError(400, "Empty message");
		Map<String, Object> sent = communication(sender.phoneNumber, recipients, body.get("text"), body.get("media"), "out");
		sender.communications.add(sent);
		for (String recipient : recipients)
		{
			Account account = accountsByNumber.get(usNumber(recipient));
			if (account != null && account != sender)
			{
				Map<String, Object> received = new LinkedHashMap<>(sent);
				received.put("id", UUID.randomUUID().toString());
				received.put("direction", "in");
				received.put("myStatus", "UNREAD");
				account.communications.add(received);
			}
		}
		Map<String, Object> answer = new LinkedHashMap<>();
		answer.put("id", sent.get("id"));
		answer.put("timeCreated", sent.get("timeCreated"));
		return answer;
	}

	/** Keeps an uploaded file ({"fileName", "mediaType", "data": Base64}) and answers the url it is kept at. */
	private Object upload(Account account, Map<String, Object> body) throws HttpError
	{
		if (!(body.get("data") instanceof String) || !(body.get("fileName") instanceof String))
			throw new HttpError(400, "No file");
		String url = url() + "/media/" + UUID.randomUUID() + "/" + body.get("fileName");
		uploads.put(url, Base64.getDecoder().decode((String)body.get("data")));
		return Map.of("mediaUrl", url);
	}

	/** An uploaded file, at the url its upload answered (GET /media/...), as the app downloads a message's media. */
	private void serveUpload(HttpExchange exchange) throws IOException
	{
		byte[] bytes;
		synchronized (this)
		{
			bytes = uploads.get(url() + exchange.getRequestURI().getPath());
		}
		if (bytes == null)
		{
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		String type = java.net.URLConnection.guessContentTypeFromName(exchange.getRequestURI().getPath());
		exchange.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody())
		{
			out.write(bytes);
		}
	}

	/** What the account of the session has sent and received, as the server keeps it. */
	public synchronized List<Map<String, Object>> communications(String token)
	{
		return new ArrayList<>(sessions.get(token).communications);
	}

	/** The bytes of a file uploaded to the url, or null. */
	public synchronized byte[] upload(String url)
	{
		return uploads.get(url);
	}

	@SuppressWarnings("unchecked")
	private Object communicationStatus(Account account, Map<String, Object> body) throws HttpError
	{
		Object action = body.get("action");
		if (!"READ".equals(action) && !"DELETE".equals(action))
			throw new HttpError(400, "Unknown action: " + action);
		List<Map<String, Object>> found = new ArrayList<>();
		for (Object id : (List<Object>)body.getOrDefault("communicationIds", List.of()))
		{
			Map<String, Object> communication = account.communications.stream()
					.filter(c -> c.get("id").equals(id)).findFirst()
					.orElseThrow(() -> new HttpError(404, "Unknown communication: " + id));
			found.add(communication);
		}
		for (Map<String, Object> communication : found)
		{
			if ("DELETE".equals(action))
				account.communications.remove(communication);
			else
			{
				communication.put("myStatus", "READ");
				communication.put("timeChanged", now());
			}
		}
		return Map.of();
	}

	/** The brand messages since the asked time, by brand (the brand's time is its latest message's). */
	@SuppressWarnings("unchecked")
	private Object bsms(Account account, Map<String, String> query) throws HttpError
	{
		String since = query.get("since");
		Instant after = since == null ? Instant.MIN : time(since, "since");
		Map<String, Map<String, Object>> brands = new LinkedHashMap<>();
		for (Map<String, Object> message : account.bsms)
		{
			if (!timeOf(message).isAfter(after))
				continue;
			Map<String, Object> brand = brands.computeIfAbsent((String)message.get("brandId"), id -> {
				Map<String, Object> b = new LinkedHashMap<>();
				b.put("id", id);
				b.put("name", message.get("brandName"));
				b.put("messages", new ArrayList<Map<String, Object>>());
				return b;
			});
			brand.put("time", message.get("timeCreated"));
			((List<Map<String, Object>>)brand.get("messages")).add(Map.of("id", message.get("id"),
					"message", message.get("message"), "displayDuration", message.get("displayDuration")));
		}
		Map<String, Object> answer = new LinkedHashMap<>();
		answer.put("messages", new ArrayList<>(brands.values()));
		answer.put("nextSince", now());
		return answer;
	}

	private Object communications(Account account, Map<String, String> query) throws HttpError
	{
		String since = query.get("since");
		if (since == null)
			throw new HttpError(400, "since is required");
		Instant after = since.isEmpty() ? Instant.MIN : time(since, "since");
		List<Map<String, Object>> list = new ArrayList<>();
		for (Map<String, Object> communication : account.communications)
		{
			// Those made, or read (on any device), since the asked time.
			Object changed = communication.get("timeChanged");
			if (timeOf(communication).isAfter(after) || changed != null && Instant.parse((String)changed).isAfter(after))
				list.add(communication);
		}
		Map<String, Object> answer = new LinkedHashMap<>();
		answer.put("communications", list);
		answer.put("nextSince", now());
		answer.put("moreCommunicationsAvailable", false);
		return answer;
	}

	private Object latestCommunications(Account account, Map<String, String> query) throws HttpError
	{
		int count = query.containsKey("count") ? Integer.parseInt(query.get("count")) : 20;
		Instant before = query.containsKey("before") ? time(query.get("before"), "before") : Instant.MAX;
		List<Map<String, Object>> older = new ArrayList<>();
		for (Map<String, Object> communication : account.communications)
		{
			if (timeOf(communication).isBefore(before))
				older.add(communication);
		}
		older.sort(Comparator.comparing(ApiServer::timeOf).reversed());
		List<Map<String, Object>> page = new ArrayList<>(older.subList(0, Math.min(count, older.size())));
		Map<String, Object> answer = new LinkedHashMap<>();
		answer.put("communications", page);
		answer.put("before", older.size() > page.size() ? page.get(page.size() - 1).get("timeCreated") : null);
		answer.put("nextSince", now());
		return answer;
	}

	private Object verificationCodes(Account account, Map<String, String> query) throws HttpError
	{
		String ids = query.get("communicationIds");
		if (ids == null || ids.isBlank())
			throw new HttpError(400, "communicationIds is required");
		List<Map<String, Object>> codes = new ArrayList<>();
		for (String id : ids.split(","))
		{
			String code = account.verificationCodes.get(id.trim());
			if (code != null)
				codes.add(Map.of("communicationId", id.trim(), "code", code));
		}
		return Map.of("verificationCodes", codes);
	}

	@SuppressWarnings("unchecked")
	private Object conversations(Account account, Map<String, String> query) throws HttpError
	{
		String startTime = query.get("startTime");
		String direction = query.get("direction");
		if (startTime == null || direction == null)
			throw new HttpError(400, "startTime and direction are required");
		if (!direction.equals("older") && !direction.equals("newer"))
			throw new HttpError(400, "Unknown direction: " + direction);
		Instant start = time(startTime, "startTime");
		Map<String, Map<String, Object>> byAddress = new LinkedHashMap<>();
		for (Map<String, Object> communication : account.communications)
		{
			boolean sent = "out".equals(communication.get("direction"));
			String address = sent ? tn(((List<Object>)communication.get("to")).get(0)) : tn(communication.get("from"));
			Map<String, Object> conversation = byAddress.computeIfAbsent(address, a -> {
				Map<String, Object> c = new LinkedHashMap<>();
				c.put("address", a);
				c.put("unreadCount", 0);
				return c;
			});
			Map<String, Object> last = (Map<String, Object>)conversation.get("lastCommunication");
			if (last == null || timeOf(communication).isAfter(timeOf(last)))
				conversation.put("lastCommunication", communication);
			if (!sent && !"READ".equals(communication.get("myStatus")))
				conversation.put("unreadCount", (Integer)conversation.get("unreadCount") + 1);
		}
		List<Map<String, Object>> list = new ArrayList<>();
		for (Map<String, Object> conversation : byAddress.values())
		{
			Instant last = timeOf((Map<String, Object>)conversation.get("lastCommunication"));
			if (direction.equals("older") ? last.isBefore(start) : last.isAfter(start))
				list.add(conversation);
		}
		list.sort(Comparator.comparing((Map<String, Object> c) -> timeOf((Map<String, Object>)c.get("lastCommunication"))).reversed());
		int count = query.containsKey("count") ? Integer.parseInt(query.get("count")) : list.size();
		return Map.of("conversations", new ArrayList<>(list.subList(0, Math.min(count, list.size()))));
	}

	/**
	 * Logs in with an e-mail address (loginType "email") or a phone number (loginType "username") and the
	 * password, and opens a session for this device. A refusal is a 403 whose errorMessage names the reason.
	 */
	private Object switchDeviceAndUserAuth(Map<String, Object> body) throws HttpError
	{
		Object username = body.get("username");
		Object password = body.get("password");
		Object loginType = body.get("loginType");
		if (!(username instanceof String) || ((String)username).isEmpty() || !(password instanceof String)
				|| ((String)password).isEmpty() || loginType == null)
			throw new HttpError(400, "missing_param");
		Account account = null;
		for (Account candidate : accountsByNumber.values())
		{
			if ("email".equals(loginType) ? ((String)username).equalsIgnoreCase(candidate.email)
					: usNumber((String)username).equals(usNumber(candidate.phoneNumber)))
				account = candidate;
		}
		if (account == null)
			throw new HttpError(403, "email".equals(loginType) ? "no_account_for_email" : "no_account_for_device");
		if (!password.equals(account.password))
			throw new HttpError(403, "invalid_credentials");
		if (account.closed)
			throw new HttpError(403, "account_closed");
		String token = UUID.randomUUID().toString();
		sessions.put(token, account);
		Map<String, Object> answer = new LinkedHashMap<>();
		answer.put("userId", account.userId);
		answer.put("accountIds", List.of(account.phoneNumber));
		answer.put("pin", null);
		answer.put("sessionToken", token);
		answer.put("hasTemporaryPassword", 0);
		answer.put("reportErrors", 0);
		answer.put("reportPerf", 0);
		answer.put("uploadLogFile", 0);
		return answer;
	}

	/** Sends the account's password reset link (to its e-mail address). */
	private Object passwordReset(long accountId) throws HttpError
	{
		for (Account account : accountsByNumber.values())
		{
			if (account.accountId == accountId && account.email != null)
			{
				account.passwordResetsSent++;
				return Map.of();
			}
		}
		throw new HttpError(404, "Unknown account: " + accountId);
	}

	/** The account a log-in id belongs to (accountId 0: none), as a password reset asks. */
	private Object association(Map<String, String> query) throws HttpError
	{
		String credential = query.get("credential");
		String type = query.get("credentialType");
		if (credential == null || credential.isEmpty() || type == null)
			throw new HttpError(400, "missing_param");
		Map<String, Object> answer = new LinkedHashMap<>();
		answer.put("accountId", 0);
		for (Account account : accountsByNumber.values())
		{
			if ("email".equals(type) ? credential.equalsIgnoreCase(account.email) : usNumber(credential).equals(usNumber(account.phoneNumber)))
			{
				answer.put("accountId", account.accountId);
				answer.put("emailAddress", account.email);
			}
		}
		return answer;
	}

	private Object searchNumbers(Map<String, String> query) throws HttpError
	{
		String areaCode = query.get("areaCode");
		if (areaCode == null || !areaCode.matches("[2-9][0-9]{2}"))
			throw new HttpError(400, "Invalid areaCode: " + areaCode);
		int count = query.containsKey("count") ? Integer.parseInt(query.get("count")) : 10;
		List<String> numbers = freeNumbers.getOrDefault(areaCode, List.of());
		Map<String, Object> answer = new LinkedHashMap<>();
		answer.put("areaCode", areaCode);
		answer.put("numbers", new ArrayList<>(numbers.subList(0, Math.min(count, numbers.size()))));
		return answer;
	}

	private Object reserveNumber(Map<String, Object> body) throws HttpError
	{
		Object phoneNumber = body.get("phoneNumber");
		Object udid = body.get("udid");
		if (!(udid instanceof String) || ((String)udid).isEmpty())
			throw new HttpError(400, "No udid");
		List<String> numbers = phoneNumber instanceof String && ((String)phoneNumber).length() >= 3
				? freeNumbers.get(((String)phoneNumber).substring(0, 3)) : null;
		if (numbers == null || !numbers.remove(phoneNumber))
			throw new HttpError(409, "Number not available: " + phoneNumber);
		// A device holds one reservation: the number it held before goes back to the pool.
		String previous = reservations.put((String)udid, (String)phoneNumber);
		if (previous != null)
			freeNumbers.get(previous.substring(0, 3)).add(previous);
		return Map.of("phoneNumber", phoneNumber);
	}

	private Object register(Map<String, Object> body) throws HttpError
	{
		Object email = body.get("email");
		Object password = body.get("password");
		Object udid = body.get("udid");
		if (!(password instanceof String) || ((String)password).isEmpty())
			throw new HttpError(400, "No password");
		if (!(email instanceof String) || !((String)email).matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
			throw new HttpError(400, "Invalid email: " + email);
		if (accountByEmail((String)email) != null)
			throw new HttpError(409, "Email already registered: " + email);
		String phoneNumber = reservations.remove(udid);
		if (phoneNumber == null)
			throw new HttpError(400, "No number reserved for this device");
		Account account = addAccount(phoneNumber, (String)email, (String)password);
		String token = UUID.randomUUID().toString();
		sessions.put(token, account);
		Map<String, Object> answer = new LinkedHashMap<>();
		answer.put("userId", account.userId);
		answer.put("phoneNumber", phoneNumber);
		answer.put("sessionToken", token);
		return answer;
	}

	public static void main(String[] args) throws Exception
	{
		ApiServer server = new ApiServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		String token = server.addAccount("5550000001");
		server.account(token).email = "user@example.com";
		server.account(token).password = "password1";
		System.out.println("REST server replacement on " + server.url() + "; account 5550000001 (user@example.com, "
				+ "password1), session token " + token);
	}
}
