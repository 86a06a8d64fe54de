/*
 * Drives the start-up update screen and hands off to the game once checks succeed. onViewCreated
 * schedules a short delayed task that reads a vest name from the clipboard and an account from
 * preferences, fills the view model, and calls checkForUpdate. checkForUpdate shows a retry dialog
 * when offline, starts two threads to look up a base URL when none is known, or asks the view
 * model to check the arcade update. Results return through LiveData: progress slides an animated
 * marker along the bar, and a result code chooses the game launch, a forced-reinstall dialog or a
 * retry dialog.
 */
package app.update2;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import com.google.gson.Gson;
import app.update.OpenDownloadListener;
import app.update.RetryDialogListener;
import app.util.DialogUtils;
import app.util.NetworkUtils;
import app.webgame.filechooser.WebGameFragment;

import com.data.api.VHelloKitty;

import torlanex.golden.casino.android.MainActivity;
import torlanex.golden.casino.android.MainActivityCallbackWrapper;
import torlanex.golden.casino.android.R;
import torlanex.golden.casino.android.databinding.VUpdateFragmentBinding;

public class ArcadeUpdateFragment extends Fragment {
    public final static int DEFAULT_MODE;
    public GameLauncher gameLauncher;

    public VUpdateFragmentBinding binding;
    public ArcadeUpdateViewModel viewModel;

    static {
        DEFAULT_MODE = 0;
    }

    /**
     * fromCache is passed on to the retry listener and to checkArcadeUpdate. The base URL lookup
     * runs on its own threads, so this method does not wait for it.
     */
    public void checkForUpdate(final boolean fromCache) {
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            String notice = getResources().getString(R.string.v_update_alert_offline);
            // The suffix names the first missing piece in load order: base URL, config, app
            // update, then arcade URL, arcade config, arcade update. URLs share C001, configs C004
            // and update info C002. When everything is present, no suffix is added.
            if (viewModel.baseUrl == null || viewModel.baseUrl.isEmpty()) {
                notice += "C001";
            } else if (viewModel.config == null) {
                notice += "C004";
            } else if (viewModel.appUpdate == null) {
                notice += "C002";
            } else if (viewModel.arcadeUrl == null || viewModel.arcadeUrl.isEmpty()) {
                notice += "C001";
            } else if (viewModel.arcadeConfig == null) {
                notice += "C004";
            } else if (viewModel.arcadeAppUpdate == null) {
                notice += "C002";
            }
            // The retry listener gets the same fromCache flag. Cancelling the dialog finishes the
            // host activity through ExitOnCancelListener.
            DialogUtils.createAlert(requireActivity(), notice, true, R.drawable.selector_v_update_alert_reconnect, new RetryDialogListener(this, fromCache), new ExitOnCancelListener(this, 1)).show();
        } else {
            viewModel.tipsLiveData.setValue(R.string.v_update_tips_check);
            viewModel.setStep(5);
            // Requires baseUrl to be non-null on this online path. The offline branch above
            // tolerates null.
            if (viewModel.baseUrl.isEmpty()) {
                // no base url yet: query both mirrors in parallel
                viewModel.requestStartTime = System.currentTimeMillis();
                // Both flags are cleared before either thread starts, so each round begins with
                // neither lookup marked done. Each fetcher then sets its own flag under
                // viewModel.lock.
                viewModel.primaryLoaded = false;
                viewModel.backupLoaded = false;
                new Thread(new AmazonUrlFetcher(viewModel), "get_url_from_amazon").start();
                new Thread(new GoogleUrlFetcher(viewModel), "get_url_from_google").start();
            } else {
                // A base URL is already known, so the domain lookup is skipped.
                viewModel.checkArcadeUpdate(fromCache);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new view model is created with every view, so nothing carries over from an earlier
        // view.
        viewModel = new ArcadeUpdateViewModel();

        binding = DataBindingUtil.inflate(inflater, R.layout.v_update_fragment, container, false, null);
        binding.setLifecycleOwner(this);

        binding.setViewModel(viewModel);
        // The layout receives both the view model and the fragment, so its expressions can refer
        // to either.
        binding.setFragment(this);

        Paint paint = binding.arcadeUpdateTipsStroke.getPaint();
        // The stroke width is 1dp, converted to pixels with the system display density.
        paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, Resources.getSystem().getDisplayMetrics()));
        paint.setStyle(Paint.Style.STROKE);

        binding.arcadeUpdateAnim.setBackgroundResource(R.drawable.anim_arcade_update_progressbar);

        // The background resource must be set first, because this cast relies on the background
        // being an AnimationDrawable.
        AnimationDrawable animation = (AnimationDrawable) binding.arcadeUpdateAnim.getBackground();

        viewModel.progressLiveData.observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer progress) {
                // The frame animation starts on the first progress update and then keeps running.
                if (!animation.isRunning()) {
                    animation.start();
                }

                int totalWidth = binding.arcadeUpdateProgressbar.getWidth();
                int animPadding = getResources().getDimensionPixelSize(R.dimen.v_update_progress_bar_center_anim_horizontal_padding);
                // This is the distance the marker can travel: bar width minus marker width plus
                // the padding on both sides. For example, a 500px bar, a 60px marker and 10px
                // padding give 460px.
                int usableWidth = totalWidth - binding.arcadeUpdateAnim.getWidth() + animPadding * 2;

                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.arcadeUpdateAnim.getLayoutParams();
                // The left margin is the progress percentage of that distance, shifted left by the
                // padding. At 50% of 460px the margin is 230-10 = 220px, and at 0% it is -10px.
                params.setMargins((int) (progress * usableWidth / 100f - animPadding), 0, 0, 0);
                binding.arcadeUpdateAnim.setLayoutParams(params);
            }
        });

        viewModel.resultLiveData.observe(getViewLifecycleOwner(), new Observer<Pair<Integer, String>>() {
            @Override
            public void onChanged(Pair<Integer, String> pair) {
                String notice;
                // Code 2 launches the game, 3 forces a reinstall and 1 reports a connection
                // failure. Any other code does nothing.
                switch (pair.first) {
                    case 2:
                        if (gameLauncher != null && viewModel.arcadeConfig != null && viewModel.arcadeAppUpdate != null) {
                            // When arcade config and arcade update info are both present, the
                            // native arcade starts. Its config JSON is the last raw string
                            // received, falling back to re-serializing the parsed config when that
                            // string is empty.
                            String configJson = (viewModel.lastConfigJson == null || viewModel.lastConfigJson.isEmpty()) ? new Gson().toJson(viewModel.arcadeConfig) : viewModel.lastConfigJson;
                            String channel = viewModel.channelId;
                            String vestHost = viewModel.vestHost;
                            // Arcade files live in an arcade subfolder of the app's private files
                            // directory, with a trailing slash.
                            String arcadePath = getContext().getFilesDir().getAbsolutePath() + "/arcade/";
                            // This cast requires gameLauncher to be MainActivity's
                            // GameLauncherImpl; any other implementation throws
                            // ClassCastException.
                            MainActivity.GameLauncherImpl launcher = (MainActivity.GameLauncherImpl) gameLauncher;
                            MainActivity activity = launcher.activity;
                            // prepareArcade is called on the activity before startArcade.
                            activity.prepareArcade();
                            launcher.activity.startArcade(channel, vestHost, configJson, arcadePath);
                        } else if (gameLauncher != null) {
                            // The fallback is the bundled web game, which needs config and its
                            // game domain to be loaded.
                            String domain = viewModel.config.Data.domain.game;
                            if (!domain.startsWith("https://")) {
                                domain = "https://" + domain;
                            }
                            // The local HTML entry point receives the channel, vest id and server
                            // domain as query parameters.
                            String gameUrl = "file:///android_asset/game/index_Android.html?channel_id=" + viewModel.channelId + "&vest_id=" + viewModel.vestId + "&svr=" + domain + "&appSystem=Android";
                            MainActivity.GameLauncherImpl launcher = (MainActivity.GameLauncherImpl) gameLauncher;
                            WebGameFragment gameFragment = new WebGameFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("key_game_file_path", gameUrl);
                            gameFragment.setArguments(bundle);
                            // The web game reports back through a wrapper around the same
                            // launcher.
                            gameFragment.listener = new MainActivityCallbackWrapper(launcher);
                            FragmentManager fragmentManager = launcher.activity.getSupportFragmentManager();
                            FragmentTransaction transaction = fragmentManager.beginTransaction();
                            // This fills the game container in the launcher's activity, not inside
                            // this fragment's own view.
                            transaction.replace(R.id.v_game_fragment_container_view, gameFragment, null);
                            transaction.commit();
                        }
                        break;
                    case 3:
                        // The force-update dialog appears only when the result carries a non-empty
                        // string. The whole pair goes to OpenDownloadListener, and cancelling
                        // finishes the activity.
                        if (!pair.second.isEmpty()) {
                            Context context = getContext();
                            DialogUtils.createAlert(context, context.getString(R.string.v_update_alert_force_update),
                                    false, R.drawable.selector_update_alert_reinstall,
                                    new OpenDownloadListener(ArcadeUpdateFragment.this, pair), new ExitOnCancelListener(ArcadeUpdateFragment.this, 0)).show();
                        }
                        break;
                    case 1:
                        // Suffix rules are the same as for the offline notice in checkForUpdate.
                        notice = getResources().getString(R.string.v_update_alert_offline);
                        if (viewModel.baseUrl == null || viewModel.baseUrl.isEmpty()) {
                            notice += "C001";
                        } else if (viewModel.config == null) {
                            notice += "C004";
                        } else if (viewModel.appUpdate == null) {
                            notice += "C002";
                        } else if (viewModel.arcadeUrl == null || viewModel.arcadeUrl.isEmpty()) {
                            notice += "C001";
                        } else if (viewModel.arcadeConfig == null) {
                            notice += "C004";
                        } else if (viewModel.arcadeAppUpdate == null) {
                            notice += "C002";
                        }
                        // Unlike the offline path, retrying here always passes true for fromCache.
                        DialogUtils.createAlert(getContext(), notice, true, R.drawable.selector_v_update_alert_reconnect, new RetryDialogListener(ArcadeUpdateFragment.this, true), new ExitOnCancelListener(ArcadeUpdateFragment.this, 1)).show();
                        break;
                    default:
                }
            }
        });

        // Both hosts are anonymous implementations that override nothing.
        viewModel.updateHost = new ArcadeUpdateViewModel.UpdateHost() {
        };
        viewModel.configHost = new ArcadeUpdateViewModel.ConfigHost() {
        };

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Work is delayed by 1000/60 = 16 ms (integer division), about one frame at 60 fps after
        // the view is created.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                String defAppPlatformId = getString(R.string.real_channel_id);

                // the clipboard may carry "<vest id>&<vest name>"
                ClipboardManager clipboard = (ClipboardManager) requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
                String vestName = "";
                // Each step of this chain is checked before use, since the clipboard may be empty
                // or hold an item with no text.
                if (clipboard.hasPrimaryClip() && clipboard.getPrimaryClip() != null && clipboard.getPrimaryClip().getItemCount() > 0 && clipboard.getPrimaryClip().getItemAt(0).getText() != null) {
                    try {
                        String[] items = clipboard.getPrimaryClip().getItemAt(0).getText().toString().split("&");
                        // The clip text is split on '&', and the second piece is used only when
                        // the first equals the vest id set below. For example, "200188&foo" gives
                        // "foo", while "200188" alone or "1&foo" leaves vestName empty.
                        if (items.length > 1 && "200188".equals(items[0])) {
                            vestName = items[1];
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // A missing preference yields an empty string, so parsing is skipped and account
                // stays empty.
                String userAccountJsonTxt = requireContext().getSharedPreferences("ARCADE_PREFERENCES", Context.MODE_PRIVATE).getString("HelloKitty", "");
                String account = "";
                if (userAccountJsonTxt != null && !userAccountJsonTxt.isEmpty()) {
                    try {
                        // Parsing takes two steps: the outer VHelloKitty object is read first,
                        // then its useraccount field is parsed again as UserAccount. Any failure
                        // is logged and account stays empty.
                        VHelloKitty.UserAccount userAccount = new Gson().fromJson(new Gson().fromJson(userAccountJsonTxt, VHelloKitty.class).useraccount, VHelloKitty.UserAccount.class);
                        if (userAccount != null) {
                            account = userAccount.account;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                String downloadPath = getContext().getFilesDir().getAbsolutePath();
                // All identifiers must be set before checkForUpdate, because the fetcher threads
                // it starts read vestId.
                viewModel.channelId = defAppPlatformId;
                viewModel.vestId = "200188";
                viewModel.account = account;
                viewModel.vestName = vestName;
                viewModel.version = "200188.0.25.1";
                viewModel.downloadPath = downloadPath;
                // The displayed version uses the same literal as version.
                viewModel.versionLiveData.setValue("200188.0.25.1");
                Log.d("arcadeUpdateTag", "appPlatformId->" + viewModel.channelId + "\nversion->" + viewModel.version + "\ndownloadPath" + viewModel.downloadPath);

                // The first check does not read from cache.
                checkForUpdate(false);
            }
        }, 1000 / 60);
    }
}
