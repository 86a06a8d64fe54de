/*
 * Joins ConfigManager's base URL for a key and a path by plain concatenation, so a key missing
 * from urlMap produces a string that begins with "null".
 */
package app.config;

import s5.ConfigManager;

/** Builds a Zalo service URL from ConfigManager's URL for the key. */
public class ServerConfig {
    private static final ServerConfig INSTANCE = new ServerConfig();

    public static ServerConfig getInstance() {
        return INSTANCE;
    }

    public String buildUrl(String key, String path) {
        return ConfigManager.getInstance().urlMap.get(key) + path;
    }
}
