/*
 * Exercises the quick-login helpers. Error-report tasks notify listeners and upload log records.
 * Other ErrorReportTask kinds forward to web-view client callbacks over a method channel.
 * fetchMobileNet runs against a local HTTP server, and MultiHandler's click events and mask-number
 * view are checked, as is DispatchTask kind 6. setUp clears the uploaded records and fills
 * session, so messages and records carry known values.
 */
package quicklogin;

import static org.junit.Assert.*;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;
import com.sun.net.httpserver.HttpServer;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.webviewflutter.WebViewClientProxyApi;

import java.net.InetSocketAddress;
import java.util.*;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.channel.MultiHandler;
import app.dispatch.DispatchTask;
import loginreport.LogHolder;
import loginreport.LoginUtil;

@RunWith(RobolectricTestRunner.class)
public class QuickLoginTest {
    /**
     * Synchronized because fetchMobileNet reports through callbacks awaited on a latch, which may
     * run on another thread.
     */
    private final List<Object> got = Collections.synchronizedList(new ArrayList<>());
    /**
     * Each listener concatenates tag or token, code and message, so one string pins all three
     * arguments.
     */
    private final QuickLoginPreMobileListener pre = new QuickLoginPreMobileListener() {
        public void onGetMobileNumberError(String t, int c, String m) { got.add(t + c + m); }
        public void onGetMobileNumberSuccess(String t, String n) { got.add(t + n); }
    };
    private final QuickLoginTokenListener tok = new QuickLoginTokenListener() {
        public void onGetTokenError(String t, int c, String m) { got.add(t + c + m); }
    };
    private final LoginSession session = new LoginSession();

    @Before
    public void setUp() {
        LogHolder.logger.uploaded.clear();
        session.context = RuntimeEnvironment.getApplication();
        session.errorMessage = "bad";
        session.extraInfo = "info";
    }

    private List<Object> rec(Object... fields) { return Arrays.asList(fields); }

    @Test
    public void errorTasksNotifyTheListenerAndUploadEvenWithoutOne() {
        Exception boom = new Exception("boom");
        String reply = "{\"resultCode\":1200}";
        // Each task runs once with a listener and once with null; only the first round adds to
        // got, but both rounds upload.
        for (boolean set : new boolean[]{true, false}) {
            new ErrorReportTask(session, set ? pre : null, "k", boom, "ex", 0).run();
            new ErrorReportTask(session, set ? tok : null, "k", boom, "ex", 1).run();
            new ErrorReportTask(session, set ? pre : null, "k", reply, "raw", 2).run();
            new GetTokenErrorTask(session, set ? tok : null, "app", reply, "msg", "ext").run();
        }
        String pm = "联通 prefetchMobileNumber [error]";
        // Exceptions give code -2 with the pm-style prefix before the exception message. A raw
        // reply gives the parsed resultCode and session.errorMessage, e.g. "k" + 1200 + pm +
        // "bad".
        assertEquals(Arrays.asList("k-2" + pm + "boom", "k-2联通 getToken [error]boom", "k1200" + pm + "bad", "app1200联通 getToken [error]bad"), got);
        String md5 = LoginUtil.getSignMd5(session.context);
        // Parse errors keep -2 and an empty last field, and the getToken one has the bare
        // exception message although its listener saw the prefix. Api errors carry 1200 and
        // session.extraInfo. The prefetch one appends package name and signature MD5, and the
        // token task reports its own message and extra.
        List<List<Object>> once = Arrays.asList(
                rec("parseErr", "JSON_ENCRYPT_ERROR", "cuPrefetchMobileNumber", -2, pm + "boom", "ex", ""),
                rec("parseErr", "JSON_ENCRYPT_ERROR", "cuGetToken", -2, "boom", "ex", ""),
                rec("apiErr", "RETURN_DATA_ERROR", "cuPrefetchMobileNumber", 1200, pm + "bad package:" + session.context.getPackageName() + " signMd5:" + md5, "info", "raw"),
                rec("apiErr", "RETURN_DATA_ERROR", "cuGetToken", 1200, "msg", "info", "ext"));
        List<List<Object>> twice = new ArrayList<>(once);
        twice.addAll(once);
        assertEquals(twice, LogHolder.logger.uploaded);
    }

    @Test
    public void webViewTypesGoToThePlugin() {
        BinaryMessenger messenger = new BinaryMessenger();
        messenger.dart = (channel, call, result) -> got.add(call.method + call.arguments);
        MethodChannel api = new MethodChannel(messenger, "wv");
        // Kinds 3 and 9 reach the HTTP auth request callback and kinds 4 and 5 the login request
        // callback, for both client classes.
        new ErrorReportTask(new WebViewClientProxyApi.WebViewClientCompatImpl(api), null, (android.webkit.HttpAuthHandler) null, "h", "r", 3).run();
        new ErrorReportTask(new WebViewClientProxyApi.WebViewClientCompatImpl(api), null, "r", "a", "x", 4).run();
        new ErrorReportTask(new WebViewClientProxyApi.WebViewClientImpl(api), null, "r", "a", "x", 5).run();
        new ErrorReportTask(new WebViewClientProxyApi.WebViewClientImpl(api), null, (android.webkit.HttpAuthHandler) null, "h", "r", 9).run();
        assertEquals(Arrays.asList("onReceivedHttpAuthRequest[null, null, h, r]", "onReceivedLoginRequest[null, r, a, x]",
                "onReceivedLoginRequest[null, r, a, x]", "onReceivedHttpAuthRequest[null, null, h, r]"), got);
    }

    @Test
    public void fetchMobileNetPassesReplyOrErrorOn() throws Exception {
        // Port 0 binds a free port; every path answers "tok", with status 200 only for /ok.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            byte[] body = "tok".getBytes();
            ex.sendResponseHeaders(ex.getRequestURI().getPath().equals("/ok") ? 200 : 500, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        CountDownLatch done = new CountDownLatch(2);
        QuickLoginHandler handler = new QuickLoginHandler() {
            public void getToken(String s, QuickLoginTokenListener l) {}
            public void prefetchMobileNumber(String s, QuickLoginPreMobileListener l) {}
            public void notifySuccess(QuickLoginTokenListener l, String body, String tag) { got.add((l == tok) + body + tag); done.countDown(); }
            public void notifyError(QuickLoginTokenListener l, String msg, int code, String tag) { got.add(msg + code + tag); done.countDown(); }
        };
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        handler.fetchMobileNet(session.context, base + "/ok", "t1", tok);
        handler.fetchMobileNet(session.context, base + "/no", "t2", tok);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        server.stop(0);
        // Compared as sets since the two requests may finish in either order. Success forwards
        // body and tag, and l == tok shows the listener passes through. Failure forwards the
        // reason phrase and 500, not the body.
        assertEquals(new HashSet<>(Arrays.asList("truetokt1", "Internal Server Error500t2")), new HashSet<>(got));
    }

    @Test
    public void onClickSendsUiCallbacks() {
        EventChannel.EventSink sink = new EventChannel.EventSink() {
            public void success(Object e) { got.add(new TreeMap<>((Map<?, ?>) e).toString()); }
            public void error(String c, String m, Object d) {}
            public void endOfStream() {}
        };
        int[][] events = {{1, 0}, {1, 2}, {1, 3}, {1, 7}, {2, 1}, {2, 5}, {3, 0}, {4, 0}, {4, 1}, {4, 9}, {5, 0}};
        for (int[] e : events) {
            // The null-sink handler must take every event without throwing.
            new MultiHandler(sink, 0).onClick(e[0], e[1]);
            new MultiHandler(null, 0).onClick(e[0], e[1]);
        }
        String t = "type=uiCallback}";
        // Eleven events give eight maps, so some type/code pairs send nothing; TreeMap fixes the
        // key order in each string.
        assertEquals(Arrays.asList("{action=appDPrivacy, " + t, "{action=appFPrivacy, " + t, "{action=appSPrivacy, " + t, "{" + t,
                "{action=checkedAction, checked=true, " + t, "{action=backAction, " + t,
                "{action=loginAction, checked=false, " + t, "{action=loginAction, checked=true, " + t), got);
    }

    @Test
    public void maskNumberViewTakesConfiguredSizeAndBackground() {
        Context context = session.context;
        TextView view = new TextView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(5, 6));
        // With no background name and zero sizes the view keeps its 5-px width and gets no
        // background.
        k5.i.G = "";
        k5.i.E_3 = 0;
        k5.i.F = 0;
        new MultiHandler(context, 0).onGetMaskNumber(view, "138****0000");
        assertEquals(5, view.getLayoutParams().width);
        assertNull(view.getBackground());
        // The same view is reused; with name and sizes set, width and height become k5.i.b of 100
        // and 40 and a background appears.
        k5.i.G = "loading_bg";
        k5.i.E_3 = 100;
        k5.i.F = 40;
        new MultiHandler(context, 0).onGetMaskNumber(view, "138****0000");
        assertEquals(k5.i.b(context, 100), view.getLayoutParams().width);
        assertEquals(k5.i.b(context, 40), view.getLayoutParams().height);
        assertNotNull(view.getBackground());
    }

    @Test
    public void kind6PassesMaskedNumberOrPlaceholder() {
        // Kind 6 sends a non-empty masked number to onGetMobileNumberSuccess and an empty one as
        // the placeholder text; a null listener gets nothing.
        new DispatchTask(pre, "t", "138****0000", 6).run();
        new DispatchTask(pre, "t", "", 6).run();
        new DispatchTask(null, "t", "", 6).run();
        assertEquals(Arrays.asList("t138****0000", "t联通无法直接获取掩码"), got);
    }
}
