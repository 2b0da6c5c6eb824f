package com.galrenex.app.device.constant;

import com.galrenex.app.common.tools.utils.GlobalConfig;

/**
 * The type Http url.
 */
public class HttpUrl {
    /**
     * The constant state.
     */
    public static int state = 1;
    /**
     * The constant BASE_URL_BINDING.
     */
    public static String BASE_URL_BINDING = null;
    /**
     * The constant BASE_URL_DEVICE_GROUP.
     */
    public static String BASE_URL_DEVICE_GROUP = null;

    static {
        // This block must stay above the URL fields. Static initialisers run in source order, and
        // every URL below concatenates BASE_URL_BINDING or BASE_URL_DEVICE_GROUP when the class
        // loads. If the block were moved below them, each URL would begin with the text "null".
        // state is read only here, once, so assigning it after the class has loaded changes no
        // URL.
        if (state == 1) {
            // Whatever GlobalConfig returns is fixed into the URLs at class load, and later
            // changes there are not picked up. A null result does not throw: it yields strings
            // such as "null/enduserapi/bindDeviceSn". bindDeviceWifi is declared after the group
            // URLs but is built on this binding base.
            BASE_URL_BINDING = GlobalConfig.getBaseBindingUrl();
            // shareGroupInfo uses the same path suffix, "/enduserapi/shareInfo", as
            // shareDeviceInfo. The two URLs are identical whenever both bases are equal.
            BASE_URL_DEVICE_GROUP = GlobalConfig.getBaseDeviceGroupUrl();
        }
    }

    /**
     * The constant bindDeviceSn.
     */
    public static final String bindDeviceSn = BASE_URL_BINDING + "/enduserapi/bindDeviceSn";
    /**
     * The constant bindDeviceByCode.
     */
    public static final String bindDeviceByCode = BASE_URL_BINDING + "/enduserapi/bindDeviceBindingCode";
    /**
     * The constant bindDeviceByBlueTooth.
     */
    public static final String bindDeviceByBlueTooth = BASE_URL_BINDING + "/enduserapi/bindDeviceBt";
    /**
     * The constant bindDeviceByImeiSN.
     */
    public static final String bindDeviceByImeiSN = BASE_URL_BINDING + "/enduserapi/bindDeviceSnImei";
    /**
     * The constant queryDeviceInfo.
     */
    public static final String queryDeviceInfo = BASE_URL_BINDING + "/enduserapi/deviceInfo";
    /**
     * The constant unBindDevice.
     */
    public static final String unBindDevice = BASE_URL_BINDING + "/enduserapi/unbundlingDeviceDk";
    /**
     * The constant queryUserDeviceList.
     */
    public static final String queryUserDeviceList = BASE_URL_BINDING + "/enduserapi/userDeviceList";
    /**
     * The constant shareDeviceInfo.
     */
    public static final String shareDeviceInfo = BASE_URL_BINDING + "/enduserapi/shareInfo";
    /**
     * The constant acceptShareDevice.
     */
    public static final String acceptShareDevice = BASE_URL_BINDING + "/enduserapi/shareDevice";
    /**
     * The constant cancelShareByReceiver.
     */
    public static final String cancelShareByReceiver = BASE_URL_BINDING + "/enduserapi/shareUserUnshareDevice";
    /**
     * The constant cancelShareByOwner.
     */
    public static final String cancelShareByOwner = BASE_URL_BINDING + "/enduserapi/ownerUserUnshareDevice";
    /**
     * The constant deviceShareUserList.
     */
    public static final String deviceShareUserList = BASE_URL_BINDING + "/enduserapi/deviceShareUserList";
    /**
     * The constant changeDeviceInfo.
     */
    public static final String changeDeviceInfo = BASE_URL_BINDING + "/enduserapi/setDeviceInfo";
    /**
     * The constant changeShareDeviceName.
     */
    public static final String changeShareDeviceName = BASE_URL_BINDING + "/enduserapi/changeShareDeviceName";
    /**
     * The constant queryProductTSL.
     */
    public static final String queryProductTSL = BASE_URL_BINDING + "/enduserapi/productTSL";
    /**
     * The constant queryBusinessAttributes.
     */
    public static final String queryBusinessAttributes = BASE_URL_BINDING + "/enduserapi/deviceBusinessAttributes";
    /**
     * The constant controlDevice.
     */
    public static final String controlDevice = BASE_URL_BINDING + "/enduserapi/controlDevice";
    /**
     * The constant batchControlDevice.
     */
    public static final String batchControlDevice = BASE_URL_BINDING + "/enduserapi/batchControlDevice";
    /**
     * The constant queryFetchPlan.
     */
    public static final String queryFetchPlan = BASE_URL_BINDING + "/enduserapi/getFetchPlan";
    /**
     * The constant reportUpgradeStatus.
     */
    public static final String reportUpgradeStatus = BASE_URL_BINDING + "/enduserapi/reportUpgradeStatus";

    //设备组
    /**
     * The constant addDeviceGroup.
     */
    public static final String addDeviceGroup = BASE_URL_DEVICE_GROUP + "/enduserapi/addDeviceGroup";
    /**
     * The constant queryDeviceGroup.
     */
    public static final String queryDeviceGroup = BASE_URL_DEVICE_GROUP + "/enduserapi/deviceGroupInfo";
    /**
     * The constant updateDeviceGroup.
     */
    public static final String updateDeviceGroup = BASE_URL_DEVICE_GROUP + "/enduserapi/setDeviceGroup";
    /**
     * The constant addDeviceToGroup.
     */
    public static final String addDeviceToGroup = BASE_URL_DEVICE_GROUP + "/enduserapi/addDeviceToGroup";
    /**
     * The constant getGroupDeviceList.
     */
    public static final String getGroupDeviceList = BASE_URL_DEVICE_GROUP + "/enduserapi/getGroupDeviceList";
    /**
     * The constant deleteDeviceToGroup.
     */
    public static final String deleteDeviceToGroup = BASE_URL_DEVICE_GROUP + "/enduserapi/deleteDeviceToGroup";
    /**
     * The constant queryDeviceGroupList.
     */
    public static final String queryDeviceGroupList = BASE_URL_DEVICE_GROUP + "/enduserapi/deviceGroupList";
    /**
     * The constant deleteDeviceGroup.
     */
    public static final String deleteDeviceGroup = BASE_URL_DEVICE_GROUP + "/enduserapi/deleteDeviceGroup";
    /**
     * The constant queryGroupListByDevice.
     */
    public static final String queryGroupListByDevice = BASE_URL_DEVICE_GROUP + "/enduserapi/getDeviceGroupList";
    /**
     * The constant shareGroupInfo.
     */
    public static final String shareGroupInfo = BASE_URL_DEVICE_GROUP + "/enduserapi/shareInfo";
    /**
     * The constant acceptDeviceGroupShare.
     */
    public static final String acceptDeviceGroupShare = BASE_URL_DEVICE_GROUP + "/enduserapi/acceptDeviceGroupShare";
    /**
     * The constant shareUserGetAcceptingDeviceGroupInfo.
     */
    public static final String shareUserGetAcceptingDeviceGroupInfo = BASE_URL_DEVICE_GROUP + "/enduserapi/shareUserGetAcceptingDeviceGroupInfo";
    /**
     * The constant deviceGroupShareUserList.
     */
    public static final String deviceGroupShareUserList = BASE_URL_DEVICE_GROUP + "/enduserapi/deviceGroupShareUserList";
    /**
     * The constant shareUserSetDeviceGroupName.
     */
    public static final String shareUserSetDeviceGroupName = BASE_URL_DEVICE_GROUP + "/enduserapi/shareUserSetDeviceGroupName";
    /**
     * The constant shareUserSetDeviceName.
     */
    public static final String shareUserSetDeviceName = BASE_URL_DEVICE_GROUP + "/enduserapi/shareUserSetDeviceName";
    /**
     * The constant shareUserUnshare.
     */
    public static final String shareUserUnshare = BASE_URL_DEVICE_GROUP + "/enduserapi/shareUserUnshare";
    /**
     * The constant owerUserUnshare.
     */
    public static final String owerUserUnshare = BASE_URL_DEVICE_GROUP + "/enduserapi/owerUserUnshare";
    /**
     * The constant bindDeviceWifi.
     */
    public static final String bindDeviceWifi = BASE_URL_BINDING + "/enduserapi/bindDeviceWifi";
}
