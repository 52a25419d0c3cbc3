/*
 * Network model that creates an OnlinePayClient, keeps it in its own field and installs the same
 * object as the inherited net client.
 */
package com.jd.jr.u235lib.core.model;

import android.content.Context;

import com.jd.jr.u235lib.core.dal.OnlinePayClient;
import com.jdpay.network.NetModel;

public class PayModel extends NetModel {

	protected OnlinePayClient mOnlinePayClient = null;

	public PayModel(Context context) {
		super(context);
		mOnlinePayClient = new OnlinePayClient(context);
		mNetClient = mOnlinePayClient;
	}
}
