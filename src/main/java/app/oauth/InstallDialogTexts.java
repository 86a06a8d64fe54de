/*
 * Defaults for the install prompt's wording. None of the fields is final, so any of them can be
 * replaced.
 */
package app.oauth;

/** The texts of the dialog that asks to install Zalo: its message and its two buttons. */
public class InstallDialogTexts {
    public String message = "Zalo is not installed. Install it to log in with Zalo.";
    public String installButton = "Install";
    public String cancelButton = "Cancel";
}
