/*
 * Hosts the game's WebView and serves the page's file input requests. When the page asks for a
 * file, onShowFileChooser keeps the page's callback in filePathCallback and works out one MIME
 * type from the accept list. It then either shows a bottom sheet with camera, gallery and file
 * rows, or starts the file picker directly. Each started activity returns through
 * onActivityResult, which turns the result into a Uri array, or null, for that stored callback;
 * the camera case reads the path that createImageFile saved. The fragment also loads the game URL
 * from its arguments, forwards pause and resume to the page, sends back presses through the
 * WebView history and pads its view around the keyboard.
 */
package app.webgame.filechooser;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import torlanex.golden.casino.android.MainActivity;
import torlanex.golden.casino.android.MainActivityCallbackWrapper;
import torlanex.golden.casino.android.R;
import torlanex.golden.casino.android.databinding.ActivityMainBinding;
import torlanex.golden.casino.android.databinding.FragmentGameWebViewBinding;
import torlanex.golden.casino.android.databinding.LayoutFileChooserBinding;
import torlanex.golden.casino.android.wiget.MyWebView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

public class WebGameFragment extends Fragment {
    /**
     * Authority passed to FileProvider.getUriForFile for camera output files. It has to match a
     * provider declared for the app, or getUriForFile fails.
     */
    static final String FILE_PROVIDER = "torlanex.golden.casino.android.fileProvider";
    /**
     * ChooserItemClickListener starts its rows with these codes, and onActivityResult tells the
     * results apart by them.
     */
    public static final int REQUEST_OPEN_CAMERA = 1;
    static final int REQUEST_OPEN_FILE = 2;
    static final int REQUEST_OPEN_MULTI_FILE = 3;

    /**
     * Read from the arguments in onCreate and loaded into the WebView in onCreateView. It stays
     * null when no arguments were given, and then no page is loaded.
     */
    public String gamePath;
    public MyWebView webView;
    public FragmentGameWebViewBinding binding;
    /**
     * Host callback. It is only null-checked here, except in onPageCommitVisible, which casts it
     * to MainActivityCallbackWrapper.
     */
    public FileChooserCallback listener;
    /**
     * Page callback from the latest onShowFileChooser. It is answered with Uris or null by the
     * cancel listener, by a failed camera file, or by a branch of onActivityResult.
     */
    public ValueCallback<Uri[]> filePathCallback;
    /**
     * Absolute path of the most recent camera output file. createImageFile sets it, and the
     * REQUEST_OPEN_CAMERA result reads it.
     */
    public String cameraImagePath;

    /**
     * Creates an empty .jpg in the image folder of the app cache and remembers its path. The name
     * starts with JPEG_, a yyyyMMdd_HHmmss timestamp and an underscore. createTempFile adds a
     * generated part before .jpg, so two calls in the same second still give different files.
     */
    public final File createImageFile() throws IOException {
        String imageFileName = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + '_';
        File storageDir = new File(requireContext().getCacheDir().getAbsolutePath() + "/image");
        // The folder is made on first use. If it still doesn't exist, createTempFile throws
        // IOException, and the camera row turns that into a toast and a null answer.
        if (!storageDir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            storageDir.mkdirs();
        }
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        cameraImagePath = image.getAbsolutePath();
        return image;
    }

    /**
     * Maps the result of an activity started from the chooser to the stored page callback. The
     * three request codes are read differently, and any other code leaves the callback unanswered.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_OPEN_CAMERA: {
                if (resultCode == Activity.RESULT_OK) {
                    Uri uri = Uri.fromFile(new File(cameraImagePath));
                    //noinspection ConstantConditions
                    filePathCallback.onReceiveValue(new Uri[]{uri});
                } else {
                    //noinspection ConstantConditions
                    filePathCallback.onReceiveValue(null);
                }
            }
            break;
            // A non-OK result, missing data or a null Uri each answer null, so this branch always
            // settles the page's request.
            case REQUEST_OPEN_FILE:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    Uri result = data.getData();
                    if (result != null) {
                        //noinspection ConstantConditions
                        filePathCallback.onReceiveValue(new Uri[]{result});
                    } else {
                        //noinspection ConstantConditions
                        filePathCallback.onReceiveValue(null);
                    }
                } else {
                    //noinspection ConstantConditions
                    filePathCallback.onReceiveValue(null);
                }
                break;
            case REQUEST_OPEN_MULTI_FILE:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // Collects getData() first and then every ClipData item. Entries are not
                    // de-duplicated, so a Uri present in both places is passed twice.
                    List<Uri> uriList = new ArrayList<>();
                    Uri uri = data.getData();
                    if (uri != null) {
                        uriList.add(uri);
                    }
                    ClipData clipData = data.getClipData();
                    if (clipData != null) {
                        for (int i = 0, j = clipData.getItemCount(); i < j; i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            uriList.add(item.getUri());
                        }
                    }
                    // An OK result with neither getData() nor ClipData is reported as null, not as
                    // an empty array.
                    if (uriList.isEmpty()) {
                        //noinspection ConstantConditions
                        filePathCallback.onReceiveValue(null);
                    } else {
                        //noinspection ConstantConditions
                        filePathCallback.onReceiveValue(uriList.toArray(new Uri[uriList.size()]));
                    }
                } else {
                    //noinspection ConstantConditions
                    filePathCallback.onReceiveValue(null);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            gamePath = getArguments().getString("key_game_file_path");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentGameWebViewBinding.inflate(inflater);
        // The top bar with the title and close button is hidden, although onPageFinished still
        // fills in the title.
        binding.webViewTopBar.setVisibility(View.GONE);
        binding.webViewCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the host is only checked, no close action is taken
                if (listener != null) {
                    Objects.requireNonNull(listener);
                }
            }
        });
        webView = binding.gameWebView;
        webView.setVPlusEnabled(true);
        webView.setOnEventlistener(new MyWebView.WebViewListener() {
            @Override
            public void onWebviewHide() {
                if (listener != null) {
                    Objects.requireNonNull(listener);
                }
            }

            @Override
            public void onPageCommitVisible(String s) {
                // The removal runs 16 ms later on the WebView's message queue, about one frame,
                // instead of inside the commit callback.
                webView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // remove the update fragment from the main activity once the page is visible
                        FileChooserCallback host = listener;
                        if (host != null) {
                            // The cast requires listener to be a MainActivityCallbackWrapper. Any
                            // other FileChooserCallback throws ClassCastException here.
                            MainActivityCallbackWrapper mainHost = (MainActivityCallbackWrapper) host;
                            MainActivity activity = mainHost.activityCallback.activity;
                            // Because updateFragment is set to null after the commit, this removal
                            // happens only once; later page commits skip the branch.
                            if (activity.updateFragment != null) {
                                activity.getSupportFragmentManager().beginTransaction()
                                        .remove(mainHost.activityCallback.activity.updateFragment)
                                        .commit();
                                MainActivity mainActivity = mainHost.activityCallback.activity;
                                mainActivity.updateFragment = null;
                                ActivityMainBinding activityBinding = mainActivity.binding;
                                // The container view is also taken out of the activity layout, so
                                // it no longer holds space in it.
                                activityBinding.multipleFragContentView.removeView(activityBinding.vUpdateFragmentContainerView);
                            }
                        }
                    }
                }, 16L);
            }

            @Override
            public void onStorageSetItem(String item) {
                if (null != listener) {
                    Objects.requireNonNull(listener);
                }
            }

            @Override
            public void onPageFinished(String s) {
                //noinspection ConstantConditions
                binding.webViewTitle.setText(webView.getTitle());
                // Reads the page's localStorage 'account' entry and only logs it. The value
                // arrives JSON-encoded, so an absent entry logs as the text null.
                webView.evaluateJavascript("window.localStorage.getItem('account');", new ValueCallback() {
                    @Override
                    public void onReceiveValue(Object o) {
                        Log.d("localStorage", "account->" + o.toString());
                    }
                });
            }

            @Override
            public void onShowFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // Kept in the field so that the cancel listener, the row listeners and
                // onActivityResult can answer it later.
                WebGameFragment.this.filePathCallback = filePathCallback;
                String[] acceptTypes = fileChooserParams.getAcceptTypes();
                // a single MIME type is used as is, several types sharing one main type become
                // "main/*"; an empty type (no accept attribute) or file extensions leave "*/*"
                String accept_ = "*/*";
                if (acceptTypes != null && acceptTypes.length > 0) {
                    if (acceptTypes.length == 1) {
                        if (acceptTypes[0].contains("/")) {
                            accept_ = acceptTypes[0];
                        }
                    } else {
                        String mainType = "";
                        boolean mixedTypes = false;
                        for (String acceptType : acceptTypes) {
                            int slashIndex = acceptType.indexOf("/");
                            if (!acceptType.isEmpty() && slashIndex != -1) {
                                String typePrefix = acceptType.substring(0, slashIndex);
                                if (!typePrefix.isEmpty()) {
                                    if (!mainType.isEmpty() && !mainType.equals(typePrefix)) {
                                        mixedTypes = true;
                                        break;
                                    }
                                    mainType = typePrefix;
                                }
                            }
                        }
                        if (!mixedTypes && !mainType.isEmpty()) {
                            accept_ = mainType + "/*";
                        }
                    }
                }
                // ACTION_PICK with the chosen type serves as the gallery intent. It is resolved
                // only when the type is an image type.
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType(accept_);
                //判断当前选择类型中是否包括image
                ActivityInfo cameraInfo = null, galleryInfo = null;
                Intent imageCaptureIntent = null;
                // Only image types look up a camera and a gallery. For any other type both infos
                // stay null, and the code below goes straight to the file picker.
                if (accept_.startsWith("image")) {
                    imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // MATCH_SYSTEM_ONLY limits the match to system apps, so a camera or gallery
                    // app installed by the user is not offered.
                    cameraInfo = imageCaptureIntent.resolveActivityInfo(getContext().getPackageManager(), PackageManager.MATCH_SYSTEM_ONLY);
                    galleryInfo = intent.resolveActivityInfo(getContext().getPackageManager(), PackageManager.MATCH_SYSTEM_ONLY);
                }

                //如果拍照或者相册任意存在，弹出选择框，否则显示文件选择
                if ((imageCaptureIntent != null && cameraInfo != null) || galleryInfo != null) {
                    // One flag is shared by the cancel listener and all three row listeners of
                    // this dialog, so a tap on any row suppresses the null answer on cancel.
                    final AtomicBoolean picked = new AtomicBoolean(false);
                    final BottomSheetDialog dialog = new BottomSheetDialog(requireContext(), R.style.File_Chooser_Dialog);
                    dialog.setOnCancelListener(new ChooserCancelListener(WebGameFragment.this, picked));
                    final LayoutFileChooserBinding layoutFileChooserBinding = LayoutFileChooserBinding.inflate(getLayoutInflater());
                    if (cameraInfo != null) {
                        // The camera row gets code 0, the gallery row 1 and the file row 2,
                        // matching the switch in ChooserItemClickListener.
                        layoutFileChooserBinding.openCamera.setOnClickListener(new ChooserItemClickListener(WebGameFragment.this, picked, dialog, imageCaptureIntent, cameraInfo, 0));
                        layoutFileChooserBinding.cameraAppName.setText(cameraInfo.loadLabel(requireContext().getPackageManager()));
                        layoutFileChooserBinding.cameraAppIcon.setImageDrawable(cameraInfo.loadIcon(requireContext().getPackageManager()));
                    } else {
                        layoutFileChooserBinding.openCamera.setVisibility(View.GONE);
                    }
                    if (galleryInfo != null) {
                        layoutFileChooserBinding.openGallery.setOnClickListener(new ChooserItemClickListener(WebGameFragment.this, picked, dialog, intent, galleryInfo, 1));
                        layoutFileChooserBinding.galleryAppName.setText(galleryInfo.loadLabel(requireContext().getPackageManager()).toString());
                        layoutFileChooserBinding.galleryAppIcon.setImageDrawable(galleryInfo.loadIcon(requireContext().getPackageManager()));
                    } else {
                        layoutFileChooserBinding.openGallery.setVisibility(View.GONE);
                    }

                    // Like the other two rows, the file row is hidden when no app resolves.
                    Intent fileIntent = new Intent(Intent.ACTION_GET_CONTENT);
                    fileIntent.addCategory(Intent.CATEGORY_OPENABLE);
                    fileIntent.setType(accept_);
                    ActivityInfo fileInfo = fileIntent.resolveActivityInfo(requireActivity().getPackageManager(), PackageManager.MATCH_SYSTEM_ONLY);
                    if (fileInfo != null) {
                        layoutFileChooserBinding.openFile.setOnClickListener(new ChooserItemClickListener(WebGameFragment.this, picked, dialog, fileIntent, fileInfo, 2));
                        layoutFileChooserBinding.fileAppName.setText(fileInfo.loadLabel(requireContext().getPackageManager()));
                        layoutFileChooserBinding.fileAppIcon.setImageDrawable(fileInfo.loadIcon(requireContext().getPackageManager()));
                    } else {
                        layoutFileChooserBinding.openFile.setVisibility(View.GONE);
                    }
                    //noinspection ConstantConditions
                    dialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
                    dialog.getBehavior().setDraggable(false);
                    dialog.setContentView(layoutFileChooserBinding.getRoot());
                    dialog.show();
                } else {
                    // Without a camera or gallery app the picker opens at once. It uses
                    // REQUEST_OPEN_MULTI_FILE, so both single and multiple results are accepted.
                    // With no picker either, the page is answered with null (cancelled).
                    final Intent fileChooserIntent = new Intent(Intent.ACTION_GET_CONTENT);
                    fileChooserIntent.addCategory(Intent.CATEGORY_OPENABLE);
                    fileChooserIntent.setType(accept_);
                    ActivityInfo fileInfo = fileChooserIntent.resolveActivityInfo(requireActivity().getPackageManager(), PackageManager.MATCH_SYSTEM_ONLY);
                    if (fileInfo != null) {
                        fileChooserIntent.setPackage(fileInfo.packageName);
                        startActivityForResult(fileChooserIntent, REQUEST_OPEN_MULTI_FILE);
                    } else {
                        filePathCallback.onReceiveValue(null);
                    }
                }
            }

            @Override
            public void onShowCustomView(View view, WebChromeClient.CustomViewCallback customViewCallback) {

            }

            @Override
            public void onHideCustomView() {

            }
        });
        String initUrl = gamePath;
        if (initUrl != null && !initUrl.isEmpty()) {
            webView.loadUrl(gamePath);
        }
        // The callback is tied to the view lifecycle, so it is removed together with the view.
        // Back steps through the WebView history first and finishes the whole activity only when
        // there is no page to go back to.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    requireActivity().finish();
                }
            }
        });
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed in onDestroy, not when the view is torn down. webView is null
        // afterwards, so no lifecycle method may touch it after this point.
        webView.destroy();
        webView = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page scripts can listen for 'pause' and 'resume' on document. The event is sent before
        // WebView.onPause, while the WebView is still active.
        webView.evaluateJavascript("javascript:document.dispatchEvent(new Event('pause'))", null);
        webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.evaluateJavascript("javascript:document.dispatchEvent(new Event('resume'))", null);
        webView.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on every layout pass of the view tree, so the padding follows the keyboard as it
        // opens and closes.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                view.getWindowVisibleDisplayFrame(r);
                // Example: with a view 2000 px tall, a visible frame of 1200 px is below 1500, so
                // padding is applied. A frame of 1600 px is above 1500 and resets the padding to
                // 0.
                int screenHeight = view.getHeight();
                // 原理：如果当前界面可见区域高度 < 原始区域高度 * 0.75，说明除了系统状态栏之外还有其它东西被弹出窗口遮挡，即键盘已展开
                // 例如，如果是因为键盘展开而导致view被挤压，在键盘弹出时这个区域高度一定会比原始区域小 (键盘不一定是0.75fScreenHeight，这里只是举例)
                if (r.height() < screenHeight * 0.75f) {
                    // 将可见区域与view边界之间的差值设置为padding，使内容处于可见区域内
                    view.setPadding(r.left, r.top, view.getWidth() - r.right, view.getHeight() - r.bottom);
                } else {
                    // 没有键盘展开，就不需要设置底部padding来顶起view，故将padding设置为0就行了
                    view.setPadding(0, 0, 0, 0);
                }
            }
        });
    }
}
