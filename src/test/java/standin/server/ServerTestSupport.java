package standin.server;

import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jd.jr.u235lib.core.RunningContext;
import com.jd.jr.u235lib.pages.entity.ControlInfo;
import com.jd.jr.u235lib.pages.model.U235Model;
import com.wangyin.maframe.TypedResultHandler;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the tests that need the stand-in red packet server (Robolectric tests only).
 * <pre>
 * RedPacketServer server = ServerTestSupport.startServer();   // in @Before: a fresh server each test
 * String a = ServerTestSupport.uniqueSid("A");
 * ServerTestSupport.Outcome&lt;RedbagInitResult&gt; init = ServerTestSupport.call(a,
 *         (model, handler) -&gt; model.getRedbagInitInfo(new RedbagInitParam(), handler));
 * assertTrue(init.success); init.data.code ...
 * String code = ServerTestSupport.call(a, RedbagInitResult.class, (m, h) -&gt; ...).data.code;
 * ServerTestSupport.idleUntil("the list", () -&gt; list.getChildCount() == 2);   // any wait for an answer
 * ServerTestSupport.awaitLicenceAnswers();   // in @After of a test that made sound SDKs
 * </pre>
 */
public final class ServerTestSupport {

    /**
     * Never reset, so sids stay unique across all tests in the JVM.
     */
    private static final AtomicInteger sids = new AtomicInteger();
    private static final Gson GSON = new Gson();
    private static RedPacketServer server;

    private ServerTestSupport() {
    }

    /**
     * Starts a fresh server (empty store; the one of the previous call is shut down), sets
     * RunningContext.sAppContext to the test application and points the server settings at it
     * (U235Protocol reloaded). Call it in each test's @Before. Each test has a new application, so
     * the sonic licence answer handler, which SonicUtils makes once for the first caller's
     * application (held weakly), is made again for this one.
     */
    public static synchronized RedPacketServer startServer() throws IOException {
        RunningContext.sAppContext = RuntimeEnvironment.getApplication();
        try {
            // Clearing this static makes SonicUtils make a new handler for the current application
            // on its next use.
            Field licenceHandler = Class.forName("com.jd.jr.pay.sonic.impl.SonicUtils").getDeclaredField("myHandler");
            licenceHandler.setAccessible(true);
            licenceHandler.set(null, null);
        } catch (ReflectiveOperationException e) {
            // A renamed class or field fails at once instead of leaving the old handler in place.
            throw new AssertionError(e);
        }
        // Only one server runs at a time; the previous test's is shut down here.
        if (server != null) {
            server.shutdown();
        }
        server = RedPacketServer.start();
        server.pointRunningContext();
        return server;
    }

    /** A session key no other test uses, e.g. "A-7". */
    public static String uniqueSid(String name) {
        return name + "-" + sids.incrementAndGet();
    }

    /** Makes later params (and screens) act as this user: SESSION_KEY and SESSIONID = sid. */
    public static void actAs(String sid) {
        RunningContext.SESSION_KEY = sid;
        RunningContext.SESSIONID = sid;
    }

    /**
     * A param built as the screens build it (common fields, sid of the acting user) with the
     * given fields set: {@code param(GrabRedbagParam.class, "selfCode", code, "merOrderId", id)}.
     * Call it after {@link #actAs} (or inside a {@link Call}).
     */
    public static <P> P param(Class<P> type, Object... namesAndValues) {
        JsonObject fields = new JsonObject();
        // Names and values come in pairs. An odd count throws ArrayIndexOutOfBoundsException on
        // the last name.
        for (int i = 0; i < namesAndValues.length; i += 2) {
            fields.add((String) namesAndValues[i], GSON.toJsonTree(namesAndValues[i + 1]));
        }
        // Gson builds the object through its no-argument constructor when there is one. Fields
        // that constructor sets are kept unless named here.
        return GSON.fromJson(fields, type);
    }

    /** One U235Model call: build the param inside, so it carries the acting user's sid. */
    public interface Call<D> {
        void run(U235Model model, TypedResultHandler<D, String, ControlInfo> handler);
    }

    /**
     * The same as {@link #call(String, Call)}, with the result class named so that the type is
     * known where the outcome is used directly: {@code call(a, GrabRedbagResult.class, ...).data}.
     */
    public static <D> Outcome<D> call(String sid, Class<D> resultClass, Call<D> call) {
        // resultClass only fixes D for the compiler; it is not used at run time.
        return call(sid, call);
    }

    /**
     * Acts as sid, runs the call with a new U235Model and a recording handler, and waits (idling
     * the main looper) until onFinish; fails after 15 s.
     */
    public static <D> Outcome<D> call(String sid, Call<D> call) {
        // actAs comes first so that params built inside the call carry this sid.
        actAs(sid);
        Outcome<D> outcome = new Outcome<D>();
        call.run(new U235Model(RuntimeEnvironment.getApplication()), outcome);
        await(outcome);
        return outcome;
    }

    /** Idles the main looper until the handler has finished; fails after 15 s. */
    public static void await(Outcome<?> outcome) {
        idleUntil("the server's answer (callbacks so far: " + outcome.events + ")", () -> outcome.finished);
    }

    /**
     * Idles the main looper (while answers arrive on other threads) until the condition gives
     * something other than null or false, and returns it; fails after 15 s.
     */
    public static <T> T idleUntil(String what, Supplier<T> condition) {
        // 15 s deadline in wall-clock milliseconds.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Idling before each check runs the callbacks other threads posted to the main looper.
            shadowOf(Looper.getMainLooper()).idle();
            T value = condition.get();
            // For Boolean conditions, false means keep waiting; any other non-null value is
            // returned.
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            // The deadline is checked after the condition, so a condition met on the last pass
            // still returns.
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                // A short sleep lets other threads post without a busy spin.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // The interrupt flag is restored before failing.
                Thread.currentThread().interrupt();
                fail("interrupted waiting for " + what);
            }
        }
    }

    /**
     * Waits until every licence request the sound SDKs sent is answered and its answer (with any
     * retry it caused) handled on the main looper, so that no late refusal reaches the next test;
     * call it when a test that made SDKs ends.
     */
    public static void awaitLicenceAnswers() {
        idleUntil("the licence server's answers", () -> {
            if (licenceRequestRunning()) {
                // A request still running may post an answer later, so keep waiting.
                return false;
            }
            // answers posted before the check above are handled now; a retry starts a new request
            shadowOf(Looper.getMainLooper()).idle();
            // Checked again after idling, since a handled refusal can start a retry request.
            return !licenceRequestRunning() && waitingForLicence().isEmpty();
        });
    }

    /** A thread of SonicUtils' (licence request or download) is running, or one is just starting. */
    private static boolean licenceRequestRunning() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            // SonicUtils' threads have no name of their own
            if (thread.getValue().length == 0 && thread.getKey().getName().startsWith("Thread-")) {
                return true;
            }
            for (StackTraceElement frame : thread.getValue()) {
                // Any frame in one of SonicUtils' inner classes marks its request or download
                // thread.
                if (frame.getClassName().startsWith("com.jd.jr.pay.sonic.impl.SonicUtils$")) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The SDKs waiting for a licence answer. */
    private static List<?> waitingForLicence() {
        try {
            Field waiting = Class.forName("com.jd.jr.pay.sonic.impl.JDPaySonicSDK").getDeclaredField("sWaitingLicence");
            waiting.setAccessible(true);
            // The copy is taken under the list's own lock, so SDK threads cannot change it while
            // it is copied.
            synchronized (waiting.get(null)) {
                return new ArrayList<>((List<?>) waiting.get(null));
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * A handler that records what it was told: {@link #events} in order ("start", "success",
     * "failure", "verifyFailure", "finish"), whether each callback after onStart ran on the main
     * thread, and the values.
     */
    public static class Outcome<D> extends TypedResultHandler<D, String, ControlInfo> {
        public final List<String> events = new ArrayList<String>();
        /**
         * What onStart returns; a test sets it before the call.
         */
        public boolean startResult = true;
        public boolean allOnMainThread = true;
        /**
         * volatile because idleUntil's loop reads it on each pass.
         */
        public volatile boolean finished;
        public boolean success;
        public D data;
        public String message;
        public ControlInfo control;
        public int code;

        private void event(String name) {
            events.add(name);
            // With &=, a single callback off the main thread leaves this false for good.
            allOnMainThread &= Looper.myLooper() == Looper.getMainLooper();
        }

        @Override
        protected boolean onStart() {
            // Recorded without event(), so onStart's thread does not count toward allOnMainThread.
            events.add("start");
            return startResult;
        }

        @Override
        protected void onSuccess(D data, String message, ControlInfo control) {
            event("success");
            success = true;
            this.data = data;
            this.message = message;
            this.control = control;
        }

        @Override
        protected void onFailure(int code, String message, ControlInfo control) {
            event("failure");
            this.code = code;
            this.message = message;
            this.control = control;
        }

        @Override
        protected void onInternalVerifyFailure(String message) {
            event("verifyFailure");
            this.message = message;
        }

        @Override
        protected void onFinish() {
            event("finish");
            finished = true;
        }
    }
}
