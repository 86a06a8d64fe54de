// Stand-in for the Facebook SDK's access token (a sign-in service, not rebuilt here): the signed-in
// user's token string, and the SDK's current token that login sets and logout clears.
package com.facebook;

public class AccessToken {
    /**
     * Held only in memory, whereas the SDK also persists the current token across launches.
     */
    private static AccessToken current;
    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }
}
