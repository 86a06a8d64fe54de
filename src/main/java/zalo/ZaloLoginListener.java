package zalo;

/** Who ZaloLoginManager sends login results to; app.bridge.ZaloLoginHandler is the one kind. */
public interface ZaloLoginListener {
}
