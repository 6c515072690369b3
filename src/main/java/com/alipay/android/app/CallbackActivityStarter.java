/*
 * Adapts an IAlixPayCallback to the ActivityStarter interface: startActivity forwards its four
 * arguments unchanged to the callback given at construction, so a remote failure surfaces as
 * RemoteException.
 */
package com.alipay.android.app;

import android.os.Bundle;
import android.os.RemoteException;

import com.alipay.android.app.pay.IAlixPayCallback;

final class CallbackActivityStarter
  implements ActivityStarter
{
	
	final MspService service;
	final IAlixPayCallback callback;
	
	CallbackActivityStarter(MspService mspService,IAlixPayCallback callback) {
		this.service = mspService;
		this.callback = callback;
	}


  @Override
  public final void startActivity(String s, String s1, int i, Bundle bundle)
    throws RemoteException
  {
    callback.startActivity(s, s1, i, bundle);
  }
}
