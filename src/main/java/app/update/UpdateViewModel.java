/*
 * Runs an update check for a downloadable arcade package and reports the outcome through
 * resultLiveData. resolveBaseUrl picks the primary or backup host and starts
 * checkArcadeUpdateAfterGetUrl. On a worker thread, that method fetches the game config from the
 * host and then the update manifest from the config's CDN, trying each up to three times. The
 * manifest and the two known versions decide the outcome: download the zip through downloadArcade
 * and installArcade (finished by an UnzipCallback), ask for a reinstall, or report ready.
 * fetchUrlConfig reads a single key from a host's JSON file, using the same retry and reporting
 * pattern. All UI state is updated with postValue, so either thread may update it.
 */
package app.update;

import android.util.Log;
import android.util.Pair;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import analytics.EventLogger;

import com.data.api.AppReportData;
import com.data.api.AppUpdate;
import com.data.api.PlatformReportData;
import com.data.api.UpdateConfing;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import download.Downloader;
import download.Unzipper;

import http.HttpClientProvider;

import torlanex.golden.casino.android.MyApplication;
import torlanex.golden.casino.android.R;

import org.json.JSONObject;

import com.google.gson.Gson;

import report.Reporter;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

public class UpdateViewModel extends ViewModel {
    /**
     * Sent with deviceId in every request report; it plays no part in the version decisions.
     */
    public String activeVersion;
    public UpdateListener listener;
    public String channelId;
    public String account;
    public String currentVersion;
    public String baseVersion;
    public String storageDir;
    public String deviceId;
    /**
     * Time when the current check began; each check adds the time since then to elapsedTime.
     */
    public long checkStartTime;
    /**
     * Raw body of the last successful config response, stored before it is parsed so that host
     * pinning can rewrite it afterwards.
     */
    public String configJson;
    /**
     * Cached between checks: a check only refetches when this is null or its Code is not 20000.
     */
    public UpdateConfing updateConfig;
    /**
     * Cached manifest: a check skips the manifest fetch while this is non-null, and every failure
     * path sets it back to null.
     */
    public AppUpdate appUpdate;
    // 1 = failed, 2 = ready, 3 = reinstall needed (carries the download url)
    public MutableLiveData<Pair<Integer, String>> resultLiveData = new MutableLiveData<>();
    public MutableLiveData<Integer> tipsRes = new MutableLiveData<>(R.string.update_tips_check);
    public MutableLiveData<Integer> progress = new MutableLiveData<>(0);
    public MutableLiveData<String> progressText = new MutableLiveData<>("0%");
    public MutableLiveData<String> versionText = new MutableLiveData<>("1.0.0.0");
    /**
     * Stays empty until resolveBaseUrl chooses a host; with it empty the config request is never
     * sent and the check fails.
     */
    public String baseUrl = "";
    public final Object lock = new Object();
    public String primaryUrl = "";
    /**
     * resolveBaseUrl posts a failure only when this and backupLoaded are both true and neither URL
     * is set.
     */
    public boolean primaryLoaded = false;
    public String backupUrl = "";
    public boolean backupLoaded = false;
    public String vest = "";
    /**
     * Total time spent on checks and fetches, sent in the report made once a manifest is
     * available.
     */
    public long elapsedTime = 0L;
    /**
     * Set by downloadArcade; UnzipCallback subtracts it from the clock to report how long the
     * install took.
     */
    public long downloadStartTime = 0L;

    // True when version a is lower than version b, comparing dot-separated numbers as far as both
    // have parts.
    public static boolean isLowerVersion(String a, String b) {
        String[] partsA = a.split("\\.");
        String[] partsB = b.split("\\.");
        // Only the parts both versions have are compared. For example, "1.2" against "1.2.5"
        // compares 1 and 2, finds them equal and returns false, so a shorter prefix never counts
        // as lower. Every compared part must be numeric, otherwise Integer.valueOf throws
        // NumberFormatException.
        for (int i = 0; i < partsA.length && i < partsB.length; i++) {
            if (Integer.valueOf(partsA[i]) < Integer.valueOf(partsB[i])) {
                return true;
            }
            if (Integer.valueOf(partsA[i]) > Integer.valueOf(partsB[i])) {
                return false;
            }
        }
        return false;
    }

    /**
     * Every path either posts exactly one result or calls downloadArcade, whose UnzipCallback
     * posts the result later. When firstRequest is true, the first request of the stage actually
     * performed is reported once.
     */
    public void checkArcadeUpdateAfterGetUrl(boolean firstRequest) {
        Log.d("threadTag", "checkArcadeUpdateAfterGetUrl");
        long elapsed = elapsedTime;
        // Adds the wait since checkStartTime to what was already counted: elapsedTime 300 plus
        // 1200 ms since checkStartTime gives 1500.
        elapsedTime = System.currentTimeMillis() - checkStartTime + elapsed;
        updateProgress(10);
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean reportFirst = firstRequest;
                UpdateConfing config = updateConfig;
                if (config == null || config.Code != 20000) {
                    long start = System.currentTimeMillis();
                    String host = baseUrl;
                    String channel = channelId;
                    String user = account;
                    UpdateConfing fetched = null;
                    // If the host or the channel is empty, no request is made, fetched stays null
                    // and the check ends with result 1.
                    if (!host.isEmpty() && !channel.isEmpty()) {
                        int attempt = 0;
                        boolean reportRequest = reportFirst;
                        // The pre-increment gives attempts 1, 2 and 3. A successful response
                        // breaks out of the loop; any other outcome is reported and tried again.
                        while (++attempt <= 3) {
                            HttpUrl.Builder urlBuilder = HttpUrl.get(host + "/api/game/getconfig").newBuilder();
                            urlBuilder.addQueryParameter("channel_id", channel);
                            urlBuilder.addQueryParameter("account", user);
                            urlBuilder.addQueryParameter("is_vest", "0");
                            Request.Builder requestBuilder = new Request.Builder();
                            requestBuilder.url(urlBuilder.build());
                            requestBuilder.get();
                            Request request = requestBuilder.build();
                            Call call = HttpClientProvider.Holder.INSTANCE.client.newCall(request);
                            // Reported once for the first request only, before it is sent.
                            if (reportRequest) {
                                AppReportData.AppReportDataInfo.ErrorInfo info = new AppReportData.AppReportDataInfo.ErrorInfo(
                                        deviceId, activeVersion, request.url().toString(), 0, "");
                                Reporter.Holder.INSTANCE.reportApp(new AppReportData(0L, 11, 4, info));
                                reportRequest = false;
                            }
                            // Each retry is reported before it is sent, separately from the error
                            // report made after it fails.
                            if (attempt > 1) {
                                AppReportData.AppReportDataInfo.ErrorInfo info = new AppReportData.AppReportDataInfo.ErrorInfo(
                                        deviceId, activeVersion, request.url().toString(), 0, "");
                                Reporter.Holder.INSTANCE.reportApp(new AppReportData(0L, 11, 3, info));
                            }
                            AppReportData.AppReportDataInfo.ErrorInfo info = new AppReportData.AppReportDataInfo.ErrorInfo(
                                    deviceId, activeVersion, request.url().toString(), 0, "");
                            try {
                                Response response = FirebasePerfOkHttpClient.execute(call);
                                if (response.isSuccessful()) {
                                    String body = configJson = response.body().string();
                                    fetched = new Gson().fromJson(body, UpdateConfing.class);
                                    break;
                                }
                                info.code = response.code();
                                info.errorMsg = response.message();
                                // Only unsuccessful responses are closed here; on success,
                                // string() reads the body to the end and closes it.
                                response.close();
                            } catch (Exception e) {
                                Log.d("httpMonitoring", "getUpdateConfing->" + e.getMessage());
                                info.code = -1;
                                info.errorMsg = e.getMessage();
                                e.printStackTrace();
                            }
                            // Reached only after a non-success status or an exception; info
                            // carries the status code and message, or -1 and the exception text.
                            Reporter.Holder.INSTANCE.reportApp(new AppReportData(0L, 11, 0, info));
                        }
                    }
                    // Stored even when null, so a failed fetch also discards any earlier config.
                    updateConfig = fetched;
                    elapsedTime += System.currentTimeMillis() - start;
                    // Once the config stage has run with reporting enabled, the manifest stage
                    // makes no first-request report; the manifest gets that report only when the
                    // config came from the cache.
                    if (reportFirst) {
                        reportFirst = false;
                    }
                }
                if (updateConfig != null) {
                    updateProgress(15);
                    UpdateConfing loaded = updateConfig;
                    if (loaded.Code == 20000) {
                        // The game host is passed to Reporter as soon as a valid config exists,
                        // before the manifest is known.
                        Reporter.Holder.INSTANCE.setGameHost(loaded.Data.domain.game);
                        if (appUpdate == null) {
                            long start = System.currentTimeMillis();
                            String cdn = updateConfig.Data.domain.cdn;
                            String channel = channelId;
                            AppUpdate update = null;
                            if (!cdn.isEmpty() && !channel.isEmpty()) {
                                int attempt = 0;
                                while (++attempt <= 3) {
                                    HttpUrl.Builder urlBuilder = HttpUrl.get("https://" + cdn + "/appupdate/" + channel + "/appUpdate.json").newBuilder();
                                    urlBuilder.addQueryParameter("version", currentVersion);
                                    urlBuilder.addQueryParameter("t", String.valueOf(System.currentTimeMillis() / 1000L));
                                    Request.Builder requestBuilder = new Request.Builder();
                                    requestBuilder.url(urlBuilder.build());
                                    requestBuilder.get();
                                    Request request = requestBuilder.build();
                                    Call call = HttpClientProvider.Holder.INSTANCE.client.newCall(request);
                                    if (reportFirst) {
                                        AppReportData.AppReportDataInfo.ErrorInfo info = new AppReportData.AppReportDataInfo.ErrorInfo(
                                                deviceId, activeVersion, request.url().toString(), 0, "");
                                        Reporter.Holder.INSTANCE.reportApp(new AppReportData(0L, 12, 4, info));
                                        reportFirst = false;
                                    }
                                    if (attempt > 1) {
                                        AppReportData.AppReportDataInfo.ErrorInfo info = new AppReportData.AppReportDataInfo.ErrorInfo(
                                                deviceId, activeVersion, request.url().toString(), 0, "");
                                        Reporter.Holder.INSTANCE.reportApp(new AppReportData(0L, 12, 3, info));
                                    }
                                    AppReportData.AppReportDataInfo.ErrorInfo info = new AppReportData.AppReportDataInfo.ErrorInfo(
                                            deviceId, activeVersion, request.url().toString(), 0, "");
                                    try {
                                        Response response = FirebasePerfOkHttpClient.execute(call);
                                        if (response.isSuccessful()) {
                                            String body = response.body().string();
                                            update = new Gson().fromJson(body, AppUpdate.class);
                                            break;
                                        }
                                        info.code = response.code();
                                        info.errorMsg = response.message();
                                        response.close();
                                    } catch (Exception e) {
                                        info.code = -1;
                                        info.errorMsg = e.getMessage();
                                        Log.d("httpMonitoring", "getAppUpdate->" + e.getMessage());
                                        e.printStackTrace();
                                    }
                                    Reporter.Holder.INSTANCE.reportApp(new AppReportData(0L, 12, 0, info));
                                }
                            }
                            // Stored even when null, so the else branch below fails the check and
                            // a later check fetches the manifest again.
                            appUpdate = update;
                            elapsedTime += System.currentTimeMillis() - start;
                        }
                        if (appUpdate != null) {
                            Reporter.Holder.INSTANCE.reportPlatform(new PlatformReportData(MyApplication.androidId, 2));
                            Reporter.Holder.INSTANCE.reportApp(new AppReportData(elapsedTime, 4, 1));
                            updateProgress(20);
                            if ("1.0.0.0".equals(currentVersion) && "1.0.0.0".equals(baseVersion)) {
                                downloadArcade(appUpdate.Android.zipUrl);
                                return;
                            }
                            String newVersion = appUpdate.Android.new_version;
                            // If new_version is null or empty, or appUpdateStatus is not 1, the
                            // check falls through to the ready result at the end with no download.
                            if (newVersion != null && !newVersion.isEmpty()) {
                                if (updateConfig.Data.appUpdateStatus == 1) {
                                    // A reinstall is needed only when both versions are below
                                    // reinstall_version. For example, reinstall_version "2.0",
                                    // current "1.5" and base "1.9" give result 3 with downLoadUrl.
                                    if (isLowerVersion(currentVersion, appUpdate.Android.reinstall_version)
                                            && isLowerVersion(baseVersion, appUpdate.Android.reinstall_version)) {
                                        resultLiveData.postValue(new Pair<>(3, appUpdate.Android.downLoadUrl));
                                        Reporter.Holder.INSTANCE.reportApp(new AppReportData(0L, 13, 2));
                                        return;
                                    }
                                    AppUpdate.UpdateInfo info = appUpdate.Android;
                                    // A forced update downloads unless either version already
                                    // equals new_version. This compares strings, so "1.0" and
                                    // "1.0.0" count as different.
                                    if (info.is_forceupdate == 1) {
                                        if (!currentVersion.equals(info.new_version)
                                                && !baseVersion.equals(appUpdate.Android.new_version)) {
                                            downloadArcade(appUpdate.Android.zipUrl);
                                            return;
                                        }
                                        updateProgress(100);
                                        resultLiveData.postValue(new Pair<>(2, null));
                                        return;
                                    }
                                    // An optional update downloads only when both the current and
                                    // the base version are lower than new_version.
                                    if (isLowerVersion(currentVersion, info.new_version)
                                            && isLowerVersion(baseVersion, appUpdate.Android.new_version)) {
                                        downloadArcade(appUpdate.Android.zipUrl);
                                        return;
                                    }
                                    // Ready when new_version is not lower than either version.
                                    // Past this point, new_version is lower than at least one of
                                    // them.
                                    if (!isLowerVersion(appUpdate.Android.new_version, currentVersion)
                                            && !isLowerVersion(appUpdate.Android.new_version, baseVersion)) {
                                        updateProgress(100);
                                        resultLiveData.postValue(new Pair<>(2, null));
                                        return;
                                    }
                                    // Pins the game and CDN hosts per channel and writes them back into the cached config JSON.
                                    switch (channelId) {
                                        case "1":
                                        case "2":
                                        case "3":
                                        case "4":
                                        case "7":
                                        case "8":
                                        case "9":
                                        case "10":
                                        case "16":
                                        case "24":
                                        case "10010": {
                                            UpdateConfing.Domain domain = updateConfig.Data.domain;
                                            domain.game = "v.host.example";
                                            domain.cdn = "v.host.example/cdn";
                                            break;
                                        }
                                        case "18": {
                                            UpdateConfing.Domain domain = updateConfig.Data.domain;
                                            domain.game = "brand1.host.example";
                                            domain.cdn = "cdnbrand1.host.example";
                                            break;
                                        }
                                        case "19": {
                                            UpdateConfing.Domain domain = updateConfig.Data.domain;
                                            domain.game = "brand2.host.example";
                                            domain.cdn = "brand2.host.example";
                                            break;
                                        }
                                        case "28":
                                        case "30": {
                                            UpdateConfing.Domain domain = updateConfig.Data.domain;
                                            domain.game = "brand3.host.example";
                                            domain.cdn = "cdnbrand3.host.example";
                                            break;
                                        }
                                        case "29": {
                                            UpdateConfing.Domain domain = updateConfig.Data.domain;
                                            domain.game = "brand4.host.example";
                                            domain.cdn = "cdnbrand4.host.example";
                                            break;
                                        }
                                        default:
                                            break;
                                    }
                                    try {
                                        // Only the game and cdn keys under Data.domain are
                                        // replaced. If Data or domain is absent, the JSON is
                                        // re-serialized without changes. A parse failure leaves
                                        // configJson as it was, and the check still ends ready.
                                        JSONObject object = new JSONObject(configJson);
                                        if (object.has("Data")) {
                                            JSONObject data = object.getJSONObject("Data");
                                            if (data != null && data.has("domain")) {
                                                JSONObject domain = data.getJSONObject("domain");
                                                domain.remove("game");
                                                domain.put("game", updateConfig.Data.domain.game);
                                                domain.remove("cdn");
                                                domain.put("cdn", updateConfig.Data.domain.cdn);
                                            }
                                        }
                                        configJson = object.toString();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    updateProgress(100);
                                    resultLiveData.postValue(new Pair<>(2, null));
                                    return;
                                }
                            }
                            // Reached when new_version is empty or appUpdateStatus is not 1.
                            updateProgress(100);
                            resultLiveData.postValue(new Pair<>(2, null));
                        } else {
                            appUpdate = null;
                            resultLiveData.postValue(new Pair<>(1, null));
                        }
                    } else {
                        // A config whose Code is not 20000 is discarded, so the next check fetches
                        // it again.
                        updateConfig = null;
                        resultLiveData.postValue(new Pair<>(1, null));
                    }
                } else {
                    updateConfig = null;
                    resultLiveData.postValue(new Pair<>(1, null));
                }
            }
        }).start();
    }

    /**
     * Does nothing once baseUrl is set. Otherwise it prefers primaryUrl over backupUrl and starts
     * a check without first-request reporting. If neither URL is set yet and not both sources are
     * flagged loaded, it returns without posting, leaving the decision to a later call.
     */
    public void resolveBaseUrl() {
        if (baseUrl.isEmpty()) {
            String primary = this.primaryUrl;
            if (primary != null && !primary.isEmpty()) {
                baseUrl = this.primaryUrl;
                checkArcadeUpdateAfterGetUrl(false);
                return;
            }
            String backup = this.backupUrl;
            if (backup != null && !backup.isEmpty()) {
                baseUrl = this.backupUrl;
                checkArcadeUpdateAfterGetUrl(false);
                return;
            }
            if (primaryLoaded && backupLoaded) {
                resultLiveData.postValue(new Pair<>(1, null));
            }
        }
    }

    /**
     * Starts the install from the thread that called this method, which is the check's worker
     * thread when called from checkArcadeUpdateAfterGetUrl. Progress resumes at 20, the value the
     * check had already shown.
     */
    public void downloadArcade(String url) {
        UpdateListener listener = this.listener;
        if (listener != null) {
            EventLogger.logEvent("Dummy_Trigger_Update", ((UpdateFragment.Listener) listener).fragment.requireActivity());
        }
        Reporter.Holder.INSTANCE.reportPlatform(new PlatformReportData(MyApplication.androidId, 3));
        Reporter.Holder.INSTANCE.reportApp(new AppReportData(0L, 14, 2));
        // Stored before the install starts so that UnzipCallback can measure from it.
        long start = downloadStartTime = System.currentTimeMillis();
        Reporter.Holder.INSTANCE.reportApp(new AppReportData(start, 8, 2));
        tipsRes.postValue(R.string.update_tips_updating);
        Log.v("downloadTag", "download start");
        installArcade(url, storageDir, 20, new UnzipCallback(this));
    }

    /**
     * Downloads url into dir + "/arcade/arcade.zip" and unzips it into dir + "/arcade/", the
     * global.json inside keeping its version; progress runs from `from` to 100 (download the first
     * five eighths, unzip the rest). Runs on the calling thread.
     */
    public static void installArcade(String url, String dir, int from, InstallListener listener) {
        String zipPath = dir + "/arcade/" + "arcade.zip";
        // With from 20, split is 20 + 80 × 0.625 = 70: the download maps onto 20 to 70 and the
        // unzip onto 70 to 100.
        float split = from + (100 - from) * 0.625F;
        new Downloader().download(url, zipPath, new Downloader.DownloadListener() {
            @Override
            public void onDownloadFinished() {
                Log.v("downloadTag", "download onFinished");
                Log.v("unZipTag", "unzip start");
                new Unzipper().unzip(zipPath, dir + "/arcade/", new Unzipper.UnzipListener() {
                    @Override
                    public void onProgress(long unzipped, long total) {
                        // Half unzipped gives 70 + 0.5 × 30 = 85 when split is 70.
                        listener.onStep((int) (split + unzipped * (100 - split) / total));
                    }

                    @Override
                    public void onUnzipFinished() {
                        listener.onInstalled(true);
                    }

                    @Override
                    public void onUnzipFailed(String error) {
                        listener.onInstalled(false);
                    }
                });
            }

            @Override
            public void onDownloadFailed(String error) {
                // A failed download ends the install at once; no unzip is attempted.
                listener.onInstalled(false);
            }

            @Override
            public void onDownloadProgress(int downloaded, int total) {
                // Half downloaded gives 0.5 × 50 + 20 = 45 when from is 20 and split is 70.
                listener.onStep((int) (downloaded * (split - from) / total + from));
            }
        });
    }

    // Reads "<host>/<key>.json" and returns the value under key together with the optional "vest" value.
    public Pair<String, String> fetchUrlConfig(boolean reportFirst, String host, String key) {
        // Returns null without any request when host is empty or key is null or empty.
        if (!host.isEmpty() && key != null && !key.isEmpty()) {
            int attempt = 0;
            while (++attempt <= 3) {
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url(host + "/" + key + ".json");
                requestBuilder.get();
                Request request = requestBuilder.build();
                Call call = HttpClientProvider.Holder.INSTANCE.client.newCall(request);
                if (reportFirst) {
                    AppReportData.AppReportDataInfo.ErrorInfo info = new AppReportData.AppReportDataInfo.ErrorInfo(
                            deviceId, activeVersion, request.url().toString(), 0, "");
                    Reporter.Holder.INSTANCE.reportApp(new AppReportData(0L, 10, 4, info));
                    reportFirst = false;
                }
                if (attempt > 1) {
                    AppReportData.AppReportDataInfo.ErrorInfo info = new AppReportData.AppReportDataInfo.ErrorInfo(
                            deviceId, activeVersion, request.url().toString(), 0, "");
                    Reporter.Holder.INSTANCE.reportApp(new AppReportData(0L, 10, 3, info));
                }
                AppReportData.AppReportDataInfo.ErrorInfo info = new AppReportData.AppReportDataInfo.ErrorInfo(
                        deviceId, activeVersion, request.url().toString(), 0, "");
                try {
                    Response response = FirebasePerfOkHttpClient.execute(call);
                    // A successful response without key is not returned; it falls through to the
                    // error report with code 0 and an empty message and is tried again.
                    if (response.isSuccessful()) {
                        String body = response.body().string();
                        JSONObject object = new JSONObject(body);
                        if (object.has(key)) {
                            String value = object.getString(key);
                            String vestValue = "";
                            if (object.has("vest")) {
                                // If the file has no "vest" entry, the second value of the pair is
                                // an empty string.
                                vestValue = object.getString("vest");
                            }
                            return new Pair<>(value, vestValue);
                        }
                    } else {
                        info.code = response.code();
                        info.errorMsg = response.message();
                        response.close();
                    }
                } catch (Exception e) {
                    info.code = -1;
                    info.errorMsg = e.getMessage();
                    e.printStackTrace();
                }
                Reporter.Holder.INSTANCE.reportApp(new AppReportData(0L, 10, 0, info));
            }
            // Reached after three attempts that all failed or all lacked key.
            return null;
        }
        return null;
    }

    /**
     * Posts both values so that either thread may call this; for example, 45 becomes progress 45
     * and text "45%".
     */
    public void updateProgress(int percent) {
        progress.postValue(percent);
        progressText.postValue(percent + "%");
    }

    /**
     * Declares no methods; where the shown code uses a listener, it casts it to
     * UpdateFragment.Listener to reach its fragment.
     */
    public interface UpdateListener {}

    /** What an arcade install tells: its progress in percent, and its end. */
    public interface InstallListener {
        void onStep(int percent);

        void onInstalled(boolean ok);
    }
}
