/*
 * Runs one payment request synchronously for the calling process and returns its result text. pay
 * encodes the request, derives a session id from it, and closes any session held for another
 * process. It answers a second request on a session that is already paying at once, and otherwise
 * blocks on the session's SessionResultWaiter until it is done. The finally block notifies the
 * callback, releases the session and sends tracking; formatResult builds the reply string.
 */
package com.alipay.android.app;

import android.os.Binder;
import android.util.Log;

import com.alipay.android.app.config.PayConfig;
import com.alipay.android.app.session.PaySession;
import com.alipay.android.app.session.SessionCallback;
import com.alipay.android.app.session.SessionManager;
import com.alipay.android.app.session.SessionResultWaiter;
import com.alipay.android.app.statistic.LogReporter;
import com.alipay.android.app.util.ErrorReporter;
import com.alipay.android.app.util.ParamParser;
import com.alipay.android.app.util.UrlEncoder;
import com.alipay.event.model.lifecycle.LifecycleEvent;
import com.alipay.tracker.core.LifecycleTracker;

public final class PayExecutor {
	
	 public static String pay(String s){
		 Log.d("alipay", s);
		 final long startTime = System.currentTimeMillis();
		 SessionManager sessionmanager = SessionManager.getInstance();
		 String params = UrlEncoder.encode(s);
		 int sessionId = ParamParser.parseSessionId(params);
		 // Binder.getCallingPid names the remote caller only while a binder transaction is being
		 // handled; it is compared with the pid stored in an existing session to spot a different
		 // caller.
		 int callingPid = Binder.getCallingPid();
		 SessionCallback callback = null;
		 PaySession session = null;
		 String result;
		 boolean duplicatePay = false;

	try
	{
		 boolean sessionExists = sessionmanager.hasSession(sessionId);
		 // an existing session that belongs to another caller process has to be closed first
		 boolean staleSession;
		 if (!sessionExists) {
			 staleSession = false;
		 } else {
			 session = sessionmanager.getSession(sessionId);
			 staleSession = session != null && session.getCallingPid() != callingPid;
		 }

		 // When no pid mismatch was found, a session returned by findSession is also treated as
		 // stale and closed before use.
		 if (!staleSession) {
			 session = sessionmanager.findSession(sessionId);
			 staleSession = session != null;
		 }

		 if (staleSession && session != null)
		        {
		            SessionManager.closeSession(sessionmanager, session);
		        }
		 		
		        // getSession is called again after any close; a null result here throws on
		        // setParams, lands in the catch and makes pay return null.
		        session = sessionmanager.getSession(sessionId);
		      	    session.setParams(params);
		    	// the same session is still paying: answer with the "4000" status right away
		    	if (sessionExists && !staleSession && session.getPayState().isPaying())
		    		{
		    	  duplicatePay = true;
		    	  return formatResult(PayConfig.getInstance().getSettings().getDuplicatePayMemo(),"4000","");
		    		}
		    	// Marking the state paying before the waiter starts is what sends a later call on
		    	// the same session into the duplicate branch above.
		    	session.getPayState().markPaying();
		    	sessionmanager.beginPay();
		        SessionResultWaiter sessionresultwaiter = session.getResultWaiter();
		        sessionresultwaiter.start(params, startTime);
		        callback = session.getCallback();
		        if (callback != null)
		            callback.onStart();
		        // Loops until the waiter reports done, so a waitForResult that returns without a
		        // result just waits again.
		        while (!sessionresultwaiter.isDone()) 
		        	session.waitForResult();
		        result = sessionresultwaiter.getResult();	    
	}
	catch(Exception obj)
	{
		 // Any exception in the flow is reported and logged, and pay then returns null instead of
		 // throwing to the remote caller.
		 ErrorReporter.report(obj);
	     LogReporter.getInstance().recordException(obj, "crash");
	     result = null;
	}
    finally
    {
    	// Runs on every exit, including the early duplicate reply and after an exception;
    	// the duplicate reply leaves the session to the call that is still paying.
    	if (callback != null)
            callback.onFinish(session);
    	if (!duplicatePay)
    	{
    	if(session!=null)
            session.release();
    	 sessionmanager.releaseSession(sessionId);
    	}
    	  // Tracker failures are swallowed because an exception thrown from finally would replace
    	  // the pending return value or exception.
    	  if (PayConfig.getInstance().getSettings().isTrackingEnabled())
          {
    		  try
    		  {
             LifecycleTracker.getInstance().track(LifecycleEvent.OnDestroy, params);
    		  }
    		  catch(Exception e)
    		  {
    			  
    		  }
          }
    }
    	  // Reached only when the try block did not return, so the duplicate reply records no time
    	  // span.
    	  long timeSpan = System.currentTimeMillis() - startTime;
          LogReporter.getInstance().recordTimeSpan(timeSpan, "pay time span");
	      if (result == null)
	    	  return null;
	      Log.i("alipay",result.trim()); 
	    
    		return result.trim();

		
	}


	 /**
	  * Takes the status as the second argument: formatResult("m", "4000", "") gives
	  * resultStatus={4000};memo={m};result={}.
	  */
	 public static String formatResult(String s,String s1,String s2){
	        StringBuilder stringbuilder = new StringBuilder();
	        stringbuilder.append("resultStatus={");
	        stringbuilder.append(s1);
	        stringbuilder.append("};memo={");
	        stringbuilder.append(s);
	        stringbuilder.append("};result={");
	        stringbuilder.append(s2);
	        stringbuilder.append("}");
	        return stringbuilder.toString();
	 }
}
