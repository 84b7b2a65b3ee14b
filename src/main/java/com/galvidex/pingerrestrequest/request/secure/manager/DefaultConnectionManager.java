/*
 * The ConnectionManager injected as a singleton; signing, the single retry after reauthentication
 * and sending through the Connector all come unchanged from BaseConnectionManager.
 */
package com.galvidex.pingerrestrequest.request.secure.manager;

import com.galvidex.pingerrestrequest.request.connectors.Connector;
import com.galvidex.pingerrestrequest.request.manager.NetworkRequestManager;
import com.galvidex.pingerrestrequest.util.JSONObjectHelper;
import com.galvidex.pingerrestrequest.util.state.StateChecker;

import core.AppConfig;
import core.Logger;

import device.DeviceInformation;

import java.util.concurrent.ExecutorService;

import javax.inject.Inject;
import javax.inject.Singleton;

import network.ConnectionConfig;
import network.ConnectionState;
import network.NetworkConfig;

import restriction.BackgroundRestrictor;

/**
 * The connection manager of the app's requests.
 */
@Singleton
public class DefaultConnectionManager extends BaseConnectionManager
{
	@Inject
	public DefaultConnectionManager(NetworkConfig networkConfig, ConnectionState connectionState, Logger logger,
									ConnectionConfig connectionConfig, JSONObjectHelper jsonObjectHelper, AppConfig appConfig,
									Connector connector, ExecutorService executorService, DeviceInformation deviceInformation,
									NetworkRequestManager networkRequestManager, BackgroundRestrictor backgroundRestrictor,
									StateChecker stateChecker)
	{
		// The base reads the session token from connectionState on every authenticated send, so a
		// token set after login is used without rebuilding this object.
		super(connectionState, connector);
	}
}
