// Stand-in for the maker's com.jdpay.network.protocol.CPProtocolAction (not served); written from its callers.
package com.jdpay.network.protocol;

/**
 * Where a param is posted and which classes its answer is read into.
 */
public class CPProtocolAction {

    public final String url;
    /** Every caller passes false; nothing reads it. */
    public final boolean flag;
    public final Class<?> resultClass;
    public final Class<?> messageClass;
    public final Class<?> controlClass;

    public CPProtocolAction(String url, boolean flag, Class<?> resultClass, Class<?> messageClass, Class<?> controlClass) {
        this.url = url;
        this.flag = flag;
        this.resultClass = resultClass;
        this.messageClass = messageClass;
        this.controlClass = controlClass;
    }

    public CPProtocolAction(String url, Class<?> resultClass) {
        this(url, false, resultClass, String.class, null);
    }
}
