/*
 * Holds a useraccount string and an inner account/password pair class.
 */
package com.data.api;

public class VHelloKitty {
    public String useraccount;
    public class UserAccount{
        public String account;
        public String password;
    }
}
