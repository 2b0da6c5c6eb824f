/*
 * Implements IDevService by turning each device, sharing, group and OTA operation into one HTTP
 * request through the HttpServiceManager obtained from HttpServiceFactory. Each method builds a
 * fresh String-to-String parameter map, picks an HttpUrl constant and a RequestMethod, and passes
 * an anonymous AbstractHttpCallBack<String>. For batch control, OTA and group membership, a
 * Gson-serialized bean or list goes into that map under the single key "json" instead of separate
 * keys. The anonymous callback hands the raw response string to the caller's
 * IHttpCallBack.onSuccess and any Throwable to onFail, without parsing either. The class keeps no
 * state; the only shared input is GlobalConfig.getUserDomainSecret, which the two OTA methods mix
 * into a signature.
 */
package com.galrenex.app.device.deviceservice;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.galrenex.app.common.tools.utils.GlobalConfig;
import com.galrenex.app.device.bean.BatchControlDevice;
import com.galrenex.app.device.bean.BatchParam;
import com.galrenex.app.device.bean.FetchPlan;
import com.galrenex.app.device.bean.PlanUpdateStatus;
import com.galrenex.app.device.bean.UpdateGroup;
import com.galrenex.app.device.constant.HttpUrl;
import com.galrenex.app.device.param.AddDeviceParam;
import com.galrenex.app.device.utils.Tools;
import com.galrenex.app.quecnetwork.http.RequestMethod;
import com.galrenex.app.quecnetwork.httpservice.AbstractHttpCallBack;
import com.galrenex.app.quecnetwork.httpservice.HttpServiceManager;
import com.galrenex.app.quecnetwork.httpservice.IHttpCallBack;
import com.galrenex.app.quecnetwork.httpservice.IResponseCallBack;
import com.galrenex.app.quecnetwork.utils.HttpServiceFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Has no fields, so one instance can serve any number of calls in any order. Every method repeats
 * the same lookup: it takes the service for HttpServiceManager.class from the HttpServiceFactory
 * singleton and casts it back to HttpServiceManager.
 */
public class IDevServiceImpl implements IDevService {


    /**
     * 绑定设备sn
     *
     * @param pk
     * @param sn
     */
    @Override
    public void bindDeviceSn(String pk, String sn, String deviceName, IHttpCallBack callback) {
        // pk and sn are put even when null, because HashMap accepts null values. deviceName is
        // added only when TextUtils.isEmpty is false, so both null and "" leave the key out. The
        // request then carries two keys instead of three.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("pk", pk);
        paramsMap.put("sn", sn);
        if (!TextUtils.isEmpty(deviceName)) {
            paramsMap.put("deviceName", deviceName);
        }
        ((HttpServiceManager) HttpServiceFactory.getInstance().getService(HttpServiceManager.class))
                .request(HttpUrl.bindDeviceSn, RequestMethod.POST, paramsMap, new AbstractHttpCallBack<String>() {
                    // Forwards the response body unchanged and does not check any result code
                    // inside it. That check is left to the caller's IHttpCallBack, unlike
                    // doSuccessCallBack at the end of the class, which reads the code field.
                    public void processStringCallBack(String string) {
                        callback.onSuccess(string);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        // The caller receives the same Throwable instance, with no wrapping,
                        // logging or retry at this layer; every method in the class handles
                        // failures the same way.
                        callback.onFail(e);
                    }
                });
    }

    /**
     * 查询设备信息
     *
     * @param dk
     * @param pk
     * @param shareCode
     */
    @Override
    public void queryDeviceInfo(String pk, String dk, String shareCode,
                                IHttpCallBack callback) {
        // All three lookup values are optional here, and each one is added only when non-empty. A
        // call with only shareCode sends one key, and a call with all three null or "" sends an
        // empty map to queryDeviceInfo via GET.
        Map<String, String> paramsMap = new HashMap<>();
        if (!TextUtils.isEmpty(pk)) {
            paramsMap.put("pk", pk);
        }
        if (!TextUtils.isEmpty(dk)) {
            paramsMap.put("dk", dk);
        }
        if (!TextUtils.isEmpty(shareCode)) {
            paramsMap.put("shareCode", shareCode);
        }
        ((HttpServiceManager) HttpServiceFactory.getInstance().getService(HttpServiceManager.class))
                .request(HttpUrl.queryDeviceInfo, RequestMethod.GET, paramsMap, new AbstractHttpCallBack<String>() {
                    public void processStringCallBack(String string) {
                        callback.onSuccess(string);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        callback.onFail(e);
                    }
                });
    }


    /**
     * 解除绑定
     *
     * @param pk
     * @param dk
     */
    @Override
    public void unBindDevice(String pk, String dk,
                             IHttpCallBack callback) {
        // Sends the same pk/dk pair as the query, but with DELETE. There is no emptiness check as
        // in queryDeviceInfo, so null values go into the map as null entries.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("pk", pk);
        paramsMap.put("dk", dk);
        ((HttpServiceManager) HttpServiceFactory.getInstance().getService(HttpServiceManager.class))
                .request(HttpUrl.unBindDevice, RequestMethod.DELETE, paramsMap, new AbstractHttpCallBack<String>() {
                    public void processStringCallBack(String string) {
                        callback.onSuccess(string);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        callback.onFail(e);
                    }
                });
    }


    /**
     * 查询设备列表
     *
     * @param page
     * @param pageSize
     */
    @Override
    public void queryUserDeviceList(int page, int pageSize,
                                    IHttpCallBack callback) {
        // page and pageSize become text through String.valueOf, so page 1 and size 10 are sent as
        // "1" and "10". No range check is made, so 0 or negative values are sent as written, for
        // example "-1".
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("page", String.valueOf(page));
        paramsMap.put("pageSize", String.valueOf(pageSize));
        ((HttpServiceManager) HttpServiceFactory.getInstance().getService(HttpServiceManager.class))
                .request(HttpUrl.queryUserDeviceList, RequestMethod.GET, paramsMap, new AbstractHttpCallBack<String>() {
                    public void processStringCallBack(String string) {
                        callback.onSuccess(string);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        callback.onFail(e);
                    }
                });
    }


    /**
     * 蓝牙绑定设备
     *
     * @param authCode
     * @param pk
     * @param dk
     * @param pwd
     */
    @Override
    public void bindDeviceByBlueTooth(String authCode, String pk, String dk, String pwd,
                                      IHttpCallBack callback) {
        // All four values are put unconditionally, including pwd, which is sent as a plain map
        // entry next to authCode. The key set is always the same four, whatever the input.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("authCode", authCode);
        paramsMap.put("pk", pk);
        paramsMap.put("dk", dk);
        paramsMap.put("pwd", pwd);
        ((HttpServiceManager) HttpServiceFactory.getInstance().getService(HttpServiceManager.class))
                .request(HttpUrl.bindDeviceByBlueTooth, RequestMethod.POST, paramsMap, new AbstractHttpCallBack<String>() {
                    public void processStringCallBack(String string) {
                        callback.onSuccess(string);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        callback.onFail(e);
                    }
                });
    }

    /**
     * 设备共享
     *
     * @param acceptingExpireAt
     * @param pk
     * @param dk
     * @param coverMark
     * @param sharingExpireAt
     */
    @Override
    public void shareDeviceInfo(long acceptingExpireAt,
                                String pk,
                                String dk,
                                int coverMark,
                                long sharingExpireAt,
                                IHttpCallBack callback) {
        // acceptingExpireAt is always sent, even as "0". coverMark and sharingExpireAt are sent
        // only when greater than zero, so 0 or a negative value omits that key. Example: (1000,
        // pk, dk, 0, 0) sends acceptingExpireAt "1000", pk and dk only.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("acceptingExpireAt", String.valueOf(acceptingExpireAt));
        paramsMap.put("pk", pk);
        paramsMap.put("dk", dk);
        if (coverMark > 0)
            paramsMap.put("coverMark", String.valueOf(coverMark));
        if (sharingExpireAt > 0)
            paramsMap.put("sharingExpireAt", String.valueOf(sharingExpireAt));
        ((HttpServiceManager) HttpServiceFactory.getInstance().getService(HttpServiceManager.class))
                .request(HttpUrl.shareDeviceInfo, RequestMethod.POST, paramsMap, new AbstractHttpCallBack<String>() {
                    public void processStringCallBack(String string) {
                        callback.onSuccess(string);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        callback.onFail(e);
                    }
                });
    }


    /**
     * 接受共享
     *
     * @param shareCode
     */
    @Override
    public void acceptShareDevice(String shareCode, IHttpCallBack callback) {
        // Sends the share code alone via POST. cancelShareByReceiver and cancelShareByOwner below
        // build the same single-key map and differ only in endpoint and in using DELETE.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("shareCode", shareCode);
        ((HttpServiceManager) HttpServiceFactory.getInstance().getService(HttpServiceManager.class))
                .request(HttpUrl.acceptShareDevice, RequestMethod.POST, paramsMap, new AbstractHttpCallBack<String>() {
                    public void processStringCallBack(String string) {
                        callback.onSuccess(string);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        callback.onFail(e);
                    }
                });
    }

    /**
     * 被共享者取消设备共享
     *
     * @param shareCode
     */
    @Override
    public void cancelShareByReceiver(String shareCode,
                                      IHttpCallBack callback) {
        // The receiver and owner cancellations build identical maps, so only the HttpUrl constant
        // decides which side's cancel endpoint is called.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("shareCode", shareCode);
        ((HttpServiceManager) HttpServiceFactory.getInstance().getService(HttpServiceManager.class))
                .request(HttpUrl.cancelShareByReceiver, RequestMethod.DELETE, paramsMap, new AbstractHttpCallBack<String>() {
                    public void processStringCallBack(String string) {
                        callback.onSuccess(string);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        callback.onFail(e);
                    }
                });
    }


    /**
     * 主动取消设备共享
     *
     * @param shareCode
     */
    @Override
    public void cancelShareByOwner(String shareCode,
                                   IHttpCallBack callback) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("shareCode", shareCode);
        ((HttpServiceManager) HttpServiceFactory.getInstance().getService(HttpServiceManager.class))
                .request(HttpUrl.cancelShareByOwner, RequestMethod.DELETE, paramsMap, new AbstractHttpCallBack<String>() {
                    public void processStringCallBack(String string) {
                        callback.onSuccess(string);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        callback.onFail(e);
                    }
                });
    }

    /**
     * 查询设备共享用户列表
     *
     * @param pk
     * @param dk
     */
    @Override
    public void getDeviceShareUserList(String pk, String dk, IHttpCallBack callback) {
        // Reads with GET on HttpUrl.deviceShareUserList, whose constant name differs from the
        // method name. pk and dk are put without a guard, so null reaches the map as is.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("pk", pk);
        paramsMap.put("dk", dk);
        ((HttpServiceManager) HttpServiceFactory.getInstance().getService(HttpServiceManager.class))
                .request(HttpUrl.deviceShareUserList, RequestMethod.GET, paramsMap, new AbstractHttpCallBack<String>() {
                    public void processStringCallBack(String string) {
                        callback.onSuccess(string);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        callback.onFail(e);
                    }
                });
    }


    /**
     * 修改设备名称
     *
     * @param deviceName
     * @param pk
     * @param dk
     */
    @Override
    public void changeDeviceInfo(String deviceName, String pk, String dk, IHttpCallBack callback) {
        // Uses PUT with deviceName, pk and dk, all unconditional. An empty deviceName is sent as
        // "" instead of being dropped as in bindDeviceSn and bindDeviceByWifi.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("deviceName", deviceName);
        paramsMap.put("pk", pk);
        paramsMap.put("dk", dk);
        ((HttpServiceManager) HttpServiceFactory.getInstance().getService(HttpServiceManager.class))
                .request(HttpUrl.changeDeviceInfo, RequestMethod.PUT, paramsMap, new AbstractHttpCallBack<String>() {
                    public void processStringCallBack(String string) {
                        callback.onSuccess(string);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        callback.onFail(e);
                    }
                });
    }

    /**
     * 修改共享名名称
     *
     * @param deviceName
     * @param shareCode
     */
    @Override
    public void changeShareDeviceName(String deviceName, String shareCode, IHttpCallBack callback) {
        // Identifies the shared copy by share code instead of by pk/dk. Compare
        // shareUserSetDeviceName, which sends the share code together with pk and dk and uses POST
        // instead of PUT.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("deviceName", deviceName);
        paramsMap.put("shareCode", shareCode);
        ((HttpServiceManager) HttpServiceFactory.getInstance().getService(HttpServiceManager.class))
                .request(HttpUrl.changeShareDeviceName, RequestMethod.PUT, paramsMap, new AbstractHttpCallBack<String>() {
                    public void processStringCallBack(String string) {
                        callback.onSuccess(string);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        callback.onFail(e);
                    }
                });
    }

    /**
     * 查询产品物模型(产品的tsl)
     *
     * @param pk
     */
    @Override
    public void queryProductTSL(String pk, IHttpCallBack callback) {
        // Sends only pk, while the device-level query, queryBusinessAttributes, adds dk and
        // optional filters.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("pk", pk);
        ((HttpServiceManager) HttpServiceFactory.getInstance().getService(HttpServiceManager.class))
                .request(HttpUrl.queryProductTSL, RequestMethod.GET, paramsMap, new AbstractHttpCallBack<String>() {
                    public void processStringCallBack(String string) {
                        callback.onSuccess(string);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        callback.onFail(e);
                    }
                });
    }

    /**
     * 查询属性信息(设备的tsl)
     *
     * @param codeList
     * @param pk
     * @param dk
     * @param typeList
     */
    @Override
    public void queryBusinessAttributes(List<String> codeList,
                                        String pk, String dk, List<String> typeList,
                                        IHttpCallBack callback) {
        Map<String, String> paramsMap = new HashMap<>();
        // code and type stay null unless their list has at least one element. A null string fails
        // the TextUtils.isEmpty check below, so its key is then omitted.
        String code = null;
        String type = null;
        if (codeList != null && codeList.size() > 0) {
            // Joins the codes with commas, then cuts the last character, which is always the
            // trailing comma added in the loop. Example: ["a","b"] builds "a,b," and becomes
            // "a,b". [""] builds "," and becomes "", which is dropped below. A null element is
            // appended as the text "null".
            StringBuilder sb = new StringBuilder();
            for (String str : codeList) {
                sb.append(str);
                sb.append(",");
            }
            String content = sb.toString();
            code = content.substring(0, content.length() - 1);
        }

        // Same join for typeList, but the result is sent under the key "type", not "typeList". A
        // list of ["x"] gives "x," and then "x".
        if (typeList != null && typeList.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (String str : typeList) {
                sb.append(str);
                sb.append(",");
            }
            String content = sb.toString();
            type = content.substring(0, content.length() - 1);
        }
        // The emptiness checks run on the joined strings, not the lists, so a list of only empty
        // strings, such as ["",""] giving ",", still yields a non-empty value and is sent.
        if (!TextUtils.isEmpty(code)) {
            paramsMap.put("codeList", code);
        }
        if (!TextUtils.isEmpty(type)) {
            paramsMap.put("type", type);
        }
        // pk and dk are put last and unconditionally, whatever the two lists held.
        paramsMap.put("pk", pk);
        paramsMap.put("dk", dk);
        ((HttpServiceManager) HttpServiceFactory.getInstance().getService(HttpServiceManager.class))
                .request(HttpUrl.queryBusinessAttributes, RequestMethod.GET, paramsMap,
                        new AbstractHttpCallBack<String>() {
                            public void processStringCallBack(String string) {
                                callback.onSuccess(string);
                            }

                            @Override
                            public void onFail(Throwable e) {
                                callback.onFail(e);
                            }
                        });
    }


    /**
     * 批量控制设备
     *
     * @param data
     * @param deviceList
     * @param cacheTime
     * @param isCache
     * @param isCover
     * @param dataFormat
     * @param type
     */
    @Override
    public void batchControlDevice(String data,
                                   List<BatchControlDevice> deviceList,
                                   int cacheTime, int isCache, int isCover,
                                   int dataFormat, int type,
                                   IHttpCallBack callback) {
        // Unlike the map-based calls, the arguments are gathered into a BatchParam and serialized
        // whole. The JSON field names therefore come from BatchParam, not from string keys written
        // here.
        BatchParam param = new BatchParam();
        param.setData(data);
        param.setDeviceList(deviceList);
        param.setCacheTime(cacheTime);
        param.setIsCache(isCache);
        param.setIsCover(isCover);
        // dataFormat is set only when positive; 0 or a negative value leaves BatchParam's own
        // default in place. cacheTime, isCache, isCover and type are always copied as given, even
        // when zero.
        if (dataFormat > 0) {
            param.setDataFormat(dataFormat);
        }
        param.setType(type);

        // A new Gson is made per call. The whole JSON text becomes the value of the single map key
        // "json", the same shape used by the OTA and group-membership calls.
        String jsonContent = new Gson().toJson(param);

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("json", jsonContent);
        ((HttpServiceManager) HttpServiceFactory.getInstance().getService(HttpServiceManager.class))
                .request(HttpUrl.batchControlDevice, RequestMethod.POST, paramsMap, new AbstractHttpCallBack<String>() {
                    public void processStringCallBack(String string) {
                        callback.onSuccess(string);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        callback.onFail(e);
                    }
                });
    }

    /**
     * 查询OTA升级计划
     *
     * @param productKey
     * @param deviceKey
     */
    @Override
    public void queryFetchPlan(String productKey, String deviceKey, IHttpCallBack callback) {
        // signType is fixed to "SHA256", matching the Tools.getSHA256StrJava call that fills the
        // signature below.
        FetchPlan fetchPlan = new FetchPlan();
        fetchPlan.setSignType("SHA256");
        fetchPlan.setDeviceKey(deviceKey);
        fetchPlan.setProductKey(productKey);
        // The signed input is productKey, deviceKey and the user-domain secret from GlobalConfig,
        // joined in that order with no separator. Changing the order or adding a separator changes
        // the digest. A null productKey or deviceKey becomes the text "null" in this string, by
        // Java string concatenation.
        String str = productKey + deviceKey + GlobalConfig.getUserDomainSecret();
        fetchPlan.setSignature(Tools.getSHA256StrJava(str));

        // The signature travels inside the same JSON body as the keys it covers, not as a separate
        // parameter or header.
        String jsonContent = new Gson().toJson(fetchPlan);

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("json", jsonContent);
        ((HttpServiceManager) HttpServiceFactory.getInstance().getService(HttpServiceManager.class))
                .request(HttpUrl.queryFetchPlan, RequestMethod.POST, paramsMap,
                        new AbstractHttpCallBack<String>() {
                            public void processStringCallBack(String string) {
                                callback.onSuccess(string);
                            }

                            @Override
                            public void onFail(Throwable e) {
                                callback.onFail(e);
                            }
                        });
    }


    /**
     * 上报OTA升级进度
     *
     * @param productKey
     * @param deviceKey
     * @param componentNo
     * @param reportStatus
     */
    @Override
    public void reportUpgradeStatus(String productKey, String deviceKey,
                                    String componentNo, int reportStatus, IHttpCallBack callback) {
        // reportStatus and componentNo are set on the bean but are not part of the signed string.
        // They are serialized into the JSON alongside the signature.
        PlanUpdateStatus fetchPlan = new PlanUpdateStatus();
        fetchPlan.setReportStatus(reportStatus);
        fetchPlan.setDeviceKey(deviceKey);
        fetchPlan.setProductKey(productKey);
        fetchPlan.setComponentNo(componentNo);
        // Same signature input as queryFetchPlan, so for one product key, device key and secret,
        // both OTA requests carry the same signature value whatever reportStatus or componentNo
        // are.
        String str = productKey + deviceKey + GlobalConfig.getUserDomainSecret();
        fetchPlan.setSignature(Tools.getSHA256StrJava(str));

        String jsonContent = new Gson().toJson(fetchPlan);

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("json", jsonContent);
        ((HttpServiceManager) HttpServiceFactory.getInstance().getService(HttpServiceManager.class))
                .request(HttpUrl.reportUpgradeStatus, RequestMethod.POST, paramsMap,
                        new AbstractHttpCallBack<String>() {
                            public void processStringCallBack(String string) {
                                callback.onSuccess(string);
                            }

                            @Override
                            public void onFail(Throwable e) {
                                callback.onFail(e);
                            }
                        });
    }


    /**
     * 创建设备分组
     * @param name
     */
    @Override
    public void addDeviceGroup(String name, IHttpCallBack callback) {
        // Sends only name. Address, manager and the other descriptive fields are accepted only by
        // updateDeviceGroup.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("name", name);
        ((HttpServiceManager) HttpServiceFactory.getInstance().getService(HttpServiceManager.class))
                .request(HttpUrl.addDeviceGroup, RequestMethod.POST, paramsMap, new AbstractHttpCallBack<String>() {
                    public void processStringCallBack(String string) {
                        callback.onSuccess(string);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        callback.onFail(e);
                    }
                });
    }

    /**
     * 查询设备组详情
     * @param dgid
     */
    @Override
    public void queryDeviceGroup(String dgid, IHttpCallBack callback) {
        // Looks up group details by dgid alone with GET. The update, delete, share and share-user
        // calls below use the same key name.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("dgid", dgid);
        ((HttpServiceManager) HttpServiceFactory.getInstance().getService(HttpServiceManager.class))
                .request(HttpUrl.queryDeviceGroup, RequestMethod.GET, paramsMap, new AbstractHttpCallBack<String>() {
                    public void processStringCallBack(String string) {
                        // As in the other methods, the raw body goes straight to the caller, so
                        // any group detail inside it is parsed by the caller.
                        callback.onSuccess(string);

                    }

                    @Override
                    public void onFail(Throwable e) {
                        callback.onFail(e);
                    }
                });
    }


    /**
     * 更新设备组
     * @param group
     */
    @Override
    public void updateDeviceGroup(UpdateGroup group, IHttpCallBack callback) {
        // group must be non-null, because its getters are called at once. name and dgid are always
        // put, even if null. The nine optional fields below are added only when non-empty, so this
        // call cannot send an empty value for any of them.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("name", group.getName());
        paramsMap.put("dgid", group.getDgid());
        if (!TextUtils.isEmpty(group.getAddress())) {
            paramsMap.put("address", group.getAddress());
        }
        // contactPhoneList comes from UpdateGroup as a single String and is passed through as is,
        // with none of the comma joining done in queryBusinessAttributes.
        if (!TextUtils.isEmpty(group.getContactPhoneList())) {
            paramsMap.put("contactPhoneList", group.getContactPhoneList());
        }
        if (!TextUtils.isEmpty(group.getCoordinate())) {
            paramsMap.put("coordinate", group.getCoordinate());
        }
        if (!TextUtils.isEmpty(group.getCoordinateSystem())) {
            paramsMap.put("coordinateSystem", group.getCoordinateSystem());
        }
        if (!TextUtils.isEmpty(group.getDescription())) {
            paramsMap.put("description", group.getDescription());
        }
        if (!TextUtils.isEmpty(group.getExtend())) {
            paramsMap.put("extend", group.getExtend());
        }
        if (!TextUtils.isEmpty(group.getManager())) {
            paramsMap.put("manager", group.getManager());
        }
        if (!TextUtils.isEmpty(group.getManagerType())) {
            paramsMap.put("managerType", group.getManagerType());
        }
        // parentId follows the same rule: a null or "" parent sends no parentId key at all.
        if (!TextUtils.isEmpty(group.getParentId())) {
            paramsMap.put("parentId", group.getParentId());
        }
        ((HttpServiceManager) HttpServiceFactory.getInstance().getService(HttpServiceManager.class))
                .request(HttpUrl.updateDeviceGroup, RequestMethod.PUT, paramsMap, new AbstractHttpCallBack<String>() {
                    public void processStringCallBack(String string) {
                        callback.onSuccess(string);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        callback.onFail(e);
                    }
                });
    }

    /**
     * 添加设备至设备组
     * @param dgid
     * @param list
     */
    @Override
    public void addDeviceToGroup(String dgid, List<AddDeviceParam> list,
                                 IHttpCallBack callback) {
        // The device list is serialized as a JSON array of AddDeviceParam objects under "json".
        // dgid is not in the map at all but goes into the URL as a query string.
        String jsonContent = new Gson().toJson(list);
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("json", jsonContent);
        ((HttpServiceManager) HttpServiceFactory.getInstance().getService(HttpServiceManager.class))
                .request(HttpUrl.addDeviceToGroup + "?dgid=" + dgid, RequestMethod.POST, paramsMap,
                        new AbstractHttpCallBack<String>() {
                            public void processStringCallBack(String string) {
                                callback.onSuccess(string);
                            }

                            @Override
                            public void onFail(Throwable e) {
                                callback.onFail(e);
                            }
                        });
    }


    /**
     * 查询设备组内的设备列表
     * @param dgid
     * @param pk
     * @param page
     * @param pageSize
     */
    @Override
    public void getGroupDeviceList(String dgid, String pk, int page, int pageSize, IHttpCallBack callback) {
        // All four keys are always present. page and pageSize are stringified as in
        // queryUserDeviceList, and pk and dgid go in unguarded.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("pk", pk);
        paramsMap.put("dgid", dgid);
        paramsMap.put("page", String.valueOf(page));
        paramsMap.put("pageSize", String.valueOf(pageSize));

        ((HttpServiceManager) HttpServiceFactory.getInstance().getService(HttpServiceManager.class))
                .request(HttpUrl.getGroupDeviceList, RequestMethod.GET, paramsMap,
                        new AbstractHttpCallBack<String>() {
                            public void processStringCallBack(String string) {
                                callback.onSuccess(string);
                            }

                            @Override
                            public void onFail(Throwable e) {
                                callback.onFail(e);
                            }
                        });
    }


    /**
     * 从设备组中删除设备
     * @param dgid
     * @param list
     */
    @Override
    public void deleteDeviceToGroup(String dgid, List<AddDeviceParam> list, IHttpCallBack callback) {
        // Same shape as addDeviceToGroup, with the JSON array under "json" and dgid on the URL,
        // but sent with DELETE, so the device list is a parameter of a DELETE request.
        String jsonContent = new Gson().toJson(list);
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("json", jsonContent);
        ((HttpServiceManager) HttpServiceFactory.getInstance().getService(HttpServiceManager.class))
                .request(HttpUrl.deleteDeviceToGroup + "?dgid=" + dgid, RequestMethod.DELETE, paramsMap,
                        new AbstractHttpCallBack<String>() {
                            public void processStringCallBack(String string) {
                                callback.onSuccess(string);
                            }

                            @Override
                            public void onFail(Throwable e) {
                                callback.onFail(e);
                            }
                        });
    }


    /**
     * 显示分组列表
     * @param page
     * @param pageSize
     */
    @Override
    public void queryDeviceGroupList(int page, int pageSize, IHttpCallBack callback) {
        // Paging only, with no filter keys. Page 2 with size 20 sends "2" and "20".
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("page", String.valueOf(page));
        paramsMap.put("pageSize", String.valueOf(pageSize));

        ((HttpServiceManager) HttpServiceFactory.getInstance().getService(HttpServiceManager.class))
                .request(HttpUrl.queryDeviceGroupList, RequestMethod.GET, paramsMap,
                        new AbstractHttpCallBack<String>() {
                            public void processStringCallBack(String string) {
                                callback.onSuccess(string);
                            }

                            @Override
                            public void onFail(Throwable e) {
                                callback.onFail(e);
                            }
                        });
    }


    /**
     * 删除设备分组
     * @param dgid
     */
    @Override
    public void deleteDeviceGroup(String dgid, IHttpCallBack callback) {
        // Deletes by dgid alone. No device list is sent, unlike deleteDeviceToGroup, which names
        // devices in its JSON array.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("dgid", dgid);
        ((HttpServiceManager) HttpServiceFactory.getInstance().getService(HttpServiceManager.class))
                .request(HttpUrl.deleteDeviceGroup, RequestMethod.DELETE, paramsMap,
                        new AbstractHttpCallBack<String>() {
                            public void processStringCallBack(String string) {
                                callback.onSuccess(string);
                            }

                            @Override
                            public void onFail(Throwable e) {
                                callback.onFail(e);
                            }
                        });
    }

    /**
     * 查询设备所在的设备组
     * @param pk
     * @param dk
     */
    @Override
    public void queryGroupListByDevice(String pk, String dk, IHttpCallBack callback) {
        // Works the other way from queryDeviceGroup: it starts from a device's pk/dk instead of a
        // dgid and uses GET on HttpUrl.queryGroupListByDevice.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("pk", pk);
        paramsMap.put("dk", dk);
        ((HttpServiceManager) HttpServiceFactory.getInstance().getService(HttpServiceManager.class))
                .request(HttpUrl.queryGroupListByDevice, RequestMethod.GET, paramsMap,
                        new AbstractHttpCallBack<String>() {
                            public void processStringCallBack(String string) {
                                callback.onSuccess(string);
                            }

                            @Override
                            public void onFail(Throwable e) {
                                callback.onFail(e);
                            }
                        });
    }

    /**
     * 设备组共享
     * @param acceptingExpireAt
     * @param dgid
     * @param coverMark
     * @param sharingExpireAt
     */
    @Override
    public void shareGroupInfo(long acceptingExpireAt, String dgid, int coverMark, long sharingExpireAt, IHttpCallBack callback) {
        // Follows the same expiry rules as shareDeviceInfo, with dgid in place of pk/dk.
        // acceptingExpireAt is always sent, while coverMark and sharingExpireAt are sent only when
        // above zero. Example: coverMark 1 and sharingExpireAt -1 sends coverMark "1" and omits
        // sharingExpireAt.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("acceptingExpireAt", String.valueOf(acceptingExpireAt));
        paramsMap.put("dgid", dgid);
        if (coverMark > 0) {
            paramsMap.put("coverMark", String.valueOf(coverMark));
        }
        if (sharingExpireAt > 0) {
            paramsMap.put("sharingExpireAt", String.valueOf(sharingExpireAt));
        }
        ((HttpServiceManager) HttpServiceFactory.getInstance().getService(HttpServiceManager.class))
                .request(HttpUrl.shareGroupInfo, RequestMethod.POST, paramsMap, new AbstractHttpCallBack<String>() {
                    public void processStringCallBack(String string) {
                        callback.onSuccess(string);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        callback.onFail(e);
                    }
                });
    }


    /**
     * 接受设备组的共享
     * @param shareCode
     */
    @Override
    public void acceptDeviceGroupShare(String shareCode, IHttpCallBack callback) {
        // Group counterpart of acceptShareDevice: a single shareCode key sent with POST, but to
        // HttpUrl.acceptDeviceGroupShare.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("shareCode", shareCode);
        ((HttpServiceManager) HttpServiceFactory.getInstance().getService(HttpServiceManager.class))
                .request(HttpUrl.acceptDeviceGroupShare, RequestMethod.POST, paramsMap,
                        new AbstractHttpCallBack<String>() {
                            public void processStringCallBack(String string) {
                                callback.onSuccess(string);
                            }

                            @Override
                            public void onFail(Throwable e) {
                                callback.onFail(e);
                            }
                        });
    }

    /**
     * 查询待接受的共享设备组信息
     * @param shareCode
     */
    @Override
    public void queryAcceptSharedDeviceGroup(String shareCode, IHttpCallBack callback) {
        // Calls the endpoint constant shareUserGetAcceptingDeviceGroupInfo, which is named
        // differently from this method. It is a GET with the same shareCode key that
        // acceptDeviceGroupShare sends with POST.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("shareCode", shareCode);
        ((HttpServiceManager) HttpServiceFactory.getInstance().getService(HttpServiceManager.class))
                .request(HttpUrl.shareUserGetAcceptingDeviceGroupInfo, RequestMethod.GET, paramsMap,
                        new AbstractHttpCallBack<String>() {
                            public void processStringCallBack(String string) {
                                callback.onSuccess(string);
                            }

                            @Override
                            public void onFail(Throwable e) {
                                callback.onFail(e);
                            }
                        });
    }


    /**
     * 设备组共享用户列表查询
     * @param dgid
     */
    @Override
    public void deviceGroupShareUserList(String dgid, IHttpCallBack callback) {
        // Keyed by dgid only, parallel to getDeviceShareUserList, which is keyed by pk and dk.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("dgid", dgid);
        ((HttpServiceManager) HttpServiceFactory.getInstance().getService(HttpServiceManager.class))
                .request(HttpUrl.deviceGroupShareUserList, RequestMethod.GET, paramsMap,
                        new AbstractHttpCallBack<String>() {
                            public void processStringCallBack(String string) {
                                callback.onSuccess(string);
                            }

                            @Override
                            public void onFail(Throwable e) {
                                callback.onFail(e);
                            }
                        });
    }

    /**
     * 设置设备组共享名称
     */
    @Override
    public void shareUserSetDeviceGroupName(String deviceGroupName, String shareCode, IHttpCallBack callback) {
        // The group rename uses the key deviceGroupName, not name as in updateDeviceGroup, and
        // POST instead of PUT. Both values are put unguarded.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("deviceGroupName", deviceGroupName);
        paramsMap.put("shareCode", shareCode);
        ((HttpServiceManager) HttpServiceFactory.getInstance().getService(HttpServiceManager.class))
                .request(HttpUrl.shareUserSetDeviceGroupName, RequestMethod.POST, paramsMap,
                        new AbstractHttpCallBack<String>() {
                            public void processStringCallBack(String string) {
                                callback.onSuccess(string);
                            }

                            @Override
                            public void onFail(Throwable e) {
                                callback.onFail(e);
                            }
                        });
    }

    /**
     * 共享用户设置设备名
     * @param deviceName
     * @param pk
     * @param dk
     * @param shareCode
     */
    @Override
    public void shareUserSetDeviceName(String deviceName, String pk, String dk,
                                       String shareCode,  IHttpCallBack callback) {
        // Sends all four values unconditionally. changeShareDeviceName covers a similar rename
        // with only deviceName and shareCode, sent with PUT to a different endpoint.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("deviceName", deviceName);
        paramsMap.put("shareCode", shareCode);
        paramsMap.put("pk", pk);
        paramsMap.put("dk", dk);

        ((HttpServiceManager) HttpServiceFactory.getInstance().getService(HttpServiceManager.class))
                .request(HttpUrl.shareUserSetDeviceName, RequestMethod.POST, paramsMap,
                        new AbstractHttpCallBack<String>() {
                            public void processStringCallBack(String string) {
                                callback.onSuccess(string);
                            }

                            @Override
                            public void onFail(Throwable e) {
                                callback.onFail(e);
                            }
                        });
    }

    /**
     * 共享用户取消共享
     * @param shareCode
     */
    @Override
    public void shareUserUnshare(String shareCode, IHttpCallBack callback) {
        // Group-share counterparts of cancelShareByReceiver and cancelShareByOwner: the same
        // single shareCode map and DELETE, with only the HttpUrl constant differing between the
        // receiver and creator paths.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("shareCode", shareCode);
        ((HttpServiceManager) HttpServiceFactory.getInstance().getService(HttpServiceManager.class))
                .request(HttpUrl.shareUserUnshare, RequestMethod.DELETE, paramsMap,
                        new AbstractHttpCallBack<String>() {
                            public void processStringCallBack(String string) {
                                callback.onSuccess(string);

                            }

                            @Override
                            public void onFail(Throwable e) {
                                callback.onFail(e);
                            }
                        });
    }

    /**
     * 创建者取消共享
     * @param shareCode
     */
    @Override
    public void owerUserUnshare(String shareCode, IHttpCallBack callback) {
        // Identical map to shareUserUnshare, so passing the code to the wrong one of the two
        // methods still produces a well-formed request, just to the other endpoint.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("shareCode", shareCode);
        ((HttpServiceManager) HttpServiceFactory.getInstance().getService(HttpServiceManager.class))
                .request(HttpUrl.owerUserUnshare, RequestMethod.DELETE, paramsMap,
                        new AbstractHttpCallBack<String>() {
                            public void processStringCallBack(String string) {
                                callback.onSuccess(string);
                            }

                            @Override
                            public void onFail(Throwable e) {
                                callback.onFail(e);
                            }
                        });
    }




    /**
     * 通过WiFi绑定设备
     *
     * @param deviceName 自定义设备名称
     * @param pk
     * @param dk
     * @param authCode
     */
    @Override
    public void bindDeviceByWifi(String deviceName, String pk, String dk,
                                 String authCode, IHttpCallBack callback) {
        // Like bindDeviceByBlueTooth but without pwd and with an optional deviceName. pk, dk and
        // authCode are always put, and deviceName only when non-empty, so the map holds three or
        // four keys.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("pk", pk);
        paramsMap.put("dk", dk);
        paramsMap.put("authCode", authCode);
        if (!TextUtils.isEmpty(deviceName)) {
            paramsMap.put("deviceName", deviceName);
        }
        ((HttpServiceManager) HttpServiceFactory.getInstance().getService(HttpServiceManager.class))
                .request(HttpUrl.bindDeviceWifi, RequestMethod.POST, paramsMap, new AbstractHttpCallBack<String>() {
                    public void processStringCallBack(String string) {
                        callback.onSuccess(string);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        callback.onFail(e);
                    }
                });
    }



    /**
     * 响应中code为200时回调成功
     */
    private void doSuccessCallBack(String string, IResponseCallBack listener) {
        // Everything, including the listener call, runs inside the try. A body that is not a JSON
        // object, or an exception thrown from listener.onSuccess itself, is caught and only
        // printed.
        try {
            JSONObject object = new JSONObject(string);
            // optInt returns the fallback -1 when code is absent or not numeric, so such a body
            // never counts as success. Example: {"code":200} calls onSuccess, while {"code":500}
            // or {"msg":"x"} makes no call at all.
            int code = object.optInt("code", -1);
            // Only the success path reaches the listener. For any other code, and on a parse
            // failure, the listener is never called, so callers get no signal in those cases.
            if (code == 200) {
                listener.onSuccess();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
