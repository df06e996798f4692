/*
 * Stand-in backend, part of StubServer (see there): answers the community web pages of org.cyritra.bloc (/bloc/pages/), whose scripts call the page bridge from what each request carries.
 * Any path ending in .png or .jpg is a small picture (what savePic and the image shares download),
 * coloured from its name; any other path is a page named after its path, showing the signed
 * parameters it was opened with (gameid, data, sign, timestamp, cpdata, lang) and one button per
 * call of the page bridge (window.local_obj), and defining the functions the SDK calls back
 * (jsCallback, setShare, vue.upLoadLocalImages, vue.appJSReceive, the contacts callback).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.imageio.ImageIO;

final class BlocPageBackend implements HttpHandler {
    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/bloc/pages/".length());
        if (path.endsWith(".png") || path.endsWith(".jpg")) {
            StubServer.reply(ex, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", picture(path));
            return;
        }
        if (path.isEmpty() || path.endsWith("/")) {
            path += "index.html";
        }
        Map<String, String> query = StubServer.parseForm(ex.getRequestURI().getRawQuery());
        StubServer.reply(ex, 200, "text/html; charset=utf-8", page(path, query).getBytes(StandardCharsets.UTF_8));
    }

    private static byte[] picture(String name) throws IOException {
        int rgb = 0xff000000 | (name.hashCode() & 0xffffff);
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, name.endsWith(".png") ? "png" : "jpg", out);
        return out.toByteArray();
    }

    private static String page(String path, Map<String, String> query) {
        String name = path.replace(".html", "");
        StringBuilder params = new StringBuilder();
        for (String key : new String[]{"gameid", "data", "sign", "timestamp", "cpdata", "lang"}) {
            params.append("<li>").append(key).append(" = <span id=\"p_").append(key).append("\">")
                    .append(escape(query.getOrDefault(key, ""))).append("</span></li>");
        }
        String picture = "img/" + name.replace('/', '_') + ".png";
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(name) + "</title></head><body>"
                + "<h2>" + escape(name) + "</h2><ul>" + params + "</ul>"
                + "<div id=\"shareurl\" hidden>" + escape("pages/" + path) + "</div>"
                + "<div id=\"descinfo\" hidden>" + escape(name) + " page</div>"
                + button("Buy", "local_obj.onResponseCall(JSON.stringify({action:'toBuy',data:{goods:'" + name + "_pack',price:'0.99'}}))")
                + button("Share", "local_obj.onResponseCall(JSON.stringify({action:'share',type:1,data:JSON.stringify({title:document.title,desc:'" + name + " page',link:location.href})}))")
                + button("Share image", "local_obj.onResponseCall(JSON.stringify({action:'share',type:0,data:{image_url:new URL('" + picture + "',location.href).href}}))")
                + button("Share per channel", "local_obj.onResponseCall(JSON.stringify({action:'shareNew',data:{'1':{type:1,title:document.title,link:location.href,desc:'wechat'},'3':{type:1,title:document.title,link:location.href,desc:'qq'}}}))")
                + button("Contacts", "local_obj.onResponseCall(JSON.stringify({action:'reportedContact',data:{callback:'onContacts'}}))")
                + button("To game", "local_obj.onResponseSdkRedirect('game','open_" + name + "',JSON.stringify({from:'" + name + "'}),false)")
                + button("To SDK", "local_obj.onResponseSdkRedirect('sdk','kefu','',false)")
                + button("Copy link", "local_obj.onResponseCopyLink(location.href)")
                + button("Save picture", "local_obj.savePic(new URL('" + picture + "',location.href).href)")
                + button("Hide bar", "local_obj.barController(true)")
                + button("Show bar", "local_obj.barController(false)")
                + button("Role token", "log('token '+local_obj.getRoleToken())")
                + button("Role id", "log('roleId '+local_obj.getBaseParam('r_role_id'))")
                + button("Comment", "local_obj.appJScommentInput(JSON.stringify({id:'" + name + "-1',type:'post'}))")
                + button("FM room", "local_obj.enterFMRoom(JSON.stringify({room:'" + name + "'}))")
                + button("Video plays", "local_obj.appJSVideoStatus(JSON.stringify({data:{status:1}}))")
                + button("Video stops", "local_obj.appJSVideoStatus(JSON.stringify({data:{status:0}}))")
                + button("Pictures", "local_obj.upLoadLocalImages(JSON.stringify({data:{maxCount:3}}))")
                + button("Post", "local_obj.publishPost(JSON.stringify({data:{isAllowUploadVideo:true,isAllowUploadPhoto:true}}))")
                + button("Close", "local_obj.onResponseCloseWebview()")
                + "<pre id=\"log\"></pre><script>"
                + "function log(s){document.getElementById('log').textContent+=s+'\\n';}"
                + "function jsCallback(type,result){log('share result '+type+' '+result);}"
                + "function onContacts(result){log('contacts '+result);}"
                + "function setShare(){log('share info asked');}"
                + "var vue={upLoadLocalImages:function(r){log('pictures '+JSON.stringify(r));},"
                + "appJSReceive:function(r){log('comment '+JSON.stringify(r));}};"
                + "</script></body></html>";
    }

    private static String button(String label, String script) {
        return "<button onclick=\"" + escape(script) + "\">" + label + "</button> ";
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
