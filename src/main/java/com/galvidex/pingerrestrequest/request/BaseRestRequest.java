/*
 * Gives BaseRequest a second name without changing it. The constructor hands all fourteen
 * arguments to BaseRequest in the same order, so a request extending this class has the same
 * hooks, path handling and result fields.
 */
package com.galvidex.pingerrestrequest.request;

import com.galvidex.pingerrestrequest.request.connectors.Connector;
import com.galvidex.pingerrestrequest.request.secure.manager.ConnectionManager;
import com.galvidex.pingerrestrequest.util.JSONObjectHelper;
import com.galvidex.pingerrestrequest.util.state.StateChecker;

import core.AppConfig;
import core.Logger;

import device.DeviceInformation;

import java.util.concurrent.ExecutorService;

import listener.RequestListener;

import network.ConnectionConfig;
import network.ConnectionState;
import network.NetworkConfig;

import restriction.BackgroundRestrictor;

/**
 * BaseRequest under the name the account requests know it by.
 */
public abstract class BaseRestRequest<T> extends BaseRequest<T>
{
	/**
	 * Protected like BaseRequest's, so only subclasses construct it; the path is still appended to
	 * NetworkConfig's server URL.
	 */
	protected BaseRestRequest(String path, ConnectionManager connectionManager, ConnectionState networkUserInfo,
							  ConnectionConfig networkAuthFailure, JSONObjectHelper jsonObjectHelper, AppConfig httpErrorManager,
							  Connector connector, NetworkConfig networkConfig, ExecutorService executorService,
							  DeviceInformation deviceInformation, Logger logger, RequestListener requestManager,
							  BackgroundRestrictor backgroundRestrictor, StateChecker stateChecker)
	{
		super(path, connectionManager, networkUserInfo, networkAuthFailure, jsonObjectHelper, httpErrorManager, connector,
			  networkConfig, executorService, deviceInformation, logger, requestManager, backgroundRestrictor, stateChecker);
	}
}
