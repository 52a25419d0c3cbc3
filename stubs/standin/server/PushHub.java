// Stands in for the maker's red packet server (not available): the WebSocket that pushes packets and barrage to the phones.
package standin.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Clients send {"infoType":"register","orderId":code,...} (every 2 s) and {"infoType":"ping"};
 * the hub keeps code -> socket and sends pushes to a code.
 */
public class PushHub extends WebSocketListener {

    private final Map<String, WebSocket> sockets = new ConcurrentHashMap<String, WebSocket>();

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        try {
            JsonObject message = JsonParser.parseString(text).getAsJsonObject();
            if (message.has("infoType") && "register".equals(message.get("infoType").getAsString())
                    && message.has("orderId") && !message.get("orderId").isJsonNull()) {
                sockets.put(message.get("orderId").getAsString(), webSocket);
            }
        } catch (RuntimeException e) {
            // not a message of ours: ignored
        }
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        webSocket.close(1000, null);
        forget(webSocket);
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        forget(webSocket);
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        forget(webSocket);
    }

    private void forget(WebSocket webSocket) {
        for (Iterator<WebSocket> it = sockets.values().iterator(); it.hasNext(); ) {
            if (it.next() == webSocket) {
                it.remove();
            }
        }
    }

    /** Codes that have registered a socket. */
    public List<String> registered() {
        return new ArrayList<String>(sockets.keySet());
    }

    /** Sends the text to the code's socket; false if the code has none. */
    public boolean push(String code, String text) {
        WebSocket socket = sockets.get(code);
        return socket != null && socket.send(text);
    }
}
