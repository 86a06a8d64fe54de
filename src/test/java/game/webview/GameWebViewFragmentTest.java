/*
 * Drives GameWebViewFragment, the child web view that an arcade page opens through its JS bridge,
 * under Robolectric. Each test opens an ArcadePage, which launches MainActivity, then makes the
 * page's calls (Webview create, show, hide and eventListener). It checks the fragment in the game
 * container, its web view's shadow state, and the messages sent back to the page, read through
 * page.last(). Activity on the child side, such as a finished page, a JS message, a custom view or
 * a file chooser, is driven through the web view's shadow clients. The chooser tests reuse install
 * and params from WebGameFragmentTest to register picker apps and to build chooser parameters.
 */
package game.webview;

import static app.webgame.filechooser.WebGameFragmentTest.install;
import static app.webgame.filechooser.WebGameFragmentTest.params;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebChromeClient;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.arcade.ArcadePage;
import torlanex.golden.casino.android.MainActivity;
import torlanex.golden.casino.android.R;
import torlanex.golden.casino.android.wiget.MyWebView;

@RunWith(RobolectricTestRunner.class)
public class GameWebViewFragmentTest {
    /**
     * Every child is created with this URL, and the loaded-URL check compares against it.
     */
    private static final String CHILD = "https://child.golden.example/";
    /**
     * Each chooser callback appends its result here in order, null for a cancelled chooser, so
     * tests index it by the order the choosers were opened.
     */
    private final List<Uri[]> answers = new ArrayList<>();
    private ArcadePage page;
    private MainActivity activity;

    @Before
    public void open() throws Exception {
        page = ArcadePage.open();
        // The activity the page runs in; the child is reached through its gameFragment field.
        activity = page.launch.activity;
    }

    @After
    public void stop() {
        page.launch.stop();
    }

    /** The arcade page creates child web view w1 and listens to its events. */
    private GameWebViewFragment create(String styles, String... events) {
        // styles is spliced in as raw JSON, so callers pass an object literal: {} or one with
        // background and button.
        page.call("Webview", "create", "{\"id\":\"w1\",\"url\":\"" + CHILD + "\",\"styles\":" + styles + "}");
        // Each named event is subscribed after the create call, so the page is told when the child
        // raises it.
        for (String event : events) {
            page.call("Webview", "eventListener", "{\"id\":\"w1\",\"event\":\"" + event + "\"}");
        }
        // The cast fails if the create call did not leave a GameWebViewFragment in gameFragment.
        return (GameWebViewFragment) activity.gameFragment;
    }

    /**
     * The event name from the last message sent to the page, which carries it under args.event.
     */
    private String lastEvent() throws Exception {
        return new JSONObject(page.last()).getJSONObject("args").getString("event");
    }

    @Test
    public void createAndShowOpenTheChildWithItsBackgroundAndCloseBar() throws Exception {
        GameWebViewFragment child = create("{\"background\":\"#336699\",\"button\":\"close\"}", "show");
        assertSame(child, activity.getSupportFragmentManager().findFragmentById(R.id.game_fragment_container_view));
        // A new child starts hidden; only a show call brings it forward.
        assertTrue(child.isHidden());
        assertEquals(CHILD, shadowOf(child.webView).getLastLoadedUrl());
        assertEquals(Color.parseColor("#336699"), shadowOf(child.webView).getBackgroundColor());
        // The close button style makes the top bar visible; without a button style it is gone, as
        // the loaded-page test checks.
        assertEquals(View.VISIBLE, child.binding.webViewTopBar.getVisibility());
        page.call("Webview", "show", "{\"id\":\"w1\"}");
        // show was subscribed at creation, so the page is told of it.
        assertEquals("show", lastEvent());
        assertFalse(child.isHidden());
        // The page and the child are shown one at a time: show hides the arcade page and hide
        // brings it back.
        assertTrue(page.fragment.isHidden());
        page.call("Webview", "hide", "{\"id\":\"w1\"}");
        assertTrue(child.isHidden());
        assertFalse(page.fragment.isHidden());
    }

    @Test
    public void hidingTheChildTellsThePage() throws Exception {
        GameWebViewFragment child = create("{}", "hide");
        page.call("Webview", "show", "{\"id\":\"w1\"}");
        page.call("Webview", "hide", "{\"id\":\"w1\"}");
        assertEquals("hide", lastEvent());
        // The event message also names the child's id, so the page can tell which web view sent
        // it.
        assertEquals("w1", new JSONObject(page.last()).getJSONObject("args").getString("id"));
        assertTrue(child.isHidden());
        assertFalse(page.fragment.isHidden());
    }

    @Test
    public void aHiddenChildLeavesBackToTheArcade() throws Exception {
        GameWebViewFragment child = create("{}");
        // The page subscribes to the back key before the child is ever shown.
        page.call("Key", "eventListener", "{\"keyevent\":\"backbutton\"}");
        activity.getOnBackPressedDispatcher().onBackPressed();
        // settle lets the back press reach the page before its last message is read.
        page.launch.settle();
        assertEquals("backbutton", new JSONObject(page.last()).getJSONObject("args").getString("keyevent"));
        // While the child is hidden, back goes to the page as a backbutton event and the child
        // stays in the container.
        assertSame(child, activity.getSupportFragmentManager().findFragmentById(R.id.game_fragment_container_view));
        page.call("Webview", "show", "{\"id\":\"w1\"}");
        assertFalse(child.isHidden());
        // Once shown, a child whose web view can go back takes the back press itself and goes back
        // one step in history.
        shadowOf(child.webView).setCanGoBack(true);
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(1, shadowOf(child.webView).getGoBackInvocations());
    }

    @Test
    public void theChildsLoadedPageIsToldToTheArcade() throws Exception {
        GameWebViewFragment child = create("{}", "loaded");
        // No button style was given, so the top bar is gone.
        assertEquals(View.GONE, child.binding.webViewTopBar.getVisibility());
        // Counting first proves that the finished page produced exactly one new message, rather
        // than an earlier loaded message being read again.
        int sent = page.sentCount();
        // Calls onPageFinished on the client the fragment installed, as the web view does when a
        // load completes.
        shadowOf(child.webView).getWebViewClient().onPageFinished(child.webView, CHILD);
        page.launch.settle();
        assertEquals(sent + 1, page.sentCount());
        assertEquals("loaded", lastEvent());
    }

    @Test
    public void theChildsMessageIsForwardedToTheArcade() throws Exception {
        GameWebViewFragment child = create("{}");
        // The fragment exposes a JsBridge under the name android; a string sent through it reaches
        // the page unchanged, with no event subscription needed.
        String message = "{\"class\":\"Storage\",\"function\":\"setItem\",\"args\":{\"key\":\"k\",\"value\":\"v\"}}";
        ((MyWebView.JsBridge) shadowOf(child.webView).getJavascriptInterface("android")).JsToNative(message);
        assertEquals(message, page.last());
    }

    @Test
    public void closeAndBackAtTheStartCloseTheChild() throws Exception {
        GameWebViewFragment child = create("{\"button\":\"close\"}", "close");
        page.call("Webview", "show", "{\"id\":\"w1\"}");
        // The close button ends the child: the page gets close, the fragment leaves both the
        // container and gameFragment, and the page is shown again.
        child.binding.webViewCloseBtn.performClick();
        page.launch.settle();
        assertEquals("close", lastEvent());
        assertNull(activity.gameFragment);
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.game_fragment_container_view));
        assertFalse(page.fragment.isHidden());

        // A new child with the same id can be created once the first is gone.
        child = create("{}");
        page.call("Webview", "show", "{\"id\":\"w1\"}");
        shadowOf(child.webView).setCanGoBack(true);
        // Back first walks the web view's history; only when it cannot go back does a back press
        // close the child.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(1, shadowOf(child.webView).getGoBackInvocations());
        shadowOf(child.webView).setCanGoBack(false);
        activity.getOnBackPressedDispatcher().onBackPressed();
        page.launch.settle();
        assertNull(activity.gameFragment);
        assertFalse(page.fragment.isHidden());
    }

    @Test
    public void aCustomViewGoesFullscreenAndBack() {
        GameWebViewFragment child = create("{}");
        page.call("Webview", "show", "{\"id\":\"w1\"}");
        // A landscape request made before the custom view appears lets the test check that it is
        // put back afterwards.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        View video = new View(activity);
        WebChromeClient chrome = shadowOf(child.webView).getWebChromeClient();
        // Enters fullscreen content with a no-op callback; the view is placed in the custom view
        // container and the orientation is unlocked.
        chrome.onShowCustomView(video, () -> { });
        assertSame(child.binding.webViewCustomView, video.getParent());
        assertEquals(View.VISIBLE, child.binding.webViewCustomView.getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
        // Hiding empties and hides the container and restores the orientation that was requested
        // before.
        chrome.onHideCustomView();
        assertEquals(0, child.binding.webViewCustomView.getChildCount());
        assertEquals(View.GONE, child.binding.webViewCustomView.getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
    }

    /** Opens the child's chooser for several images, taps row and returns what the row started. */
    private ShadowActivity.IntentForResult pick(GameWebViewFragment child, int row) {
        // Asks for several files of two image types; the chooser shows a dialog whose rows each
        // start one kind of picker for a result.
        shadowOf(child.webView).getWebChromeClient().onShowFileChooser(child.webView, answers::add,
                params(WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE, "image/png", "image/jpeg"));
        // row is a view id such as R.id.open_camera, found in the latest dialog.
        ShadowDialog.getLatestDialog().findViewById(row).performClick();
        // The started intent is answered with receiveResult, which completes the callback into
        // answers.
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void theChooserAnswersTheChildPage() throws Exception {
        GameWebViewFragment child = create("{}");
        page.call("Webview", "show", "{\"id\":\"w1\"}");
        // Registers apps for camera capture and image picking, so the camera and gallery rows have
        // something to start.
        install(activity, "com.cam", MediaStore.ACTION_IMAGE_CAPTURE, null);
        install(activity, "com.gal", Intent.ACTION_PICK, "image/*");

        ShadowActivity.IntentForResult camera = pick(child, R.id.open_camera);
        // The camera writes to a content URI from the app's FileProvider, whose authority is
        // checked next.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("torlanex.golden.casino.android.fileProvider", output.getAuthority());
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // The camera result carries no data; the answer is the file URI of the path the fragment
        // chose and kept in imagePath.
        assertArrayEquals(new Uri[]{Uri.fromFile(new File(child.imagePath))}, answers.get(0));

        ShadowActivity.IntentForResult gallery = pick(child, R.id.open_gallery);
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        Uri one = Uri.parse("content://media/1");
        // A single picked item arrives as the result intent's data.
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(one));
        assertArrayEquals(new Uri[]{one}, answers.get(1));

        ShadowActivity.IntentForResult files = pick(child, R.id.open_file);
        assertEquals(Intent.ACTION_GET_CONTENT, files.intent.getAction());
        assertEquals("image/*", files.intent.getType());
        assertArrayEquals(new String[]{"image/png", "image/jpeg"}, files.intent.getStringArrayExtra(Intent.EXTRA_MIME_TYPES));
        // MODE_OPEN_MULTIPLE turns on EXTRA_ALLOW_MULTIPLE.
        assertTrue(files.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        Uri two = Uri.parse("content://media/2");
        ClipData clip = ClipData.newRawUri(null, one);
        clip.addItem(new ClipData.Item(two));
        Intent several = new Intent();
        several.setClipData(clip);
        // Several picked items arrive as ClipData and are answered in clip order.
        shadowOf(activity).receiveResult(files.intent, Activity.RESULT_OK, several);
        assertArrayEquals(new Uri[]{one, two}, answers.get(2));

        // Mode 0 is a single-file open; this chooser is cancelled instead of answered.
        shadowOf(child.webView).getWebChromeClient().onShowFileChooser(child.webView, answers::add, params(0, "image/*"));
        ShadowDialog.getLatestDialog().cancel();
        // The cancel is handled through the main looper, so the looper runs before the answer is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // A cancelled chooser still answers its callback once, with null, giving four answers for
        // four choosers.
        assertNull(answers.get(3));
        assertEquals(4, answers.size());
    }

    @Test
    public void aPageWithoutAcceptTypesPicksAnyFile() {
        GameWebViewFragment child = create("{}");
        // No row is tapped: with an empty accept type the file picker is already the next started
        // activity.
        shadowOf(child.webView).getWebChromeClient().onShowFileChooser(child.webView, answers::add, params(0, ""));
        Intent files = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("*/*", files.getType());
        assertNull(files.getStringArrayExtra(Intent.EXTRA_MIME_TYPES));
    }

    @Test
    public void aChildRestoredWithTheActivityGoesWithIt() {
        create("{}");
        // Recreating twice checks that a restored child also survives a second restore and stays
        // in the new activity's game container.
        page.launch.controller.recreate();
        page.launch.settle();
        page.launch.controller.recreate();
        page.launch.settle();
        // controller.get() is the recreated activity, not the activity captured when the page
        // opened.
        assertTrue(page.launch.controller.get().getSupportFragmentManager()
                .findFragmentById(R.id.game_fragment_container_view) instanceof GameWebViewFragment);
    }
}
