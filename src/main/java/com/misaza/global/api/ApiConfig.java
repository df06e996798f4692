/*
 * Builds full endpoint URLs: each ApiPath constant pairs a ServerHost with a relative path, and
 * getUrl joins the host text to that path. A separate static base URL is held through getBaseUrl
 * and setBaseUrl. Every listed path uses the single SERVER host, except __NULL, which has neither
 * host nor path.
 */
package com.misaza.global.api;

public class ApiConfig {
    /**
     * Stays null until setBaseUrl is called; getBaseUrl returns whatever was last set, null
     * included.
     */
    private static String mBaseUrl = null;

    public static String getBaseUrl() {
        return mBaseUrl;
    }

    public static void setBaseUrl(String mBaseUrl) {
        ApiConfig.mBaseUrl = mBaseUrl;
    }

    private enum ServerHost {

        SERVER(new HostSource());

        /**
         * Any object whose toString yields the host prefix; getHost calls toString on every call
         * and caches nothing.
         */
        private Object source;

        ServerHost(Object source) {
            this.source = source;
        }

        public String getHost() {
            return source.toString();
        }
    }

    public enum ApiPath {
        /**
         * 接口验证
         */
        INIT(ServerHost.SERVER, "v1/sys/init.lg"),
        /**
         * 游客登录
         */
        TOURIST_LOGIN(ServerHost.SERVER, "v1/login/qklgn.lg"),
        /**
         * 第三方平台登录 FB， 微信， Google .etc
         */
        THIRD_LOGIN(ServerHost.SERVER, "v1/login/lgn.lg"),
        /**
         * 用户名 登录
         */
        UN_NAME_LOGIN(ServerHost.SERVER, "v1/login/unameLgn.lg"),
        /**
         * 游客 绑定
         */
        TOURIST_BIND(ServerHost.SERVER,"v1/user/bindGuest.lg"),
        /**
         * 第三方账号 绑定
         */
        THIRD_BIND(ServerHost.SERVER,"v1/user/bind.lg"),
        /**
         * 查询绑定信息
         */
        QUERY_BIND(ServerHost.SERVER,"v1/user/bindstatus.lg"),
        /**
         * 设置密码
         */
        SET_PWD(ServerHost.SERVER,"v1/user/setPwd.lg"),
        /**
         * 设备注册
         */
        DEVICE_REGISTER(ServerHost.SERVER, "v1/sys/device.lg"),
        /**
         * 下单
         */
        PAY_ORDER(ServerHost.SERVER, "v1/pay/gp/placeOrder.lg"),
        /**
         * google 支付结果 通知
         */
        NOTIFY_ORDER(ServerHost.SERVER, "v1/pay/gp/notifyOrder.lg"),
        /**
         * 查询用户信息
         */
        USER_INFO(ServerHost.SERVER, "v1/pay/gp/userInfo.lg"),

        /**
         * 检查用户注册信息
         */
        CHECK_REG(ServerHost.SERVER, "v1/login/checkreg.lg"),

        /**
         * 接受用户协议
         */
        UPDATE_AGREEMENT(ServerHost.SERVER, "v1/sys/confirmAgreement.lg"),

        /**
         * 查询支付渠道列表
         */
        PAY_TYPE_LIST(ServerHost.SERVER, "v1/paytype/payTypeList.lg"),

        /**
         * MyCard 下单
         */
        PAY_ORDER_MYCARD(ServerHost.SERVER, "v1/pay/mycard/placeOrder.lg"),

        /**
         * Placeholder constant with no host and no path, so its getUrl returns null.
         */
        __NULL(null, null),
        ;
        private ServerHost source;
        private String apiName;

        ApiPath(ServerHost source, String apiName) {
            this.source = source;
            this.apiName = apiName;
        }

        /**
         * Plain concatenation with no separator: the paths have no leading slash, so the host text
         * must end with one. With host text H, INIT yields H followed by v1/sys/init.lg. A null
         * source returns the bare path.
         */
        public String getUrl() {
            if (source != null) {
                return source.getHost() + apiName;
            }
            return apiName;
        }
    }

}
