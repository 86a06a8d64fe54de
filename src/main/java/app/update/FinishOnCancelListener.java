/*
 * Finishes the fragment's activity when a dialog is cancelled; both branches of onCancel do the
 * same, so the which value (0 or 1 from the shown callers) does not change the result.
 */
package app.update;

import android.content.DialogInterface;

// 自定义的取消监听器
public final class FinishOnCancelListener implements DialogInterface.OnCancelListener {
    public final int which;
    public final ArcadeUpdateFragment fragment;

    public FinishOnCancelListener(ArcadeUpdateFragment fragment, int which) {
        this.which = which;
        this.fragment = fragment;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        switch (this.which) {
            case 0:
                fragment.requireActivity().finish();
                return;
            default:
                fragment.requireActivity().finish();
                return;
        }
    }
}
