/*
 * A request parameter that carries a server name and a request payload. Its enCode turns any
 * object into JSON and encrypts it with RunningContext.DATAKEY.
 */
package com.jd.jr.u235lib.core.certificate.protocol;

import com.jd.jr.u235lib.core.RunningContext;
import com.jd.jr.u235lib.util.JsonUtil;
import com.jd.jr.u235lib.util.U235DesUtil;
import com.jdpay.network.protocol.RequestParam;

public class UnifieEntranceParam extends RequestParam{
	
	public String requestParameter;
	public String serverName;
	
	@Override
	public String enCode(final Object obj) {
		String encoded = null;

		try {
			// Any exception from serialization or encryption is swallowed, so enCode then returns
			// null.
			encoded = U235DesUtil.encrypt(JsonUtil.objectToJson(obj), RunningContext.DATAKEY);
		} catch (final Exception e) {

		}
		return encoded;
	}
	
	

}
