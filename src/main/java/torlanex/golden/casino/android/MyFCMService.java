/*
 * Handles Firebase Cloud Messaging callbacks. A message's data payload is turned into a JSON
 * string and forwarded to the web page through the PushMessageManager singleton's listener, a
 * notification body is only logged, and a new token is stored on the same singleton.
 */
package torlanex.golden.casino.android;

import android.util.Log;

import com.data.js.FCMPushListenerData;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import app.arcade.PushTokenCallback;

import org.json.JSONObject;

import push.PushMessageManager;

/**
 * Receives FCM messages and tokens, and passes data payloads to the web page through PushMessageManager.
 */
public class MyFCMService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("fcmTag", "From: " + remoteMessage.getFrom());


        // Messages with no data entries are not forwarded; a message carrying both data and a
        // notification runs both branches.
        if (remoteMessage.getData().size() > 0) {
            Map<String, String> remoteMap = remoteMessage.getData();
            Log.d("fcmTag", "Message data payload: " + new JSONObject(remoteMap).toString());
            PushMessageManager instance = PushMessageManager.Holder.INSTANCE;
            String pushData = new JSONObject(remoteMap).toString();
            PushMessageManager.Listener listener = instance.listener;
            if (listener != null) {
                // The registered listener is expected to be a PushTokenCallback; a listener of
                // another type fails this cast.
                PushTokenCallback callback = (PushTokenCallback) listener;
                // forward the payload only while the page can receive it
                if (callback.fragment.egretNative != null) {
                    // The payload is wrapped as a call to listener on FCMPush with the JSON string
                    // as its data argument; e.g. data {a=1} arrives as the string {"a":"1"}.
                    FCMPushListenerData listenerData = new FCMPushListenerData();
                    listenerData.mClass = "FCMPush";
                    listenerData.function = "listener";
                    listenerData.args = new FCMPushListenerData.FCMPushListenerArgs();
                    listenerData.args.data = pushData;
                    callback.fragment.sendToJs(listenerData);
                }
            }
        }

        // Notification content is only logged and never reaches the page.
        if (remoteMessage.getNotification() != null) {
            Log.d("fcmTag", "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }

    @Override
    public void onNewToken(String fcmToken) {
        Log.d("fcmTokenTag", "new token received");
        PushMessageManager instance = PushMessageManager.Holder.INSTANCE;
        // Only stores the token. Nothing is sent here, so consumers read it from PushMessageManager
        // later.
        instance.fcmToken = fcmToken;
    }
}
