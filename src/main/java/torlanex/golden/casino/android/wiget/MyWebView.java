/*
 * Configures a WebView for scripted pages: JavaScript, DOM storage, and file and content access
 * are enabled, zoom is off, and a JsBridge object is exposed to pages as the global android. On
 * every page start and finish, a script read from the app's assets, followed by lines setting
 * device model, vendor, uuid and OS version, is evaluated in the page. Page-visible, fullscreen
 * custom view, file chooser and bridge events are forwarded to one optional WebViewListener. One
 * bridge message kind is written straight to shared preferences instead.
 */
package torlanex.golden.casino.android.wiget;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.data.js.BaseData;
import com.data.js.StorageSetItemData;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import com.google.gson.Gson;

public class MyWebView extends WebView {
    /**
     * The only receiver of page and bridge events. Every forward checks it for null, so events are
     * dropped until setOnEventlistener is called.
     */
    public WebViewListener eventListener;
    /**
     * Picks which asset getPlusScript loads. It is read on each call, so a change applies from the
     * next page start or finish.
     */
    public boolean vPlusEnabled = false;

    public MyWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(true);
        settings.setAllowUniversalAccessFromFileURLs(true);
        settings.setDomStorageEnabled(true);
        settings.setSupportZoom(false);
        settings.setDisplayZoomControls(false);
        settings.setBuiltInZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        // Pages call the bridge as android.JsToNative(json).
        addJavascriptInterface(new JsBridge(), "android");
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageCommitVisible(WebView webView, String str) {
                super.onPageCommitVisible(webView, str);
                if (MyWebView.this.eventListener != null) {
                    MyWebView.this.eventListener.onPageCommitVisible(str);
                }
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                // The script is injected again after load as well as at start; the evaluation
                // result is ignored.
                MyWebView.this.evaluateJavascript(getPlusScript(), null);
                if (MyWebView.this.eventListener != null) {
                    MyWebView.this.eventListener.onPageFinished(url);
                }
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
                // The asset is re-read from storage on every evaluation.
                MyWebView.this.evaluateJavascript(getPlusScript(), null);
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onConsoleMessage(String message, int lineNumber, String sourceID) {
                super.onConsoleMessage(message, lineNumber, sourceID);
                // Console output is only logged under the myWebView tag; the line number and
                // source are not logged.
                Log.d("myWebView", "message->" + message);
            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                if (MyWebView.this.eventListener != null) {
                    MyWebView.this.eventListener.onHideCustomView();
                }
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                if (MyWebView.this.eventListener != null) {
                    MyWebView.this.eventListener.onShowCustomView(view, callback);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
                // Returns true in both branches, so the WebView leaves completing valueCallback to
                // the listener.
                if (MyWebView.this.eventListener == null) {
                    return true;
                }
                MyWebView.this.eventListener.onShowFileChooser(valueCallback, fileChooserParams);
                return true;
            }
        });
    }

    /**
     * Builds the injected script from the chosen asset, then appends assignments to plus.device
     * and plus.os. The asset must define those objects for the assignments to run.
     */
    public String getPlusScript() {
        StringBuilder sb = new StringBuilder();
        AssetManager assets = getContext().getAssets();
        // The asset is decoded as UTF-8 and closed by try-with-resources.
        try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(assets.open(vPlusEnabled?"hBuilder/vPlus.js":"hBuilder/plus.js"), "utf-8"))) {
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                // readLine strips line endings and none are re-added, so lines are joined with no
                // separator: the lines "a();" and "b();" become "a();b();".
                sb.append(readLine);
            }
            sb.append("\n");
            sb.append("plus.device.model = \"" + Build.MODEL + "\";");
            sb.append("\n");
            sb.append("plus.device.vendor = \"" + Build.BRAND + "\";");
            sb.append("\n");
            // Inserts the secure setting stored under android_id. Each value goes inside double
            // quotes as-is: MODEL X1 gives plus.device.model = "X1";.
            sb.append("plus.device.uuid = \"" + Settings.Secure.getString(getContext().getContentResolver(), "android_id") + "\";");
            sb.append("\n");
            sb.append("plus.os.version  = \"" + Build.VERSION.RELEASE + "\";");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    public void setOnEventlistener(WebViewListener webViewListener) {
        this.eventListener = webViewListener;
    }

    public void setVPlusEnabled(boolean enabled) {
        this.vPlusEnabled = enabled;
    }

    /**
     * onStorageSetItem and onWebviewHide come from the JS bridge; the other methods come from the
     * WebView and WebChrome clients.
     */
    public interface WebViewListener {
        void onHideCustomView();

        void onPageCommitVisible(String url);

        void onPageFinished(String url);

        void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback);

        void onShowFileChooser(ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams);

        void onStorageSetItem(String data);

        void onWebviewHide();
    }

    public class JsBridge {
        public JsBridge() {
        }

        // Dispatches JSON messages from the page by their class and function fields
        @JavascriptInterface
        public void JsToNative(String json) {
            // JavascriptInterface methods run on the WebView's bridge thread, not the main thread,
            // so the listener calls below arrive there too.
            Log.d("webJsToTag", "json->" + json);
            // Only mClass and function choose the branch. A payload without them leaves both null
            // and matches nothing, since the literals are the receivers of equals.
            BaseData baseData = new Gson().fromJson(json, BaseData.class);
            if ("Webview".equals(baseData.mClass)) {
                if ("hide".equals(baseData.function) && MyWebView.this.eventListener != null) {
                    MyWebView.this.eventListener.onWebviewHide();
                }
            } else if ("Storage".equals(baseData.mClass)) {
                if ("setItem".equals(baseData.function) && MyWebView.this.eventListener != null) {
                    // The whole raw JSON is passed on, not the parsed object, so the listener
                    // parses its own arguments.
                    MyWebView.this.eventListener.onStorageSetItem(json);
                }
            } else if ("VestStorage".equals(baseData.mClass) && "setItem".equals(baseData.function)) {
                // Handled without the listener: the same JSON is parsed again for its args, and
                // args.value is stored under args.key in ARCADE_PREFERENCES, replacing any earlier
                // value for that key.
                StorageSetItemData storageSetItemData = new Gson().fromJson(json, StorageSetItemData.class);
                SharedPreferences.Editor edit = getContext().getSharedPreferences("ARCADE_PREFERENCES", Context.MODE_PRIVATE).edit();
                edit.putString(storageSetItemData.args.key, storageSetItemData.args.value);
                // apply writes asynchronously, so this returns before the value reaches disk.
                edit.apply();
            }
        }
    }
}
