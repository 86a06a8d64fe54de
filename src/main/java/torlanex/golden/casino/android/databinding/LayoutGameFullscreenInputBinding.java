/*
 * Binds the layout_game_fullscreen_input layout, whose ConstraintLayout root holds a Button and a
 * CustomEditText. inflate never attaches during inflation and optionally adds the root to the
 * parent afterwards. bind then resolves both children by ID, or throws a NullPointerException
 * naming the first one missing.
 */
package torlanex.golden.casino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import torlanex.golden.casino.android.R;
import torlanex.golden.casino.android.wiget.CustomEditText;

/**
 * A view binding class for the layout/layout_game_fullscreen_input.xml root view.
 */
public final class LayoutGameFullscreenInputBinding {

    private final ConstraintLayout rootView;

    public final Button btnFinished;

    public final CustomEditText input;

    private LayoutGameFullscreenInputBinding(ConstraintLayout rootView,
            Button btnFinished, CustomEditText input) {
        this.rootView = rootView;
        this.btnFinished = btnFinished;
        this.input = input;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static LayoutGameFullscreenInputBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LayoutGameFullscreenInputBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so bind receives the layout's own root; attachment happens
        // afterwards through addView, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.layout_game_fullscreen_input, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LayoutGameFullscreenInputBinding bind(View rootView) {
        int id;
        // btn_finished is checked before input, so when both are absent the error names
        // btn_finished.
        missingId: {
            id = R.id.btn_finished;
            Button btnFinished = ViewBindings.findChildViewById(rootView, id);
            if (btnFinished == null) {
                break missingId;
            }

            id = R.id.input;
            CustomEditText input = ViewBindings.findChildViewById(rootView, id);
            if (input == null) {
                break missingId;
            }

            // rootView must be a ConstraintLayout, or this cast throws ClassCastException.
            return new LayoutGameFullscreenInputBinding((ConstraintLayout) rootView, btnFinished,
                    input);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
