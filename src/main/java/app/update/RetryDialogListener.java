package app.update;

import androidx.appcompat.app.AlertDialog;
import common.DialogUtils;

// 重试弹窗的监听器实现
public final class RetryDialogListener implements DialogUtils.DialogCallback {

    /**
     * Records which fragment type target holds. Only the constructors set it, so the cast in onButtonClick
     * always matches the stored object.
     */
    public final int kind; // 0: 本包的Fragment, 1: app.update2 的Fragment
    public final Object target; // 持有所属Fragment的引用
    public final boolean isReload;

    public RetryDialogListener(ArcadeUpdateFragment fragment, boolean isReload) {
        this.kind = 0;
        this.target = fragment;
        this.isReload = isReload;
    }

    public RetryDialogListener(app.update2.ArcadeUpdateFragment fragment, boolean isReload) {
        this.kind = 1;
        this.target = fragment;
        this.isReload = isReload;
    }

    @Override
    public final void onButtonClick(AlertDialog dialog) {
        // Both branches re-run the check with the dialog's flag: true (a reload) from a failed
        // result, the flag captured when the offline dialog was built.
        switch (kind) {
            case 0:
                ((ArcadeUpdateFragment) target).checkForUpdate(isReload);
                return;
            default:
                ((app.update2.ArcadeUpdateFragment) target).checkForUpdate(isReload);
                return;
        }
    }
}
