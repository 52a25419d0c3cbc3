// Stand-in for the maker's com.jdpay.network.protocol.CPProtocolGroup (not served); written from its callers.
package com.jdpay.network.protocol;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The registry of actions by param class. Adding an action again replaces the old one.
 */
public class CPProtocolGroup {

    private static final ConcurrentHashMap<Class<? extends RequestParam>, CPProtocolAction> sActions = new ConcurrentHashMap<Class<? extends RequestParam>, CPProtocolAction>();

    public static void addAction(Class<? extends RequestParam> paramClass, CPProtocolAction action) {
        sActions.put(paramClass, action);
    }

    /**
     * The action registered for exactly this param class, or null.
     */
    public static CPProtocolAction getAction(Class<? extends RequestParam> paramClass) {
        return sActions.get(paramClass);
    }
}
