package com.galrenex.app.device.utils;

import android.app.Application;

import com.galrenex.app.common.tools.utils.UserModulePreferences;

/**
 * The device module's name for the SDK's one preference store: init and getInstance are
 * UserModulePreferences' own.
 */
public class DeviceModulePreferences extends UserModulePreferences {
    private DeviceModulePreferences(Application application) {
        super(application);
    }
}
