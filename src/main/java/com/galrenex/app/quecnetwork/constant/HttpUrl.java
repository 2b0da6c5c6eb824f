/*
 * Builds the user-API base address once from GlobalConfig and derives the token-refresh and
 * user-info endpoint addresses from it.
 */
package com.galrenex.app.quecnetwork.constant;

import com.galrenex.app.common.tools.utils.GlobalConfig;

public class HttpUrl {
    public static int state = 1;
    public static String BASE_URL = null;
    static {
        // Static initializers run in source order, so BASE_URL is set here before the constants
        // below are concatenated from it.
        if(state == 1) {
            BASE_URL = GlobalConfig.getBaseUserUrl();
        }
    }
    // 刷新token接口
    public static final String refreshToken = BASE_URL + "/enduserapi/refreshToken";

    // 查询用户信息接口
    public static final String queryUserInfo = BASE_URL + "/enduserapi/userInfo";

}
