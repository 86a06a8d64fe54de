// Stand-in for the LINE SDK (a sign-in service, not rebuilt here): how a login ended.
package com.linecorp.linesdk;

public enum LineApiResponseCode {
    /**
     * The SDK also has NETWORK_ERROR and AUTHENTICATION_AGENT_ERROR.
     */
    SUCCESS, CANCEL, SERVER_ERROR, INTERNAL_ERROR
}
