// Stand-in for the maker's com.jdpay.network.protocol.CacheRequestParam (not served); written from its callers.
package com.jdpay.network.protocol;

/**
 * A param that goes through the plain NetClient path rather than a client's own task.
 */
public class CacheRequestParam extends RequestParam {
}
