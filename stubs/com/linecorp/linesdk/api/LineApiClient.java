// Stand-in for the LINE SDK (a sign-in service, not rebuilt here): the API client; logout drops the
// token that the last successful login kept.
package com.linecorp.linesdk.api;

import com.linecorp.linesdk.LineAccessToken;

public class LineApiClient {
    public static LineAccessToken currentToken;

    LineApiClient() {
    }

    public LineAccessToken getCurrentAccessToken() {
        return currentToken;
    }

    public void logout() {
        // Only clears the kept token, whereas the SDK's logout also revokes it on the server and
        // returns a response.
        currentToken = null;
    }
}
