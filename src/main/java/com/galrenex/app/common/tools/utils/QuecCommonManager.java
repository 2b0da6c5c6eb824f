/*
 * Keeps one shared QuecCommonManager that saves and reads the login token, refresh token, service
 * type, user domain and domain secret through UserModulePreferences, keyed by the CommonConstant
 * names. init hands the Application to UserModulePreferences.init, and each save, get and config
 * method reaches the store through UserModulePreferences.getInstance(). The instance holds no
 * state of its own beyond the singleton reference, so every value lives in the preferences store.
 */
package com.galrenex.app.common.tools.utils;

import static com.galrenex.app.common.tools.constant.CommonConstant.DOMAIN_SECRET;
import static com.galrenex.app.common.tools.constant.CommonConstant.LOGIN_TOKEN;
import static com.galrenex.app.common.tools.constant.CommonConstant.REFRESH_TOKEN;
import static com.galrenex.app.common.tools.constant.CommonConstant.SERVICE_TYPE;
import static com.galrenex.app.common.tools.constant.CommonConstant.USER_DOMAIN;

import android.app.Application;

/**
 * Global configuration class.
 */
public class QuecCommonManager {
    private static QuecCommonManager instance = null;

    private QuecCommonManager() {
    }

    /**
     * Creates the instance lazily; the second null check inside the lock stops two threads that
     * both saw null outside it from each creating an instance.
     */
    public static QuecCommonManager getInstance() {
        if (instance == null) {
            synchronized (QuecCommonManager.class) {
                if (instance == null) {
                    instance = new QuecCommonManager();
                }
            }
        }
        return instance;
    }

    /**
     * Passes the application to UserModulePreferences.init, while every other method here goes
     * through UserModulePreferences.getInstance().
     */
    public void init(Application application) {
        UserModulePreferences.init(application);
    }

    public void saveToken(String token) {
        UserModulePreferences.getInstance().update(LOGIN_TOKEN, token);
    }

    /**
     * Reads with an empty default, the same fallback the other String getters pass.
     */
    public String getToken() {
        return UserModulePreferences.getInstance().get(LOGIN_TOKEN, "");
    }

    public void saveRefreshToken(String refresh_token) {
        UserModulePreferences.getInstance().update(REFRESH_TOKEN, refresh_token);
    }

    public String getRefreshToken() {
        return UserModulePreferences.getInstance().get(REFRESH_TOKEN, "");
    }

    public void configServiceType(int serviceType) {
        UserModulePreferences.getInstance().update(SERVICE_TYPE, serviceType);
    }

    /**
     * Passes 0 as the default for the int service type.
     */
    public int getServiceType() {
        return UserModulePreferences.getInstance().get(SERVICE_TYPE, 0);
    }

    public void configUserDomain(String userDomain) {
        UserModulePreferences.getInstance().update(USER_DOMAIN, userDomain);
    }

    public String getUserDomain() {
        return UserModulePreferences.getInstance().get(USER_DOMAIN, "");
    }

    public void configDomainSecret(String doMainSecret) {
        UserModulePreferences.getInstance().update(DOMAIN_SECRET, doMainSecret);
    }

    public String getDomainSecret() {
        return UserModulePreferences.getInstance().get(DOMAIN_SECRET, "");
    }
}
