/*
 * Hosts three fragment containers: the update screen, the arcade and one child game web view.
 * onCreate binds the layout and view model, records push click data from the launch intent, then
 * picks an update flow. The arcade is built and attached only after its update completes. Its
 * HostCallback later removes the update screen and switches visibility between the arcade and the
 * child web view. Every activity result goes to the Facebook, LINE and Zalo login handlers.
 */
package torlanex.golden.casino.android;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.arcade.ArcadeFragment;
import app.arcade.HostCallback;
import app.update.UpdateNavigator;
import app.update2.ArcadeUpdateFragment;
import app.update2.GameLauncher;

import facebook.FacebookLoginHelper;

import game.webview.GameWebViewFragment;

import gamehost.GameWebViewCallbackImpl;

import line.LineLoginHelper;

import push.PushMessageManager;

import torlanex.golden.casino.android.databinding.ActivityMainBinding;

import x5.MainViewModel;

import zalo.login.ActivityResultTask;
import zalo.login.ZaloLoginManager;

/**
 * The launcher: shows the update screen, which then starts the web game or the arcade here.
 */
public class MainActivity extends AppCompatActivity {
    public ActivityMainBinding binding;
    /**
     * Whichever update fragment is showing; closeSplashscreen clears it after removing it, so it
     * is removed at most once.
     */
    public Fragment updateFragment;
    /**
     * Null until prepareArcade runs; startArcade and the web view toggles rely on it being set.
     */
    public ArcadeFragment arcadeFragment;
    /**
     * The most recent child web view; createWebView replaces it, so only one is attached at a
     * time.
     */
    public Fragment gameFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main);
        binding.setLifecycleOwner(this);
        binding.setViewModel(new ViewModelProvider(this).get(MainViewModel.class));
        // Runs before the branch, so click data is recorded on both update paths.
        PushMessageManager.Holder.INSTANCE.readClickData(getIntent());
        if (getString(R.string.real_channel_id).isEmpty()) {
            showArcadeUpdate();
            return;
        }

        ArcadeUpdateFragment fragment = new ArcadeUpdateFragment();
        // The launcher holds this activity, so the update screen can call back into it.
        fragment.gameLauncher = new GameLauncherImpl(this);
        updateFragment = fragment;
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.v_update_fragment_container_view, fragment).commit();
    }

    /** Makes the arcade fragment, with this activity as its host. */
    public void prepareArcade() {
        arcadeFragment = new ArcadeFragment();
        // Must run before startArcade, which sets arguments on this instance and attaches it.
        arcadeFragment.hostCallback = new ArcadeHostCallback(this);
    }

    /**
     * Starts the arcade from arcadePath; the page gets the channel, vest host and game config as
     * its query.
     */
    public void startArcade(String channel, String vestHost, String configJson, String arcadePath) {
        Bundle args = new Bundle();
        // Each value is URL-encoded so an & or = inside the JSON cannot split the query; channel
        // "a b" with config {} gives channel_id=a%20b&vest=<encoded host>&config=%7B%7D.
        args.putString("arcade_init_data", "channel_id=" + Uri.encode(channel) + "&vest=" + Uri.encode(vestHost)
                + "&config=" + Uri.encode(configJson));
        args.putString("arcade_path", arcadePath);
        // Arguments must be set before the transaction attaches the fragment; setArguments throws
        // once an added fragment's state is saved.
        arcadeFragment.setArguments(args);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.arcade_frag_fragment_container_view, arcadeFragment).commit();
    }

    /**
     * The arcade resource update (app.update), which takes its channel from the arcade's version:
     * the start screen when no real_channel_id is set. It ends in onUpdateComplete.
     */
    public void showArcadeUpdate() {
        // Fully qualified because the short name ArcadeUpdateFragment is imported from
        // app.update2.
        app.update.ArcadeUpdateFragment fragment = new app.update.ArcadeUpdateFragment();
        fragment.listener = new UpdateNavigatorImpl(this);
        // Kept here so closeSplashscreen can remove it later.
        updateFragment = fragment;
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.v_update_fragment_container_view, fragment).commit();
    }

    /** The arcade's resources are up to date in fileDir: start it. */
    public void onUpdateComplete(String channelId, String vest, String configJson, String fileDir) {
        // Builds a fresh arcade fragment each time, so a repeated completion replaces the earlier
        // one.
        prepareArcade();
        startArcade(channelId, vest, configJson, fileDir);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each handler gets every result, whether or not an earlier one claimed it; the LINE
        // helper acts only on its own request code.
        FacebookLoginHelper.Holder.INSTANCE.onActivityResult(requestCode, resultCode, data);
        LineLoginHelper.Holder.INSTANCE.onActivityResult(requestCode, resultCode, data);
        // The Zalo handling runs synchronously through run, after the other two handlers.
        new ActivityResultTask(ZaloLoginManager.getInstance(), this, requestCode, resultCode, data).run();
    }

    /** The activity as the web game's host. */
    public static class WebGameHost {
        public final MainActivity activity;

        public WebGameHost(MainActivity activity) {
            this.activity = activity;
        }
    }

    /** The activity as the update screen's launcher; also the web game's host. */
    public static final class GameLauncherImpl extends WebGameHost implements GameLauncher {
        public GameLauncherImpl(MainActivity activity) {
            super(activity);
        }
    }

    /** The activity as the arcade resource update's navigator. */
    public static final class UpdateNavigatorImpl implements UpdateNavigator {
        public final MainActivity activity;

        public UpdateNavigatorImpl(MainActivity activity) {
            this.activity = activity;
        }
    }

    /** The activity as the arcade's host: the update screen and the child web views. */
    public static final class ArcadeHostCallback implements HostCallback {
        public final MainActivity activity;

        public ArcadeHostCallback(MainActivity activity) {
            this.activity = activity;
        }

        /** The arcade page is up: the update screen over it goes. */
        @Override
        public void closeSplashscreen() {
            // Guarded so a second call after removal does nothing.
            if (activity.updateFragment != null) {
                activity.getSupportFragmentManager().beginTransaction().remove(activity.updateFragment).commit();
                activity.updateFragment = null;
            }
        }

        /** Opens child web view id, hidden until the arcade page shows it. */
        @Override
        public void createWebView(String id, String url, String background, boolean close) {
            GameWebViewFragment fragment = new GameWebViewFragment();
            Bundle args = new Bundle();
            args.putString("key_game_file_path", url);
            args.putString("key_web_view_background", background);
            args.putBoolean("key_show_close_btn", close);
            fragment.setArguments(args);
            // The arcade fragment and the page's id go with the web view, so the fragment can
            // reach both.
            fragment.callback = new GameWebViewCallbackImpl(activity.arcadeFragment, id);
            activity.gameFragment = fragment;
            activity.getSupportFragmentManager().beginTransaction()
                    .replace(R.id.game_fragment_container_view, fragment).hide(fragment).commit();
        }

        @Override
        public void showWebView(String url) {
            // Brings the child web view to the front and hides the arcade; with no child view,
            // nothing happens.
            if (activity.gameFragment != null) {
                activity.getSupportFragmentManager().beginTransaction()
                        .show(activity.gameFragment).hide(activity.arcadeFragment).commit();
            }
        }

        @Override
        public void hideWebView(String id) {
            // The reverse switch: whichever child view is current gets hidden, whatever id is
            // passed.
            if (activity.gameFragment != null) {
                activity.getSupportFragmentManager().beginTransaction()
                        .hide(activity.gameFragment).show(activity.arcadeFragment).commit();
            }
        }
    }
}
