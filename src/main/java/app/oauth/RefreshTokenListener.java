package app.oauth;

/** Who a refresh token check reports to; zalo.login.RefreshCallback is the one kind. */
public interface RefreshTokenListener {
}
