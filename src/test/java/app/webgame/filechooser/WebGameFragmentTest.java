/*
 * Starts MainActivity through Launch.start with a getconfig answer that leads to the web game. It
 * then drives WebGameFragment's MyWebView through Robolectric shadows. The tests check the loaded
 * URL and the account read once loading ends, and that a page commit removes the update screen
 * once. They also check that back walks history before finishing, that pause and resume reach the
 * page, and that the game is padded above a covering keyboard. The file chooser tests check the
 * dialog rows for camera, gallery and files, a picker started at once, and each Uri[] answer
 * handed to the page's callback. Every test starts its own launch, and stop ends it.
 */
package app.webgame.filechooser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import torlanex.golden.casino.android.Launch;
import torlanex.golden.casino.android.MainActivity;
import torlanex.golden.casino.android.R;
import torlanex.golden.casino.android.wiget.MyWebView;

@RunWith(RobolectricTestRunner.class)
public class WebGameFragmentTest {
    /**
     * The svr parameter carries the game domain from CONFIG.
     */
    static final String URL = "file:///android_asset/game/index_Android.html?channel_id=1&vest_id=200188"
            + "&svr=https://game.golden.example&appSystem=Android";
    static final String CONFIG = "{\"Code\":20000,\"Data\":{\"domain\":{\"cdn\":\"cdn.golden.example\","
            + "\"game\":\"game.golden.example\"},\"appUpdateStatus\":1,\"vestUpdateStatus\":0},\"Message\":\"success\"}";
    /**
     * Each chooser answer is appended in order, with null for a cancel or a missing picker, so an
     * index is the number of the chooser opened.
     */
    private final List<Uri[]> answers = new ArrayList<>();
    private Launch launch;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private WebGameFragment fragment;
    private MyWebView web;

    /** MainActivity's update check leads to the web game (the launch's result a). */
    private void start() throws Exception {
        launch = Launch.start("api.golden.example/api/game/getconfig", CONFIG);
        controller = launch.controller;
        activity = launch.activity;
        // The cast fails if anything but a WebGameFragment sits in the game container.
        fragment = (WebGameFragment) activity.getSupportFragmentManager().findFragmentById(R.id.v_game_fragment_container_view);
        web = fragment.webView;
    }

    @After
    public void stop() {
        launch.stop();
    }

    /**
     * Installs a system app that answers action (and type); chooser rows show its label. Also makes
     * FileProvider forget the roots it kept from an earlier test's data directory.
     */
    public static void install(Activity activity, String pkg, String action, String type) throws Exception {
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        ComponentName name = new ComponentName(pkg, pkg + ".Main");
        // addActivityIfNotPresent returns the activity's info, and FLAG_SYSTEM is set on its
        // application info.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(name).applicationInfo.flags |= ApplicationInfo.FLAG_SYSTEM;
        IntentFilter filter = new IntentFilter(action);
        // An intent matches only if the filter lists every category the intent carries, so both
        // categories are added.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addCategory(Intent.CATEGORY_OPENABLE);
        // Without a type the filter matches intents that carry no type, as the camera intent does.
        if (type != null) {
            filter.addDataType(type);
        }
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(name, filter);
    }

    public static WebChromeClient.FileChooserParams params(int mode, String... types) {
        // Only the mode and the accept types vary; the other answers are fixed, and createIntent
        // gives null.
        return new WebChromeClient.FileChooserParams() {
            public int getMode() { return mode; }
            public String[] getAcceptTypes() { return types; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        };
    }

    /** Opens the chooser, taps row and returns what the row started. */
    private ShadowActivity.IntentForResult pick(int row) {
        // Mode 0 with PNG and JPEG types, and answers::add as the page's callback.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, answers::add, params(0, "image/png", "image/jpeg"));
        // row is a view id inside the latest dialog.
        ShadowDialog.getLatestDialog().findViewById(row).performClick();
        // This is null if the tapped row started nothing.
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void loadsTheGameAndReadsTheAccountWhenFinished() throws Exception {
        start();
        assertEquals(URL, shadowOf(web).getLastLoadedUrl());
        assertTrue(web.vPlusEnabled);
        shadowOf(web).getWebViewClient().onPageFinished(web, URL);
        // Once the page finishes loading, the fragment reads the account from the page's
        // localStorage.
        assertEquals("window.localStorage.getItem('account');", shadowOf(web).getLastEvaluatedJavascript());
    }

    @Test
    public void thePagesCommitRemovesTheUpdateScreenOnce() throws Exception {
        start();
        Fragment update = activity.updateFragment;
        // The child count is taken before the commit: the first commit removes the update
        // container, and the second removes nothing more.
        int views = activity.binding.multipleFragContentView.getChildCount();
        shadowOf(web).getWebViewClient().onPageCommitVisible(web, URL);
        launch.settle();
        // The update fragment is dropped and detached, and its container view is gone.
        assertNull(activity.updateFragment);
        assertFalse(update.isAdded());
        assertNull(activity.findViewById(R.id.v_update_fragment_container_view));
        shadowOf(web).getWebViewClient().onPageCommitVisible(web, URL);
        launch.settle();
        assertEquals(views - 1, activity.binding.multipleFragContentView.getChildCount());
    }

    @Test
    public void backWalksTheHistoryThenFinishes() throws Exception {
        start();
        // While the view can go back, back goes back once and the activity stays.
        shadowOf(web).setCanGoBack(true);
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        shadowOf(web).setCanGoBack(false);
        activity.getOnBackPressedDispatcher().onBackPressed();
        // With no history left, back finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pauseAndResumeReachThePage() throws Exception {
        start();
        controller.pause();
        // Pausing sends the page a pause event and also pauses the web view.
        assertEquals("javascript:document.dispatchEvent(new Event('pause'))", shadowOf(web).getLastEvaluatedJavascript());
        assertTrue(shadowOf(web).wasOnPauseCalled());
        controller.resume();
        assertEquals("javascript:document.dispatchEvent(new Event('resume'))", shadowOf(web).getLastEvaluatedJavascript());
    }

    @Test
    public void aCoveredWindowPadsTheGameAboveTheKeyboard() throws Exception {
        start();
        View root = fragment.getView();
        root.layout(0, 0, 320, 1000);
        root.getViewTreeObserver().dispatchOnGlobalLayout();
        // At a height of 1000 the padding is 1000 - 470 = 530.
        assertEquals(1000 - 470, root.getPaddingBottom());
        root.layout(0, 0, 320, 600);
        root.getViewTreeObserver().dispatchOnGlobalLayout();
        // At a height of 600 no padding is needed.
        assertEquals(0, root.getPaddingBottom());
    }

    @Test
    public void theChooserOffersCameraGalleryAndFilesAndAnswersThePage() throws Exception {
        start();
        install(activity, "com.cam", MediaStore.ACTION_IMAGE_CAPTURE, null);
        install(activity, "com.gal", Intent.ACTION_PICK, "image/*");
        install(activity, "com.files", Intent.ACTION_GET_CONTENT, "image/*");

        ShadowActivity.IntentForResult camera = pick(R.id.open_camera);
        TextView cameraName = ShadowDialog.getLatestDialog().findViewById(R.id.camera_app_name);
        // No label is set, so the row shows the activity's class name.
        assertEquals("com.cam.Main", cameraName.getText().toString());
        assertEquals("com.cam", camera.intent.getPackage());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera writes to a content Uri from the app's FileProvider authority.
        assertEquals("torlanex.golden.casino.android.fileProvider", output.getAuthority());
        // The camera result carries no data; the answer is the file at cameraImagePath.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertArrayEquals(new Uri[]{Uri.fromFile(new File(fragment.cameraImagePath))}, answers.get(0));

        ShadowActivity.IntentForResult gallery = pick(R.id.open_gallery);
        assertEquals("com.gal", gallery.intent.getPackage());
        Uri one = Uri.parse("content://media/1");
        // The gallery answer comes from the result's data Uri.
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(one));
        assertArrayEquals(new Uri[]{one}, answers.get(1));

        ShadowActivity.IntentForResult files = pick(R.id.open_file);
        assertEquals(Intent.ACTION_GET_CONTENT, files.intent.getAction());
        Uri two = Uri.parse("content://media/2");
        ClipData clip = ClipData.newRawUri(null, one);
        clip.addItem(new ClipData.Item(two));
        Intent several = new Intent();
        several.setClipData(clip);
        // Two clip items give two Uris in clip order.
        shadowOf(activity).receiveResult(files.intent, Activity.RESULT_OK, several);
        assertArrayEquals(new Uri[]{one, two}, answers.get(2));

        shadowOf(web).getWebChromeClient().onShowFileChooser(web, answers::add, params(0, "image/*"));
        // Cancelling the dialog answers null, and idling the looper lets the cancel be handled.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(answers.get(3));
        // Four choosers gave four answers, so each one was answered exactly once.
        assertEquals(4, answers.size());
    }

    @Test
    public void withoutCameraOrGalleryThePickerOpensAtOnce() throws Exception {
        start();
        install(activity, "com.files", Intent.ACTION_GET_CONTENT, "application/pdf");
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, answers::add, params(0, "application/pdf"));
        // With only a files app, no dialog is shown and the picker starts at once with the page's
        // type.
        ShadowActivity.IntentForResult files = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.files", files.intent.getPackage());
        assertEquals("application/pdf", files.intent.getType());
        // A cancelled picker answers the page with null.
        shadowOf(activity).receiveResult(files.intent, Activity.RESULT_CANCELED, null);
        assertEquals(1, answers.size());
        assertNull(answers.get(0));
    }

    @Test
    public void anyFileIsPickedForAMissingTypeOrExtensionsAndNoPickerAnswersNull() throws Exception {
        start();
        // With no matching app installed, the chooser answers null at once and starts nothing.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, answers::add, params(0, ""));
        assertEquals(1, answers.size());
        assertNull(answers.get(0));
        install(activity, "com.files", Intent.ACTION_GET_CONTENT, "*/*");
        for (String[] types : new String[][]{{""}, {".jpg", ".png"}}) {
            shadowOf(web).getWebChromeClient().onShowFileChooser(web, answers::add, params(0, types));
            assertEquals("*/*", shadowOf(activity).getNextStartedActivityForResult().intent.getType());
        }
    }
}
