/*
 * Reads the share SDK configuration reply. After the envelope, each object in the "r_conf" array
 * becomes an RConfBean, which holds a package name, channel name, app id, type and app secret.
 * Non-object items are skipped. Callers read either the whole list or, through getRConfBean, just
 * its first entry.
 */
package org.cyritra.bloc.usercenter.entry;

import java.util.ArrayList;
import java.util.List;

import org.cyritra.bloc.usercenter.util.JsonParseable;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享sdk的配置
 */
public class ShareConfigResponse extends BaseResponse{


    /**
     * Never null. parseJson appends without clearing, so parsing the same instance twice doubles
     * the entries.
     */
    private List<RConfBean> confList = new ArrayList<>();

    public List<RConfBean> getConf() {
        return confList;
    }

    @Override
    public void parseJson(JSONObject json) {
        super.parseJson(json);
        // optJSONArray gives null when r_conf is missing or not an array, and the list then stays
        // empty.
        JSONArray array = json.optJSONArray("r_conf");
        if (array != null){
            int length = array.length();
            for (int i = 0; i < length; i++) {
                // optJSONObject gives null for a non-object element, such as a number, so that
                // element is skipped.
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    RConfBean bean = new RConfBean();
                    bean.parseJson(item);
                    confList.add(bean);
                }
            }
        }
    }

    /**
     * Returns the first entry, or null when r_conf gave no objects.
     */
    public RConfBean getRConfBean() {
        if(confList.size() > 0){
            return confList.get(0);
        }
        return null;
    }

    public static class RConfBean implements JsonParseable {

        private String pkgName;
        private String channelName;
        private String appId;
        private String type;

        private String appSecret;

        public String getAppId() {
            return appId;
        }
        public String getAppSecret() {
            return appSecret;
        }

        public String getChannelName() {
            return channelName;
        }

        public String getPkgName() {
            return pkgName;
        }

        public String getType() {
            return type;
        }

        /**
         * optString without a fallback yields "" for a missing key, so these fields are empty
         * rather than null after parsing.
         */
        @Override
        public void parseJson(JSONObject json) {
            this.pkgName = json.optString("pkgName");
            this.channelName = json.optString("channelName");
            this.appId = json.optString("appId");
            this.type = json.optString("type");
            this.appSecret = json.optString("appSecret");
        }

        @Override
        public String getShortName() {
            return null;
        }

        @Override
        public JSONObject buildJson() throws JSONException {
            return null;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setAppSecret(String appSecret) {
            this.appSecret = appSecret;
        }

        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }

        public void setPkgName(String pkgName) {
            this.pkgName = pkgName;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
