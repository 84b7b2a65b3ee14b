/*
 * Runs one REST call and turns its answer into a result. performRequest joins the server URL and
 * path and adds the query parameters. It takes the method, body and parser from the overridable
 * hooks and sends through the connection manager, signed when requiresAuth says so. A failed
 * status becomes a typed exception, and a success that is not JSON becomes a content error.
 * Otherwise the text is parsed and passed down the onResultParsed chain, where requests store a
 * BaseResult, and the first non-null result field becomes the inherited response. Overriding a
 * hook at one name cuts off the names below it.
 */
package com.galvidex.pingerrestrequest.request;

import com.galvidex.pingerrestrequest.request.connectors.Connector;
import com.galvidex.pingerrestrequest.request.exception.InternalServerException;
import com.galvidex.pingerrestrequest.request.exception.InvalidResponseException;
import com.galvidex.pingerrestrequest.request.exception.RequestTooLargeException;
import com.galvidex.pingerrestrequest.request.exception.UnknownContentException;
import com.galvidex.pingerrestrequest.request.secure.AuthorizationException;
import com.galvidex.pingerrestrequest.request.secure.manager.ConnectionManager;
import com.galvidex.pingerrestrequest.util.JSONObjectHelper;
import com.galvidex.pingerrestrequest.util.state.StateChecker;

import core.AppConfig;
import core.Logger;

import device.DeviceInformation;

import java.io.FileNotFoundException;
import java.net.HttpURLConnection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import listener.RequestListener;

import network.ConnectionConfig;
import network.ConnectionState;
import network.NetworkConfig;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import parser.ResponseParser;

import response.BaseResult;

import restriction.BackgroundRestrictor;

/**
 * A call of the app's REST server: the path under NetworkConfig's server URL, its query parameters, method and
 * JSON body, sent through the connection manager. The answer's body is parsed by the request's parser and the
 * parsed model handed to the request, which stores its result.
 *
 * Requests of the different parts of the app name the same hooks differently (getMethod or getHttpMethod,
 * getBody or createRequestBody, ...); each name falls through to the next, so a request overrides whichever
 * one it knows.
 */
public abstract class BaseRequest<T> extends NetworkRequest
{
	/**
	 * Used for both a real body and the empty placeholder body; answers are checked only by their
	 * subtype.
	 */
	private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

	private final String path;
	/**
	 * Keeps insertion order, and putting an existing name replaces its value in place: ("a","1"),
	 * ("b","2"), then ("a","3") sends ?a=3&b=2.
	 */
	private final Map<String, String> queryParameters = new LinkedHashMap<>();

	private final ConnectionManager connectionManager;
	/**
	 * May be null; it is only told about a 401 answer.
	 */
	private final ConnectionConfig networkAuthFailure;
	protected final JSONObjectHelper jsonObjectHelper;
	private final NetworkConfig networkConfig;

	/** Where requests store their result; the first one set is delivered. */
	protected BaseResult result;
	protected BaseResult successResponse;
	/**
	 * Checked last. A request storing here is delivered only while result and successResponse are
	 * both null.
	 */
	protected BaseResult baseRequestResult;

	protected BaseRequest(String path, ConnectionManager connectionManager, ConnectionState networkUserInfo,
						  ConnectionConfig networkAuthFailure, JSONObjectHelper jsonObjectHelper, AppConfig httpErrorManager,
						  Connector connector, NetworkConfig networkConfig, ExecutorService executorService,
						  DeviceInformation deviceInformation, Logger logger, RequestListener requestManager,
						  BackgroundRestrictor backgroundRestrictor, StateChecker stateChecker)
	{
		super(executorService, deviceInformation, logger, requestManager, backgroundRestrictor, stateChecker);
		this.path = path;
		this.connectionManager = connectionManager;
		this.networkAuthFailure = networkAuthFailure;
		this.jsonObjectHelper = jsonObjectHelper;
		this.networkConfig = networkConfig;
	}

	protected void addQueryParameter(String name, String value)
	{
		queryParameters.put(name, value);
	}

	protected void addParameter(String name, String value)
	{
		addQueryParameter(name, value);
	}

	protected void addParam(String name, String value)
	{
		addQueryParameter(name, value);
	}

	protected String getHttpMethod()
	{
		return getMethod();
	}

	protected String getMethod()
	{
		return "GET";
	}

	protected JSONObject getRequestBody() throws Exception
	{
		return getBody();
	}

	protected JSONObject getBody() throws Exception
	{
		return createRequestBody();
	}

	protected JSONObject createRequestBody() throws Exception
	{
		return null;
	}

	protected ResponseParser<T> createParser()
	{
		return createResponseParser();
	}

	protected ResponseParser<T> createResponseParser()
	{
		return getParser();
	}

	protected ResponseParser<T> getParser()
	{
		return getResponseParser();
	}

	/**
	 * Reached only when no parser hook is overridden. It throws after the call has already been
	 * sent and answered, because the parser is asked for last.
	 */
	protected ResponseParser<T> getResponseParser()
	{
		throw new IllegalStateException(getClass().getSimpleName() + " has no parser");
	}

	protected void onResultParsed(T parsed)
	{
		handleSuccess(parsed);
	}

	protected void handleSuccess(T parsed)
	{
		handleResponse(parsed);
	}

	protected void handleResponse(T parsed)
	{
		handleResult(parsed);
	}

	/**
	 * End of the chain; a request that overrides nothing here leaves every result field null, and
	 * response stays unset.
	 */
	protected void handleResult(T parsed)
	{
	}

	protected boolean requiresAuth()
	{
		return isAuthRequired();
	}

	protected boolean isAuthRequired()
	{
		return true;
	}

	protected int getRequestType()
	{
		return getRequestMode();
	}

	protected int getRequestMode()
	{
		return 0;
	}

	/** Sync requests keep the app's data current and may run while the app is in the background. */
	protected boolean isSyncRequest()
	{
		return false;
	}

	@Override
	public boolean isAlwaysAllowed()
	{
		// Maps the sync flag onto NetworkRequest's check; it is false unless isSyncRequest is
		// overridden.
		return isSyncRequest();
	}

	@Override
	public String describe()
	{
		// Example: "PostPurchaseRequest POST /1.0/purchases"; query parameters are not included.
		return getClass().getSimpleName() + " " + getHttpMethod() + " " + path;
	}

	@Override
	protected void performRequest() throws Exception
	{
		// Plain text concatenation: a server URL ending in "/" gives "//" before the path.
		// HttpUrl.get throws IllegalArgumentException if the result is not a valid http or https
		// URL.
		HttpUrl.Builder url = HttpUrl.get(networkConfig.getServerUrl() + path).newBuilder();
		for (Map.Entry<String, String> parameter : queryParameters.entrySet())
		{
			url.addQueryParameter(parameter.getKey(), parameter.getValue());
		}
		String method = getHttpMethod();
		JSONObject body = getRequestBody();
		// A GET must return no body, because OkHttp rejects one. Other methods with no body get an
		// empty JSON body, because OkHttp requires a body for POST, PUT and PATCH.
		RequestBody requestBody = body != null ? RequestBody.create(body.toString(), JSON)
				: "GET".equals(method) ? null : RequestBody.create("", JSON);
		Request.Builder request = new Request.Builder().url(url.build()).method(method, requestBody);

		String answer;
		// The response closes when this block ends, so the body is read to a string inside it;
		// parsing happens after the close.
		try (Response httpResponse = connectionManager.execute(request, requiresAuth()))
		{
			ResponseBody responseBody = httpResponse.body();
			answer = responseBody != null ? responseBody.string() : "";
			// Checked before the content type, so an HTML error page still maps to its status.
			if (!httpResponse.isSuccessful())
			{
				throw toHttpError(httpResponse.code(), answer);
			}
			MediaType type = responseBody != null ? responseBody.contentType() : null;
			// Only subtype "json" passes. "application/json; charset=utf-8" does; "text/html",
			// "application/problem+json" or a missing type throws.
			if (type == null || !"json".equals(type.subtype()))
			{
				throw new UnknownContentException("Unexpected content type " + type);
			}
		}
		onResultParsed(createParser().parse(answer));
		// Fills response only if it is still unset, trying result, then successResponse, then
		// baseRequestResult. If all three are null, response stays null.
		if (response == null)
		{
			response = result != null ? result : successResponse != null ? successResponse : baseRequestResult;
		}
	}

	/**
	 * The server answers an error with its HTTP status and {"errorCode": ..., "errorMessage": ...}.
	 */
	private Exception toHttpError(int status, String answer)
	{
		// Example: 400 with {"errorCode":3,"errorMessage":"bad number"} gives "400 bad number"; an
		// empty answer gives "400 ".
		String message = status + " " + errorMessage(answer);
		switch (status)
		{
			case HttpURLConnection.HTTP_UNAUTHORIZED:
				// Runs whenever a 401 reaches here, whether or not BaseConnectionManager made its
				// retry.
				if (networkAuthFailure != null)
					networkAuthFailure.onAuthenticationFailed();
				return new AuthorizationException(message);
			case HttpURLConnection.HTTP_NOT_FOUND:
				return new FileNotFoundException(message);
			case HttpURLConnection.HTTP_ENTITY_TOO_LARGE:
				return new RequestTooLargeException(message);
			default:
				// Any other failed status: 500 and above is a server error; the rest, such as 400,
				// 403 or 409, is an invalid response.
				return status >= HttpURLConnection.HTTP_INTERNAL_ERROR ? new InternalServerException(message)
						: new InvalidResponseException(message);
		}
	}

	private static String errorMessage(String answer)
	{
		try
		{
			// An answer that is not a JSON object, or has no errorMessage, yields the whole answer
			// text.
			return new JSONObject(answer).optString("errorMessage", answer);
		}
		catch (Exception e)
		{
			return answer;
		}
	}
}
