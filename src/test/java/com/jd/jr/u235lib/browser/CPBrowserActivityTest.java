/*
 * Opens the browser activity on the rules URL that a hall init call gets from the server, then
 * checks what the screen does with the page's title, the back key and the script's close. The
 * shadow of the platform WebView inside the screen records loads, history, back calls and the
 * registered script interfaces, so every check reads it or feeds it.
 */
package com.jd.jr.u235lib.browser;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.jd.jr.u235lib.pages.entity.RedbagInitResult;
import com.jd.jr.u235lib.pages.protocol.RedbagInitParam;
import com.jd.jr.u235lib.widget.web.CommonJsFunction;
import com.jd.jr.u235lib.widget.web.PayJsFunction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWebView;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import standin.server.ServerTestSupport;
import standin.server.ServerTestSupport.Outcome;

import static com.jd.jr.u235lib.pages.ui.ScreenTestSupport.screenshot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The web page screen (issue 9 job 3): the hall's rules page from the server with its title,
 * back through the page history, the page's JavaScript close.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CPBrowserActivityTest {

    private static CPBrowserActivity open(String url) {
        // The page to load travels as the "url" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CPBrowserActivity.class).putExtra("url", url);
        return Robolectric.buildActivity(CPBrowserActivity.class, intent).setup().get();
    }

    /** The system WebView that the X5 WebView falls back to. */
    private static WebView page(CPBrowserActivity browser) {
        return (WebView) browser.mWebView.getWebView().getView();
    }

    @Test
    public void showsTheRulesPageWithItsTitleGoesBackInItsHistoryAndTheScriptClosesIt() throws Exception {
        ServerTestSupport.startServer();
        Outcome<RedbagInitResult> init = ServerTestSupport.call(ServerTestSupport.uniqueSid("A"),
                (model, h) -> model.getRedbagInitInfo(new RedbagInitParam(), h));
        // playUrl comes from the server's init answer, so the test follows whatever URL that
        // server hands out.
        String playUrl = init.data.playUrl;
        CPBrowserActivity browser = open(playUrl);
        WebView page = page(browser);
        ShadowWebView shadow = shadowOf(page);
        assertEquals(playUrl, shadow.getLastLoadedUrl());

        // the page the server serves there, and its title as the WebView reports it
        String html = new OkHttpClient().newCall(new Request.Builder().url(playUrl).build()).execute().body().string();
        // Pulls the title out of the served HTML, with (?s) letting .* span lines, and hands it to
        // the chrome client as if the WebView had read it.
        shadow.getWebChromeClient().onReceivedTitle(page, html.replaceAll("(?s).*<title>(.*?)</title>.*", "$1"));
        assertEquals("红包玩法", browser.getTitleBar().getTitleTxt().getText().toString());
        screenshot(browser, "browser_rules");

        // Two history entries give the page something to go back to.
        shadow.pushEntryToHistory(playUrl);
        shadow.pushEntryToHistory(playUrl + "#more");
        browser.onBackPressed();
        assertEquals("back goes back in the page", 1, shadow.getGoBackInvocations());
        assertFalse(browser.isFinishing());

        assertTrue(shadow.getJavascriptInterface("android") instanceof CommonJsFunction);
        PayJsFunction pay = (PayJsFunction) shadow.getJavascriptInterface("pay");
        // close runs on another thread, as script calls do, so the main looper is idled before
        // checking that the screen finishes.
        Thread script = new Thread(() -> pay.close("0"));
        script.start();
        script.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the page's close() finishes the screen", browser.isFinishing());

        // A new screen with no entries pushed is the case where back finishes.
        CPBrowserActivity fresh = open(playUrl);
        fresh.onBackPressed();
        assertTrue("back without history closes", fresh.isFinishing());
    }
}
