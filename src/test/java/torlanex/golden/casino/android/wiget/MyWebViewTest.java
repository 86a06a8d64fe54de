/*
 * Tests MyWebView's page hooks and JavaScript bridge on Robolectric's shadow WebView. The listener
 * from webView() records only the events under test, so each assertion compares the whole ordered
 * list. One test checks that, with the plus option on, page start runs a script defining
 * window.plus with the device model and OS version, and that page finish reports that same script.
 * The other sends JSON calls through the bridge registered as android.
 */
package torlanex.golden.casino.android.wiget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyWebViewTest {
    private final List<String> events = new ArrayList<>();

    private MyWebView webView() {
        // A set-up activity gives the view a context with SharedPreferences; the empty callbacks
        // add nothing to events.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyWebView webView = new MyWebView(activity, null);
        webView.setOnEventlistener(new MyWebView.WebViewListener() {
            public void onHideCustomView() { }
            public void onPageCommitVisible(String s) { }
            public void onPageFinished(String url) {
                // Reads the last evaluated script at finish time, so the assertion also shows
                // finish ran nothing after the start script.
                events.add("finished " + shadowOf(webView).getLastEvaluatedJavascript());
            }
            public void onShowCustomView(View v, WebChromeClient.CustomViewCallback c) { }
            public void onShowFileChooser(ValueCallback<Uri[]> c, WebChromeClient.FileChooserParams p) { }
            public void onStorageSetItem(String json) { events.add("storage " + json); }
            public void onWebviewHide() { events.add("hide"); }
        });
        return webView;
    }

    @Test
    public void pageStartAndFinishEvaluateThePlusScript() {
        MyWebView webView = webView();
        webView.setVPlusEnabled(true);
        // Calls the installed WebViewClient's hooks directly, as a page load would.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, "https://game/", null);
        String script = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(script, script.startsWith("window.plus = window.plus || {};"));
        assertTrue(script, script.contains("\nplus.device.model = \""));
        // The expected text has two spaces before = and no trailing newline, so any change in the
        // script's layout breaks this check.
        assertTrue(script, script.endsWith("plus.os.version  = \"" + android.os.Build.VERSION.RELEASE + "\";"));
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "https://game/");
        assertEquals(List.of("finished " + script), events);
    }

    @Test
    public void jsToNativeStoresVestItemsAndPassesStorageAndHideOn() {
        MyWebView webView = webView();
        // Fetched by the name it was added under and cast so JsToNative can be called as the page
        // would call it.
        MyWebView.JsBridge bridge = (MyWebView.JsBridge) shadowOf(webView).getJavascriptInterface("android");
        // VestStorage.setItem must write to ARCADE_PREFERENCES with no event. Storage.setItem
        // reaches the listener as raw JSON, hide fires onWebviewHide and show adds nothing.
        bridge.JsToNative("{\"class\":\"VestStorage\",\"function\":\"setItem\",\"args\":{\"key\":\"k\",\"value\":\"v\"}}");
        String storage = "{\"class\":\"Storage\",\"function\":\"setItem\",\"args\":{\"key\":\"a\",\"value\":\"b\"}}";
        bridge.JsToNative(storage);
        bridge.JsToNative("{\"class\":\"Webview\",\"function\":\"hide\"}");
        bridge.JsToNative("{\"class\":\"Webview\",\"function\":\"show\"}");
        assertEquals("v", webView.getContext().getSharedPreferences("ARCADE_PREFERENCES", 0).getString("k", null));
        assertEquals(List.of("storage " + storage, "hide"), events);
    }
}
