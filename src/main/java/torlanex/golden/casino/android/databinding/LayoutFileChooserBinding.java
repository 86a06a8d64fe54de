/*
 * Binds layout_file_chooser's LinearLayout root and three rows for camera, file and gallery, each
 * with an icon and a name. inflate creates the tree and hands it to bind. bind checks all nine
 * children in field order and throws on the first one it cannot find, so a binding is never
 * returned partly filled.
 */
package torlanex.golden.casino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import torlanex.golden.casino.android.R;

/**
 * A view binding class for the layout/layout_file_chooser.xml root view.
 */
public final class LayoutFileChooserBinding {

    private final LinearLayout rootView;

    /**
     * Icon and name pairs come in the same order as the open rows below: camera, file, gallery.
     */
    public final ImageView cameraAppIcon;

    public final TextView cameraAppName;

    public final ImageView fileAppIcon;

    public final TextView fileAppName;

    public final ImageView galleryAppIcon;

    public final TextView galleryAppName;

    public final LinearLayout openCamera;

    public final LinearLayout openFile;

    public final LinearLayout openGallery;

    /**
     * Only bind calls this, and only after every lookup has succeeded, so no field is ever null.
     */
    private LayoutFileChooserBinding(LinearLayout rootView,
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

    public LinearLayout getRoot() {
        return rootView;
    }

    public static LayoutFileChooserBinding inflate(LayoutInflater inflater) {
        // Passing no parent means the root is not attached, and the caller adds it to a container.
        return inflate(inflater, null, false);
    }

    public static LayoutFileChooserBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The parent, when given, supplies layout parameters; attaching happens separately below
        // and needs a non-null parent.
        View root = inflater.inflate(R.layout.layout_file_chooser, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LayoutFileChooserBinding bind(View rootView) {
        int id;
        // The labeled block lets every failed lookup share one throw, because id always holds the
        // id being looked up; a layout missing both file_app_name and open_gallery reports
        // file_app_name, the earlier one.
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

            // The cast assumes the layout root is a LinearLayout, matching the getRoot return
            // type.
            return new LayoutFileChooserBinding((LinearLayout) rootView,
                    cameraAppIcon, cameraAppName, fileAppIcon, fileAppName, galleryAppIcon,
                    galleryAppName, openCamera, openFile, openGallery);
        }
        // Runs only after a break from the block above; the resource name turns the numeric id
        // into a readable message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
