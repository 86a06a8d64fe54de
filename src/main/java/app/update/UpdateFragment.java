/*
 * Only a holder class: its nested Listener keeps the fragment it was built with in a final field.
 */
package app.update;

/**
 * Holds the view model's listener, which carries the update fragment to the view model.
 */
public final class UpdateFragment {

    public static class Listener implements UpdateViewModel.UpdateListener {
        public final ArcadeUpdateFragment fragment;

        public Listener(ArcadeUpdateFragment fragment) {
            this.fragment = fragment;
        }
    }
}
