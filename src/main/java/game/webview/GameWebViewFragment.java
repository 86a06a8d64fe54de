/*
 * Shows a game page in a MyWebView and links it to ArcadeFragment through the
 * GameWebViewCallbackImpl in callback: close, back at the start of history and the hide event call
 * closeWebView with the game key, and page-finished and storage events are sent on as NativeToJs.
 * For a file input, onShowFileChooser keeps the page's ValueCallback and either shows a bottom
 * sheet whose listeners share one picked flag or opens the content picker; onActivityResult
 * answers it by request code. A layout listener pads the root while the visible frame shrinks, and
 * pause and resume reach the page as DOM events.
 */
package game.webview;

import android.app.Activity;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.data.js.WebViewEventListenerData;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import torlanex.golden.casino.android.R;
import torlanex.golden.casino.android.databinding.FragmentGameWebViewBinding;
import torlanex.golden.casino.android.databinding.LayoutFileChooserVerAndroid11Binding;
import torlanex.golden.casino.android.wiget.MyWebView;

import app.arcade.ArcadeFragment;
import gamehost.GameWebViewCallbackImpl;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class GameWebViewFragment extends Fragment {

    public View rootView;

    /**
     * ChooserOptionClickListener starts its intents with the first two codes.
     * onActivityResult dispatches on all three.
     */
    static final int REQUEST_IMAGE_CAPTURE = 1;
    static final int REQUEST_CHOOSE_FILE = 2;
    private static final int REQUEST_OPEN_FILE = 3;

    public FragmentGameWebViewBinding binding;
    public MyWebView webView;
    /**
     * Loaded with loadUrl in onCreateView when non-empty; read from the key_game_file_path
     * argument.
     */
    public String gameFilePath;
    /**
     * Colour string for Color.parseColor, such as #RRGGBB or #AARRGGBB; an unparsable value leaves
     * the WebView's own background.
     */
    public String backgroundColor;
    public boolean showCloseButton = false;
    /**
     * Never assigned in this class; every use casts it to GameWebViewCallbackImpl to reach the
     * host ArcadeFragment and this game's key.
     */
    public GameWebViewCallback callback;
    public OnBackPressedCallback backCallback;

    public ViewTreeObserver treeObserver;
    /**
     * Set by onShowFileChooser and answered through onActivityResult, launchFilePicker's failure
     * path, FileChooserCancelListener or the camera listener's IOException path.
     */
    public ValueCallback<Uri[]> filePathCallback;
    /**
     * Absolute path of the newest capture file; onActivityResult turns it into a file URI when the
     * camera reports success.
     */
    public String imagePath;
    /**
     * Requested orientation saved by onShowCustomView and restored by onHideCustomView.
     */
    public int originalOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;


    // Pads the root view by the area covered outside the visible frame (e.g. the soft keyboard).
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (rootView != null) {
                Rect visibleFrame = new Rect();
                rootView.getWindowVisibleDisplayFrame(visibleFrame);
                int screenHeight = rootView.getHeight();

                // Three quarters of the root height is the cut-off: with a 2000 px root, a visible
                // frame of 1200 px (below 1500) counts as covered, while one of 1800 px does not.
                if (visibleFrame.height() < screenHeight * 0.75f) {
                    int leftInset = visibleFrame.left;
                    int topInset = visibleFrame.top;
                    int rightInset = rootView.getWidth() - visibleFrame.right;
                    // Insets are the gaps between the root's size and the frame's edges: frame top
                    // 80 and bottom 1280 in a 2000 px root give top padding 80 and bottom padding
                    // 720.
                    int bottomInset = rootView.getHeight() - visibleFrame.bottom;

                    rootView.setPadding(leftInset,  topInset,  rightInset, bottomInset);
                } else {
                    // A frame of three quarters or more clears any padding set earlier, for
                    // example once the keyboard closes.
                    rootView.setPadding(0,0,0,0);
                }
            }
        }
    };

    public final File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // Prefix JPEG_yyyyMMdd_HHmmss_; createTempFile appends a generated number and .jpg, so two
        // captures in the same second still get separate files.
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = new File(requireContext().getCacheDir().getAbsolutePath() + "/image");
        if (!storageDir.exists()) {
            // If the directory cannot be made, createTempFile throws IOException, which
            // ChooserOptionClickListener shows as a toast before answering null.
            storageDir.mkdirs();
        }
        File image = File.createTempFile(imageFileName, ".jpg", storageDir);
        // Stored before returning so the REQUEST_IMAGE_CAPTURE branch of onActivityResult can find
        // the file the camera writes.
        imagePath = image.getAbsolutePath();
        return image;
    }

    public final void launchFilePicker(String type, String[] mimeTypes, boolean allowMultiple) {
            Intent openIntent = new Intent(Intent.ACTION_GET_CONTENT);
            // CATEGORY_OPENABLE limits results to content that can be opened as a stream.
            openIntent.addCategory(Intent.CATEGORY_OPENABLE);
            openIntent.setType(type);
            if (mimeTypes != null && mimeTypes.length > 0) {
                // The extra lets the picker accept several types beyond the single type set above.
                openIntent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
            }
            if (allowMultiple) {
                openIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            }
            try {
                startActivityForResult(openIntent, REQUEST_OPEN_FILE);
            } catch (Exception pickError) {
                pickError.printStackTrace();
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                }
            }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each known request code answers filePathCallback once, with null on a non-OK result or
        // empty data; other codes leave it untouched.
        switch (requestCode) {
            case REQUEST_IMAGE_CAPTURE:
                if (resultCode == Activity.RESULT_OK) {
                    // The camera wrote to the URI in its output extra, so data is not read; the
                    // answer is a file URI built from imagePath.
                    filePathCallback.onReceiveValue(new Uri[]{Uri.fromFile(new File(imagePath))});
                } else {
                    filePathCallback.onReceiveValue(null);
                }
                break;
            case REQUEST_CHOOSE_FILE:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // ACTION_PICK returns one item in getData; no URI there means null.
                    Uri resultUri = data.getData();
                    if (resultUri != null) {
                        filePathCallback.onReceiveValue(new Uri[]{resultUri});
                    } else {
                        filePathCallback.onReceiveValue(null);
                    }
                } else {
                    filePathCallback.onReceiveValue(null);
                }
                break;
            case REQUEST_OPEN_FILE:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    ArrayList<Uri> uris = new ArrayList<>();
                    Uri singleUri = data.getData();
                    if (singleUri != null) {
                        uris.add(singleUri);
                    }
                    // With multiple selection the items come in ClipData; both sources are
                    // gathered, getData first, so a three-item clip plus a getData URI gives a
                    // four-element array.
                    ClipData clip = data.getClipData();
                    if (clip != null) {
                        int count = clip.getItemCount();
                        for (int i = 0; i < count; i++) {
                            uris.add(clip.getItemAt(i).getUri());
                        }
                    }
                    // An empty list becomes null rather than an empty array.
                    if (uris.isEmpty()) {
                        filePathCallback.onReceiveValue(null);
                    } else {
                        filePathCallback.onReceiveValue(uris.toArray(new Uri[uris.size()]));
                    }
                } else {
                    filePathCallback.onReceiveValue(null);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments all three fields keep their defaults; a missing key gives null for the
        // strings and false for the boolean.
        if (getArguments() != null) {
            gameFilePath = getArguments().getString("key_game_file_path");
            backgroundColor = getArguments().getString("key_web_view_background");
            showCloseButton = getArguments().getBoolean("key_show_close_btn");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentGameWebViewBinding.inflate(inflater);
        // The top bar is shown only when key_show_close_btn was true.
        binding.webViewTopBar.setVisibility(showCloseButton ? View.VISIBLE : View.GONE);

        binding.webViewCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameWebViewCallback gcb = callback;
                // Nothing happens while callback is unset; otherwise the host closes this game by
                // its key.
                if (gcb != null) {
                    GameWebViewCallbackImpl callbackImpl = (GameWebViewCallbackImpl) gcb;
                    callbackImpl.host.closeWebView(callbackImpl.gameKey);
                }
            }
        });


        webView = binding.gameWebView;
        webView.setOnEventlistener(new MyWebView.WebViewListener() {
            @Override
            public void onShowCustomView(View view, WebChromeClient.CustomViewCallback customViewCallback) {
                // The current request is saved so onHideCustomView can put it back; unspecified
                // then lets the full-screen view follow the device.
                originalOrientation = requireActivity().getRequestedOrientation();
                requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                Log.d("webViewLog","view HardwareAccelerated->" + view.isHardwareAccelerated());
                // Any earlier custom view is removed, so the container holds just one view,
                // filling it and centred.
                binding.webViewCustomView.removeAllViews();
                binding.webViewCustomView.setVisibility(View.VISIBLE);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER;

                binding.webViewCustomView.addView(view, params);
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onWebviewHide() {
                GameWebViewCallback gcb = callback;
                if (gcb != null) {
                    GameWebViewCallbackImpl callbackImpl = (GameWebViewCallbackImpl) gcb;
                    callbackImpl.host.closeWebView(callbackImpl.gameKey);
                }
            }

            @Override
            public void onHideCustomView() {
                requireActivity().setRequestedOrientation(originalOrientation);
                binding.webViewCustomView.removeAllViews();
                binding.webViewCustomView.setVisibility(View.GONE);
            }

            @Override
            public void onPageFinished(String url) {
                // Posted to the WebView's handler with a 16 ms delay, so it runs on the main
                // thread after onPageFinished has returned.
                webView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        GameWebViewCallback gcb = callback;
                        if (gcb != null) {
                            GameWebViewCallbackImpl callbackImpl = (GameWebViewCallbackImpl) gcb;
                            ArcadeFragment arcade = callbackImpl.host;
                            String gameKey = callbackImpl.gameKey;
                            // Only games with listener data stored under their key in
                            // loadedListeners get it, and it is sent as JSON.
                            WebViewEventListenerData listenerData = arcade.loadedListeners.get(gameKey);
                            if (listenerData != null) {
                                arcade.egretNative.callExternalInterface("NativeToJs", new Gson().toJson(listenerData));
                            }
                        }
                    }
                }, 16L);
            }

            @Override
            public void onStorageSetItem(String data) {
                // The storage payload goes to the host's egretNative unchanged as NativeToJs, and
                // only while callback is set.
                GameWebViewCallback gcb = callback;
                if (gcb != null) {
                    ((GameWebViewCallbackImpl) gcb).host.egretNative.callExternalInterface("NativeToJs", data);
                }
            }

            @Override
            public void onPageCommitVisible(String url) {
                // The title view is filled from the page title once content first becomes visible.
                binding.webViewTitle.setText(webView.getTitle());
            }

            @Override
            public void onShowFileChooser(ValueCallback<Uri[]> callback, WebChromeClient.FileChooserParams params) {
                // Stored first, since every later path, including the fallback picker and the
                // sheet's cancel, answers this field.
                filePathCallback = callback;
                // Only MIME types are kept: an empty type (no accept attribute) or a file extension
                // would leave the pickers nothing to match.
                List<String> mimeTypes = new ArrayList<>();
                // For example, accept types {"image/png", ".jpg", ""} keep only image/png.
                for (String type : params.getAcceptTypes()) {
                    if (type.contains("/")) {
                        mimeTypes.add(type);
                    }
                }
                String[] acceptTypes = mimeTypes.toArray(new String[0]);
                // Accept types sharing one top-level type become "type/*"; mixed types fall back to "*/*".
                String joinType = "*/*";
                if (acceptTypes != null && acceptTypes.length > 0) {
                    if (acceptTypes.length == 1) {
                        joinType = acceptTypes[0];
                    } else {
                        String prefix = "";
                        boolean mixedPrefixes = false;
                        for (String type : acceptTypes) {
                            int slashIndex = type.indexOf("/");
                            // Types whose part before the slash is empty, such as /png, are
                            // skipped and can neither set nor break the prefix.
                            if (!type.isEmpty() && slashIndex != -1) {
                                String prefix2 = type.substring(0, slashIndex);
                                if (prefix2 != null && !prefix2.isEmpty()) {
                                    if (!prefix.isEmpty() && !prefix.equals(prefix2)) {
                                        mixedPrefixes = true;
                                        break;
                                    }
                                    prefix = prefix2;
                                }
                            }
                        }
                        if (!mixedPrefixes) {
                            joinType = prefix + "/*";
                        }
                    }
                }
                // Passed to the pick intent here and to the content picker through
                // OpenFileClickListener or the fallback.
                boolean allowMultiple = params.getMode() == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE;
                boolean isImage = false;
                // Any accept type starting with image offers the camera; an input with no MIME
                // types gets no camera row.
                for (String type2 : acceptTypes) {
                    if (type2.startsWith("image")) {
                        isImage = true;
                    }
                }
                // ACTION_PICK backs the gallery row; its type is the combined joinType and the
                // full list goes in EXTRA_MIME_TYPES.
                Intent chooseIntent = new Intent(Intent.ACTION_PICK);
                chooseIntent.setType(joinType);
                if (acceptTypes.length > 0) {
                    chooseIntent.putExtra(Intent.EXTRA_MIME_TYPES, acceptTypes);
                }
                if (allowMultiple) {
                    chooseIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                }
                // resolveActivity gives null when no installed activity handles the intent, which
                // hides the matching row or, with neither row, skips the sheet.
                ComponentName chooserActivity = chooseIntent.resolveActivity(getContext().getPackageManager());
                Intent captureIntent = null;
                ComponentName captureActivity = null;
                if (isImage) {
                    captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    captureActivity = captureIntent.resolveActivity(getContext().getPackageManager());
                }
                // The sheet is shown if the camera or the gallery can be reached; otherwise only
                // the content picker is left, and it opens directly.
                if ((captureIntent != null && captureActivity != null) || chooserActivity != null) {
                    // One flag per sheet, shared by the three option listeners and the cancel
                    // listener: an option sets it before cancelling, so the cancel does not answer
                    // null.
                    AtomicBoolean pickedFlag = new AtomicBoolean(false);
                    BottomSheetDialog dialog = new BottomSheetDialog(requireContext(), R.style.File_Chooser_Dialog);
                    dialog.setOnCancelListener(new FileChooserCancelListener(GameWebViewFragment.this, pickedFlag));
                    LayoutFileChooserVerAndroid11Binding dialogBinding = LayoutFileChooserVerAndroid11Binding.inflate(getLayoutInflater());
                    if (captureActivity != null) {
                        dialogBinding.openCamera.setOnClickListener(new ChooserOptionClickListener(GameWebViewFragment.this, pickedFlag, dialog, captureIntent, 0));
                    } else {
                        dialogBinding.openCamera.setVisibility(View.GONE);
                    }
                    if (chooserActivity != null) {
                        dialogBinding.openGallery.setOnClickListener(new ChooserOptionClickListener(GameWebViewFragment.this, pickedFlag, dialog, chooseIntent,1));
                    } else {
                        dialogBinding.openGallery.setVisibility(View.GONE);
                    }
                    // The open-file row is never hidden, since launchFilePicker handles a missing
                    // activity itself.
                    dialogBinding.openFile.setOnClickListener(new OpenFileClickListener(GameWebViewFragment.this, pickedFlag, dialog, joinType, acceptTypes, allowMultiple));
                    // Opened fully expanded and not draggable; back or an outside tap still
                    // cancels it and reaches the cancel listener.
                    dialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
                    dialog.getBehavior().setDraggable(false);
                    dialog.setContentView(dialogBinding.getRoot());
                    dialog.show();
                } else {
                    // Fallback with the same combined type, list and multiple setting that the
                    // open-file row would use.
                    launchFilePicker(joinType, acceptTypes, allowMultiple);
                }
            }
        });
        if (backgroundColor != null && !backgroundColor.isEmpty()) {
            try {
                // Color.parseColor throws IllegalArgumentException on an unknown string; it is
                // caught and the default background stays.
                int backgroundPaintColor = Color.parseColor(backgroundColor);
                webView.setBackgroundColor(backgroundPaintColor);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (gameFilePath != null && !gameFilePath.isEmpty()) {
            webView.loadUrl(gameFilePath);
        }

        // Back steps through WebView history first and closes the game only at the start of
        // history. The callback is tied to the view lifecycle, so it goes away with the view, and
        // is off while the fragment is hidden, leaving back to the arcade.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), backCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (webView.canGoBack()) {
                    webView.goBack();
                }else {
                    GameWebViewCallbackImpl callbackImpl = (GameWebViewCallbackImpl) callback;
                    callbackImpl.host.closeWebView(callbackImpl.gameKey);
                }
            }
        });

        return binding.getRoot();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // backCallback is assigned in onCreateView, so this expects the view to have been created;
        // when the fragment is shown again, back returns to the WebView.
        backCallback.setEnabled(!hidden);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listener added in onViewCreated. A view attached to the window after that
        // moved the listener into the window's observer and retired the saved one.
        if (treeObserver != null) {
            if (!treeObserver.isAlive()) {
                treeObserver = requireActivity().getWindow().getDecorView().getViewTreeObserver();
            }
            treeObserver.removeOnGlobalLayoutListener(layoutListener);
        }
        webView.destroy();
        webView = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The page is sent a DOM pause event before WebView.onPause is called; onResume likewise
        // sends resume before WebView.onResume.
        final  String JS_EVENT_CALL = "javascript:document.dispatchEvent(new Event('pause'))";
        webView.evaluateJavascript(JS_EVENT_CALL, null);
        webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        final  String JS_EVENT_CALL = "javascript:document.dispatchEvent(new Event('resume'))";
        webView.evaluateJavascript(JS_EVENT_CALL, null);
        webView.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // rootView is the view the layout listener measures and pads.
        rootView = view;
        treeObserver = view.getViewTreeObserver();
        treeObserver.addOnGlobalLayoutListener(layoutListener);
    }
}
