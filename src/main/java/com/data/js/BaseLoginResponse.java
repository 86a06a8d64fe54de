/*
 * Login response shape holding a numeric code and a message.
 */
package com.data.js;

public class BaseLoginResponse {

    public int code;
    public String message;
}
