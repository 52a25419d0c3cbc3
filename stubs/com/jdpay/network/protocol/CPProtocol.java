// Stand-in for the maker's com.jdpay.network.protocol.CPProtocol (not served); written from its callers.
package com.jdpay.network.protocol;

/**
 * A set of actions (param class -> address and result types).
 */
public interface CPProtocol {

    void load(CPProtocolGroup group);

    /**
     * Registers the actions again, e.g. after the server address changed.
     */
    default void reload() {
    }
}
