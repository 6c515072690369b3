package com.alipay.android.app;

import android.os.Bundle;
import android.os.RemoteException;

/**
 * Lets payment code launch an Activity through an implementation that may cross processes.
 */
public interface ActivityStarter {
	/**
	 * 启动Activity的接口
	 * @param packageName
	 * @param componetName
	 * @param flag
	 * @param data
	 * @throws RemoteException
	 */
	public void startActivity(String packageName, String componetName,
			int flag, Bundle data) throws RemoteException;
}
