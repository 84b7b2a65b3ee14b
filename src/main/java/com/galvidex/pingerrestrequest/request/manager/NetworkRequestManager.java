/*
 * Tracks requests in flight. As a NetworkRequest's listener, it adds each request when it starts
 * and removes it when it finishes, guarding the shared set with the set's own monitor.
 */
package com.galvidex.pingerrestrequest.request.manager;

import com.galvidex.pingerrestrequest.request.NetworkRequest;

import listener.RequestListener;

import java.util.HashSet;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class NetworkRequestManager implements RequestListener
{
	/**
	 * Membership uses NetworkRequest's id-based equals, so each request appears at most once.
	 */
	private Set<NetworkRequest> requests = new HashSet<NetworkRequest>();
	
	@Inject
	public NetworkRequestManager()
	{
	}
	
	@Override
	public void onRequestFinished(NetworkRequest request)
	{
		synchronized (requests)
		{
			requests.remove(request);
		}
	}
	
	@Override
	public void onRequestStarted(NetworkRequest request)
	{
		synchronized (requests)
		{
			requests.add(request);
		}
	}
}
