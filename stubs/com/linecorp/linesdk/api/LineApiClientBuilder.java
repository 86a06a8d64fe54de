// Stand-in for the LINE SDK (a sign-in service, not rebuilt here): builds the API client for a channel.
package com.linecorp.linesdk.api;

import android.content.Context;

public class LineApiClientBuilder {
    /**
     * The context and channel id are ignored here.
     */
    public LineApiClientBuilder(Context context, String channelId) {
    }

    public LineApiClient build() {
        return new LineApiClient();
    }
}
