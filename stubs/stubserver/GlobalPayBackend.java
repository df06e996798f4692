/*
 * Stand-in backend, part of StubServer (see there): answers the pay API (/global/v1/pay/) and the
 * MyCard web pay page (/global/pay-web/) of com.misaza.global from what each request carries.
 *
 * Requests are encoded as for GlobalBackend, whose decodeData reads them. gp/placeOrder.lg and
 * mycard/placeOrder.lg place an order for an access token and goods id and answer its number;
 * the MyCard answer also carries the page URL, its success (callbackUrl) and failure
 * (failedCallbackUrl) URLs, all on this server. gp/notifyOrder.lg takes a Google purchase for an
 * order placed here (data and signature set) and answers code 0; it takes each order once.
 * The MyCard page is billing: it answers unpaid by redirecting to the failed URL, unless a test's
 * own call to markPaid has set the order paid, when it redirects to the success URL. A test may
 * also take notifyOrder down (failNotifies): it then answers HTTP 503, as a server that is away.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class GlobalPayBackend implements HttpHandler {
    private static final AtomicLong nextOrder = new AtomicLong(1);
    /** Order number -> goods id, for every order placed and not yet taken. */
    private static final Map<String, String> openOrders = new ConcurrentHashMap<>();
    private static final Set<String> paid = ConcurrentHashMap.newKeySet();
    private static volatile boolean notifyDown;

    /** A test's own call: the MyCard page reports this order paid. */
    public static void markPaid(String hgOrderNum) {
        paid.add(hgOrderNum);
    }

    /** A test's own call: while down, notifyOrder answers HTTP 503. */
    public static void failNotifies(boolean down) {
        notifyDown = down;
    }

    /** Whether an order placed here is still waiting to be taken by notifyOrder. */
    public static boolean isOpen(String hgOrderNum) {
        return openOrders.containsKey(hgOrderNum);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/global/".length());
        StubServer.readBody(ex);
        Map<String, String> query = StubServer.parseForm(ex.getRequestURI().getRawQuery());
        if (path.startsWith("pay-web/")) {
            page(ex, path.substring("pay-web/".length()), query);
            return;
        }
        Map<String, String> p;
        try {
            p = GlobalBackend.decodeData(query.get("data"));
        } catch (RuntimeException e) {
            StubServer.replyJson(ex, error(1001, "bad data"));
            return;
        }
        String answer;
        switch (path) {
            case "v1/pay/gp/placeOrder.lg":
                answer = placeOrder(p, "GP", null);
                break;
            case "v1/pay/mycard/placeOrder.lg":
                answer = placeOrder(p, "MC", "http://" + ex.getRequestHeaders().getFirst("Host") + "/global/pay-web/");
                break;
            case "v1/pay/gp/notifyOrder.lg":
                if (notifyDown) {
                    StubServer.reply(ex, 503, "text/plain", new byte[0]);
                    return;
                }
                answer = notifyOrder(p);
                break;
            default:
                StubServer.reply(ex, 404, "text/plain", new byte[0]);
                return;
        }
        StubServer.replyJson(ex, answer);
    }

    private static String placeOrder(Map<String, String> p, String prefix, String webBase) {
        if (blank(p.get("accessToken"))) {
            return error(3, "need login");
        }
        String goodsId = p.get("goodsId");
        if (blank(goodsId)) {
            return error(9, "missing goodsId");
        }
        if (webBase != null && blank(p.get("type"))) {
            return error(9, "missing type");
        }
        String orderNum = prefix + System.currentTimeMillis() + nextOrder.getAndIncrement();
        openOrders.put(orderNum, goodsId);
        GlobalBackend.Json json = new GlobalBackend.Json().put("code", 0).put("msg", "")
                .put("hgOrderNum", orderNum).put("goodsId", goodsId).put("goodsName", goodsId)
                .put("amount", GlobalBackend.price(goodsId));
        if (webBase == null) {
            json.put("goodsDesc", goodsId).put("_p_", p.getOrDefault("cpOrder", ""));
        } else {
            json.put("currency", "TWD")
                    .put("orderUrl", webBase + "mycard?order=" + enc(orderNum) + "&type=" + enc(p.get("type")))
                    .put("callbackUrl", webBase + "done")
                    .put("failedCallbackUrl", webBase + "failed");
        }
        return json.toString();
    }

    private static String notifyOrder(Map<String, String> p) {
        String orderNum = p.get("hgOrderNum");
        if (blank(orderNum) || !openOrders.containsKey(orderNum)) {
            return error(21, "unknown order");
        }
        if (blank(p.get("data")) || blank(p.get("signature"))) {
            return error(22, "no purchase");
        }
        openOrders.remove(orderNum);
        return new GlobalBackend.Json().put("code", 0).put("msg", "").put("hgOrderNum", orderNum).toString();
    }

    /** The MyCard page: a redirect to the success or the failure URL, then those two small pages. */
    private static void page(HttpExchange ex, String page, Map<String, String> q) throws IOException {
        String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/global/pay-web/";
        String order = q.get("order");
        if ("mycard".equals(page) && order != null && openOrders.containsKey(order)) {
            String to = paid.remove(order)
                    ? base + "done?order=" + enc(order)
                    : base + "failed?order=" + enc(order) + "&error=unpaid";
            if (to.contains("done")) {
                openOrders.remove(order);
            }
            ex.getResponseHeaders().set("Location", to);
            StubServer.reply(ex, 302, "text/html", new byte[0]);
        } else if ("done".equals(page) || "failed".equals(page)) {
            String text = "<html><body>" + ("done".equals(page) ? "paid" : "not paid") + "</body></html>";
            StubServer.reply(ex, 200, "text/html; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        } else {
            StubServer.reply(ex, 404, "text/plain", new byte[0]);
        }
    }

    private static String enc(String s) {
        return URLEncoder.encode(String.valueOf(s), StandardCharsets.UTF_8);
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String error(int code, String msg) {
        return new GlobalBackend.Json().put("code", code).put("msg", msg).toString();
    }
}
