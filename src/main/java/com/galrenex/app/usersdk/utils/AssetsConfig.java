/*
 * Looks up one key in the config.properties asset bundled with the app, reopening and reparsing
 * the whole file on every call.
 */
package com.galrenex.app.usersdk.utils;

import android.app.Application;

import java.io.InputStream;
import java.util.Properties;

public class AssetsConfig {

    public static String getConfigValue(Application application, String key)
    {
        Properties properties = new Properties();
        String cfg ="config.properties";
        String value = null;

        try (InputStream inputStream = application.getApplicationContext().getAssets().open(cfg)) {
            properties.load(inputStream);
            value = properties.getProperty(key);

        } catch (Exception e ) {
            e.printStackTrace();
        }
        // Null when the key is absent or the asset fails to open or parse; errors are only
        // printed.
        return  value;
    }

}
