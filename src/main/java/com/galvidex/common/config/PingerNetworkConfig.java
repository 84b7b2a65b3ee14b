package com.galvidex.common.config;

import javax.inject.Inject;

import network.NetworkConfig;

/**
 * The app's network settings. The server URL is the system property "textfree.server.url"; without it the app
 * talks to the REST server replacement on this machine (see README).
 */
public class PingerNetworkConfig implements NetworkConfig
{
	public static final String SERVER_URL_PROPERTY = "textfree.server.url";
	private static final String DEFAULT_SERVER_URL = "http://127.0.0.1:8080";

	@Inject
	public PingerNetworkConfig()
	{
	}

	@Override
	public String getServerUrl()
	{
		return System.getProperty(SERVER_URL_PROPERTY, DEFAULT_SERVER_URL);
	}
}
