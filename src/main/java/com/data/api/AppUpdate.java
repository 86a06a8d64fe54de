/*
 * A Serializable shape for the update JSON, read by Gson into its public fields by name; the outer
 * object holds only the Android entry.
 */
package com.data.api;

import java.io.Serializable;

/** appUpdate.json: the Android entry names the newest arcade version and where to get it. */
public class AppUpdate implements Serializable {

    public UpdateInfo Android;

    public static class UpdateInfo implements Serializable {

        public String new_version;

        public String reinstall_version;

        public int is_forceupdate;

        public String zipUrl;

        public String downLoadUrl;
    }
}
