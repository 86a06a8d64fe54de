/*
 * Holds typed references to the views of the layout_file_chooser_ver_android_11 layout. That
 * layout has a ConstraintLayout root with camera, gallery and file rows, and each row is a
 * LinearLayout with an icon ImageView and a name TextView. Both inflate overloads end in bind, and
 * callers with an already inflated root can call bind directly. bind looks up all nine child views
 * by ID and builds an instance only when every one is found, so a constructed binding never holds
 * a null view field.
 */
package torlanex.golden.casino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import torlanex.golden.casino.android.R;

/**
 * A view binding class for the layout/layout_file_chooser_ver_android_11.xml root view.
 */
public final class LayoutFileChooserVerAndroid11Binding {

    /**
     * Returned by getRoot; it is the same view that was passed to bind, cast to ConstraintLayout.
     */
    private final ConstraintLayout rootView;

    public final ImageView cameraAppIcon;

    public final TextView cameraAppName;

    public final ImageView fileAppIcon;

    public final TextView fileAppName;

    public final ImageView galleryAppIcon;

    public final TextView galleryAppName;

    public final LinearLayout openCamera;

    public final LinearLayout openFile;

    public final LinearLayout openGallery;

    private LayoutFileChooserVerAndroid11Binding(ConstraintLayout rootView,
            ImageView cameraAppIcon, TextView cameraAppName,
            ImageView fileAppIcon, TextView fileAppName,
            ImageView galleryAppIcon, TextView galleryAppName,
            LinearLayout openCamera, LinearLayout openFile,
            LinearLayout openGallery) {
        this.rootView = rootView;
        this.cameraAppIcon = cameraAppIcon;
        this.cameraAppName = cameraAppName;
        this.fileAppIcon = fileAppIcon;
        this.fileAppName = fileAppName;
        this.galleryAppIcon = galleryAppIcon;
        this.galleryAppName = galleryAppName;
        this.openCamera = openCamera;
        this.openFile = openFile;
        this.openGallery = openGallery;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent and no attachment, so the inflated root gets no layout parameters from
     * a parent and the caller must attach it.
     */
    public static LayoutFileChooserVerAndroid11Binding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LayoutFileChooserVerAndroid11Binding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToRoot false, because with true LayoutInflater would return
        // the parent instead of the layout root, and bind needs the layout root.
        View root = inflater.inflate(R.layout.layout_file_chooser_ver_android_11, parent, false);
        // A true attachToParent needs a non-null parent, otherwise addView is called on null.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LayoutFileChooserVerAndroid11Binding bind(View rootView) {
        int id;
        // When a lookup fails, break leaves the labeled block with id still holding the ID that
        // was not found, and the code after the block turns that ID into the error message.
        // Lookups run in field order, so the first missing view in that order is the one reported.
        missingId: {
            id = R.id.camera_app_icon;
            ImageView cameraAppIcon = ViewBindings.findChildViewById(rootView, id);
            if (cameraAppIcon == null) {
                break missingId;
            }

            id = R.id.camera_app_name;
            TextView cameraAppName = ViewBindings.findChildViewById(rootView, id);
            if (cameraAppName == null) {
                break missingId;
            }

            id = R.id.file_app_icon;
            ImageView fileAppIcon = ViewBindings.findChildViewById(rootView, id);
            if (fileAppIcon == null) {
                break missingId;
            }

            id = R.id.file_app_name;
            TextView fileAppName = ViewBindings.findChildViewById(rootView, id);
            if (fileAppName == null) {
                break missingId;
            }

            id = R.id.gallery_app_icon;
            ImageView galleryAppIcon = ViewBindings.findChildViewById(rootView, id);
            if (galleryAppIcon == null) {
                break missingId;
            }

            id = R.id.gallery_app_name;
            TextView galleryAppName = ViewBindings.findChildViewById(rootView, id);
            if (galleryAppName == null) {
                break missingId;
            }

            id = R.id.open_camera;
            LinearLayout openCamera = ViewBindings.findChildViewById(rootView, id);
            if (openCamera == null) {
                break missingId;
            }

            id = R.id.open_file;
            LinearLayout openFile = ViewBindings.findChildViewById(rootView, id);
            if (openFile == null) {
                break missingId;
            }

            id = R.id.open_gallery;
            LinearLayout openGallery = ViewBindings.findChildViewById(rootView, id);
            if (openGallery == null) {
                break missingId;
            }

            // The cast throws ClassCastException if rootView is not a ConstraintLayout, even when
            // all nine children were found.
            return new LayoutFileChooserVerAndroid11Binding((ConstraintLayout) rootView,
                    cameraAppIcon, cameraAppName, fileAppIcon, fileAppName, galleryAppIcon,
                    galleryAppName, openCamera, openFile, openGallery);
        }
        // getResourceName returns the full name in the form package:id/name, so the
        // NullPointerException names the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
