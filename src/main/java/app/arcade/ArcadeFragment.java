/*
 * Hosts an Egret native game runtime inside a fragment and carries JSON messages between the game
 * script and Android. onCreateView registers the orientation sensor and push listener, configures
 * and initializes the runtime with its interface listeners, and attaches the runtime's root view.
 * handleNativeCall reads a BaseData envelope, routes on its mClass and function fields, and
 * answers through sendToJs on the "NativeToJs" interface. State shared between calls lives in
 * fields: web view create records, per-event listener maps keyed by id, the pending back-button
 * message and the last display rotation. onDestroy undoes the sensor and push registrations and
 * exits the game.
 */
package app.arcade;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import analytics.EventLogger;

import com.data.js.BaseData;
import com.data.js.DeviceInfoData;
import com.data.js.DeviceSetClipboardData;
import com.data.js.DeviceSetWakelockData;
import com.data.js.DownloadAbortData;
import com.data.js.DownloadCreateDownloadData;
import com.data.js.DownloadEventListenerData;
import com.data.js.DownloadStartData;
import com.data.js.FCMPushClickDataCallbackData;
import com.data.js.FCMPushTokenCallbackData;
import com.data.js.FacebookLoginListenerData;
import com.data.js.KeyEventListenerData;
import com.data.js.LineLoginListenerData;
import com.data.js.RuntimeIsApplicationExistCallbackData;
import com.data.js.RuntimeIsApplicationExistData;
import com.data.js.RuntimeLaunchApplicationData;
import com.data.js.RuntimeOpenUrlData;
import com.data.js.SDKLogLogEventData;
import com.data.js.ScreenLockOrientationData;
import com.data.js.ScreenOrientationChangeData;
import com.data.js.StorageSetItemData;
import com.data.js.WebViewCloseData;
import com.data.js.WebViewCreateData;
import com.data.js.WebViewEventListenerData;
import com.data.js.WebViewHideData;
import com.data.js.WebViewShowData;
import com.data.js.ZipDecompressData;
import com.facebook.login.LoginManager;

import facebook.FacebookLoginHelper;
import facebook.FacebookLoginListener;

import torlanex.golden.casino.android.MainActivity;
import torlanex.golden.casino.android.databinding.FragmentArcadeBinding;

import java.util.HashMap;

import com.google.gson.Gson;

import line.LineLoginHelper;
import line.LineLoginListener;

import org.egret.egretnativeandroid.EgretNativeAndroid;

import push.PushMessageManager;

import util.NetworkUtils;

import app.bridge.ZaloLoginHandler;
import zalo.login.ZaloLoginManager;

/**
 * A simple {@link Fragment} subclass.
 */
public class ArcadeFragment extends Fragment {
    /**
     * Inflated in onCreateView; its egretViewLayout is the container that receives the runtime's
     * root frame layout.
     */
    public FragmentArcadeBinding binding;
    /**
     * Created in onCreateView. sendToJs, the back handler and onDestroy use it without a null
     * check, so they rely on onCreateView having run; sendOrientationChange, onPause and onResume
     * check for null.
     */
    public EgretNativeAndroid egretNative;
    /**
     * Not assigned in this class; while it is null, splash closing and web view create, show and
     * hide are skipped. closeWebView casts it to MainActivity.ArcadeHostCallback to reach the
     * activity.
     */
    public HostCallback hostCallback;

    /**
     * A new instance is made on each onCreateView; its download directory is a static field, so it
     * is shared by every instance.
     */
    public DownloadManager downloadManager;

    /**
     * Serializes any object with a fresh Gson and hands the JSON string to the runtime's
     * "NativeToJs" interface; it is the one reply path used by handleNativeCall.
     */
    public void sendToJs(Object data) {
        egretNative.callExternalInterface("NativeToJs", new Gson().toJson(data));
    }

    public ArcadeFragment() {
        // Required empty public constructor
    }

    /**
     * Set by the Webview "show" message to the id of the stored create record; stays empty until
     * the first show.
     */
    public String shownWebViewId = "";
    /**
     * Create records keyed by args.id; a later create with the same id replaces the earlier one.
     * The show handler looks ids up here, so a show for an id that was never created throws and is
     * swallowed by handleNativeCall's catch.
     */
    public HashMap<String, WebViewCreateData> webViewCreates = new HashMap<>();

    /**
     * Each map keeps one registration per web view id, and a later one for the same id and event
     * replaces it. The show, hide and close paths send the stored message back to the script
     * unchanged as the event notification.
     */
    public HashMap<String, WebViewEventListenerData> loadedListeners = new HashMap<>();
    public HashMap<String, WebViewEventListenerData> showListeners = new HashMap<>();
    public HashMap<String, WebViewEventListenerData> hideListeners = new HashMap<>();
    public HashMap<String, WebViewEventListenerData> closeListeners = new HashMap<>();

    /**
     * Both come from the fragment arguments: initData becomes the query string of the game URL,
     * and arcadePath is the preload path and also chooses where relative web view URLs resolve.
     */
    public String initData;
    public String arcadePath;
    /**
     * Gates runtime pause and resume in onPause and onResume; it is true by default and is not
     * changed in this class.
     */
    public boolean pauseResumeEnabled = true;

    //橫豎屏相關
    public static final int PORTRAIT_ROTATION = 0;

    /**
     * Holds the last display rotation, 0 to 3. onCreateView seeds it from the display so that the
     * first sensor event reports only a real change.
     */
    public int lastRotation = 0;

    /**
     * The gravity sensor acts only as a trigger: the handler ignores the event values and reads
     * the display rotation, so a message goes out only after the display itself has rotated.
     */
    public SensorEventListener orientationListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {
            // requireContext throws once the fragment is detached; the listener is unregistered in
            // onDestroy.
            int newRotation = ((WindowManager) requireContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
            // Skips repeats, since the sensor fires many times between two rotations.
            if (lastRotation == newRotation) {
                return;
            }
            lastRotation = newRotation;
            Log.d("rotationTag", "rotation->" + lastRotation);

            sendOrientationChange();
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    /**
     * Maps lastRotation to an orientation name for the script: 0 gives "portrait-primary", 2
     * "portrait-secondary", 1 "landscape-secondary" and 3 "landscape-primary". For example, a
     * display at rotation 3 sends args.orientation "landscape-primary".
     */
    public final void sendOrientationChange() {
        ScreenOrientationChangeData data = new ScreenOrientationChangeData();
        data.mClass = "Screen";
        data.function = "OrientationChange";

        ScreenOrientationChangeData.ScreenOrientationChangeArgs args = new ScreenOrientationChangeData.ScreenOrientationChangeArgs();
        data.args = args;

        //landscape-primary - 橫屏
        //landscape-secondary - 橫屏
        //portrait-primary - 豎屏
        //portrait-secondary -豎屏
        args.orientation = "portrait-primary";
        // The default assigned above covers any value outside 0 to 3.
        if (lastRotation == PORTRAIT_ROTATION) {
            args.orientation = "portrait-primary";
        } else if (lastRotation == PORTRAIT_ROTATION + 2) {
            args.orientation = "portrait-secondary";
        } else if (lastRotation == PORTRAIT_ROTATION + 1) {
            args.orientation = "landscape-secondary";
        } else if (lastRotation == PORTRAIT_ROTATION + 3) {
            args.orientation = "landscape-primary";
        }

        // This can run from the sensor or a script request, so it checks that the runtime exists.
        if (egretNative != null) {
            egretNative.callExternalInterface("NativeToJs", new Gson().toJson(data));
        }
    }

    /**
     * The last Key eventListener message registered for "backbutton"; every back press sends it
     * back to the script.
     */
    public KeyEventListenerData pendingBackEvent;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only delegates; no request code is handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments both fields stay null, giving an unadorned game URL and bundled-asset
        // web view paths.
        if (getArguments() != null) {
            initData = getArguments().getString("arcade_init_data");
            arcadePath = getArguments().getString("arcade_path");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The callback is bound to the view lifecycle and always enabled, so system back never
        // reaches the activity's default handling while this view exists. A back press before the
        // script registers "backbutton" is consumed with nothing sent.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (pendingBackEvent != null) {
                    egretNative.callExternalInterface("NativeToJs", new Gson().toJson(pendingBackEvent));
                }
            }
        });

        //Push fcm callback注册
        PushMessageManager.Holder.INSTANCE.listener = new PushTokenCallback(ArcadeFragment.this);

        //橫豎屏相關
        lastRotation = ((WindowManager) requireContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        // Registered here but unregistered in onDestroy, so a recreated view registers the same
        // listener object again.
        SensorManager sensorManager = (SensorManager) requireContext().getSystemService(Context.SENSOR_SERVICE);
        sensorManager.registerListener(orientationListener, sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY), SensorManager.SENSOR_DELAY_NORMAL);

        downloadManager = new DownloadManager();
        // The same filesDir plus "/arcadeGame/" directory is used for "_doc" web view URLs, so
        // downloaded and unpacked files can be opened there.
        DownloadManager.downloadDir = getContext().getFilesDir().getAbsolutePath() + "/arcadeGame/";

        binding = FragmentArcadeBinding.inflate(inflater, container, false);

        // The runtime is bound to the host activity, not to this fragment.
        egretNative = new EgretNativeAndroid(requireActivity());
        // Failing the OpenGL ES check only shows a toast; setup continues.
        if (!egretNative.checkGlEsVersion()) {
            Toast.makeText(requireActivity(), "This device does not support OpenGL ES 2.0.", Toast.LENGTH_LONG).show();
        }

        // All config values are set before initialize reads them.
        EgretNativeAndroid.Config config = egretNative.config;
        config.showFPS = false;
        config.fpsLogTime = 30;
        config.disableNativeRender = false;
        config.clearCache = false;
        config.loadingTimeout = 0L;
        config.immersiveMode = true;
        config.useCutout = true;
        // May be null when no arcade_path argument was passed.
        config.preloadPath = arcadePath;

        // All interface names are registered before initialize, so early state, error and script
        // messages have a receiver.
        egretNative.setExternalInterface("@onState", new NativeStateListener(this));
        egretNative.setExternalInterface("@onError", new NativeErrorListener(this));
        egretNative.setExternalInterface("@onJSError", new JsErrorListener(this));

        egretNative.setExternalInterface("JsToNative", new JsToNativeListener(this));

        String url = "http://tool.egret-labs.org/Weiduan/game/index.html";
        // initData is appended after "?" as given; for initData "a=1" the URL becomes the base
        // page followed by "?a=1".
        if (initData != null && !initData.isEmpty()) {
            url += "?" + initData;
        }

        // A failed initialize also only shows a toast; the root view is still attached.
        if (!egretNative.initialize(url)) {
            Toast.makeText(requireActivity(), "Initialize native failed.", Toast.LENGTH_LONG).show();
        }

        // Downloads start only from script messages, so setting the listener after initialize
        // still comes before any download event.
        downloadManager.listener = new DownloadCallbackAdapter(this);

        FrameLayout root = egretNative.getRootFrameLayout();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        // Fills the binding's container and centres the runtime root within it.
        binding.egretViewLayout.addView(root, params);

        return binding.getRoot();
    }

    @Override
    public void onDestroy() {

        //橫豎屏相關
        SensorManager sensorManager = (SensorManager) requireContext().getSystemService(Context.SENSOR_SERVICE);
        // Matches the registration in onCreateView so the sensor no longer calls into a destroyed
        // fragment.
        sensorManager.unregisterListener(orientationListener);

        // The push holder outlives this fragment: it lets go of the listener set in onCreateView.
        PushMessageManager.Listener pushListener = PushMessageManager.Holder.INSTANCE.listener;
        // The holder is cleared only if it still holds this fragment's callback, so a listener
        // installed since then by another fragment is kept.
        if (pushListener instanceof PushTokenCallback && ((PushTokenCallback) pushListener).fragment == this) {
            PushMessageManager.Holder.INSTANCE.listener = null;
        }

        // Stops the runtime before the fragment itself finishes destroying.
        egretNative.exitGame();
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the runtime with the fragment, unless pauseResumeEnabled is off or the runtime
        // was never created.
        if (pauseResumeEnabled && null != egretNative) {
            egretNative.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pauseResumeEnabled && null != egretNative) {
            egretNative.resume();
        }
    }

    /**
     * Parses the message twice: once as BaseData to read mClass and function, then as the specific
     * data class for its args. Any exception, from malformed JSON, missing args or a failed
     * activity start, is caught and printed, and the script gets no reply. Unknown classes or
     * functions are ignored.
     */
    public final void handleNativeCall(String jsonData) {
        try {
            BaseData base = new Gson().fromJson(jsonData, BaseData.class);

            if ("Runtime".equals(base.mClass)) {
                if ("quit".equals(base.function)) {
                    // "quit" finishes the whole host activity, not just this fragment.
                    requireActivity().finish();
                } else if ("openURL".equals(base.function)) {
                    RuntimeOpenUrlData data = new Gson().fromJson(jsonData, RuntimeOpenUrlData.class);
                    // With no app to handle the URI, startActivity throws and the outer catch
                    // absorbs it.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data.args.url));
                    startActivity(intent);
                } else if ("launchApplication".equals(base.function)) {
                    RuntimeLaunchApplicationData data = new Gson().fromJson(jsonData, RuntimeLaunchApplicationData.class);
                    // The intent carries the requested action; when pname is set it is limited to
                    // that package.
                    Intent startApp = new Intent(data.args.action);
                    if (data.args.pname != null && !data.args.pname.isEmpty()) {
                        startApp.setPackage(data.args.pname);
                    }
                    startActivity(startApp);
                } else if ("isApplicationExist".equals(base.function)) {
                    RuntimeIsApplicationExistData data = new Gson().fromJson(jsonData, RuntimeIsApplicationExistData.class);

                    RuntimeIsApplicationExistCallbackData callbackData = new RuntimeIsApplicationExistCallbackData();
                    callbackData.mClass = "Runtime";
                    callbackData.function = "isApplicationExist";

                    RuntimeIsApplicationExistCallbackData.RuntimeIsApplicationExistArgs args = new RuntimeIsApplicationExistCallbackData.RuntimeIsApplicationExistArgs();
                    callbackData.args = args;
                    // Replies with "suc" or "fail" depending on whether the given package is
                    // installed.
                    args.status = NetworkUtils.isAppInstalled(requireContext(), data.args.appInf.pname) ? "suc" : "fail";
                    sendToJs(callbackData);
                } else if ("closeSplashscreen".equals(base.function)) {
                    if (hostCallback != null) {
                        hostCallback.closeSplashscreen();
                    }
                }
            } else if ("Device".equals(base.mClass)) {
                if ("setWakelock".equals(base.function)) {
                    DeviceSetWakelockData data = new Gson().fromJson(jsonData, DeviceSetWakelockData.class);
                    // The wake lock is the window flag, so it holds only while this activity's
                    // window is shown.
                    if (data.args.lock) {
                        requireActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    } else {
                        requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    }
                } else if ("setClipboard".equals(base.function)) {
                    DeviceSetClipboardData data = new Gson().fromJson(jsonData, DeviceSetClipboardData.class);
                    ClipboardManager cm = (ClipboardManager) requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    // The text goes to the system clipboard as plain text under the label
                    // "jsToNative".
                    ClipData clipData = ClipData.newPlainText("jsToNative", data.args.text);
                    cm.setPrimaryClip(clipData);
                } else if ("getInfo".equals(base.function)) {
                    DeviceInfoData callbackData = new DeviceInfoData();
                    callbackData.mClass = "Device";
                    // The reply uses function "info", not the "getInfo" name of the request.
                    callbackData.function = "info";
                    DeviceInfoData.DeviceInfoArgs args = new DeviceInfoData.DeviceInfoArgs();
                    callbackData.args = args;

                    args.info = collectDeviceInfo(requireActivity());

                    sendToJs(callbackData);
                }
            } else if ("Key".equals(base.mClass)) {
                if ("eventListener".equals(base.function)) {
                    KeyEventListenerData data = new Gson().fromJson(jsonData, KeyEventListenerData.class);

                    // Only "backbutton" is kept; other key names are ignored, and a later
                    // registration replaces the earlier one.
                    if ("backbutton".equals(data.args.keyevent)) {
                        pendingBackEvent = data;
                    }
                }
            } else if ("Screen".equals(base.mClass)) {
                if ("lockOrientation".equals(base.function)) {
                    ScreenLockOrientationData data = new Gson().fromJson(jsonData, ScreenLockOrientationData.class);
                    //landscape-primary - 橫屏
                    //landscape-secondary - 橫屏
                    //portrait-primary - 豎屏
                    //portrait-secondary -豎屏
                    switch (data.args.orientation) {
                        case "landscape":
                            requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                            break;
                        case "landscape-primary":
                            requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                            break;
                        case "landscape-secondary":
                            requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            break;
                        case "portrait":
                            requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                            break;
                        case "portrait-primary":
                            requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            break;
                        case "portrait-secondary":
                            requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                            break;
                    }
                } else if ("unlockOrientation".equals(base.function)) {
                    // Unlocking returns to sensor-driven landscape, so portrait stays unavailable
                    // after an unlock.
                    requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                } else if ("getOrientationChange".equals(base.function)) {
                    // Lets the script ask for the current orientation instead of waiting for a
                    // rotation.
                    sendOrientationChange();
                }
            } else if ("Webview".equals(base.mClass)) {
                if ("create".equals(base.function)) {
                    WebViewCreateData data = new Gson().fromJson(jsonData, WebViewCreateData.class);

                    // The record is stored even when hostCallback is null, so a later show can
                    // still find it; it keeps the URL exactly as sent.
                    webViewCreates.put(data.args.id, data);

                    if (hostCallback != null) {
                        String url = data.args.url;
                        if (!url.startsWith("http") && !url.startsWith("file:///")) {
                            if (url.startsWith("_doc")) {
                                url = "file://" + requireContext().getFilesDir().getAbsolutePath() + "/arcadeGame/" + data.args.url;
                            } else {
                                if (arcadePath != null && !arcadePath.isEmpty()) {
                                    url = "file://" + requireContext().getFilesDir().getAbsolutePath() + "/arcade/" + data.args.url;
                                } else {
                                    url = "file:///android_asset/game/" + data.args.url;
                                }
                            }
                        }

                        // Black is used when styles or its background is missing or empty.
                        String background = "#000000";
                        if (data.args.styles != null) {
                            if (data.args.styles.background != null && !data.args.styles.background.isEmpty()) {
                                background = data.args.styles.background;
                            }
                        }
                        // The close button appears only when styles.button is exactly "close".
                        boolean close = false;
                        if (data.args.styles != null) {
                            if (data.args.styles.button != null && !data.args.styles.button.isEmpty()) {
                                if ("close".equals(data.args.styles.button)) {
                                    close = true;
                                }
                            }
                        }

                        hostCallback.createWebView(data.args.id, url, background, close);
                    }
                } else if ("eventListener".equals(base.function)) {
                    WebViewEventListenerData data = new Gson().fromJson(jsonData, WebViewEventListenerData.class);

                    if ("loaded".equals(data.args.event)) {
                        loadedListeners.put(data.args.id, data);
                    } else if ("show".equals(data.args.event)) {
                        showListeners.put(data.args.id, data);
                    } else if ("hide".equals(data.args.event)) {
                        hideListeners.put(data.args.id, data);
                    } else if ("close".equals(data.args.event)) {
                        closeListeners.put(data.args.id, data);
                    }
                } else if ("show".equals(base.function)) {
                    WebViewShowData data = new Gson().fromJson(jsonData, WebViewShowData.class);

                    WebViewCreateData create = webViewCreates.get(data.args.id);

                    shownWebViewId = create.args.id;

                    {
                        // The show notification goes to the script before the host shows the view.
                        WebViewEventListenerData listener = showListeners.get(data.args.id);
                        if (null != listener) {
                            sendToJs(listener);
                        }
                    }

                    if (hostCallback != null) {
                        // Show passes the stored create URL, while hide passes the id.
                        hostCallback.showWebView(create.args.url);
                    }
                } else if ("hide".equals(base.function)) {
                    WebViewHideData data = new Gson().fromJson(jsonData, WebViewHideData.class);

                    {
                        // The hide notification is sent before the host hides the view.
                        WebViewEventListenerData listener = hideListeners.get(data.args.id);
                        if (null != listener) {
                            sendToJs(listener);
                        }
                    }

                    if (hostCallback != null) {
                        hostCallback.hideWebView(data.args.id);
                    }
                } else if ("close".equals(base.function)) {
                    WebViewCloseData data = new Gson().fromJson(jsonData, WebViewCloseData.class);
                    closeWebView(data.args.id);
                }
            } else if ("Download".equals(base.mClass)) {
                if ("createDownload".equals(base.function)) {
                    DownloadCreateDownloadData data = new Gson().fromJson(jsonData, DownloadCreateDownloadData.class);

                    downloadManager.createDownload(data);
                } else if ("createDownload".equals(base.function)) {
                    DownloadCreateDownloadData data = new Gson().fromJson(jsonData, DownloadCreateDownloadData.class);

                    downloadManager.createDownload(data);
                } else if ("eventListener".equals(base.function)) {
                    DownloadEventListenerData data = new Gson().fromJson(jsonData, DownloadEventListenerData.class);

                    // Registration and the start, abort and decompress work are all handled by
                    // DownloadManager; events return through the adapter set in onCreateView.
                    downloadManager.addEventListener(data);
                } else if ("start".equals(base.function)) {
                    DownloadStartData data = new Gson().fromJson(jsonData, DownloadStartData.class);

                    downloadManager.start(data);
                } else if ("abort".equals(base.function)) {
                    DownloadAbortData data = new Gson().fromJson(jsonData, DownloadAbortData.class);

                    downloadManager.abort(data);
                }
            } else if ("Zip".equals(base.mClass)) {
                if ("decompress".equals(base.function)) {
                    ZipDecompressData data = new Gson().fromJson(jsonData, ZipDecompressData.class);

                    // Each decompress request gets its own callback adapter bound to this
                    // fragment.
                    downloadManager.decompress(data, new DecompressCallbackAdapter(this));
                }
            } else if ("Storage".equals(base.mClass)) {
                if ("setItem".equals(base.function)) {
                    StorageSetItemData data = new Gson().fromJson(jsonData, StorageSetItemData.class);

                    // Values live in the private "ARCADE_PREFERENCES" file; a repeated key
                    // overwrites, and apply writes in the background.
                    SharedPreferences sharedPref = requireContext().getSharedPreferences(
                            "ARCADE_PREFERENCES", Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit = sharedPref.edit();
                    edit.putString(data.args.key, data.args.value);
                    edit.apply();
                }
            } else if ("Zalo".equals(base.mClass)) {
                if ("login".equals(base.function)) {
                    // The listener is set before the refresh check so that its result reaches this
                    // fragment.
                    ZaloLoginManager.getInstance().setLoginListener(new ZaloLoginHandler(this));
                    ZaloLoginManager.getInstance().checkRefreshToken(requireActivity());
                } else if ("logout".equals(base.function)) {
                    ZaloLoginManager.getInstance().clearSavedTokens(requireActivity());
                }
            } else if ("Facebook".equals(base.mClass)) {
                if ("login".equals(base.function)) {
                    FacebookLoginHelper helper = FacebookLoginHelper.Holder.INSTANCE;

                    // The helper is shared and keeps one listener, so each login replaces the
                    // previous one. Its result is wrapped as a "loginListener" message with data
                    // and error passed on unchanged.
                    helper.setListener(new FacebookLoginListener() {
                        @Override
                        public void onResult(String data, String error) {
                            FacebookLoginListenerData callbackData = new FacebookLoginListenerData();
                            callbackData.mClass = "Facebook";
                            callbackData.function = "loginListener";
                            FacebookLoginListenerData.LoginListenerArgs args = new FacebookLoginListenerData.LoginListenerArgs();
                            callbackData.args = args;
                            args.data = data;
                            args.error = error;

                            sendToJs(callbackData);
                        }
                    });

                    helper.login(requireActivity());
                } else if ("logout".equals(base.function)) {
                    // Logout goes straight to the Facebook SDK's LoginManager instead of the
                    // helper.
                    LoginManager.getInstance().logOut();
                }
            } else if ("Line".equals(base.mClass)) {
                if ("login".equals(base.function)) {
                    LineLoginHelper helper = LineLoginHelper.Holder.INSTANCE;

                    // Same pattern as the Facebook login: one shared helper, its listener replaced
                    // on every login.
                    helper.setListener(new LineLoginListener() {
                        @Override
                        public void onResult(String data, String error) {
                            LineLoginListenerData callbackData = new LineLoginListenerData();
                            callbackData.mClass = "Line";
                            callbackData.function = "loginListener";
                            LineLoginListenerData.LoginListenerArgs args = new LineLoginListenerData.LoginListenerArgs();
                            callbackData.args = args;
                            args.data = data;
                            args.error = error;

                            sendToJs(callbackData);
                        }
                    });

                    helper.login(requireActivity());
                } else if ("logout".equals(base.function)) {
                    LineLoginHelper.Holder.INSTANCE.logout(requireActivity());
                }
            } else if ("SDKLog".equals(base.mClass)) {
                if ("logEvent".equals(base.function)) {
                    SDKLogLogEventData data = new Gson().fromJson(jsonData, SDKLogLogEventData.class);

                    EventLogger.logEvent(data.args.event, requireActivity());
                }
            } else if ("FCMPush".equals(base.mClass)) {
                if ("token".equals(base.function)) {
                    FCMPushTokenCallbackData callbackData = new FCMPushTokenCallbackData();
                    callbackData.mClass = "FCMPush";
                    callbackData.function = "token";
                    FCMPushTokenCallbackData.FCMPushTokenCallbackArgs args = new FCMPushTokenCallbackData.FCMPushTokenCallbackArgs();
                    callbackData.args = args;
                    // The token is read from the push holder when asked and may not yet be
                    // available.
                    args.token = PushMessageManager.Holder.INSTANCE.getToken();
                    Log.d("fcmPush", "fcm.token->" + args.token);

                    sendToJs(callbackData);
                } else if ("clickData".equals(base.function)) {
                    FCMPushClickDataCallbackData callbackData = new FCMPushClickDataCallbackData();
                    callbackData.mClass = "FCMPush";
                    callbackData.function = "clickData";
                    FCMPushClickDataCallbackData.FCMPushClickDataCallbackArgs args = new FCMPushClickDataCallbackData.FCMPushClickDataCallbackArgs();
                    callbackData.args = args;
                    args.data = PushMessageManager.Holder.INSTANCE.getClickData();

                    sendToJs(callbackData);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the stored close notification first, then swaps back from the game fragment to the
     * arcade fragment. The close listener stays registered, so each close sends it again, while
     * the null check on gameFragment makes a repeated close skip the transaction.
     */
    public final void closeWebView(String childWebViewId) {
        WebViewEventListenerData listener = closeListeners.get(childWebViewId);
        if (null != listener) {
            sendToJs(listener);
        }

        if (null != hostCallback) {
            // The cast gives access to the activity's fragment fields.
            MainActivity activity = ((MainActivity.ArcadeHostCallback) hostCallback).activity;
            if (null != activity.gameFragment) {
                FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                transaction.remove(activity.gameFragment);
                transaction.show(activity.arcadeFragment);
                // commit runs later on the main thread; gameFragment is cleared at once so a
                // second close does not remove it twice.
                transaction.commit();
                activity.gameFragment = null;
            }
        }
    }

    /**
     * Builds a DeviceInfoArgsData and returns it as a JSON string, which the caller places inside
     * args.info. network stays unset when no network is connected or connecting.
     */
    public final String collectDeviceInfo(Activity activity) {
        long start = System.currentTimeMillis();
        DeviceInfoData.DeviceInfoArgsData infoData = new DeviceInfoData.DeviceInfoArgsData();
        infoData.platform = "android";

        //android id
        infoData.uuid = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null && info.isConnectedOrConnecting()) {
            // Any connected type other than WiFi, such as Ethernet, is reported as "Cell".
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                infoData.network = "WiFi";
            } else {
                infoData.network = "Cell";
            }
        }
        infoData.systemVersionName = Build.VERSION.RELEASE;
        // Despite the name this is the platform API level; a device on API 33 reports "33".
        infoData.versionCode = String.valueOf(Build.VERSION.SDK_INT);
        infoData.model = Build.MODEL;

        //获取宽高
        WindowManager windowManager = activity.getWindow().getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(outMetrics);
        // Real metrics include the system bar areas; a 1080 by 2400 panel reports "1080*2400".
        infoData.resolution = outMetrics.widthPixels + "*" + outMetrics.heightPixels;

        //RAM
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // totalMem is in bytes and two divisions by 1024 give MiB: 4294967296 bytes becomes
        // "4096".
        infoData.memory = String.valueOf(mi.totalMem / 1024 / 1024);

        //SIM operator
        TelephonyManager telMgr = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // getSimOperator returns the SIM's MCC and MNC digits.
        infoData.operator = telMgr.getSimOperator();

        // Logs how many milliseconds the collection took.
        Log.d("deviceInfo", "time cost->" + (System.currentTimeMillis() - start));

        return new Gson().toJson(infoData);
    }
}
