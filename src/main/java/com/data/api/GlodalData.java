/*
 * A single-field shape whose version is the only value kept.
 */
package com.data.api;

/** The arcade's resource/global.json. */
public class GlodalData {

    public String version;
}
