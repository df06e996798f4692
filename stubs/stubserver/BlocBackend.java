/*
 * Stand-in backend, part of StubServer (see there): answers the community API of org.cyritra.bloc
 * under /bloc/ from what each request carries. Form posts are signed like the SDK's ApiClient
 * (MD5 of "Jar&", the non-empty values in key order each followed by "&", and the game's app key;
 * "sign1" when the request carries its own "sign"); the red-dot GETs like its UrlSigner. Replies
 * carry r_code (0 ok, -1 bad request, -2 bad sign, -3 not logged in / no token, -5 clock off by
 * more than 5 minutes, then r_ts is the server time), r_msg and r_ts.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class BlocBackend implements HttpHandler {
    private static final Map<String, String> appKeys = new ConcurrentHashMap<>();
    /** role token -> "gid:rid" */
    private static final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** "gid:rid" of roles whose data arrived */
    private static final Map<String, Long> roles = new ConcurrentHashMap<>();
    /** "gid:rid" -> fight uploads */
    private static final Map<String, Integer> fights = new ConcurrentHashMap<>();
    private static final Map<String, Integer> moduleSwitches = new ConcurrentHashMap<>();
    private static volatile long clockOffset;

    /** The app key the backend knows for a game. */
    public static void registerGame(int gid, String appKey) {
        appKeys.put(String.valueOf(gid), appKey);
    }

    /** Moves the server clock (seconds), to see how clients handle a clock mismatch. */
    public static void setClockOffset(long seconds) {
        clockOffset = seconds;
    }

    /** Switches a module of SYS_MOD_SDK (1 on, 0 off); all are on by default. */
    public static void setModule(String module, int status) {
        moduleSwitches.put(module, status);
    }

    /** How many fight uploads (RECORD_ROLE_MATCH) the role made. */
    public static int fights(int gid, String rid) {
        Integer n = fights.get(gid + ":" + rid);
        return n == null ? 0 : n;
    }

    static long now() {
        return System.currentTimeMillis() / 1000 + clockOffset;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/bloc/".length());
        try {
            JSONObject reply;
            if ("GET".equals(ex.getRequestMethod())) {
                reply = redDots(StubServer.parseForm(ex.getRequestURI().getRawQuery()));
            } else {
                Map<String, String> form = StubServer.parseForm(new String(StubServer.readBody(ex), StandardCharsets.UTF_8));
                reply = post(path, form);
            }
            if (reply == null) {
                StubServer.reply(ex, 404, "text/plain", new byte[0]);
            } else {
                StubServer.replyJson(ex, reply.toString());
            }
        } catch (JSONException e) {
            StubServer.reply(ex, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static JSONObject result(int code, String msg) throws JSONException {
        return new JSONObject().put("r_code", code).put("r_msg", msg).put("r_ts", now());
    }

    private static JSONObject post(String path, Map<String, String> form) throws JSONException {
        String gid = form.get("gid");
        String key = gid == null ? null : appKeys.get(gid);
        if (key == null) {
            return result(-1, "unknown game");
        }
        String given = form.containsKey("sign1") ? form.get("sign1") : form.get("sign");
        List<String> keys = new ArrayList<>(form.keySet());
        keys.remove("sign");
        keys.remove("sign1");
        keys.remove("signType");
        if (given == null || !given.equals(md5(content(form, keys) + key))) {
            return result(-2, "bad sign");
        }
        long ts;
        try {
            ts = Long.parseLong(form.get("ts"));
        } catch (RuntimeException e) {
            return result(-1, "no ts");
        }
        if (Math.abs(ts - now()) > 300) {
            return result(-5, "time error");
        }
        String rid = form.get("rid");
        String role = gid + ":" + rid;
        boolean loggedIn = rid != null && !rid.isEmpty();
        switch (path) {
            case "sys/modsdk": {
                JSONObject data = new JSONObject().put("base", 1);
                for (String module : new String[]{"kf", "tactic", "match", "bbs", "spread", "club"}) {
                    data.put(module, 1);
                }
                for (Map.Entry<String, Integer> e : moduleSwitches.entrySet()) {
                    data.put(e.getKey(), e.getValue());
                }
                return result(0, "ok").put("data", data.toString()).put("repeat", 0);
            }
            case "role/token": {
                if (!loggedIn || empty(form.get("r_base"))) {
                    return result(-3, "not logged in");
                }
                String token = md5(role + ":" + key + ":" + form.get("r_base")).substring(0, 16);
                tokens.put(token, role);
                return result(0, "ok").put("r_token", token).put("r_expires", String.valueOf(now() + 7200))
                        .put("sf", "1".equals(form.get("r_nsf")) ? null : "");
            }
            case "role/attr":
                if (!loggedIn) {
                    return result(-3, "not logged in");
                }
                if (!signature(form.get("r_base")) || (form.containsKey("r_data") && !signature(form.get("r_data")))
                        || (form.containsKey("r_ext") && !signature(form.get("r_ext")))) {
                    return result(-1, "bad role data");
                }
                roles.put(role, now());
                return result(0, "ok");
            case "role/match":
                if (!loggedIn) {
                    return result(-3, "not logged in");
                }
                if (!signature(form.get("r_fight"))) {
                    return result(-1, "bad fight data");
                }
                fights.merge(role, 1, Integer::sum);
                return result(0, "ok");
            case "record/duration":
                if (!tokens.containsKey(String.valueOf(form.get("token")))) {
                    return result(-3, "no token");
                }
                return result(0, "ok");
            case "record/location":
                try {
                    Double.parseDouble(form.get("lat"));
                    Double.parseDouble(form.get("lng"));
                } catch (RuntimeException e) {
                    return result(-1, "bad location");
                }
                return result(0, "ok");
            case "share/config": {
                String type = form.get("type");
                if (empty(type)) {
                    return result(-1, "no type");
                }
                JSONObject conf = new JSONObject().put("pkgName", form.get("pkgName")).put("channelName", type)
                        .put("type", type).put("appId", type + "-app-" + gid).put("appSecret", md5(type + key).substring(0, 12));
                return result(0, "ok").put("r_conf", new JSONArray().put(conf));
            }
            case "sdk/settings": {
                JSONObject toolbar = new JSONObject()
                        .put("tactic", new JSONObject().put("position", "top").put("bgcolor", "#336699"))
                        .put("match", new JSONObject().put("position", "right").put("bgcolor", "#996633"));
                return result(0, "ok").put("toolbar", toolbar)
                        .put("third", new JSONObject().put("gid", gid))
                        .put("share_types", new JSONArray().put(1).put(2).put(3).put(4).put(5));
            }
            default:
                if (path.startsWith("bbs/")) {
                    return bbs(path, form);
                }
                return null;
        }
    }

    /** Forum endpoints: they answer with code/msg; code -3 without a known role token. */
    private static JSONObject bbs(String path, Map<String, String> form) throws JSONException {
        String role = tokens.get(String.valueOf(form.get("sdk_token")));
        if (role == null) {
            return new JSONObject().put("code", -3).put("msg", "no token").put("time", now());
        }
        JSONObject reply = new JSONObject().put("code", 0).put("msg", "ok").put("time", now());
        switch (path) {
            case "bbs/auth":
                return reply.put("data", new JSONObject().put("auth_list", new JSONObject().put("bbs_up_video", "1")));
            case "bbs/talk":
                return reply.put("data", new JSONObject().put("all", new JSONArray()
                        .put(new JSONObject().put("talk_id", "2").put("name", "guides"))
                        .put(new JSONObject().put("talk_id", "3").put("name", "videos"))));
            case "bbs/qiniutoken":
                // Qiniu's own tokens carry a URL-safe Base64 HMAC-SHA1 of the policy as their
                // middle part; this one carries an MD5 hex, which BlocUploadBackend never checks.
                return reply.put("data", new JSONObject().put("token", "ak:" + md5(role + "qiniu") + ":" + Base64.getUrlEncoder().encodeToString(
                                ("{\"scope\":\"bbs\",\"deadline\":" + (now() + 3600) + "}").getBytes(StandardCharsets.UTF_8)))
                        .put("user_id", role.split(":")[1])
                        .put("bbs_img", StubServer.start().blocUrl() + "bbs_img/"));
            case "bbs/post":
                if (empty(form.get("subject")) && empty(form.get("content"))) {
                    return reply.put("code", -1).put("msg", "empty post");
                }
                return reply;
            default:
                return null;
        }
    }

    /** Red dots (signed GET): {code, data: {key: 0/1}}; code -3 without a role. */
    private static JSONObject redDots(Map<String, String> query) throws JSONException {
        JSONObject data;
        try {
            data = new JSONObject(new String(Base64.getDecoder().decode(query.get("data")), StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            return new JSONObject().put("code", -1).put("msg", "bad data");
        }
        String gid = data.optString("gameid");
        String key = appKeys.get(gid);
        if (key == null) {
            return new JSONObject().put("code", -1).put("msg", "unknown game");
        }
        List<String> keys = new ArrayList<>(query.keySet());
        keys.remove("sign");
        keys.remove("sign1");
        keys.remove("signType");
        String inner = md5("Jar&" + query.get("data") + "&" + query.get("timestamp") + "&");
        if (!md5(content(query, keys) + key).equals(query.get("sign1")) || !inner.equals(query.get("sign"))) {
            return new JSONObject().put("code", -2).put("msg", "bad sign");
        }
        String rid = data.optString("roleid");
        if (rid.isEmpty()) {
            return new JSONObject().put("code", -3).put("msg", "not logged in");
        }
        // a role whose data arrived has an answer from customer service waiting; one that uploaded
        // fights has match results to see
        String role = gid + ":" + rid;
        return new JSONObject().put("code", 0).put("data", new JSONObject().put("kfpot", roles.containsKey(role) ? 1 : 0)
                .put("matchspot", fights.containsKey(role) ? 1 : 0));
    }

    /** 32 hex digits (MD5 of the chosen attributes) and the Base64 of the encrypted JSON */
    private static boolean signature(String value) {
        if (value == null || value.length() <= 32 || !value.substring(0, 32).matches("[0-9a-f]{32}")) {
            return false;
        }
        try {
            return Base64.getDecoder().decode(value.substring(32)).length > 0;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    private static String content(Map<String, String> params, List<String> keys) {
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder("Jar&");
        for (String k : keys) {
            String v = params.get(k);
            if (v != null && !v.isEmpty()) {
                sb.append(v).append('&');
            }
        }
        return sb.toString();
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
