/*
 * Wraps the Facebook login SDK as a single shared instance. The constructor registers one callback
 * with the shared LoginManager. That callback turns success into the access token string,
 * cancellation into the error "cancel", and failure into the exception's message, and sends each
 * through notifyResult to whichever listener is set at that moment. Results only arrive if the
 * activity forwards onActivityResult here, because the callback manager is what dispatches them.
 */
package facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Collections;

/**
 * Runs the Facebook login and hands its outcome to the listener; the activity hands its results in
 * through onActivityResult.
 */
public class FacebookLoginHelper {
    public static class Holder {
        /**
         * Created on first access to Holder, which is also when the login callback gets
         * registered.
         */
        public static final FacebookLoginHelper INSTANCE = new FacebookLoginHelper();
    }

    private final CallbackManager callbackManager = CallbackManager.Factory.create();
    private FacebookLoginListener listener;

    private FacebookLoginHelper() {
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                notifyResult(result.getAccessToken().getToken(), null);
            }

            @Override
            public void onCancel() {
                notifyResult(null, "cancel");
            }

            @Override
            public void onError(FacebookException error) {
                notifyResult(null, error.getMessage());
            }
        });
    }

    public void setListener(FacebookLoginListener listener) {
        this.listener = listener;
    }

    public void login(Activity activity) {
        LoginManager.getInstance().logInWithReadPermissions(activity, Collections.singletonList("public_profile"));
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A result that arrives while no listener is set is dropped.
     */
    private void notifyResult(String data, String error) {
        if (listener != null) {
            listener.onResult(data, error);
        }
    }
}
