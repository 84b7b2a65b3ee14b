/*
 * Base class for a request that runs once per attempt on an ExecutorService. schedule() gives it a
 * sequence number and submits it. run() counts the attempt and checks the BackgroundRestrictor,
 * then calls the subclass's performRequest() and deliverResponse() while stepping through the
 * state codes. Any throwable becomes a NetworkError through toNetworkError(), which also decides
 * whether a retry is allowed. finishOrRetry() then either resubmits the request at top priority or
 * reports the failure to the callback, and the RequestListener hears start and finish once per
 * request, not once per retry.
 */
package com.galvidex.pingerrestrequest.request;

import com.galvidex.pingerrestrequest.request.exception.InternalServerException;
import com.galvidex.pingerrestrequest.request.exception.InvalidResponseException;
import com.galvidex.pingerrestrequest.request.exception.ParseException;
import com.galvidex.pingerrestrequest.request.exception.RequestCancelledException;
import com.galvidex.pingerrestrequest.request.exception.RequestTooLargeException;
import com.galvidex.pingerrestrequest.request.exception.ResponseTimeoutException;
import com.galvidex.pingerrestrequest.request.exception.UnknownContentException;
import com.galvidex.pingerrestrequest.request.secure.AuthorizationException;
import com.galvidex.pingerrestrequest.util.state.StateChecker;

import response.BaseResult;
import response.NetworkError;
import response.ResponseCallback;

import listener.RequestListener;

import core.Logger;

import device.DeviceInformation;

import restriction.BackgroundRestrictor;
import restriction.Cancellable;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.logging.Level;

public abstract class NetworkRequest implements Runnable, Comparable<NetworkRequest>, Cancellable
{
	// Request lifecycle states
	private static final int STATE_NEW = 0;
	private static final int STATE_QUEUED = 100;
	private static final int STATE_RUNNING = 200;
	private static final int STATE_STREAMING = 300;
	private static final int STATE_COMPLETE = 400;
	/**
	 * Cancelled is the only negative state; once it is set, setState and checkCancelled throw
	 * RequestCancelledException on every later transition.
	 */
	private static final int STATE_CANCELLED = -100;

	/**
	 * Shared by all requests; gives each instance a distinct id, which equals and hashCode use.
	 */
	private static AtomicInteger idCounter = new AtomicInteger();
	
	/**
	 * Shared counter; seqNum breaks ties between equal priorities in compareTo, so the earlier
	 * scheduled request runs first.
	 */
	private static final AtomicLong seqCounter = new AtomicLong(0);
	
	private ExecutorService executor;
	
	protected Logger logger;

	private RequestListener listener;
	private StateChecker stateChecker;

	/**
	 * toNetworkError recomputes this on each failure, so the initial true is overwritten before
	 * finishOrRetry reads it.
	 */
	private boolean retryable = true;
	
	/**
	 * Lower values sort first in compareTo; retries are given Integer.MIN_VALUE.
	 */
	private Integer priority = 0;
	
	private int state = STATE_NEW;
	
	
	private long seqNum;
	private int id;
	/**
	 * A retry is allowed while attempts <= maxAttempts after run's increment, so with 1 a request
	 * gets at most two runs.
	 */
	private int maxAttempts = 1;
	
	private int attempts = 0;

	protected ResponseCallback callback;
	protected BaseResult response;
	protected NetworkError networkError;
	protected DeviceInformation networkInfo;
	/**
	 * True between a failed attempt and its resubmitted run; it suppresses the listener's start
	 * and finish calls so each fires once per request.
	 */
	private boolean retrying = false;

	private BackgroundRestrictor requestFilter;


	private String describeSuccess()
	{
		return describe() + " Success, Response = "
			   + (response != null ? response.toString() : "");
	}

	private String describeFailure()
	{
		return describe() + (networkError != null ? " Failure, NetworkError = "
															   + networkError.toString() : "NetworkError is null");
	}

	private String describeNetworkError()
	{
		return describe() + (networkError != null ? " Failure, NetworkError = "
															   + networkError.toString() : "NetworkError is null");
	}

	private String describeDataConnection()
	{
		return "hasDataConnection=" + networkInfo.hasDataConnection();
	}

	private String describeNetworkType()
	{
		return "networkType=" + networkInfo.getNetworkType();
	}

	private String describeState()
	{
		return getClass().getSimpleName() + " / id = " + id + " / attempt = " + attempts + " / seqNum = " + seqNum;
	}

	/**
	 * Does the actual work on the executor thread and leaves its result in response; any throwable
	 * it raises is passed to toNetworkError.
	 */
	protected abstract void performRequest() throws Exception;

	/**
	 * Example with maxAttempts 1: the first failing run has attempts 1, and 1 <= 1, so it retries;
	 * the retry's failure has attempts 2 and reaches the callback. The callback is cleared after
	 * use, so the failure is reported only once.
	 */
	protected void finishOrRetry()
	{
		logger.log(Level.SEVERE, this::describeFailure);
		logger.debug(this::describeNetworkError);

		if (retryable && attempts <= maxAttempts)
		{
			retrying = true;
			// Retries are queued ahead of every other request
			rescheduleWithPriority(Integer.MIN_VALUE);
			return;
		}
		else if (callback != null && (networkError != null))
		{
			networkError.setRequest(this);
			callback.onRequestFailed(networkError);
			callback = null;
		}
		retrying = false;
	}

	protected void logFailure(NetworkError networkError, Throwable t)
	{
		logger.debug(networkError::toString);
		logger.debug(this::describeDataConnection);
		logger.debug(this::describeNetworkType);
		logger.logThrowable(t);
	}

	public void rescheduleWithPriority(int priority)
	{
		setPriority(priority);
		schedule();
	}

	public void setCallback(ResponseCallback callback)
	{
		this.callback = callback;
	}

	public void setPriority(int priority)
	{
		this.priority = priority;
	}
	
	/**
	 * Checking both before and after means that setting STATE_CANCELLED throws at once, and any
	 * transition of an already cancelled request throws as well.
	 */
	protected void setState(int aState)
	{
		checkCancelled();
		state = aState;
		checkCancelled();
	}

	public boolean isRetryable()
	{
		return false;
	}

	protected NetworkRequest(ExecutorService executor, DeviceInformation networkInfo, Logger logger, RequestListener requestListener,
							 BackgroundRestrictor requestFilter, StateChecker stateChecker)
	{
		super();
		this.executor = executor;
		this.networkInfo = networkInfo;
		this.logger = logger;
		this.listener = requestListener;
        this.requestFilter = requestFilter;
		this.stateChecker = stateChecker;
		id = idCounter.incrementAndGet();
	}

	@Override
	public void run()
	{
		// Counted first, so finishOrRetry and getRetryCount see this attempt.
		++attempts;
		logger.log(Level.INFO, this::describeState);
		try
		{
			if (listener != null && !retrying)
				listener.onRequestStarted(this);
			try
			{
                // A refused request is marked cancelled, and setState throws there. The catch maps
                // that to code -9 and no retry, so performRequest is skipped.
                if(!requestFilter.canRun(this))
                {
					setState(STATE_CANCELLED);
                }
				setState(STATE_RUNNING);
				performRequest();
				setState(STATE_STREAMING);
				deliverResponse();
				setState(STATE_COMPLETE);
			}
			catch (Throwable e)
			{
				networkError = toNetworkError(e);
				finishOrRetry();
			}
		}
		finally
		{
			// Skipped while a retry is pending; the retried run fires it once retrying has been
			// reset.
			if (listener != null && !retrying)
				listener.onRequestFinished(this);
		}
	}

	/**
	 * Subclasses return true to have deliverResponse still call the callback when the state is
	 * cancelled.
	 */
	protected boolean allowsEmptyResponse()
	{
		return false;
	}
	
	/**
	 * A null response is replaced with an empty BaseResult, so the callback always gets an object.
	 * Clearing the callback and retrying ends reporting for this request.
	 */
	protected void deliverResponse()
	{
		logger.log(Level.INFO, this::describeSuccess);
		if (callback != null && (state != STATE_CANCELLED || allowsEmptyResponse()))
		{
			if(response == null)
			{
				response = new BaseResult();
			}
			response.setRequest(this);
			callback.onRequestCompleted(response);
		}
		callback = null;
		retrying = false;
	}
	
	public void schedule()
	{
		// Only the first scheduling takes a sequence number; retries keep theirs, so among retries
		// the older request still goes first.
		if (stateChecker.isState(state, STATE_NEW))
		{
			seqNum = seqCounter.getAndIncrement();
		}
		// Throws RequestCancelledException instead of submitting if the request was already
		// cancelled.
		setState(STATE_QUEUED);
		executor.submit(this);
	}
	

	
	@Override
	public boolean equals(Object o)
	{
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		
		NetworkRequest that = (NetworkRequest)o;
		return getId() == that.getId() ? true : false;
	}

    @Override
    public boolean isCancellable()
    {
        return true;
    }

    @Override
	public int hashCode()
	{
		return getId();
		
	}
	
	protected void checkCancelled()
	{
		if (getState() == STATE_CANCELLED)
			throw new RequestCancelledException();
	}
	
	@Override
	public int compareTo(NetworkRequest other)
	{
		int result = priority.compareTo(other.getPriority());
		// Equal priorities fall back to seqNum, earlier first; this branch never returns 0.
		return result == 0 ? seqNum > other.seqNum ? 1 : -1 : result;
	}
	
	public int getId()
	{
		return id;
	}
	
	public int getMaxAttempts()
	{
		return maxAttempts;
	}
	
	
	public int getPriority()
	{
		return priority;
	}
	
	public int getRetryCount()
	{
		// Returns -1 before the first run.
		return attempts - 1;
	}
	
	public int getState()
	{
		return state;
	}
	
	/**
	* Converts a throwable object into a descriptive network error.
	* @param t The throwable to convert.
	*/
	protected NetworkError toNetworkError(Throwable t)
	{
		// The error code starts at 0 and is replaced in every branch except IllegalStateException.
		// A null throwable gets a fixed message and, because instanceof is false for null, code
		// -1.
		NetworkError networkError = new NetworkError(0, (t != null && t.getMessage() != null) ? t.getMessage() : "throwable t is null");
		// isRetryable() returns false in this class, so only subclasses that override it can
		// retry; parse errors, cancellation and a lost data connection force false regardless.
		retryable = isRetryable();
		boolean isConnected = networkInfo.hasDataConnection();
		boolean doLog = true;
		if (t instanceof IOException)
		{
			// Tested inside the IOException branch because FileNotFoundException is a subclass
			// that would otherwise get code -2.
			if (t instanceof FileNotFoundException)
			{
				networkError.setErrorCode(-7);
			}
			else
			{
				// Other I/O errors, like IllegalStateException below, are logged only while a data
				// connection exists.
				doLog = isConnected;
				networkError.setErrorCode(-2);
			}
		}
		else if (t instanceof InvalidResponseException)
		{
			networkError.setErrorCode(-4);
		}
		else if (t instanceof ResponseTimeoutException)
		{
			networkError.setErrorCode(-13);
		}
		else if (t instanceof ParseException)
		{
			networkError.setErrorCode(-5);
			retryable = false;
		}
		else if (t instanceof AuthorizationException)
		{
			networkError.setErrorCode(-8);
		}
		else if (t instanceof RequestCancelledException)
		{
			networkError.setErrorCode(-9);
			retryable = false;
		}
		else if (t instanceof IllegalStateException)
		{
			doLog = isConnected;
		}
		else if (t instanceof InternalServerException)
		{
			networkError.setErrorCode(-7);
		}
		else if(t instanceof UnknownContentException)
		{
			networkError.setErrorCode(-14);
		}
		else if(t instanceof RequestTooLargeException)
		{
			networkError.setErrorCode(-15);
		}
		else
		{
			networkError.setErrorCode(-1);
		}

		if(!isConnected)
		{
			retryable = false;
		}

		if (doLog)
			logFailure(networkError, t);
		return networkError;
	}
}
