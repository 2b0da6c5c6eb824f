/*
 * Holds the fully qualified class name of the user-service implementation and the mobile app ID
 * and secret constants.
 */
package com.galrenex.app.usersdk.constant;

public class UserConstant {
    /**
     * 鉴权服务实现类
     */
    public static final String USER_SERVICE_IMPL = "com.galrenex.app.usersdk.userservice.IUserServiceImpl";

    /**
     * OPENSDK应用ID
     */
    public static final String MOBILE_APPID = "YOUR_MOBILE_APPID";
    /**
     * OPENSDK应用SECRET
     */
    public static final String MOBILE_APP_SECRET = "YOUR_MOBILE_APP_SECRET";
}
