/*
 * Stand-in backend, part of StubServer (see there): answers the upload endpoints of org.cyritra.bloc (/bloc/upload/): Qiniu, OSS and VOD uploads from what each request carries.
 *
 * - POST cover, video (RECORD_ALI_UPLOAD_COVER / _VIDEO, form with access_token): a VOD-style
 *   reply with UploadAuth (Base64 JSON {AccessKeyId, AccessKeySecret, SecurityToken, Expiration})
 *   and UploadAddress (Base64 JSON {Endpoint, Bucket, FileName}) pointing back at this server's
 *   oss/ path; cover adds ImageURL, video adds VideoId. refreshauth (access_token, videoId of an
 *   earlier video reply) gives a new UploadAuth.
 * - PUT oss/... (OSS putObject, path style: bucket "bloc", key "upload/oss/...") with one of the
 *   security tokens handed out; GET oss/... gives the stored bytes back.
 * - POST qiniu (Qiniu form upload: multipart token, key, file) with a token of Qiniu's shape
 *   (ak:sign:Base64(policy with scope, deadline)); GET qiniu/<key> gives the stored bytes back.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class BlocUploadBackend implements HttpHandler {
    private static final String PREFIX = "/bloc/upload/";
    private static final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private static final Set<String> securityTokens = ConcurrentHashMap.newKeySet();
    private static final Map<String, String> videos = new ConcurrentHashMap<>();

    /** What was uploaded under a name ("oss/cover/...", "oss/video/<VideoId>/...", "qiniu/<key>"), or null. */
    public static byte[] stored(String name) {
        return objects.get(name);
    }

    /** The names of everything uploaded so far. */
    public static Set<String> storedNames() {
        return new java.util.TreeSet<>(objects.keySet());
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String name = path.startsWith(PREFIX) ? path.substring(PREFIX.length()) : "";
        String method = ex.getRequestMethod();
        byte[] body = StubServer.readBody(ex);
        if ("GET".equals(method) && (name.startsWith("oss/") || name.startsWith("qiniu/"))) {
            byte[] data = objects.get(name);
            StubServer.reply(ex, data == null ? 404 : 200, "application/octet-stream", data == null ? new byte[0] : data);
        } else if ("PUT".equals(method) && name.startsWith("oss/")) {
            ossPut(ex, name, body);
        } else if ("POST".equals(method) && name.equals("qiniu")) {
            qiniu(ex, body);
        } else if ("POST".equals(method) && (name.equals("cover") || name.equals("video") || name.equals("refreshauth"))) {
            vod(ex, name, StubServer.parseForm(new String(body, StandardCharsets.UTF_8)));
        } else {
            StubServer.reply(ex, 404, "text/plain", new byte[0]);
        }
    }

    private static void vod(HttpExchange ex, String name, Map<String, String> form) throws IOException {
        String token = form.get("access_token");
        long now = System.currentTimeMillis();
        if (token == null || token.isEmpty()) {
            StubServer.replyJson(ex, "{\"r_code\":-3,\"r_msg\":\"no access token\",\"r_ts\":" + now / 1000 + "}");
            return;
        }
        String host = "http://" + ex.getRequestHeaders().getFirst("Host");
        StringBuilder reply = new StringBuilder("{\"r_code\":0,\"r_msg\":\"ok\",\"r_ts\":").append(now / 1000);
        if (name.equals("refreshauth")) {
            if (!videos.containsKey(String.valueOf(form.get("videoId")))) {
                StubServer.replyJson(ex, "{\"r_code\":1,\"r_msg\":\"unknown video\",\"r_ts\":" + now / 1000 + "}");
                return;
            }
            reply.append(",\"UploadAuth\":\"").append(auth(token, now)).append('"');
        } else {
            String key;
            if (name.equals("cover")) {
                String ext = form.getOrDefault("imageExt", "jpg");
                key = "upload/oss/cover/" + md5(token + now).substring(0, 12) + "." + (ext.isEmpty() ? "jpg" : ext);
                reply.append(",\"ImageURL\":\"").append(host).append("/bloc/").append(key).append('"');
            } else {
                String fileName = form.getOrDefault("fileName", "");
                String videoId = md5(token + fileName + form.get("fileSize"));
                key = "upload/oss/video/" + videoId + "/" + fileName.replaceAll("[^A-Za-z0-9._-]", "_");
                videos.put(videoId, key);
                reply.append(",\"VideoId\":\"").append(videoId).append('"');
            }
            String address = "{\"Endpoint\":\"" + host + "\",\"Bucket\":\"bloc\",\"FileName\":\"" + key + "\"}";
            reply.append(",\"UploadAddress\":\"").append(b64(address)).append('"');
            reply.append(",\"UploadAuth\":\"").append(auth(token, now)).append('"');
        }
        StubServer.replyJson(ex, reply.append('}').toString());
    }

    /** Temporary credentials; the security token is what a later PUT must carry. */
    private static String auth(String accessToken, long now) {
        String securityToken = "sts-" + md5(accessToken + ":" + now + ":" + securityTokens.size());
        securityTokens.add(securityToken);
        return b64("{\"AccessKeyId\":\"STS." + md5(accessToken).substring(0, 16) + "\",\"AccessKeySecret\":\""
                + md5(securityToken) + "\",\"SecurityToken\":\"" + securityToken + "\",\"Expiration\":\""
                + java.time.Instant.ofEpochMilli(now + 3600_000L) + "\"}");
    }

    private static void ossPut(HttpExchange ex, String name, byte[] body) throws IOException {
        String token = ex.getRequestHeaders().getFirst("x-oss-security-token");
        String authorization = ex.getRequestHeaders().getFirst("Authorization");
        // Real OSS also verifies the signature after "OSS STS.<AccessKeyId>:"; here any
        // Authorization with that prefix passes if the security token was handed out.
        if (token == null || !securityTokens.contains(token) || authorization == null || !authorization.startsWith("OSS STS.")) {
            String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>InvalidAccessKeyId</Code>"
                    + "<Message>The security token you provided is not valid.</Message><RequestId>"
                    + md5(name) + "</RequestId><HostId>127.0.0.1</HostId></Error>";
            ex.getResponseHeaders().set("x-oss-request-id", md5(name));
            StubServer.reply(ex, 403, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
            return;
        }
        objects.put(name, body);
        String etag = md5(body).toUpperCase();
        ex.getResponseHeaders().set("ETag", "\"" + etag + "\"");
        ex.getResponseHeaders().set("x-oss-request-id", etag);
        StubServer.reply(ex, 200, "text/plain", new byte[0]);
    }

    private static void qiniu(HttpExchange ex, byte[] body) throws IOException {
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        int b = type.indexOf("boundary=");
        Map<String, byte[]> parts = b < 0 ? Map.of() : multipart(body, type.substring(b + 9).replace("\"", ""));
        String reqId = md5(body).substring(0, 16);
        ex.getResponseHeaders().set("X-Reqid", reqId);
        String token = parts.containsKey("token") ? new String(parts.get("token"), StandardCharsets.UTF_8) : "";
        String key = parts.containsKey("key") ? new String(parts.get("key"), StandardCharsets.UTF_8) : null;
        byte[] file = parts.get("file");
        String error = null;
        String[] pieces = token.split(":");
        try {
            // Only the policy part is read: Qiniu also verifies the signed middle part against the
            // secret key, so here any ak and sign pass.
            String policy = new String(Base64.getUrlDecoder().decode(pieces[2]), StandardCharsets.UTF_8);
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"deadline\"\\s*:\\s*(\\d+)").matcher(policy);
            long deadline = m.find() ? Long.parseLong(m.group(1)) : 0;
            if (!policy.contains("\"scope\"")) {
                error = "bad token";
            }
            if (error == null && deadline != 0 && deadline < System.currentTimeMillis() / 1000) {
                error = "token out of date";
            }
        } catch (Exception e) {
            error = "bad token";
        }
        // Qiniu itself accepts a form without key and names the file after its hash; this stub
        // refuses it.
        if (error == null && (file == null || key == null)) {
            error = "file or key not specified";
        }
        if (error != null) {
            StubServer.reply(ex, 401, "application/json", ("{\"error\":\"" + error + "\"}").getBytes(StandardCharsets.UTF_8));
            return;
        }
        objects.put("qiniu/" + key, file);
        // Qiniu's hash is its own SHA-1-based etag in URL-safe Base64, not an MD5 hex as here.
        StubServer.replyJson(ex, "{\"key\":\"" + key + "\",\"hash\":\"" + md5(file) + "\"}");
    }

    /** The fields of a multipart/form-data body by name (a file part by its field name). */
    private static Map<String, byte[]> multipart(byte[] body, String boundary) {
        Map<String, byte[]> parts = new ConcurrentHashMap<>();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delimiter, start);
            if (headerEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int n = headers.indexOf("name=\"");
            if (n >= 0) {
                String field = headers.substring(n + 6, headers.indexOf('"', n + 6));
                int end = next - 2;
                byte[] value = new byte[Math.max(0, end - (headerEnd + 4))];
                System.arraycopy(body, headerEnd + 4, value, 0, value.length);
                parts.put(field, value);
            }
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String b64(String s) {
        return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }

    private static String md5(String s) {
        return md5(s.getBytes(StandardCharsets.UTF_8));
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02x", x));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
