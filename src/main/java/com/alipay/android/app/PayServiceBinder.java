/*
 * Binder stub for the IAlixPay interface that looks each call's service up through a weak
 * reference. pay, checkAccountIfExist, payWithURL and registerCallback delegate to that service.
 * manager always returns false, and loadTID and unregisterCallback call static MspService methods
 * without the looked-up service.
 */
package com.alipay.android.app;

import com.alipay.android.app.pay.IAlixPay;
import com.alipay.android.app.pay.IAlixPayCallback;

import java.lang.ref.WeakReference;

public final class PayServiceBinder extends IAlixPay.Stub {
	private WeakReference serviceRef;
	final MspService service;

	public PayServiceBinder(MspService mspService,MspService mspService1) {
		super();
		service = mspService;
		// The weak reference does not keep the service alive, so get() returns null once the
		// service has been collected.
		serviceRef = new WeakReference(mspService1);

	}

	@Override
	public final boolean checkAccountIfExist() {

		MspService mspService = (MspService)serviceRef.get();
		return mspService.hasAccount();
	}

	@Override
	public final String loadTID()  {
		
		serviceRef.get();
		return MspService.access$4100();
	}

	@Override
	public final boolean manager(String s)  {
		 
		serviceRef.get();
		return false;
	}

	@Override
	public final String pay(String s)  {
		MspService mspService = (MspService)serviceRef.get();
		
	String res = mspService.pay(s);
	return res;
	}

	@Override
	public final String payWithURL(String s)  {
		
		MspService mspservice = (MspService)serviceRef.get();
		return MspService.access$4200(mspservice, s);
	}

	@Override
	public final void registerCallback(IAlixPayCallback ialixpaycallback) {
		MspService mspService = (MspService)serviceRef.get();
		MspService.access$3900(mspService, ialixpaycallback);
	}

	@Override
	public final void unregisterCallback(IAlixPayCallback ialixpaycallback) 
	{
		serviceRef.get();
		MspService.access$3400();
	}
}
