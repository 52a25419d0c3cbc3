/*
 * A request parameter whose jdPin is read from RunningContext once, when the object is
 * constructed.
 */
package com.jd.jr.u235lib.core.certificate.protocol;

import com.jd.jr.u235lib.core.RunningContext;
import com.jdpay.network.protocol.RequestParam;

public class U235CertificateParam extends RequestParam {
    /**
     * 用户登录PIN
     */
    public String jdPin;

    public U235CertificateParam() {
        jdPin = RunningContext.getPin();
    }
}
