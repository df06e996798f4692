/*
 * Start-up step with no layout of its own. When its data loads, it hashes the app's signing
 * certificate with MD5 and sends the result to the INIT endpoint, whose reply goes to
 * IndexResponseCallback. applySwitchConfig copies the server's per-channel login switches into
 * LoginManager2, where dialogs such as AlreadyRelatedDialog read them to hide rows. registerDevice
 * posts an empty request to DEVICE_REGISTER unless the preference register is already 1.
 */
package com.misaza.global.ui.dialog;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Log;

import com.misaza.global.api.ApiConfig;
import com.misaza.global.login.LoginManager2;
import com.misaza.global.response.ConfigResponse;
import com.misaza.global.support.HttpUtil;
import com.misaza.global.support.SpUtil;
import com.misaza.global.ui.dialog.manger.BaseDialog;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/**
 * 初始化
 */
public class IndexDialog extends BaseDialog {

    /**
     * These hold the switches from the last applySwitchConfig call, and each is recomputed from
     * the response on every call.
     */
    boolean qkLoginEnabled = false;
    boolean fbLoginEnabled = false;
    boolean googleLoginEnabled = false;
    boolean wechatLoginEnabled = false;
    boolean twitterLoginEnabled = false;

    public IndexDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initViews() {
    }

    /**
     * The hash is computed on the calling thread before the request is sent; loading is shown by
     * requestInit.
     */
    @Override
    public void loadData(Map<String, Object> extra) {
        super.loadData(extra);
        requestInit(getSignMd5());
    }

    /**
     * Each digest byte is masked with 0xFF so negative bytes become 0 to 255, then written as
     * lowercase hex padded to two digits: byte 0x0A gives "0a", not "a". MD5's 16 bytes therefore
     * yield 32 characters. If MD5 is unavailable, the empty string is returned.
     */
    public static String md5Hex(byte[] bytes) {
        StringBuffer md5Str = new StringBuffer();
        try {
            MessageDigest my_MD5 = MessageDigest.getInstance("MD5");
            my_MD5.reset();
            my_MD5.update(bytes);
            byte[] data = my_MD5.digest();
            for (int i = 0; i < data.length; i++) {
                md5Str.append(Integer.toHexString(0xFF & data[i]).length() == 1 ? "0" + Integer.toHexString(0xFF & data[i]) : Integer.toHexString(0xFF & data[i]));
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return md5Str.toString();
    }

    /**
     * Hashes only the first signature in the package info. Returns an empty string when the
     * package lookup fails, and loadData still sends that value.
     */
    public String getSignMd5() {
        PackageInfo info = null;
        try {
            info = hostActivity.getPackageManager().
                getPackageInfo(hostActivity.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signs = info.signatures;
            Signature sign = signs[0];
            String sig = md5Hex(sign.toByteArray());
            Log.d("HgSDK:", "getSignMd5Str: " + sig);
            return sig;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    private void requestInit(String md5) {
        showLoading();
        HashMap<String, Object> params = new HashMap<String, Object>();
        //应用签名 MD5（32位）
        params.put("smd5", md5);
        HttpUtil.send(hostActivity, ApiConfig.ApiPath.INIT.getUrl(), params, new IndexResponseCallback(this));
    }


    /**
     * Any nonzero value enables a channel, so 2 enables it as well as 1; only 0 disables it. Each
     * local flag is pushed to LoginManager2 right after it is computed.
     */
    void applySwitchConfig(ConfigResponse response) {
        if (response.getFbLogin() == 0) {
            fbLoginEnabled = false;
        } else {
            fbLoginEnabled = true;
        }
        LoginManager2.getInstance().setFbLoginEnabled(fbLoginEnabled);

        if (response.getGoogleLogin() == 0) {
            googleLoginEnabled = false;
        } else {
            googleLoginEnabled = true;
        }
        LoginManager2.getInstance().setGoogleLoginEnabled(googleLoginEnabled);

        if (response.getQkLogin() == 0) {
            qkLoginEnabled = false;
        } else {
            qkLoginEnabled = true;
        }
        LoginManager2.getInstance().setQkLoginEnabled(qkLoginEnabled);

        if (response.getWechatLogin() == 0) {
            wechatLoginEnabled = false;
        } else {
            wechatLoginEnabled = true;
        }
        LoginManager2.getInstance().setWechatLoginEnabled(wechatLoginEnabled);

        if (response.getTwitterLogin() == 0) {
            twitterLoginEnabled = false;
        } else {
            twitterLoginEnabled = true;
        }
        LoginManager2.getInstance().setTwitterLoginEnabled(twitterLoginEnabled);
    }

    /**
     * Returns early when the preference register equals 1, reading 0 when the key is absent. Any
     * Throwable from the check or the send is printed and swallowed.
     */
    final void registerDevice() {
        try {
            int isRegister = SpUtil.getInt(hostActivity, "register", 0);
            if (isRegister == 1) {
                return;
            }
            HashMap<String, Object> params = new HashMap<String, Object>();
            HttpUtil.send(hostActivity, ApiConfig.ApiPath.DEVICE_REGISTER.getUrl(), params, new IndexRegisterCallback(this));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
