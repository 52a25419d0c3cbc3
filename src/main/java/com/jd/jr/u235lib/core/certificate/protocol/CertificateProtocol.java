/*
 * Registers UnifieEntranceParam requests with the unified update URL and CerInfoData as their
 * response type. The registration runs in the static initializer when the class loads, and load
 * adds nothing.
 */
package com.jd.jr.u235lib.core.certificate.protocol;

import com.jd.jr.u235lib.core.RunningContext;
import com.jd.jr.u235lib.core.certificate.entity.CerInfoData;
import com.jdpay.network.protocol.CPProtocol;
import com.jdpay.network.protocol.CPProtocolAction;
import com.jdpay.network.protocol.CPProtocolGroup;

public class CertificateProtocol implements CPProtocol{

	static {
		CPProtocolGroup.addAction(UnifieEntranceParam.class, //
				new CPProtocolAction(RunningContext.URL_UNIFIED_UPDATE, CerInfoData.class));
	}

	@Override
	public void load(CPProtocolGroup protocolGroup) {

	}

}
