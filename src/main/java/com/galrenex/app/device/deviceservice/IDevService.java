/*
 * Declares the device operations the app requests: binding and unbinding devices, sharing devices
 * and groups, managing device groups, reading property data and managing timed jobs. Every method
 * returns void and takes an IHttpCallBack as its last argument, so a caller gets each result only
 * through that callback.
 */
package com.galrenex.app.device.deviceservice;

import com.galrenex.app.device.bean.BatchControlDevice;
import com.galrenex.app.device.bean.BatchDeleteCloudTiming;
import com.galrenex.app.device.bean.CloudTiming;
import com.galrenex.app.device.bean.CloudTimingList;
import com.galrenex.app.device.bean.DeviceChartListBean;
import com.galrenex.app.device.bean.DeviceCodeList;
import com.galrenex.app.device.bean.DeviceCompareBean;
import com.galrenex.app.device.bean.TrackBean;
import com.galrenex.app.device.bean.UpdateGroup;
import com.galrenex.app.device.param.AddDeviceParam;
import com.galrenex.app.quecnetwork.httpservice.IHttpCallBack;

import java.util.List;

public interface IDevService {

    void bindDeviceSn(String sn, String deviceName, String userId, IHttpCallBack callBack);

    /**
     * The paging arguments here are Strings, unlike the int pageNum and pageSize of
     * queryUserDeviceList and the group list methods.
     */
    void queryDeviceInfo(String keyword, String pageIndex, String pageSize, IHttpCallBack callBack);

    /**
     * Takes deviceKey before productKey, the same order as dk and pk in most methods, while
     * bindDeviceByBlueTooth leads with productKey instead.
     */
    void unBindDevice(String deviceKey, String productKey, IHttpCallBack callBack);

    void queryUserDeviceList(String keyword, int pageNum, int pageSize, IHttpCallBack callBack);

    void bindDeviceByBlueTooth(String productKey, String bindKey, String userId, String mac, IHttpCallBack callBack);

    /**
     * akc and groupId are long here, while acceptShareDevice and the cancel methods take a String
     * ak or shareId.
     */
    void shareDeviceInfo(long akc, String beiAuthUserAccount, String productKey, int shareType, long groupId, IHttpCallBack callBack);

    void acceptShareDevice(String shareId, String deviceName, IHttpCallBack callBack);

    /**
     * cancelShareByReceiver and cancelShareByOwner share one signature, so the method chosen, not
     * the arguments, says which side ends the share.
     */
    void cancelShareByReceiver(String ak, IHttpCallBack callBack);

    void cancelShareByOwner(String ak, IHttpCallBack callBack);

    void getDeviceShareUserList(String ak, String pk, IHttpCallBack callBack);

    void changeDeviceInfo(String dk, String pk, String name, IHttpCallBack callBack);

    void changeShareDeviceName(String ak, String name, IHttpCallBack callBack);

    void queryProductTSL(String productKey, IHttpCallBack callBack);

    /**
     * Takes a list of device keys with a single productKey, a keys String, an attributes list and
     * a time range given as Strings, so one call can cover several devices.
     */
    void queryBusinessAttributes(List<String> deviceKeyList, String productKey, String keys, List<String> attributes, String startTime, String endTime, IHttpCallBack callBack);

    void queryFetchPlan(String dk, String pk, IHttpCallBack callBack);

    void reportUpgradeStatus(String dk, String pk, String version, int process, IHttpCallBack callBack);

    void addDeviceGroup(String groupname, IHttpCallBack callBack);

    void queryDeviceGroup(String groupId, IHttpCallBack callBack);

    void updateDeviceGroup(UpdateGroup group, IHttpCallBack callBack);

    /**
     * Adding and removing group members take the same AddDeviceParam list, so one list built by a
     * caller fits both addDeviceToGroup and deleteDeviceToGroup.
     */
    void addDeviceToGroup(String groupId, List<AddDeviceParam> list, IHttpCallBack callBack);

    void getGroupDeviceList(String groupId, String keyWord, int pageNum, int pageSize, IHttpCallBack callBack);

    void deleteDeviceToGroup(String groupId, List<AddDeviceParam> list, IHttpCallBack callBack);

    void queryDeviceGroupList(int pageNum, int pageSize, IHttpCallBack callBack);

    void deleteDeviceGroup(String groupId, IHttpCallBack callBack);

    void queryGroupListByDevice(String dk, String pk, IHttpCallBack callBack);

    void shareGroupInfo(long akc, String beiAuthUserAccount, int shareType, long groupId, IHttpCallBack callBack);

    void acceptDeviceGroupShare(String ak, IHttpCallBack callBack);

    void queryAcceptSharedDeviceGroup(String ak, IHttpCallBack callBack);

    void deviceGroupShareUserList(String groupId, IHttpCallBack callBack);

    void shareUserSetDeviceGroupName(String shareId, String groupName, IHttpCallBack callBack);

    void shareUserSetDeviceName(String dk, String pk, String deviceName, String shareId, IHttpCallBack callBack);

    /**
     * shareUserUnshare and owerUserUnshare both take only a shareId, so as with the single-device
     * cancel methods the method picks the side.
     */
    void shareUserUnshare(String shareId, IHttpCallBack callBack);

    void owerUserUnshare(String shareId, IHttpCallBack callBack);

    void bindDeviceByWifi(String dk, String pk, String ssid, String pwd, IHttpCallBack callBack);

    /**
     * After the control list come four int limits and an int expiry timestamp in that order; all
     * are int, so swapping two of them still compiles.
     */
    void batchControlDevice(String groupId, List<BatchControlDevice> controlDeviceList, int deviceQpsLevel, int groupQpsLevel, int maxErrorCount, int retryCount, int expireTimeStamp, IHttpCallBack callBack);

    void getGatewayChildList(String dk, String pk, int pageNum, int pageSize, IHttpCallBack callBack);

    void getPropertyDataList(DeviceCodeList list, IHttpCallBack callBack);

    void getLocationHistory(TrackBean bean,IHttpCallBack callBack);

    void getPropertyChartList(DeviceChartListBean bean, IHttpCallBack callBack);

    void getPropertyCompare(DeviceCompareBean bean, IHttpCallBack callBack);

    void getDeviceListByNotInDeviceGroup(int pageNum, int pageSize, String searchKey, IHttpCallBack callBack);

    /**
     * addCornJob and setCronJob take the same CloudTiming, so only the method chosen separates the
     * two requests.
     */
    void addCornJob(CloudTiming param, IHttpCallBack callBack);

    void setCronJob(CloudTiming param, IHttpCallBack callBack);

    void getCronJobList(CloudTimingList param, IHttpCallBack callBack);

    void getCronJobInfo(String id, IHttpCallBack callBack);

    void batchDeleteCronJob(BatchDeleteCloudTiming param, IHttpCallBack callBack);

    void getProductCornJobLimit(String pk, IHttpCallBack callBack);
}
