/*
 * Turns a submitted comment into a JSON message with id, type and text fields. It sends the
 * message to the page's appJSReceive function, then closes the dialog and clears it.
 */
package org.cyritra.bloc.usercenter.general;

import org.json.JSONException;
import org.json.JSONObject;

import org.cyritra.bloc.usercenter.widget.CommentDialog;

class JsReplyListener implements CommentDialog.CommentSubmitListener {

    final WebController controller;
    final CommentDialog dialog;

    JsReplyListener(WebController controller, CommentDialog dialog) {
        this.controller = controller;
        this.dialog = dialog;
    }

    @Override
    public void onSubmit(String id, String type, String content) {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("type", type);
            json.put("text", content);
            controller.callJavaScriptMethod("appJSReceive", new String[]{json.toString()});
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dialog.dismiss();
        // 清除文本
        dialog.reset();
    }
}
