/*
 * Makes an OkHttpClient with 30-second connect and read timeouts. Its one interceptor logs each
 * request's method, URL and masked JSON body, then passes the request on unchanged. Each build
 * call makes a new client.
 */
package com.galvidex.pingerrestrequest.request.connectors;

import com.galvidex.pingerrestrequest.util.JSONObjectHelper;

import core.Logger;

import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import javax.inject.Inject;
import javax.inject.Singleton;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okio.Buffer;

import org.json.JSONObject;

/**
 * Builds the HTTP client of the request layer. Each call is logged with its JSON body masked.
 */
@Singleton
public class OKHttpClientBuilder
{
	private static final long TIMEOUT_SECONDS = 30;

	private final Logger logger;
	private final JSONObjectHelper jsonObjectHelper;

	@Inject
	public OKHttpClientBuilder(Logger logger, JSONObjectHelper jsonObjectHelper)
	{
		this.logger = logger;
		this.jsonObjectHelper = jsonObjectHelper;
	}

	public OkHttpClient build()
	{
		return new OkHttpClient.Builder()
				.connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
				.readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
				.addInterceptor(chain -> {
					Request request = chain.request();
					String body = maskedBody(request);
					logger.log(Level.INFO, () -> request.method() + " " + request.url() + (body != null ? " " + body : ""));
					return chain.proceed(request);
				})
				.build();
	}

	/**
	 * No body logs nothing extra, and neither does a body that is not a JSON object, such as the
	 * empty body BaseRequest sends. The body is copied into a buffer, so the request itself is
	 * sent as is.
	 */
	private String maskedBody(Request request)
	{
		if (request.body() == null)
			return null;
		try
		{
			Buffer buffer = new Buffer();
			request.body().writeTo(buffer);
			return jsonObjectHelper.maskObject(new JSONObject(buffer.readUtf8())).toString();
		}
		catch (Exception e)
		{
			return null;
		}
	}
}
