/*
 * Carries the auth code that onActivityResult hands to the prompt on success.
 */
package app.oauth;

public class LoginResult {
    public String authCode;
    public LoginResult(long uid, String authCode, int type) {
        this.authCode = authCode;
    }
}
