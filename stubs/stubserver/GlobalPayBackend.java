/*
 * Stand-in backend, part of StubServer (see there): answers the pay API (/global/v1/pay/) and the MyCard web pay page (/global/pay-web/) of com.misaza.global from what each request carries.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

final class GlobalPayBackend implements HttpHandler {
    @Override
    public void handle(HttpExchange ex) throws IOException {
        StubServer.reply(ex, 404, "text/plain", new byte[0]);
    }
}
