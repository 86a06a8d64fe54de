/*
 * Packages one activity result as a Runnable and, when it runs, passes the activity, request code,
 * result code and intent to the SDK singleton's onActivityResult. Any exception from that call is
 * printed and not rethrown.
 */
package zalo.login;

import android.app.Activity;
import android.content.Intent;

import app.oauth.ZaloSdk;

public class ActivityResultTask implements Runnable {
    public final int requestCode;
    public final int resultCode;
    public final Intent data;
    public final Activity activity;


    public ActivityResultTask(ZaloLoginManager loginManager, Activity activity, int requestCode, int resultCode, Intent data) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }


    @Override
    public void run() {
        try {
            // This runs on whatever thread calls run, and it reads the SDK singleton at that
            // moment.
            ZaloSdk.instance.onActivityResult(activity, requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
