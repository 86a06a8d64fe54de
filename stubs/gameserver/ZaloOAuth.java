/*
 * install puts token and me in the server's handler map. token gives user "zalo-" plus the code,
 * or the user of a consumed refresh token, fresh random tokens; access tokens are never removed,
 * so expires_in is not enforced, and me reads only the first access_token header value.
 */
package gameserver;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Stand-in for Zalo's OAuth and graph servers (a sign-in service, not rebuilt), answering on a
 * GameServer. /v4/access_token issues an access and a refresh token for an authorization code sent
 * with its code_verifier, or for a refresh token it issued (each refresh token is good once);
 * /v2.0/me answers the id of the user behind an access token it issued (header access_token).
 */
public class ZaloOAuth {
    /** Issued token to the user id it stands for. */
    public final Map<String, String> accessTokens = new ConcurrentHashMap<>();
    public final Map<String, String> refreshTokens = new ConcurrentHashMap<>();

    public static ZaloOAuth install(GameServer server) {
        ZaloOAuth oauth = new ZaloOAuth();
        server.handlers.put("/v4/access_token", oauth::token);
        server.handlers.put("/v2.0/me", oauth::me);
        return oauth;
    }

    String token(GameServer.Received request) {
        Map<String, String> form = form(request.body);
        String grant = String.valueOf(form.get("grant_type"));
        String user = null;
        if (grant.equals("authorization_code") && !form.getOrDefault("code", "").isEmpty()
                && !form.getOrDefault("code_verifier", "").isEmpty()) {
            user = "zalo-" + form.get("code");
        } else if (grant.equals("refresh_token")) {
            user = refreshTokens.remove(form.getOrDefault("refresh_token", ""));
        }
        try {
            if (user == null) {
                return new JSONObject().put("error", 400).put("errorMsg", "invalid " + grant).toString();
            }
            String access = UUID.randomUUID().toString();
            String refresh = UUID.randomUUID().toString();
            accessTokens.put(access, user);
            refreshTokens.put(refresh, user);
            return new JSONObject().put("access_token", access).put("refresh_token", refresh)
                    .put("expires_in", "3600").toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    String me(GameServer.Received request) {
        List<String> token = request.headers.get("access_token");
        String user = token == null ? null : accessTokens.get(token.get(0));
        try {
            return user == null ? new JSONObject().put("error", 401).put("message", "invalid access token").toString()
                    : new JSONObject().put("error", 0).put("id", user).toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }
}
