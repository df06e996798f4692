/*
 * Stand-in backend, part of StubServer (see there): answers the community web pages of org.cyritra.bloc (/bloc/pages/), whose scripts call the page bridge from what each request carries.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

final class BlocPageBackend implements HttpHandler {
    @Override
    public void handle(HttpExchange ex) throws IOException {
        StubServer.reply(ex, 404, "text/plain", new byte[0]);
    }
}
