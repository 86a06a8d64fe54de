/*
 * Facebook login listener message; args carries a data string and an error string.
 */
package com.data.js;

public class FacebookLoginListenerData extends BaseData {

    /**
     * args : {"data":"","error":""}
     */

    public LoginListenerArgs args;

    public static class LoginListenerArgs {

        public String data;
        public String error;
    }
}
