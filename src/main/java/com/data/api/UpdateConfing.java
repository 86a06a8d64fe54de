/*
 * Serializable holder for an update-configuration response: a code and message plus a Data block
 * with update status flags, a login IP limit, Domain host strings and two iOS download links.
 */
package com.data.api;

import java.io.Serializable;

public class UpdateConfing implements Serializable {

    public int Code;

    public Data Data;

    public String Message;

    public static class Data {

        public String code;

        public Domain domain;

        public Ios ios;

        public int appUpdateStatus;

        public int vestUpdateStatus;

        public int playerLoginIpLimit;
    }

    public static class Domain {

        public String cdn;

        public String game;

        public String manage;

        public String wcdn;
    }

    public static class Ios {

        public String ios_download_link1;

        public String ios_download_link2;

    }
}
