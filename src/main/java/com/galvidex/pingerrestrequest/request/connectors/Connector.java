/*
 * Holds one OkHttpClient, built once when the connector is constructed, and runs each request
 * synchronously on the calling thread. The caller owns the returned Response and must close it.
 */
package com.galvidex.pingerrestrequest.request.connectors;

import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Singleton;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends requests over the one HTTP client that OKHttpClientBuilder makes.
 */
@Singleton
public class Connector
{
	private final OkHttpClient client;

	@Inject
	public Connector(OKHttpClientBuilder clientBuilder)
	{
		client = clientBuilder.build();
	}

	public Response execute(Request request) throws IOException
	{
		return client.newCall(request).execute();
	}
}
