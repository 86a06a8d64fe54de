package app.oauth;

/** The texts of the dialog that asks to install Zalo: c the message, e and g its buttons. */
public class InstallDialogTexts {
    public Object c = "Zalo is not installed. Install it to log in with Zalo.";
    public Object e = "Install";
    public Object g = "Cancel";
}
