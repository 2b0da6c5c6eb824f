/*
 * Builds the full endpoint URLs for device binding, sharing, control, grouping, history and
 * scheduled jobs by appending fixed /enduserapi paths to two base URLs taken from GlobalConfig. A
 * static block fills the two base fields when state is 1, and the final URL constants declared
 * below it are then computed once, in source order, during class initialization. Because nothing
 * recomputes them, the URLs reflect GlobalConfig.BASE_BASE_URL as it stood when this class was
 * first initialized; later changes to that field or to state do not reach them.
 */
package com.galrenex.app.device.constant;

import com.galrenex.app.common.tools.utils.GlobalConfig;

public class HttpUrl {

    /**
     * Start as null and are set by the static block; if state were not 1 they would stay null and
     * every constant below would begin with the text null.
     */
    public static String BASE_URL_BINDING = null;
    public static String BASE_URL_DEVICE_GROUP = null;
    /**
     * Within this class it is read only by the static block, once during class initialization, so
     * assigning it afterwards changes no URL here.
     */
    public static int state = 1;

    static {
        // Runs before the URL constants below because static blocks and static field initializers
        // execute in source order; moving this block below them would build them from null.
        if (state == 1) {
            BASE_URL_BINDING = GlobalConfig.getBaseBindingUrl();
            BASE_URL_DEVICE_GROUP = GlobalConfig.getBaseDeviceGroupUrl();
        }
    }

    /**
     * For example, getBaseBindingUrl appends /v2/binding to BASE_BASE_URL, so this constant is
     * BASE_BASE_URL followed by /v2/binding/enduserapi/bindDeviceSn.
     */
    public static final String bindDeviceSn = BASE_URL_BINDING + "/enduserapi/bindDeviceSn";
    public static final String bindDeviceByCode = BASE_URL_BINDING + "/enduserapi/bindDeviceBindingCode";
    public static final String bindDeviceByBlueTooth = BASE_URL_BINDING + "/enduserapi/bindDeviceBt";
    public static final String bindDeviceByImeiSN = BASE_URL_BINDING + "/enduserapi/bindDeviceSnImei";
    public static final String queryDeviceInfo = BASE_URL_BINDING + "/enduserapi/deviceInfo";
    public static final String unBindDevice = BASE_URL_BINDING + "/enduserapi/unbundlingDeviceDk";
    public static final String queryUserDeviceList = BASE_URL_BINDING + "/enduserapi/userDeviceList";
    public static final String shareDeviceInfo = BASE_URL_BINDING + "/enduserapi/shareInfo";
    public static final String acceptShareDevice = BASE_URL_BINDING + "/enduserapi/shareDevice";
    public static final String cancelShareByReceiver = BASE_URL_BINDING + "/enduserapi/shareUserUnshareDevice";
    public static final String cancelShareByOwner = BASE_URL_BINDING + "/enduserapi/ownerUserUnshareDevice";
    public static final String deviceShareUserList = BASE_URL_BINDING + "/enduserapi/deviceShareUserList";
    public static final String changeDeviceInfo = BASE_URL_BINDING + "/enduserapi/setDeviceInfo";
    public static final String changeShareDeviceName = BASE_URL_BINDING + "/enduserapi/changeShareDeviceName";
    public static final String queryProductTSL = BASE_URL_BINDING + "/enduserapi/productTSL";
    public static final String queryBusinessAttributes = BASE_URL_BINDING + "/enduserapi/deviceBusinessAttributes";
    public static final String controlDevice = BASE_URL_BINDING + "/enduserapi/controlDevice";
    public static final String batchControlDevice = BASE_URL_BINDING + "/enduserapi/batchControlDevice";
    public static final String queryFetchPlan = BASE_URL_BINDING + "/enduserapi/getFetchPlan";
    public static final String reportUpgradeStatus = BASE_URL_BINDING + "/enduserapi/reportUpgradeStatus";

    /**
     * The group endpoints use the device group base, which getBaseDeviceGroupUrl forms by
     * appending /v2/devicegroup to BASE_BASE_URL.
     */
    public static final String addDeviceGroup = BASE_URL_DEVICE_GROUP + "/enduserapi/addDeviceGroup";
    public static final String queryDeviceGroup = BASE_URL_DEVICE_GROUP + "/enduserapi/deviceGroupInfo";
    public static final String updateDeviceGroup = BASE_URL_DEVICE_GROUP + "/enduserapi/setDeviceGroup";
    public static final String addDeviceToGroup = BASE_URL_DEVICE_GROUP + "/enduserapi/addDeviceToGroup";
    public static final String getGroupDeviceList = BASE_URL_DEVICE_GROUP + "/enduserapi/getGroupDeviceList";
    public static final String deleteDeviceToGroup = BASE_URL_DEVICE_GROUP + "/enduserapi/deleteDeviceToGroup";
    public static final String queryDeviceGroupList = BASE_URL_DEVICE_GROUP + "/enduserapi/deviceGroupList";
    public static final String deleteDeviceGroup = BASE_URL_DEVICE_GROUP + "/enduserapi/deleteDeviceGroup";
    public static final String queryGroupListByDevice = BASE_URL_DEVICE_GROUP + "/enduserapi/getDeviceGroupList";
    public static final String shareGroupInfo = BASE_URL_DEVICE_GROUP + "/enduserapi/shareInfo";
    public static final String acceptDeviceGroupShare = BASE_URL_DEVICE_GROUP + "/enduserapi/acceptDeviceGroupShare";
    public static final String shareUserGetAcceptingDeviceGroupInfo = BASE_URL_DEVICE_GROUP + "/enduserapi/shareUserGetAcceptingDeviceGroupInfo";
    public static final String deviceGroupShareUserList = BASE_URL_DEVICE_GROUP + "/enduserapi/deviceGroupShareUserList";
    public static final String shareUserSetDeviceGroupName = BASE_URL_DEVICE_GROUP + "/enduserapi/shareUserSetDeviceGroupName";
    public static final String shareUserSetDeviceName = BASE_URL_DEVICE_GROUP + "/enduserapi/shareUserSetDeviceName";
    public static final String shareUserUnshare = BASE_URL_DEVICE_GROUP + "/enduserapi/shareUserUnshare";
    public static final String owerUserUnshare = BASE_URL_DEVICE_GROUP + "/enduserapi/owerUserUnshare";

    /**
     * Back on the binding base for Wi-Fi binding, gateway children and property and location data.
     */
    public static final String bindDeviceWifi = BASE_URL_BINDING + "/enduserapi/bindDeviceWifi";
    public static final String getGatewayChildList = BASE_URL_BINDING + "/enduserapi/getGatewayDeviceChildList";
    public static final String getPropertyDataList = BASE_URL_BINDING + "/enduserapi/getPropertyDataList";
    public static final String getLocationHistory = BASE_URL_BINDING + "/enduserapi/getLocationHistory";
    public static final String getPropertyChartList = BASE_URL_BINDING + "/enduserapi/getPropertyChartList";
    public static final String getPropertyCompare = BASE_URL_BINDING + "/enduserapi/getPropertyStatistics";
    /**
     * Unlike its neighbours, this one is built on the device group base, not the binding base.
     */
    public static final String getDeviceListByNotInDeviceGroup = BASE_URL_DEVICE_GROUP + "/enduserapi/getDeviceListByNotInDeviceGroup";

    // cron
    public static final String URL_ADD_CORN_JOB = BASE_URL_BINDING + "/enduserapi/addCornJob";
    /**
     * The scheduled job endpoints, each on the binding base like the add-job constant above.
     */
    public static final String URL_SET_CORN_JOB = BASE_URL_BINDING + "/enduserapi/setCronJob";
    public static final String URL_GET_CORN_JOB_LIST = BASE_URL_BINDING + "/enduserapi/getCronJobList";
    public static final String URL_BATCH_DELETE_CORN_JOB = BASE_URL_BINDING + "/enduserapi/batchDeleteCronJob";
    public static final String URL_GET_CORN_JOB_INFO = BASE_URL_BINDING + "/enduserapi/getCronJobInfo";
    public static final String URL_GET_PRODUCT_CORN_JOB_LIMIT = BASE_URL_BINDING + "/enduserapi/getProductCornJobLimit";
}
