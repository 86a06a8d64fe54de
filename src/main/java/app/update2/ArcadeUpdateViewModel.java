/*
 * Runs a staged update check on a worker thread and reports through LiveData: progress as a number
 * and a percent string, and one result pair. Once a mirror yields a base URL, resolveBaseUrl
 * starts checkArcadeUpdate, which fetches the config, the app update and, when the config asks,
 * the arcade's URL, config and update, each over get with three tries. Fetched stages stay in
 * fields, so checkArcadeUpdate(true) resumes after the last stage that worked. The identity
 * fields, version and downloadPath must be set before any check.
 */
package app.update2;

import android.util.Log;
import android.util.Pair;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.update.UpdateViewModel;

import com.data.api.AppUpdate;
import com.data.api.UpdateConfing;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import http.HttpClientProvider;

import com.google.gson.Gson;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

import report.Reporter;

import torlanex.golden.casino.android.R;

/**
 * The v-mode update check: the vest's base URL from two mirrors, then the game config and the app
 * update, and where the config leads to the arcade, the arcade's URL, config and update. It posts
 * 1 (failed), 2 (ready) or 3 (reinstall, with the download URL). When the arcade's update is newer
 * than the arcade kept in downloadPath (or none is kept), it is installed there first.
 */
public class ArcadeUpdateViewModel extends ViewModel {
    public String channelId;
    public String vestId;
    public String account;
    public String vestName;
    public String version;
    public String downloadPath;
    /**
     * Start of the mirror requests, read here only to log how long the base URL took.
     */
    public long requestStartTime;
    public UpdateHost updateHost;
    public ConfigHost configHost;

    public final Object lock = new Object();
    /**
     * Empty until one mirror gives a URL; once set, later resolveBaseUrl calls return at once, so
     * only the first answer starts a check.
     */
    public String baseUrl = "";
    public String primaryUrl = "";
    /**
     * resolveBaseUrl posts failure only when both loaded flags are true and neither URL was found.
     */
    public boolean primaryLoaded = false;
    public String backupUrl = "";
    public boolean backupLoaded = false;
    /** The mirror that answered, asked again for the arcade's URL. */
    public String domainUrl = "";

    /**
     * Stage results: a null or empty one is fetched again, a set one is reused by
     * checkArcadeUpdate(true).
     */
    public UpdateConfing config;
    public AppUpdate appUpdate;
    public String arcadeUrl = "";
    public String vestHost = "";
    public UpdateConfing arcadeConfig;
    public String lastConfigJson;
    public AppUpdate arcadeAppUpdate;

    /**
     * Written with postValue because each check posts from its worker thread; each run posts one
     * result, the install path doing so from onInstalled.
     */
    public MutableLiveData<Pair<Integer, String>> resultLiveData = new MutableLiveData<>();
    public MutableLiveData<Integer> tipsLiveData = new MutableLiveData<>(R.string.v_update_tips_check);
    public MutableLiveData<Integer> progressLiveData = new MutableLiveData<>(0);
    public MutableLiveData<String> mProgressStr = new MutableLiveData<>("0%");
    public MutableLiveData<String> versionLiveData = new MutableLiveData<>("");

    /**
     * Example: 30 posts 30 to progressLiveData and "30%" to mProgressStr.
     */
    public void setStep(int percent) {
        progressLiveData.postValue(percent);
        mProgressStr.postValue(percent + "%");
    }

    /** Called by each mirror's fetcher under lock: the first URL found is the base URL. */
    public void resolveBaseUrl() {
        if (!baseUrl.isEmpty()) {
            return;
        }
        if (primaryUrl != null && !primaryUrl.isEmpty()) {
            baseUrl = primaryUrl;
        } else if (backupUrl != null && !backupUrl.isEmpty()) {
            baseUrl = backupUrl;
        } else {
            // With neither URL, failure waits until both mirrors have finished, so one slow mirror
            // can still succeed.
            if (primaryLoaded && backupLoaded) {
                resultLiveData.postValue(new Pair<>(1, null));
            }
            return;
        }
        Log.d("arcadeUpdateTag", "baseUrl->" + baseUrl + " in " + (System.currentTimeMillis() - requestStartTime) + "ms");
        // A fresh run: every cached stage is cleared first.
        checkArcadeUpdate(false);
    }

    /** fromCache keeps what an earlier check fetched; otherwise all is fetched again. */
    public void checkArcadeUpdate(boolean fromCache) {
        if (!fromCache) {
            config = null;
            appUpdate = null;
            arcadeUrl = "";
            arcadeConfig = null;
            arcadeAppUpdate = null;
        }
        setStep(10);
        // Network calls run on a plain new thread; the stage fields are read and written from it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (config == null) {
                    // The base config asks with vestId and is_vest "1"; the arcade's config below
                    // uses channelId and "0".
                    config = fetchConfig(baseUrl, vestId, "1");
                }
                if (config == null) {
                    resultLiveData.postValue(new Pair<>(1, null));
                    return;
                }
                // The game host is handed on as soon as a config is in hand, before the update
                // fetch can fail.
                Reporter.Holder.INSTANCE.setGameHost(config.Data.domain.game);
                setStep(30);
                if (appUpdate == null) {
                    appUpdate = fetchAppUpdate(config.Data.domain.cdn);
                }
                if (appUpdate == null) {
                    resultLiveData.postValue(new Pair<>(1, null));
                    return;
                }
                setStep(50);
                String reinstall = appUpdate.Android.reinstall_version;
                // Reinstall is chosen only when appUpdateStatus is 1, reinstall_version is
                // non-empty and isLowerVersion(version, reinstall) holds; result 3 carries
                // downLoadUrl as its second value.
                if (config.Data.appUpdateStatus == 1 && reinstall != null && !reinstall.isEmpty()
                        && UpdateViewModel.isLowerVersion(version, reinstall)) {
                    resultLiveData.postValue(new Pair<>(3, appUpdate.Android.downLoadUrl));
                    return;
                }
                // Any other vestUpdateStatus skips the arcade stages and goes straight to 100 and
                // ready.
                if (config.Data.vestUpdateStatus == 1) {
                    if (arcadeUrl == null || arcadeUrl.isEmpty()) {
                        // fetchVestDomain returns null for an empty domainUrl, so this stage needs
                        // it set beforehand; otherwise the run fails just below.
                        Pair<String, String> urls = fetchVestDomain(domainUrl, channelId);
                        if (urls != null) {
                            arcadeUrl = urls.first;
                            vestHost = urls.second;
                        }
                    }
                    if (arcadeUrl == null || arcadeUrl.isEmpty()) {
                        resultLiveData.postValue(new Pair<>(1, null));
                        return;
                    }
                    setStep(70);
                    if (arcadeConfig == null) {
                        // Also stores the body in lastConfigJson, since is_vest is "0".
                        arcadeConfig = fetchConfig(arcadeUrl, channelId, "0");
                    }
                    if (arcadeConfig == null) {
                        resultLiveData.postValue(new Pair<>(1, null));
                        return;
                    }
                    setStep(85);
                    if (arcadeAppUpdate == null) {
                        arcadeAppUpdate = fetchAppUpdate(arcadeConfig.Data.domain.cdn);
                    }
                    if (arcadeAppUpdate == null) {
                        resultLiveData.postValue(new Pair<>(1, null));
                        return;
                    }
                    AppUpdate.UpdateInfo arcade = arcadeAppUpdate.Android;
                    String kept = app.update.ArcadeUpdateFragment.readCachedVersion(downloadPath);
                    if ("1.0.0.0".equals(kept) || UpdateViewModel.isLowerVersion(kept, arcade.new_version)) {
                        // The bar continues from 85; onStep relays each percent the installer
                        // reports.
                        UpdateViewModel.installArcade(arcade.zipUrl, downloadPath, 85, new UpdateViewModel.InstallListener() {
                            @Override
                            public void onStep(int percent) {
                                setStep(percent);
                            }

                            @Override
                            public void onInstalled(boolean ok) {
                                if (!ok) {
                                    // Dropping only the arcade update lets checkArcadeUpdate(true)
                                    // refetch it while reusing the earlier stages.
                                    arcadeAppUpdate = null;
                                }
                                resultLiveData.postValue(new Pair<>(ok ? 2 : 1, null));
                            }
                        });
                        // Returns so the run does not also post 100 and ready; onInstalled gives
                        // the one result.
                        return;
                    }
                }
                setStep(100);
                resultLiveData.postValue(new Pair<>(2, null));
            }
        }).start();
    }

    /** Reads "<url>/<key>.json": the value under key, and the optional "vest" value. */
    public Pair<String, String> fetchVestDomain(String url, String key) {
        if (url == null || url.isEmpty() || key == null || key.isEmpty()) {
            return null;
        }
        // Example: url U and key c1 fetch U/c1.json; a null body from get makes the JSONObject
        // throw, which is caught and gives null.
        String body = get(HttpUrl.get(url + "/" + key + ".json"));
        try {
            JSONObject object = new JSONObject(body);
            if (object.has(key)) {
                // The first URL that answered with the key is kept as domainUrl; later ones do not
                // replace it.
                if (domainUrl.isEmpty()) {
                    domainUrl = url;
                }
                return new Pair<>(object.getString(key), object.optString("vest", ""));
            }
        } catch (Exception e) {
            Log.d("httpMonitoring", "fetchVestDomain->" + e.getMessage());
        }
        return null;
    }

    /** The game config from host for channel; null unless it answers with code 20000. */
    private UpdateConfing fetchConfig(String host, String channel, String isVest) {
        HttpUrl.Builder url = HttpUrl.get(host + "/api/game/getconfig").newBuilder()
                .addQueryParameter("channel_id", channel)
                .addQueryParameter("account", account)
                .addQueryParameter("is_vest", isVest);
        String body = get(url.build());
        try {
            UpdateConfing fetched = new Gson().fromJson(body, UpdateConfing.class);
            // A null or unparsable body, or any Code other than 20000, gives null, which the
            // caller treats as failure.
            if (fetched != null && fetched.Code == 20000) {
                if ("0".equals(isVest)) {
                    lastConfigJson = body;
                }
                return fetched;
            }
        } catch (Exception e) {
            Log.d("httpMonitoring", "getconfig->" + e.getMessage());
        }
        return null;
    }

    private AppUpdate fetchAppUpdate(String cdn) {
        if (cdn == null || cdn.isEmpty()) {
            return null;
        }
        // cdn is a bare host and https is added here; the t parameter, the time in seconds, makes
        // the URL change each second.
        HttpUrl.Builder url = HttpUrl.get("https://" + cdn + "/appupdate/" + channelId + "/appUpdate.json").newBuilder()
                .addQueryParameter("version", version)
                .addQueryParameter("t", String.valueOf(System.currentTimeMillis() / 1000L));
        try {
            AppUpdate update = new Gson().fromJson(get(url.build()), AppUpdate.class);
            // An answer without an Android entry counts as no answer, since the check reads
            // Android fields right away.
            return update != null && update.Android != null ? update : null;
        } catch (Exception e) {
            Log.d("httpMonitoring", "getAppUpdate->" + e.getMessage());
            return null;
        }
    }

    /** The body of a GET, tried up to three times; null when none succeeds. */
    private String get(HttpUrl url) {
        Request request = new Request.Builder().url(url).get().build();
        // Up to three attempts back to back, with no pause; a non-2xx status and a thrown error
        // both use up an attempt.
        for (int attempt = 1; attempt <= 3; attempt++) {
            try (Response response = FirebasePerfOkHttpClient.execute(HttpClientProvider.Holder.INSTANCE.client.newCall(request))) {
                if (response.isSuccessful()) {
                    return response.body().string();
                }
                Log.d("httpMonitoring", url + "->" + response.code());
            } catch (Exception e) {
                Log.d("httpMonitoring", url + "->" + e.getMessage());
            }
        }
        return null;
    }

    /** What hosts the update screen; set by the fragment. */
    public interface UpdateHost {
    }

    /** What receives the config; set by the fragment. */
    public interface ConfigHost {
    }
}
