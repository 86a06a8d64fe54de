/*
 * Gives typed access to fragment_arcade's root FrameLayout and its egret_view_layout child. The
 * binding is built either by inflating the layout or by binding an already inflated root, and bind
 * throws if the child is absent.
 */
package torlanex.golden.casino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBindings;

import torlanex.golden.casino.android.R;

/**
 * A view binding class for the layout/fragment_arcade.xml root view.
 */
public final class FragmentArcadeBinding {

    private final FrameLayout rootView;

    public final FrameLayout egretViewLayout;

    private FragmentArcadeBinding(FrameLayout rootView, FrameLayout egretViewLayout) {
        this.rootView = rootView;
        this.egretViewLayout = egretViewLayout;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static FragmentArcadeBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The parent only supplies layout parameters here; attaching happens below, which needs a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_arcade, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentArcadeBinding bind(View rootView) {
        FrameLayout egretViewLayout = ViewBindings.findChildViewById(rootView, R.id.egret_view_layout);
        if (egretViewLayout == null) {
            String missingId = rootView.getResources().getResourceName(R.id.egret_view_layout);
            // The message carries the missing id's resource name, so a layout without
            // egret_view_layout fails at bind time rather than at first use.
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return new FragmentArcadeBinding((FrameLayout) rootView, egretViewLayout);
    }
}
