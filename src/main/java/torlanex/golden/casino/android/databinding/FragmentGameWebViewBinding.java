/*
 * Binds fragment_game_web_view's FrameLayout root and five children: the MyWebView, a top bar with
 * a title and a close button, and a FrameLayout for custom views. The inflate overloads only
 * create the view tree and delegate to bind. bind looks every child up in turn and fails fast,
 * naming the first missing id.
 */
package torlanex.golden.casino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import torlanex.golden.casino.android.R;
import torlanex.golden.casino.android.wiget.MyWebView;

/**
 * A view binding class for the layout/fragment_game_web_view.xml root view.
 */
public final class FragmentGameWebViewBinding {

    private final FrameLayout rootView;

    public final MyWebView gameWebView;

    public final Button webViewCloseBtn;

    public final FrameLayout webViewCustomView;

    public final TextView webViewTitle;

    public final LinearLayout webViewTopBar;

    private FragmentGameWebViewBinding(FrameLayout rootView, MyWebView gameWebView,
            Button webViewCloseBtn, FrameLayout webViewCustomView, TextView webViewTitle,
            LinearLayout webViewTopBar) {
        this.rootView = rootView;
        this.gameWebView = gameWebView;
        this.webViewCloseBtn = webViewCloseBtn;
        this.webViewCustomView = webViewCustomView;
        this.webViewTitle = webViewTitle;
        this.webViewTopBar = webViewTopBar;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static FragmentGameWebViewBinding inflate(LayoutInflater inflater) {
        // With no parent, nothing is attached, and the caller must add the returned root to a
        // container itself.
        return inflate(inflater, null, false);
    }

    public static FragmentGameWebViewBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflating against the parent without attaching lets the returned root be the layout's
        // own view rather than the parent.
        View root = inflater.inflate(R.layout.fragment_game_web_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentGameWebViewBinding bind(View rootView) {
        int id;
        // Each step stores the id before looking it up, so breaking out of the block leaves id set
        // to the first missing view, which the throw below reports; later lookups are skipped.
        missingId: {
            id = R.id.game_web_view;
            MyWebView gameWebView = ViewBindings.findChildViewById(rootView, id);
            if (gameWebView == null) {
                break missingId;
            }

            id = R.id.web_view_close_btn;
            Button webViewCloseBtn = ViewBindings.findChildViewById(rootView, id);
            if (webViewCloseBtn == null) {
                break missingId;
            }

            id = R.id.web_view_custom_view;
            FrameLayout webViewCustomView = ViewBindings.findChildViewById(rootView, id);
            if (webViewCustomView == null) {
                break missingId;
            }

            id = R.id.web_view_title;
            TextView webViewTitle = ViewBindings.findChildViewById(rootView, id);
            if (webViewTitle == null) {
                break missingId;
            }

            id = R.id.web_view_top_bar;
            LinearLayout webViewTopBar = ViewBindings.findChildViewById(rootView, id);
            if (webViewTopBar == null) {
                break missingId;
            }

            // The root is cast to FrameLayout, so bind on a root of another type throws
            // ClassCastException even when all children exist.
            return new FragmentGameWebViewBinding((FrameLayout) rootView, gameWebView,
                    webViewCloseBtn, webViewCustomView, webViewTitle, webViewTopBar);
        }
        // Reached only through a break; getResourceName gives the full name of the missing id for
        // the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
