// Stands in for the maker's red packet server (not available): one group of addresses under a path prefix.
package standin.server;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Answers the requests whose path starts with the prefix it is mounted at
 * ({@link RedPacketServer#route(String, Route)}).
 */
public interface Route {

    /**
     * @param path the request path after the prefix, without the query (e.g. "send_red_bag")
     */
    MockResponse serve(String path, RecordedRequest request) throws Exception;
}
