// Stand-in for Firebase Cloud Messaging's service base (a push service, not rebuilt here): the
// service the messaging client delivers messages and new tokens to. A run delivers them by calling
// onMessageReceived and onNewToken on the created service, as the client would.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }
}
