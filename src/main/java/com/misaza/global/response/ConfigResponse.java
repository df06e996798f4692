/*
 * Init config response: reads login channel switches from the control block, support contacts and
 * policy links from helpInfo, and WeChat credentials from thirdLoginConfig. Parsing also pushes
 * the rule link into the LoginManager2 singleton, so it has a side effect beyond this object. The
 * control block gates everything else: without it, no other section is read.
 */
package com.misaza.global.response;

import java.util.HashMap;

import com.misaza.global.login.LoginManager2;

import org.json.JSONObject;

public class ConfigResponse extends BaseResponse2 {
    /**
     * 渠道游客登录开关
     */
    private int qkLogin;

    /**
     * 渠道FB登录开关
     */
    private int fbLogin;

    /**
     * 渠道Google登录开关
     */
    private int googleLogin;

    /**
     * 渠道Twitter登录开关
     */
    private int twitterLogin;

    /**
     * 渠道微信登录开关
     */
    private int wechatLogin;

    /**
     * 客服电话
     */
    private String tel;

    /**
     * 客服邮箱
     */
    private String email;

    /**
     * 用户协议链接
     */
    private String userAgreementUrl;

    /**
     * 隐私条款链接
     */
    private String privacyUrl;

    /**
     * 规则条款
     */
    private String ruleUrl;

    /**
     * 客服facebook链接
     */
    private String facebookUrl;

    /**
     * wechat  appid
     */
    private String wechatAppId;

    /**
     * wechat  appsecret
     */
    private String wechatAppSecret;


    private HashMap<String, String> extras = new HashMap<>();

    public int getWechatLogin() {
        return wechatLogin;
    }

    public int getQkLogin() {
        return qkLogin;
    }

    public int getFbLogin() {
        return fbLogin;
    }

    public int getGoogleLogin() {
        return googleLogin;
    }

    public String getTel() {
        return tel;
    }

    public String getEmail() {
        return email;
    }

    public String getUserAgreementUrl() {
        return userAgreementUrl;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public String getRuleUrl() {
        return ruleUrl;
    }

    public String getFacebookUrl() {
        return facebookUrl;
    }

    public String getWechatAppId() {
        return wechatAppId;
    }

    public String getWechatAppSecret() {
        return wechatAppSecret;
    }

    public int getTwitterLogin() {
        return twitterLogin;
    }

    @Override
    public void parseJson(JSONObject json) {
        super.parseJson(json);
        // Early return when control is absent or not an object. helpInfo, thirdLoginConfig and
        // twitterLogin are then skipped, so the strings stay null, the switches stay 0 and
        // LoginManager2 keeps its old rule link.
        JSONObject controlObj = json.optJSONObject("control");
        if (controlObj == null) {
            return;
        }
        // Each switch defaults to 0 when its key is missing.
        qkLogin = controlObj.optInt("qk_login", 0);
        fbLogin = controlObj.optInt("fb_login", 0);
        wechatLogin = controlObj.optInt("wechat_login", 0);
        googleLogin = controlObj.optInt("google_login", 0);
        JSONObject jsonHelpInfo = json.optJSONObject("helpInfo");
        // Without helpInfo, the contact and link fields remain null rather than empty strings.
        if (jsonHelpInfo != null) {
            tel = jsonHelpInfo.optString("tel", "");
            email = jsonHelpInfo.optString("email", "");
            userAgreementUrl = jsonHelpInfo.optString("userAgrUrl", "");
            privacyUrl = jsonHelpInfo.optString("privacyAgrUrl", "");
            ruleUrl = jsonHelpInfo.optString("ruleAgrUrl", "");
            // Passes the rule link to LoginManager2, whose getRuleUrl returns it.
            LoginManager2.getInstance().setRuleUrl(ruleUrl);

            facebookUrl = jsonHelpInfo.optString("facebook", "");
        }
        JSONObject jsonObj = json.optJSONObject("thirdLoginConfig");
        if (jsonObj != null) {
            JSONObject wechatObj = jsonObj.optJSONObject("wechat");
            if (wechatObj != null) {
                // optString without a fallback yields an empty string for a missing key.
                this.wechatAppId = wechatObj.optString("appId");
                this.wechatAppSecret = wechatObj.optString("appSecret");
            }
        }
        // Read last but from the same control object, so it is set only when control exists; its
        // place after the other sections changes no result.
        twitterLogin = controlObj.optInt("twitter_login", 0);
    }
}
