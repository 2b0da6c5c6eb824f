package com.galrenex.app.device.deviceservice;

import com.galrenex.app.device.bean.BatchControlDevice;
import com.galrenex.app.device.bean.UpdateGroup;
import com.galrenex.app.device.param.AddDeviceParam;
import com.galrenex.app.quecnetwork.httpservice.IHttpCallBack;

import java.util.List;

/**
 * The interface Idev service.
 */
public interface IDevService {
    /**
     * Bind device sn.
     *
     * @param deviceSN    the device sn
     * @param productKey  the product key
     * @param desDeviceSn the des device sn
     * @param httpCallBack     the http call back
     */
    void bindDeviceSn(String deviceSN, String productKey, String desDeviceSn, IHttpCallBack httpCallBack);

    /**
     * Query device info.
     *
     * @param productKey        the product key
     * @param deviceKey         the device key
     * @param gateWayDeviceKey  the gate way device key
     * @param httpCallBack             the http call back
     */
    void queryDeviceInfo(String productKey, String deviceKey, String gateWayDeviceKey, IHttpCallBack httpCallBack);

    /**
     * Un bind device.
     *
     * @param productKey the product key
     * @param deviceKey  the device key
     * @param httpCallBack    the http call back
     */
    void unBindDevice(String productKey, String deviceKey, IHttpCallBack httpCallBack);

    /**
     * Query user device list.
     *
     * @param page     the page
     * @param pageSize the page size
     * @param httpCallBack   the http call back
     */
    void queryUserDeviceList(int page, int pageSize, IHttpCallBack httpCallBack);

    /**
     * Bind device by blue tooth.
     *
     * @param blueToothAddress the blue tooth address
     * @param bindCode         the bind code
     * @param productKey       the product key
     * @param deviceName       the device name
     * @param httpCallBack           the http call back
     */
    void bindDeviceByBlueTooth(String blueToothAddress, String bindCode, String productKey, String deviceName, IHttpCallBack httpCallBack);

    /**
     * Share device info.
     *
     * @param receivingUser     the receiving user
     * @param productKey        the product key
     * @param deviceKey         the device key
     * @param shareType         the share type
     * @param durationTime      the duration time
     * @param iSimpleHttpConnect the http call back
     */
    void shareDeviceInfo(long receivingUser, String productKey, String deviceKey, int shareType, long durationTime, IHttpCallBack iSimpleHttpConnect);

    /**
     * Accept share device.
     *
     * @param jsonString   the json string
     * @param httpCallBack the http call back
     */
    void acceptShareDevice(String jsonString, IHttpCallBack httpCallBack);

    /**
     * Cancel share by receiver.
     *
     * @param shareID     the share id
     * @param ISimpleHttpConnect the http call back
     */
    void cancelShareByReceiver(String shareID, IHttpCallBack ISimpleHttpConnect);

    /**
     * Cancel share by owner.
     *
     * @param shareID     the share id
     * @param ISimpleHttpConnect the http call back
     */
    void cancelShareByOwner(String shareID, IHttpCallBack ISimpleHttpConnect);

    /**
     * Device share user list.
     *
     * @param productKey the product key
     * @param deviceKey  the device key
     * @param ISimpleHttpConnect 回调
     */
    void getDeviceShareUserList(String productKey, String deviceKey, IHttpCallBack ISimpleHttpConnect);

    /**
     * 修改设备
     *
     * @param productKey     the product key
     * @param deviceKey      the device key
     * @param desDeviceSn
     * @param ISimpleHttpConnect the http call back
     */
    void changeDeviceInfo(String productKey, String deviceKey, String desDeviceSn, IHttpCallBack ISimpleHttpConnect);

    /**
     * 修改共享设备名称
     *
     * @param shareID
     * @param desDeviceSn
     * @param ISimpleHttpConnect the http call back
     */
    void changeShareDeviceName(String shareID, String desDeviceSn, IHttpCallBack ISimpleHttpConnect);

    /**
     * Query product tsl.
     *
     * @param productKey the product key
     * @param ISimpleHttpConnect the http call back
     */
    void queryProductTSL(String productKey, IHttpCallBack ISimpleHttpConnect);

    /**
     * Query business attributes.
     *
     * @param desiredAttrList   the desired attr list
     * @param deviceKey         the device key
     * @param productKey        the product key
     * @param delAttrList       the del attr list
     * @param ISimpleHttpConnect the http call back
     */
    void queryBusinessAttributes(List<String> desiredAttrList, String deviceKey, String productKey, List<String> delAttrList, IHttpCallBack ISimpleHttpConnect);

    /**
     * 查询设备升级任务
     *
     * @param productKey
     * @param deviceKey
     * @param ISimpleHttpConnect
     */
    void queryFetchPlan(String productKey, String deviceKey, IHttpCallBack ISimpleHttpConnect);

    /**
     * 上报升级任务状态
     *
     * @param productKey        产品key
     * @param deviceKey         设备key
     * @param currentMcuVersion 当前MCU版本
     * @param errorCode         错误码
     * @param ISimpleHttpConnect
     */
    void reportUpgradeStatus(String productKey, String deviceKey, String currentMcuVersion, int errorCode, IHttpCallBack ISimpleHttpConnect);

    /**
     * 创建设备组
     *
     * @param name               分组名称
     * @param ISimpleHttpConnect
     */
    void addDeviceGroup(String name, IHttpCallBack ISimpleHttpConnect);

    /**
     * 获取设备组信息
     *
     * @param groupKey
     * @param ISimpleHttpConnect
     */
    void queryDeviceGroup(String groupKey, IHttpCallBack ISimpleHttpConnect);

    /**
     * 修改分组信息
     *
     * @param updateGroup         设备组实体类
     * @param ISimpleHttpConnect
     * @see UpdateGroup
     */
    void updateDeviceGroup(UpdateGroup updateGroup, IHttpCallBack ISimpleHttpConnect);

    /**
     * 添加设备到组
     *
     * @param groupKey
     * @param deviceList
     * @param ISimpleHttpConnect
     */
    void addDeviceToGroup(String groupKey, List<AddDeviceParam> deviceList, IHttpCallBack ISimpleHttpConnect);

    /**
     * 分页获取组中设备列表
     *
     * @param groupKey
     * @param productKey
     * @param page
     * @param pageSize
     * @param ISimpleHttpConnect
     */
    void getGroupDeviceList(String groupKey, String productKey, int page, int pageSize, IHttpCallBack ISimpleHttpConnect);

    /**
     * 删除组内设备列表
     *
     * @param groupKey
     * @param deviceList
     * @param ISimpleHttpConnect
     */
    void deleteDeviceToGroup(String groupKey, List<AddDeviceParam> deviceList, IHttpCallBack ISimpleHttpConnect);

    /**
     * 获取用户组信息列表
     *
     * @param page
     * @param pageSize
     * @param ISimpleHttpConnect
     */
    void queryDeviceGroupList(int page, int pageSize, IHttpCallBack ISimpleHttpConnect);

    /**
     * 删除用户组信息
     *
     * @param groupKey
     * @param ISimpleHttpConnect
     */
    void deleteDeviceGroup(String groupKey, IHttpCallBack ISimpleHttpConnect);

    /**
     * 获取设备所在的组信息
     *
     * @param productKey
     * @param deviceKey
     * @param ISimpleHttpConnect
     */
    void queryGroupListByDevice(String productKey, String deviceKey, IHttpCallBack ISimpleHttpConnect);

    /**
     * 创建设备组分享二维码
     *
     * @param receivingUser      用户user id
     * @param groupKey           设备组key
     * @param shareType          分享类型
     * @param durationTime       分享时长
     * @param ISimpleHttpConnect 回调
     */
    void shareGroupInfo(long receivingUser, String groupKey, int shareType, long durationTime, IHttpCallBack ISimpleHttpConnect);

    /**
     * 用户 扫描二维码接受设备组信息
     *
     * @param jsonString         设备组信息实体类
     * @param ISimpleHttpConnect 回调
     */
    void acceptDeviceGroupShare(String jsonString, IHttpCallBack ISimpleHttpConnect);

    /**
     * 获取接受分享的设备组 详情
     *
     * @param productKey         设备组key
     * @param ISimpleHttpConnect 回调
     */
    void queryAcceptSharedDeviceGroup(String productKey, IHttpCallBack ISimpleHttpConnect);

    /**
     * 设备组的分享用户列表
     *
     * @param groupKey
     * @param ISimpleHttpConnect
     */
    void deviceGroupShareUserList(String groupKey, IHttpCallBack ISimpleHttpConnect);

    /**
     * 共享用户设置设备组名称
     *
     * @param shareUserKey
     * @param groupName
     * @param ISimpleHttpConnect
     */
    void shareUserSetDeviceGroupName(String shareUserKey, String groupName, IHttpCallBack ISimpleHttpConnect);

    /**
     * 共享用户设置设备名称
     *
     * @param shareUserKey
     * @param productKey
     * @param deviceKey
     * @param deviceName
     * @param ISimpleHttpConnect
     */
    void shareUserSetDeviceName(String shareUserKey, String productKey, String deviceKey, String deviceName, IHttpCallBack ISimpleHttpConnect);

    /**
     * 共享接收者 取消分享
     *
     * @param shareUserKey
     * @param ISimpleHttpConnect
     */
    void shareUserUnshare(String shareUserKey, IHttpCallBack ISimpleHttpConnect);

    /**
     * 所有者 取消分享
     *
     * @param shareUserKey
     * @param ISimpleHttpConnect
     */
    void owerUserUnshare(String shareUserKey, IHttpCallBack ISimpleHttpConnect);

    /**
     * Bind device by wifi.
     *  @param deviceSn         设备序列号
     * @param imei             IMEI
     * @param ssid             wifi名称
     * @param pwd              wifi密码
     * @param ISimpleHttpConnect the http call back
     */
    void bindDeviceByWifi(String deviceSn, String imei, String ssid, String pwd, IHttpCallBack ISimpleHttpConnect);

    /**
     * The parameters mirror the fields of BatchParam in the same order and with the same types,
     * and deviceList holds BatchControlDevice entries. isCache and isCover are ints, not booleans.
     * Interface parameters have no defaults, so a caller that wants the same format BatchParam
     * starts with must pass 2 for dataFormat explicitly.
     */
    void batchControlDevice(String data, List<BatchControlDevice> deviceList, int type, int cacheTime, int isCache, int isCover, int dataFormat, IHttpCallBack ISimpleHttpConnect);
}
