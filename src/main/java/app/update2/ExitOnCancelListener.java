/*
 * Handles dialog cancellation by closing the fragment's host activity. The mode is stored, but
 * both switch branches call finish, so cancelling ends the activity whatever the mode.
 */
package app.update2;

import android.content.DialogInterface;

public final class ExitOnCancelListener implements DialogInterface.OnCancelListener {
    public final int mode;
    public final ArcadeUpdateFragment owner;

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        switch (mode) {
            case 0:
                owner.requireActivity().finish();
                break;
            default:
                owner.requireActivity().finish();
                break;
        }
    }

    public ExitOnCancelListener(ArcadeUpdateFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }
}
