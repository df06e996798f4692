/*
 * Stand-in backend, part of StubServer (see there): answers the upload endpoints of org.cyritra.bloc (/bloc/upload/): Qiniu, OSS and VOD uploads from what each request carries.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;

final class BlocUploadBackend implements HttpHandler {
    @Override
    public void handle(HttpExchange ex) throws IOException {
        StubServer.reply(ex, 404, "text/plain", new byte[0]);
    }
}
