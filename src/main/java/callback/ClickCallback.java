/*
 * Many instances can share one Listener, each telling its clicks apart by the fixed source id
 * passed along with the view.
 */
package callback;

import android.view.View;

/**
 * A click listener made by a binding for a lambda in its layout: it hands the click to the binding
 * with the id of the listener that got it.
 */
public final class ClickCallback implements View.OnClickListener {
    final Listener mListener;
    final int mSourceId;

    public ClickCallback(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(View callbackArg_0) {
        mListener._internalCallbackOnClick(mSourceId, callbackArg_0);
    }

    public interface Listener {
        /**
         * Gets the id given at construction, unchanged, and the view that was clicked.
         */
        void _internalCallbackOnClick(int sourceId, View callbackArg_0);
    }
}
