/*
 * Drives each U235Model request through the real client against a local red packet server and
 * checks what a handler receives: the order of its callbacks, the thread they run on and the data.
 * The helpers wrap ServerTestSupport.call with the param each endpoint needs, acting as the given
 * sid. socket registers a WebSocket under a user's code so the test can read pushes from a queue.
 * The lifecycle test chains the calls in the order the server needs: init, nearby reports, create,
 * pay, grab, then detail and the lists. The TLS test builds a temporary trust store, pins one
 * certificate through AppConfig, and restores the system properties and the map afterwards.
 */
package com.jd.jr.u235lib.pages.model;

import com.jd.jr.u235lib.core.AppConfig;
import com.jd.jr.u235lib.core.RunningContext;
import com.jd.jr.u235lib.core.dal.OnlinePaySSLSocketFactory;
import com.jd.jr.u235lib.pages.entity.CheckRedbagResult;
import com.jd.jr.u235lib.pages.entity.CreateRedbagResult;
import com.jd.jr.u235lib.pages.entity.GetAramResult;
import com.jd.jr.u235lib.pages.entity.GetBarrageResult;
import com.jd.jr.u235lib.pages.entity.GetBroadcasterInfoResult;
import com.jd.jr.u235lib.pages.entity.GetRedStateResult;
import com.jd.jr.u235lib.pages.entity.GrabRedbagResult;
import com.jd.jr.u235lib.pages.entity.MyRedbagReceiveResult;
import com.jd.jr.u235lib.pages.entity.MyRedbagSendResult;
import com.jd.jr.u235lib.pages.entity.NearbyBodyBean;
import com.jd.jr.u235lib.pages.entity.RedbagDetailResult;
import com.jd.jr.u235lib.pages.entity.RedbagGrabListBean;
import com.jd.jr.u235lib.pages.entity.RedbagInitResult;
import com.jd.jr.u235lib.pages.protocol.AramPoliceParam;
import com.jd.jr.u235lib.pages.protocol.CheckRedbagParam;
import com.jd.jr.u235lib.pages.protocol.CreateRedbagParam;
import com.jd.jr.u235lib.pages.protocol.GetBarrageParam;
import com.jd.jr.u235lib.pages.protocol.GetBroadcasterInfoParam;
import com.jd.jr.u235lib.pages.protocol.GrabRedbagParam;
import com.jd.jr.u235lib.pages.protocol.MyRedbagReceiveParam;
import com.jd.jr.u235lib.pages.protocol.MyRedbagSendParam;
import com.jd.jr.u235lib.pages.protocol.RedStateParam;
import com.jd.jr.u235lib.pages.protocol.RedbagDetailParam;
import com.jd.jr.u235lib.pages.protocol.RedbagInitParam;
import com.jd.jr.u235lib.pages.protocol.U235Protocol;
import com.jd.jr.u235lib.pages.protocol.UploadFileParam;
import com.wangyin.maframe.ResultHandler;

import android.os.Looper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.net.Socket;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLSocket;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;
import standin.server.RedPacketServer;
import standin.server.ServerTestSupport;
import standin.server.ServerTestSupport.Outcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.server.ServerTestSupport.call;
import static standin.server.ServerTestSupport.idleUntil;
import static standin.server.ServerTestSupport.param;
import static standin.server.ServerTestSupport.uniqueSid;

/**
 * Each U235Model call through the real OnlinePayClient to the stand-in red packet server (issue 3);
 * send_barrage is driven by the receive page's test.
 */
@RunWith(RobolectricTestRunner.class)
public class U235ModelTest {

    private RedPacketServer server;
    /**
     * Holds every socket opened by socket() so closeSockets can shut it after the test; JUnit
     * makes a new instance per test, so the list starts empty each time.
     */
    private final List<WebSocket> sockets = new ArrayList<WebSocket>();

    @Before
    public void setUp() throws Exception {
        server = ServerTestSupport.startServer();
    }

    @After
    public void closeSockets() {
        for (WebSocket socket : sockets) {
            // 1000 is the WebSocket normal-closure status code.
            socket.close(1000, null);
        }
    }

    /**
     * A sends 2 shares of 1.00 to the people near them: B and C grab, D (not near) gets nothing.
     */
    @Test
    public void packetLifecycleFromSendToLists() throws Exception {
        // Each role gets its own sid, so the server sees four separate users.
        String a = uniqueSid("A"), b = uniqueSid("B"), c = uniqueSid("C"), d = uniqueSid("D");
        Outcome<RedbagInitResult> initOfA = call(a, (m, h) -> m.getRedbagInitInfo(new RedbagInitParam(), h));
        assertEquals(Arrays.asList("start", "success", "finish"), initOfA.events);
        assertTrue(initOfA.allOnMainThread);
        // The init codes and bodyIds returned here are the keys every later call and assertion
        // uses.
        RedbagInitResult initA = initOfA.data, initB = init(b), initC = init(c), initD = init(d);
        // D gets a socket only to prove that it receives no push.
        BlockingQueue<String> toB = socket(initB.code), toD = socket(initD.code);
        // B and C report hearing A's code, which is what places them near A; D never reports, so
        // it stays out of A's group.
        nearby(b, initB.code, initA.code);
        nearby(c, initC.code, initA.code);

        // nearByCt counts only the others: 2 for B and C, while the body list also holds A first.
        GetBroadcasterInfoResult aroundA = nearby(a, initA.code).data;
        assertEquals(2, aroundA.nearByCt);
        // bodyIds sorts every entry after the first, so this expected order assumes B's bodyId
        // sorts before C's.
        assertEquals(Arrays.asList(initA.bodyId, initB.bodyId, initC.bodyId), bodyIds(aroundA));

        // The created order is still unpaid, so B sees A's sender mark as "0" until checkRedbag
        // pays it, and then as "1".
        CreateRedbagResult order = create(a, "1.00", 2).data;
        assertNotNull(order.merOrderId);
        assertEquals("0", senderMark(nearby(b, initB.code).data, initA.bodyId));
        Outcome<CheckRedbagResult> paid = pay(a, initA.code, order.merOrderId);
        assertTrue(paid.success);
        assertEquals("1", senderMark(nearby(b, initB.code).data, initA.bodyId));

        // poll returns null after 15 seconds, and JSONObject then throws, so a push that never
        // comes fails the test.
        JSONObject push = new JSONObject(toB.poll(15, TimeUnit.SECONDS));
        assertEquals("drawResult", push.getString("infoType"));
        JSONObject sender = push.getJSONObject("redbagSender");
        assertEquals(initA.bodyId, sender.getString("bodyId"));
        String merOId = sender.getString("merOId");
        assertEquals(order.merOrderId, merOId);

        GrabRedbagResult grabB = grab(b, initB.code, merOId).data;
        GrabRedbagResult grabC = grab(c, initC.code, merOId).data;
        // BigDecimal keeps the sum exact: for example, shares of 0.37 and 0.63 add to exactly
        // 1.00, with no floating-point rounding.
        assertEquals(new BigDecimal("1.00"), new BigDecimal(grabB.amount).add(new BigDecimal(grabC.amount)));
        // A second grab by B answers with the same share instead of taking another one.
        assertEquals(grabB.amount, grab(b, initB.code, merOId).data.amount);
        // A grab after every share is gone still ends in onSuccess; the empty amount and a
        // non-empty title are how it differs from a real grab.
        Outcome<GrabRedbagResult> late = grab(d, initD.code, merOId);
        assertTrue(late.success);
        assertEquals("", late.data.amount);
        assertFalse(late.data.title.isEmpty());
        // D was never near A, so its socket stays silent; 200 ms is only a short window to catch a
        // wrong push.
        assertNull(toD.poll(200, TimeUnit.MILLISECONDS));

        RedbagDetailResult detail = detail(b, merOId).data;
        assertTrue(detail.drawOver);
        assertEquals(grabB.amount, detail.amount);
        assertEquals(2, detail.grabList.size());
        // The grab list follows grab order, B then C.
        assertEquals(Arrays.asList(initB.name, initC.name),
                Arrays.asList(detail.grabList.get(0).nickname, detail.grabList.get(1).nickname));
        // With >= a tie picks B's row, and the next assertion checks that no more than one row is
        // marked best.
        RedbagGrabListBean best = new BigDecimal(grabB.amount).compareTo(new BigDecimal(grabC.amount)) >= 0
                ? detail.grabList.get(0) : detail.grabList.get(1);
        assertTrue(best.best);
        assertFalse(detail.grabList.get(0).best && detail.grabList.get(1).best);
        // D never got a share, so its detail has an empty amount.
        assertEquals("", detail(d, merOId).data.amount);

        MyRedbagSendResult sentA = sent(a, 0).data;
        // After one item from offset 0 the returned offset is 1, which a caller would pass to
        // fetch the next page.
        assertEquals(1, sentA.offset);
        assertEquals(order.merOrderId, sentA.sendList.get(0).merOrderId);
        assertEquals("1.00", sentA.totalAmount);
        MyRedbagReceiveResult gotB = received(b).data;
        assertEquals(merOId, gotB.recList.get(0).merOrderId);
        assertEquals(grabB.amount, gotB.recList.get(0).amount);
        assertEquals(initA.name, gotB.recList.get(0).nickName);
        assertTrue(received(d).data.recList.isEmpty());
    }

    /** An unknown order, a param with no action and an unreadable answer. */
    @Test
    public void failuresComeThroughOnFailureOrVerifyFailure() {
        String a = uniqueSid("A");
        RedbagInitResult initA = init(a);

        // An order the server doesn't know ends in onFailure with a non-empty message, and paying
        // for it fails too.
        Outcome<GrabRedbagResult> unknown = grab(a, initA.code, "no-such-order");
        assertEquals(Arrays.asList("start", "failure", "finish"), unknown.events);
        assertFalse(unknown.message.isEmpty());
        assertFalse(pay(a, initA.code, "no-such-order").success);

        // A GetBarrageParam with no fields set is rejected by the server; the failure still
        // arrives on the main thread.
        Outcome<GetBarrageResult> noAction = call(a, (m, h) -> m.getBarrage(new GetBarrageParam(), h));
        assertEquals(Arrays.asList("start", "failure", "finish"), noAction.events);
        assertTrue(noAction.allOnMainThread);

        // an answer that is no envelope (here a 404 page)
        RunningContext.URL_U235_BASE = server.url("nothing/");
        // reload follows the change to URL_U235_BASE so the protocol's requests go to the new
        // base, where the server returns a 404 page. That body is no result envelope, so the
        // handler gets verifyFailure rather than failure.
        U235Protocol.getInstance().reload();
        Outcome<RedbagInitResult> unreadable = call(a, (m, h) -> m.getRedbagInitInfo(new RedbagInitParam(), h));
        assertEquals(Arrays.asList("start", "verifyFailure", "finish"), unreadable.events);
    }

    /**
     * What the screens' progress dialogs rest on: onStart false (no network) sends nothing but
     * still finishes; after the dialog's cancel the request reaches the server, its answer is dropped,
     * and the screen's next request is answered again.
     */
    @Test
    public void onStartFalseSendsNothingButFinishesAndACancelledHandlerIsNotCalledBack() throws Exception {
        String a = uniqueSid("A");
        ServerTestSupport.actAs(a);
        Outcome<GetAramResult> notStarted = new Outcome<GetAramResult>();
        // onStart returning false stops the request before it is sent, yet the model still calls
        // finish, so only start and finish are recorded.
        notStarted.startResult = false;
        new U235Model(RuntimeEnvironment.getApplication()).aramPolice(alarm("not sent"), notStarted);
        ServerTestSupport.await(notStarted);
        assertEquals(Arrays.asList("start", "finish"), notStarted.events);

        Outcome<GetAramResult> cancelled = new Outcome<GetAramResult>();
        new U235Model(RuntimeEnvironment.getApplication()).aramPolice(alarm("cancelled"), cancelled);
        // The cancel comes right after the call, before the answer, so the request still reaches
        // the server but its answer must be dropped.
        ResultHandler.cancel(RuntimeEnvironment.getApplication());
        idleUntil("the request at the server", () -> !alarmsOf(a).isEmpty());
        // time for a wrong callback to show (a slow machine can only hide one, not fail the test)
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // Only "cancelled" is stored, which also shows that the onStart-false call earlier never
        // reached the server.
        assertEquals(Collections.singletonList("cancelled"), alarmsOf(a));
        assertEquals(Collections.singletonList("start"), cancelled.events);

        // the screen is still open: its next request is answered
        Outcome<GetAramResult> next = new Outcome<GetAramResult>();
        // A new handler after the cancel gets the full start, success, finish sequence, so the
        // cancel does not block later requests.
        new U235Model(RuntimeEnvironment.getApplication()).aramPolice(alarm("after cancel"), next);
        ServerTestSupport.await(next);
        assertEquals(Arrays.asList("start", "success", "finish"), next.events);
    }

    @Test
    public void alarmStateAndUploadAreAnswered() {
        String a = uniqueSid("A");
        assertTrue(call(a, GetAramResult.class, (m, h) -> m.aramPolice(alarm("licence refused"), h)).success);
        // The server keeps each alarm with the sid that sent it; alarmsOf filters on that sid.
        assertEquals(Collections.singletonList("licence refused"), alarmsOf(a));
        assertTrue(call(a, GetRedStateResult.class, (m, h) -> m.redbagState(new RedStateParam(), h)).success);

        UploadFileParam upload = new UploadFileParam();
        upload.name = a + ".log";
        upload.content = "chirp heard: u1234";
        assertTrue(call(a, GetBarrageResult.class, (m, h) -> m.uploadRedbag(upload, h)).success);
        // The server stores the upload's content under its file name.
        assertEquals("chirp heard: u1234", server.store().uploads().get(a + ".log"));
    }

    /**
     * The client's TLS (OnlinePaySSLSocketFactory, set on the client for https addresses): of two
     * servers whose certificates the system trusts, only the one whose key AppConfig's certificates
     * pin is reached.
     */
    @Test
    public void tlsReachesOnlyAServerWithAPinnedKey() throws Exception {
        // Both certificates name localhost and both go into the trust store, so system trust alone
        // would accept either. Only pinned is put into AppConfig's map, so pinning alone decides
        // which handshake passes.
        HeldCertificate pinned = new HeldCertificate.Builder().addSubjectAlternativeName("localhost").build();
        HeldCertificate other = new HeldCertificate.Builder().addSubjectAlternativeName("localhost").build();
        KeyStore trusted = KeyStore.getInstance("JKS");
        trusted.load(null, null);
        trusted.setCertificateEntry("pinned", pinned.certificate());
        trusted.setCertificateEntry("other", other.certificate());
        // The trust store is written to a file because the javax.net.ssl.trustStore property takes
        // a path.
        File store = File.createTempFile("trusted", ".jks");
        try (FileOutputStream out = new FileOutputStream(store)) {
            trusted.store(out, "secret".toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", store.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "secret");
        AppConfig.getCertificateMap().put("server", pinned.certificatePem());
        try {
            OnlinePaySSLSocketFactory factory = new OnlinePaySSLSocketFactory(RuntimeEnvironment.getApplication());
            assertTrue(handshake(factory, pinned));
            assertFalse(handshake(factory, other));
        } finally {
            System.clearProperty("javax.net.ssl.trustStore");
            System.clearProperty("javax.net.ssl.trustStorePassword");
            AppConfig.getCertificateMap().clear();
            store.delete();
        }
    }

    // ---- helpers ----

    private static boolean handshake(OnlinePaySSLSocketFactory factory, HeldCertificate certificate) throws Exception {
        // A fresh server per handshake serves only the given certificate, and it is shut down in
        // finally.
        MockWebServer tls = new MockWebServer();
        tls.useHttps(new HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory(), false);
        tls.start();
        // The factory layers TLS over a plain socket that is already connected, and closing it
        // closes the plain socket too. A rejected certificate shows up as SSLHandshakeException
        // and returns false; any other exception propagates and fails the test.
        try (Socket socket = factory.createSocket(new Socket("localhost", tls.getPort()), "localhost", tls.getPort(), true)) {
            ((SSLSocket) socket).startHandshake();
            return true;
        } catch (SSLHandshakeException e) {
            return false;
        } finally {
            tls.shutdown();
        }
    }

    private RedbagInitResult init(String sid) {
        return call(sid, RedbagInitResult.class, (m, h) -> m.getRedbagInitInfo(new RedbagInitParam(), h)).data;
    }

    /**
     * The codes in heard become recCodes; with none given the list is empty, which asks for the
     * caller's own group.
     */
    private Outcome<GetBroadcasterInfoResult> nearby(String sid, String selfCode, String... heard) {
        return call(sid, GetBroadcasterInfoResult.class, (m, h) -> m.getBroadcastInfo(param(GetBroadcasterInfoParam.class,
                "selfCode", selfCode, "recCodes", Arrays.asList(heard)), h));
    }

    private Outcome<CreateRedbagResult> create(String sid, String amount, int count) {
        // wellatAuth takes RunningContext.SESSIONID as it is at call time.
        return call(sid, CreateRedbagResult.class, (m, h) -> m.createRedbag(param(CreateRedbagParam.class, "amount", amount,
                "count", count, "content", "让红包飞起来", "type", 1, "wellatAuth", RunningContext.SESSIONID), h));
    }

    private Outcome<GrabRedbagResult> grab(String sid, String selfCode, String merOrderId) {
        return call(sid, GrabRedbagResult.class, (m, h) -> m.grabRedbag(param(GrabRedbagParam.class,
                "selfCode", selfCode, "merOrderId", merOrderId), h));
    }

    private Outcome<CheckRedbagResult> pay(String sid, String selfCode, String merOrderId) {
        return call(sid, CheckRedbagResult.class, (m, h) -> m.checkRedbag(param(CheckRedbagParam.class,
                "selfCode", selfCode, "merOrderId", merOrderId), h));
    }

    private Outcome<MyRedbagSendResult> sent(String sid, int offset) {
        return call(sid, MyRedbagSendResult.class, (m, h) -> m.getSendRedbagList(param(MyRedbagSendParam.class, "offset", offset), h));
    }

    private Outcome<MyRedbagReceiveResult> received(String sid) {
        // Uses the call overload without a class token, unlike the other helpers.
        return call(sid, (m, h) -> m.getRecRedbagList(new MyRedbagReceiveParam(), h));
    }

    private Outcome<RedbagDetailResult> detail(String sid, String merOrderId) {
        return call(sid, RedbagDetailResult.class, (m, h) -> m.redbagDetail(param(RedbagDetailParam.class, "merOrderId", merOrderId), h));
    }

    private static AramPoliceParam alarm(String errInfo) {
        AramPoliceParam param = new AramPoliceParam();
        param.errInfo = errInfo;
        return param;
    }

    /**
     * Keeps the server's order of alarms, so a list of several can be compared in sequence.
     */
    private List<String> alarmsOf(String sid) {
        List<String> list = new ArrayList<String>();
        for (standin.server.RedPacketStore.Alarm alarm : server.store().alarms()) {
            if (alarm.sid().equals(sid)) {
                list.add(alarm.errInfo());
            }
        }
        return list;
    }

    /**
     * The first body is the asker, and only the ones after it are sorted. With no bodies,
     * subList(1, 0) throws IllegalArgumentException.
     */
    private static List<String> bodyIds(GetBroadcasterInfoResult result) {
        List<String> ids = new ArrayList<String>();
        for (NearbyBodyBean body : result.bodys) {
            ids.add(body.bodyId);
        }
        Collections.sort(ids.subList(1, ids.size()));
        return ids;
    }

    /**
     * Returns null when bodyId is absent, so the assertEquals that follows fails with a readable
     * value.
     */
    private static String senderMark(GetBroadcasterInfoResult result, String bodyId) {
        for (NearbyBodyBean body : result.bodys) {
            if (body.bodyId.equals(bodyId)) {
                return body.sender;
            }
        }
        return null;
    }

    /** A WebSocket registered as the code, as the receive page does; returns what it is sent. */
    private BlockingQueue<String> socket(String code) throws Exception {
        // OkHttp calls onMessage on its own thread; the blocking queue hands each text to the test
        // thread.
        final BlockingQueue<String> messages = new LinkedBlockingQueue<String>();
        WebSocket socket = new OkHttpClient().newWebSocket(new Request.Builder().url(RunningContext.URL_WEBSOCKET).build(),
                new WebSocketListener() {
                    @Override
                    public void onMessage(WebSocket webSocket, String text) {
                        messages.add(text);
                    }
                });
        sockets.add(socket);
        // The code is put into the JSON without escaping, so it must contain no quote or
        // backslash.
        socket.send("{\"infoType\":\"register\",\"orderId\":\"" + code + "\"}");
        // Waits until the server lists the code as registered, so a push sent right after this
        // returns can reach the socket.
        idleUntil("the socket of " + code, () -> server.pushHub().registered().contains(code));
        return messages;
    }
}
