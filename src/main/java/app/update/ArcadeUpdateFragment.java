/*
 * Drives the update screen. onCreateView reads the bundled asset version and the cached downloaded
 * version from their global.json files, derives the channel id and the active version, and fills a
 * fresh UpdateViewModel before binding it to the layout. checkForUpdate then either starts the two
 * URL fetcher threads, when no base URL is known yet, or asks the view model to check for updates
 * directly; when offline it shows a retry dialog instead. The view model reports back through
 * progress, which slides the animated figure along the bar, and through resultLiveData, whose code
 * 1, 2 or 3 selects a retry dialog, a hand-off to the activity or a force-update dialog. The
 * dialog listeners call back into checkForUpdate or finish the activity.
 */
package app.update;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;


import com.data.api.AppUpdate;
import com.data.api.GlodalData;
import com.data.api.PlatformReportData;

import common.DialogUtils;
import common.NetworkUtils;

import torlanex.golden.casino.android.MainActivity;
import torlanex.golden.casino.android.MyApplication;
import torlanex.golden.casino.android.R;
import torlanex.golden.casino.android.databinding.ArcadeUpdateFragmentBinding;

import io.StreamUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import com.google.gson.Gson;

import report.PlatformReporter;

import okio.BufferedSource;
import okio.Okio;

public class ArcadeUpdateFragment extends Fragment {

    public static final int DEFAULT_MODE = 0;

    /**
     * Replaced on every onCreateView call; the fetcher threads receive this instance and write
     * their results into it.
     */
    public UpdateViewModel viewModel;
    public ArcadeUpdateFragmentBinding binding;
    /**
     * Set from outside; while it is null, a finished check (code 2) is ignored. It must be a
     * MainActivity.UpdateNavigatorImpl, because the success branch casts it.
     */
    public UpdateNavigator listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewModel = new UpdateViewModel();

        /**
         * 定义一些参数在这边
         */
        String oldVersion = readAssetVersion(requireContext());//asset_version
        String cacheVersion = readCachedVersion(requireContext());//full_version
        String platformId = "200188";
        if (!"1.0.0.0".equals(oldVersion)) {
            platformId = oldVersion.substring(0, oldVersion.indexOf("."));
        } else if (!"1.0.0.0".equals(cacheVersion)) {
            platformId = cacheVersion.substring(0, cacheVersion.indexOf("."));
        }

        String account = requireContext().getSharedPreferences("ARCADE_PREFERENCES", Context.MODE_PRIVATE).getString("account", "");
        String downloadPath = getContext().getFilesDir().getAbsolutePath(); //data/data/包名/files/下载到的路径
        String androidId = Settings.Secure.getString(requireContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        viewModel.channelId = platformId;
        viewModel.account = account;
        viewModel.currentVersion = oldVersion;
        viewModel.baseVersion = cacheVersion;
        viewModel.storageDir = downloadPath;
        String activeVersion;
        // isLowerVersion(asset, cached) decides the active version: true picks the cached
        // download, false keeps the bundled asset version, and the choice is also shown through
        // versionText.
        if (UpdateViewModel.isLowerVersion(oldVersion, cacheVersion)) {
            activeVersion = viewModel.baseVersion;
        } else {
            activeVersion = viewModel.currentVersion;
        }
        viewModel.activeVersion = activeVersion;
        viewModel.versionText.setValue(activeVersion);
        viewModel.deviceId = androidId;

        Log.d("arcadeUpdateTag", "appPlatformId->" + viewModel.channelId + "\nversion->" + viewModel.currentVersion + "\ndownloadPath" + viewModel.storageDir);
        binding = DataBindingUtil.inflate(inflater, R.layout.arcade_update_fragment, container, false, null);
        binding.setLifecycleOwner(this);// 设置生命周期的观察者才能及时更新！！！
        binding.setViewModel(viewModel);
        binding.setFragment(this);
        Paint paint = binding.arcadeUpdateTipsStroke.getPaint();// tips描边
        paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, Resources.getSystem().getDisplayMetrics()));
        paint.setStyle(Paint.Style.STROKE);
        binding.arcadeUpdateAnim.setBackgroundResource(R.drawable.anim_arcade_update_progressbar);
        // The cast holds only while anim_arcade_update_progressbar is an animation-list drawable.
        final AnimationDrawable animation = (AnimationDrawable) binding.arcadeUpdateAnim.getBackground();// 进度条动画
        // 刷新进度值, 更新进度条位置
        viewModel.progress.observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // The animation starts on the first progress value and is left running afterwards.
                if (!animation.isRunning()) {
                    animation.start();
                }
                int progressBarWidth = binding.arcadeUpdateProgressbar.getWidth(); // 进度条的宽度
                int padding = getResources().getDimensionPixelSize(R.dimen.arcade_update_progress_bar_center_anim_horizontal_padding);
                // Worked example: a 500 px bar, a 60 px figure and 10 px padding give maxCenter
                // 460. Progress 0 sets the left margin to -10, 50 sets it to 220 and 100 sets it
                // to 450, so the figure travels from one padding left of the bar to one padding
                // past its right end.
                int maxCenter = padding * 2 + (progressBarWidth - binding.arcadeUpdateAnim.getWidth()); // 小人可移动的距离范围
                int nextCenter = (int) (integer * maxCenter / 100f - padding);
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.arcadeUpdateAnim.getLayoutParams();
                params.setMargins(nextCenter, 0, 0, 0);
                binding.arcadeUpdateAnim.setLayoutParams(params);
            }
        });
        // 刷新主流程的结果
        viewModel.resultLiveData.observe(getViewLifecycleOwner(), new Observer<Pair<Integer, String>>() {
            @Override
            public void onChanged(Pair<Integer, String> result) {
                // Code 1 is a failed check, 2 a finished check to hand over, and 3 a forced update
                // whose second value must be non-empty; any other code is ignored.
                switch (result.first) {
                    case 1:
                        String text = getResources().getString(R.string.update_alert_offline);
                        // The suffix names the first missing stage in order: no base URL, then no
                        // update config, then no app update info. When all three are present, no
                        // suffix is added.
                        if (viewModel.baseUrl == null || viewModel.baseUrl.isEmpty()) {
                            text += "C001";
                        } else if (viewModel.updateConfig == null) {
                            text += "C004";
                        } else if (viewModel.appUpdate == null) {
                            text += "C002";
                        }
                        // Retry re-runs checkForUpdate as a reload; cancelling the dialog finishes
                        // the activity.
                        DialogUtils.createDialog(getContext(), text, true, R.drawable.selector_update_alert_reconnect, new RetryDialogListener(ArcadeUpdateFragment.this, true), new FinishOnCancelListener(ArcadeUpdateFragment.this, 1)
                        ).show();
                        break;
                    case 2:
                        if (listener != null) {
                            String fileDir = "";
                            AppUpdate.UpdateInfo update = viewModel.appUpdate.Android;
                            // Forced update: the downloaded folder is used only when the cached
                            // global.json already reports the required new_version; otherwise
                            // fileDir stays empty.
                            if (update.is_forceupdate == 1) {
                                if (update.new_version.equals(readCachedVersion(requireContext()))) {
                                    // 如果是新版本，用新版本路径
                                    fileDir = getContext().getFilesDir().getAbsolutePath() + "/arcade/";
                                }
                            } else {
                                // Optional update: the downloaded folder is used when
                                // isLowerVersion(asset, cached) is true, the same test that chose
                                // the cached version as active in onCreateView.
                                if (UpdateViewModel.isLowerVersion(readAssetVersion(requireContext()), readCachedVersion(requireContext()))) {
                                    fileDir = getContext().getFilesDir().getAbsolutePath() + "/arcade/";
                                }
                            }
                            String configJson = viewModel.configJson;
                            // Falls back to serializing updateConfig with Gson when the view model
                            // holds no raw JSON.
                            if (configJson == null || configJson.isEmpty()) {
                                configJson = new Gson().toJson(viewModel.updateConfig);
                            }
                            ((MainActivity.UpdateNavigatorImpl) listener).activity.onUpdateComplete(viewModel.channelId, viewModel.vest, configJson, fileDir);
                        }
                        break;
                    case 3:
                        if (!result.second.isEmpty()) {
                            Context context = getContext();
                            // The reinstall button goes to OpenDownloadListener with the whole
                            // result pair; cancelling finishes the activity.
                            DialogUtils.createDialog(context, context.getString(R.string.update_alert_force_update), false, R.drawable.selector_update_alert_reinstall, new OpenDownloadListener(ArcadeUpdateFragment.this, result), new FinishOnCancelListener(ArcadeUpdateFragment.this, 0)).show();
                        }
                        break;
                }
            }
        });
        // Reported once per view creation, before the first update check starts.
        PlatformReporter.Holder.INSTANCE.report(new PlatformReportData(MyApplication.androidId, 1));
        // Set before checkForUpdate, so the view model has it from the first check on.
        viewModel.listener = new UpdateFragment.Listener(this);
        // The first check is not a reload; retries from a failed result pass true.
        checkForUpdate(false);
        return binding.getRoot();
    }

    // 重新检查更新
    public void checkForUpdate(boolean isReload) {
        // Without a connection nothing is fetched, and only the retry dialog is shown.
        boolean isConnected = NetworkUtils.isConnected(getContext()); // 网络
        if (isConnected) {
            viewModel.tipsRes.setValue(R.string.update_tips_check);
            viewModel.updateProgress(5);
            // No base URL yet: both loaded flags are cleared before the two fetcher threads start,
            // so each fetcher's completion is counted afresh for this attempt, and checkStartTime
            // marks when the race began. The threads run concurrently and write back under
            // viewModel.lock.
            if (viewModel.baseUrl.isEmpty()) {
                viewModel.checkStartTime = System.currentTimeMillis();
                viewModel.primaryLoaded = false;
                viewModel.backupLoaded = false;
                new Thread(new AmazonUrlFetcher(viewModel, isReload), "get_url_from_amazon").start();
                new Thread(new GoogleUrlFetcher(viewModel, isReload), "get_url_from_google").start();
            } else {
                // A known base URL skips the fetch race and checks for updates directly.
                viewModel.checkArcadeUpdateAfterGetUrl(isReload);
            }
        } else {
            String text = getResources().getString(R.string.update_alert_offline);
            // Uses the same suffix order as the failed-result dialog; the retry keeps this call's
            // isReload.
            if (viewModel.baseUrl != null && !viewModel.baseUrl.isEmpty()) {
                if (viewModel.updateConfig == null) {
                    text += "C004";
                } else if (viewModel.appUpdate == null) {
                    text += "C002";
                }
            } else {
                text += "C001";
            }
            DialogUtils.createDialog(requireActivity(), text, true, R.drawable.selector_update_alert_reconnect, new RetryDialogListener(this, isReload), new FinishOnCancelListener(this, 1)).show();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Reads the version of the downloaded resources under the app's files folder.
     */
    public static String readCachedVersion(Context context) {
        return readCachedVersion(context.getFilesDir().getAbsolutePath());
    }

    /** The same, for the files folder at filesDir. */
    public static String readCachedVersion(String filesDir) {
        // 首次安装时，初始值为1.0.0.0
        String globalPath = filesDir + "/arcade/resource/global.json";
        String globalText;

        try {
            File globalFile = new File(globalPath);
            BufferedSource input = Okio.buffer(Okio.source(new FileInputStream(globalFile)));
            globalText = input.readUtf8();
            input.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            globalText = null;
        } catch (IOException e) {
            e.printStackTrace();
            globalText = null;
        }

        if (globalText != null && !globalText.isEmpty()) {
            Gson parser = new Gson();
            GlodalData global = parser.fromJson(globalText, GlodalData.class);
            if (global != null && global.version != null && !global.version.isEmpty()) {
                return global.version;
            } else {
                return "1.0.0.0";
            }
        } else {
            return "1.0.0.0";
        }
    }

    public static String readAssetVersion(Context context) {
        String path = "game/resource/global.json";
        String globalText = "";
        try {
            InputStream globalJson = context.getAssets().open(path);
            globalText = StreamUtils.readString(globalJson);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (globalText != null && !globalText.isEmpty()) {
            Gson parser = new Gson();
            GlodalData global = parser.fromJson(globalText, GlodalData.class);
            if (global != null && global.version != null && !global.version.isEmpty()) {
                return global.version;
            } else {
                return "1.0.0.0";
            }
        } else {
            return "1.0.0.0";
        }
    }
}
