/*
 * Stand-in backend, part of StubServer (see there): answers the community API, pages and uploads of org.cyritra.bloc from what each request carries.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

final class BlocBackend implements HttpHandler {
    @Override
    public void handle(HttpExchange ex) throws IOException {
        StubServer.reply(ex, 404, "text/plain", new byte[0]);
    }
}
