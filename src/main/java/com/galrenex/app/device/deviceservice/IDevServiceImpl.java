/*
 * Wraps the cloud API for devices behind one stateless class: binding by serial number, Wi-Fi or
 * Bluetooth auth code, unbinding, sharing devices and device groups, managing groups, reading
 * property history, charts, comparisons and location tracks, firmware plans and upgrade reports,
 * and scheduled cloud jobs. Each public method builds its own request, looks up the
 * HttpServiceManager from HttpServiceFactory, and returns the raw reply to the caller's
 * IHttpCallBack. The class has no fields, so calls can be made in any order. The only outside
 * value read at call time is GlobalConfig's user domain secret, used to sign the two firmware
 * requests.
 */
package com.galrenex.app.device.deviceservice;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.galrenex.app.common.tools.utils.GlobalConfig;
import com.galrenex.app.device.bean.BatchControlDevice;
import com.galrenex.app.device.bean.BatchDeleteCloudTiming;
import com.galrenex.app.device.bean.BatchParam;
import com.galrenex.app.device.bean.CloudTiming;
import com.galrenex.app.device.bean.CloudTimingList;
import com.galrenex.app.device.bean.DeviceChartListBean;
import com.galrenex.app.device.bean.DeviceCodeList;
import com.galrenex.app.device.bean.DeviceCompareBean;
import com.galrenex.app.device.bean.FetchPlan;
import com.galrenex.app.device.bean.PlanUpdateStatus;
import com.galrenex.app.device.bean.TrackBean;
import com.galrenex.app.device.bean.UpdateGroup;
import com.galrenex.app.device.constant.HttpUrl;
import com.galrenex.app.device.param.AddDeviceParam;
import com.galrenex.app.device.utils.JsonUtils;
import com.galrenex.app.device.utils.ReplaceUtils;
import com.galrenex.app.quecnetwork.http.RequestMethod;
import com.galrenex.app.quecnetwork.httpservice.AbstractHttpCallBack;
import com.galrenex.app.quecnetwork.httpservice.HttpServiceManager;
import com.galrenex.app.quecnetwork.httpservice.IHttpCallBack;
import com.galrenex.app.quecnetwork.httpservice.IResponseCallBack;
import com.galrenex.app.quecnetwork.utils.HttpServiceFactory;
import com.galrenex.app.usersdk.utils.SHA256Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements IDevService. Each call turns its arguments into a String-to-String parameter map and
 * hands it to HttpServiceManager with a fixed URL and HTTP method. The response string is
 * forwarded to callback.onSuccess and any Throwable to callback.onFail, both unchanged; no method
 * here parses a result. Every method returns at once, so results arrive only through the callback.
 */
public class IDevServiceImpl implements IDevService {

    /**
     * pk and sn are always put, even when null. deviceName is added only when non-empty.
     */
    @Override
    public void bindDeviceSn(String pk, String sn, String deviceName, final IHttpCallBack callback) {
        // A fresh HashMap per call means no parameters leak between requests. HashMap accepts null
        // values, so a null pk or sn still becomes an entry; what the transport does with it is
        // decided downstream.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("pk", pk);
        paramsMap.put("sn", sn);
        if (!TextUtils.isEmpty(deviceName)) {
            paramsMap.put("deviceName", deviceName);
        }
        // The service is fetched from the factory on every call rather than cached in a field,
        // which is why this class carries no state between requests.
        HttpServiceFactory.getInstance().getService(HttpServiceManager.class).request(HttpUrl.bindDeviceSn, RequestMethod.POST, paramsMap, new AbstractHttpCallBack<String>() {
            @Override
            public void processStringCallBack(String result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFail(Throwable e) {
                callback.onFail(e);
            }
        });

    }

    /**
     * Each identifier is optional and left out when null or empty. With all three empty, the GET
     * goes out with no parameters.
     */
    @Override
    public void queryDeviceInfo(String pk, String dk, String shareCode, final IHttpCallBack callback) {
        // Example: pk "p1", dk "" and shareCode "s9" give a map of {pk=p1, shareCode=s9}, because
        // the empty dk is dropped by TextUtils.isEmpty, which is true for both null and
        // zero-length text.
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
        // Sent as GET, unlike the binding calls above, which POST.
        HttpServiceFactory.getInstance().getService(HttpServiceManager.class).request(HttpUrl.queryDeviceInfo, RequestMethod.GET, paramsMap, new AbstractHttpCallBack<String>() {
            @Override
            public void processStringCallBack(String result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFail(Throwable e) {
                callback.onFail(e);
            }
        });
    }

    /**
     * Both identifiers are required in practice: neither is checked, so passing null puts a null
     * value under "pk" or "dk" rather than leaving the key out.
     */
    @Override
    public void unBindDevice(String pk, String dk, final IHttpCallBack callback) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("pk", pk);
        paramsMap.put("dk", dk);
        // pk and dk travel in the parameter map even though the method is DELETE.
        HttpServiceFactory.getInstance().getService(HttpServiceManager.class).request(HttpUrl.unBindDevice, RequestMethod.DELETE, paramsMap, new AbstractHttpCallBack<String>() {
            @Override
            public void processStringCallBack(String result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFail(Throwable e) {
                callback.onFail(e);
            }
        });
    }

    /**
     * deviceName is an optional filter, added only when non-empty. page and pageSize are always
     * sent, so 0 goes out as "0".
     */
    @Override
    public void queryUserDeviceList(String deviceName, int page, int pageSize, final IHttpCallBack callback) {
        // Example: deviceName null, page 1, pageSize 10 produces {page=1, pageSize=10}. A
        // non-empty deviceName adds a third key that narrows the list.
        Map<String, String> paramsMap = new HashMap<>();
        if (!TextUtils.isEmpty(deviceName)) {
            paramsMap.put("deviceName", deviceName);
        }
        // String.valueOf keeps the sign, so a page of -1 is sent as "-1". No range check is made
        // here.
        paramsMap.put("page", String.valueOf(page));
        paramsMap.put("pageSize", String.valueOf(pageSize));
        HttpServiceFactory.getInstance().getService(HttpServiceManager.class).request(HttpUrl.queryUserDeviceList, RequestMethod.GET, paramsMap, new AbstractHttpCallBack<String>() {
            @Override
            public void processStringCallBack(String result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFail(Throwable e) {
                callback.onFail(e);
            }
        });
    }

    /**
     * All four values are always put, including a null or empty pwd.
     */
    @Override
    public void bindDeviceByBlueTooth(String authCode, String pk, String dk, String pwd, final IHttpCallBack callback) {
        // Unlike bindDeviceSn and bindDeviceByWifi, this method has no optional key. The map
        // always holds exactly four entries.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("authCode", authCode);
        paramsMap.put("pk", pk);
        paramsMap.put("dk", dk);
        // A null pwd is stored as a null map value rather than omitted.
        paramsMap.put("pwd", pwd);
        HttpServiceFactory.getInstance().getService(HttpServiceManager.class).request(HttpUrl.bindDeviceByBlueTooth, RequestMethod.POST, paramsMap, new AbstractHttpCallBack<String>() {
            @Override
            public void processStringCallBack(String result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFail(Throwable e) {
                callback.onFail(e);
            }
        });
    }

    /**
     * coverMark and sharingExpireAt are sent only when positive, so 0 or a negative value leaves
     * them out. acceptingExpireAt is always sent, even when 0.
     */
    @Override
    public void shareDeviceInfo(long acceptingExpireAt, String pk, String dk, int coverMark, long sharingExpireAt, final IHttpCallBack callback) {
        // Example: acceptingExpireAt 0, coverMark 1, sharingExpireAt 0 yields
        // {acceptingExpireAt=0, pk, dk, coverMark=1}, with no sharingExpireAt key. The long values
        // are written as decimal text.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("acceptingExpireAt", String.valueOf(acceptingExpireAt));
        paramsMap.put("pk", pk);
        paramsMap.put("dk", dk);
        // The strict > 0 test means a caller cannot send an explicit 0 for coverMark. Omitting the
        // key is the only way to express "not set".
        if (coverMark > 0) {
            paramsMap.put("coverMark", String.valueOf(coverMark));
        }
        if (sharingExpireAt > 0) {
            paramsMap.put("sharingExpireAt", String.valueOf(sharingExpireAt));
        }
        HttpServiceFactory.getInstance().getService(HttpServiceManager.class).request(HttpUrl.shareDeviceInfo, RequestMethod.POST, paramsMap, new AbstractHttpCallBack<String>() {
            @Override
            public void processStringCallBack(String result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFail(Throwable e) {
                callback.onFail(e);
            }
        });
    }

    /**
     * deviceName is optional and added only when non-empty. shareCode is always put.
     */
    @Override
    public void acceptShareDevice(String shareCode, String deviceName, final IHttpCallBack callback) {
        // HashMap order is not insertion order, so putting deviceName before shareCode has no
        // effect on how the parameters are laid out.
        Map<String, String> paramsMap = new HashMap<>();
        if (!TextUtils.isEmpty(deviceName)) {
            paramsMap.put("deviceName", deviceName);
        }
        paramsMap.put("shareCode", shareCode);
        HttpServiceFactory.getInstance().getService(HttpServiceManager.class).request(HttpUrl.acceptShareDevice, RequestMethod.POST, paramsMap, new AbstractHttpCallBack<String>() {
            @Override
            public void processStringCallBack(String result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFail(Throwable e) {
                callback.onFail(e);
            }
        });
    }

    /**
     * Same request as cancelShareByOwner, sent to the receiver-side URL.
     */
    @Override
    public void cancelShareByReceiver(String shareCode, final IHttpCallBack callback) {
        // Only the share code identifies what is cancelled, and it is put even when null or empty.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("shareCode", shareCode);
        HttpServiceFactory.getInstance().getService(HttpServiceManager.class).request(HttpUrl.cancelShareByReceiver, RequestMethod.DELETE, paramsMap, new AbstractHttpCallBack<String>() {
            @Override
            public void processStringCallBack(String result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFail(Throwable e) {
                callback.onFail(e);
            }
        });
    }

    /**
     * Same request as cancelShareByReceiver, sent to the owner-side URL.
     */
    @Override
    public void cancelShareByOwner(String shareCode, final IHttpCallBack callback) {
        // The owner-side twin of cancelShareByReceiver. Both issue DELETE with the single key
        // "shareCode".
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("shareCode", shareCode);
        HttpServiceFactory.getInstance().getService(HttpServiceManager.class).request(HttpUrl.cancelShareByOwner, RequestMethod.DELETE, paramsMap, new AbstractHttpCallBack<String>() {
            @Override
            public void processStringCallBack(String result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFail(Throwable e) {
                callback.onFail(e);
            }
        });
    }

    /**
     * Lists the users a device is shared with. It is a GET keyed only by pk and dk, and neither is
     * filtered for emptiness.
     */
    @Override
    public void getDeviceShareUserList(String pk, String dk, final IHttpCallBack callback) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("pk", pk);
        paramsMap.put("dk", dk);
        HttpServiceFactory.getInstance().getService(HttpServiceManager.class).request(HttpUrl.deviceShareUserList, RequestMethod.GET, paramsMap, new AbstractHttpCallBack<String>() {
            @Override
            public void processStringCallBack(String result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFail(Throwable e) {
                callback.onFail(e);
            }
        });
    }

    /**
     * Sends a new deviceName for the device named by pk and dk with PUT. The other name-changing
     * calls in this class use POST, except changeShareDeviceName.
     */
    @Override
    public void changeDeviceInfo(String deviceName, String pk, String dk, final IHttpCallBack callback) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("deviceName", deviceName);
        paramsMap.put("pk", pk);
        paramsMap.put("dk", dk);
        // deviceName, pk and dk are all put as given, with no emptiness check on the name.
        HttpServiceFactory.getInstance().getService(HttpServiceManager.class).request(HttpUrl.changeDeviceInfo, RequestMethod.PUT, paramsMap, new AbstractHttpCallBack<String>() {
            @Override
            public void processStringCallBack(String result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFail(Throwable e) {
                callback.onFail(e);
            }
        });
    }

    /**
     * deviceName and shareCode are both put as given. Only the share code identifies the device
     * here.
     */
    @Override
    public void changeShareDeviceName(String deviceName, String shareCode, final IHttpCallBack callback) {
        // Sent with PUT, matching changeDeviceInfo. shareUserSetDeviceName, by contrast, posts the
        // same kind of change.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("deviceName", deviceName);
        paramsMap.put("shareCode", shareCode);
        HttpServiceFactory.getInstance().getService(HttpServiceManager.class).request(HttpUrl.changeShareDeviceName, RequestMethod.PUT, paramsMap, new AbstractHttpCallBack<String>() {
            @Override
            public void processStringCallBack(String result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFail(Throwable e) {
                callback.onFail(e);
            }
        });
    }

    /**
     * Single-parameter GET. The product's TSL is looked up by pk alone.
     */
    @Override
    public void queryProductTSL(String pk, final IHttpCallBack callback) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("pk", pk);
        HttpServiceFactory.getInstance().getService(HttpServiceManager.class).request(HttpUrl.queryProductTSL, RequestMethod.GET, paramsMap, new AbstractHttpCallBack<String>() {
            @Override
            public void processStringCallBack(String result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFail(Throwable e) {
                callback.onFail(e);
            }
        });
    }

    /**
     * Sends codeList and typeList as comma-joined strings under the keys "codeList" and "type".
     * The list filters and the gateway keys are added only when they have content.
     */
    @Override
    public void queryBusinessAttributes(List<String> codeList, String pk, String dk, List<String> typeList, String gatewayPk, String gatewayDk, final IHttpCallBack callback) {
        Map<String, String> paramsMap = new HashMap<>();
        // Both start as null so that a missing or empty list leaves them null, and the isEmpty
        // checks further down then drop the key altogether.
        String code = null;
        String type = null;
        // join list entries with commas, dropping the trailing separator
        if (codeList != null && codeList.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (String str : codeList) {
                // Worked example: ["a","b"] builds "a,b," and the trim gives "a,b". A null entry
                // is appended by StringBuilder as the text "null", so [null] becomes "null" and is
                // sent.
                sb.append(str);
                sb.append(",");
            }
            String content = sb.toString();
            // The size() > 0 guard means content always ends in a comma, so length() - 1 is never
            // negative.
            code = content.substring(0, content.length() - 1);
        }
        // Joined the same way as codeList, but the result is sent under the key "type", not
        // "typeList".
        if (typeList != null && typeList.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (String str : typeList) {
                sb.append(str);
                sb.append(",");
            }
            String content = sb.toString();
            type = content.substring(0, content.length() - 1);
        }
        // The gateway keys are independent of each other. Giving gatewayPk without gatewayDk sends
        // just the one.
        if (!TextUtils.isEmpty(gatewayPk)) {
            paramsMap.put("gatewayPk", gatewayPk);
        }

        if (!TextUtils.isEmpty(gatewayDk)) {
            paramsMap.put("gatewayDk", gatewayDk);
        }

        // A null or empty list leaves code null. A one-item list holding an empty string joins to
        // "". In both cases "codeList" is left out rather than sent empty, and the same holds for
        // "type".
        if (!TextUtils.isEmpty(code)) {
            // Entries are not trimmed or de-duplicated, so ["a","a"] goes out as "a,a".
            paramsMap.put("codeList", code);
        }
        if (!TextUtils.isEmpty(type)) {
            paramsMap.put("type", type);
        }

        // pk and dk are put last and always. No earlier key uses these names, so nothing is
        // overwritten.
        paramsMap.put("pk", pk);
        paramsMap.put("dk", dk);
        HttpServiceFactory.getInstance().getService(HttpServiceManager.class).request(HttpUrl.queryBusinessAttributes, RequestMethod.GET, paramsMap, new AbstractHttpCallBack<String>() {
            @Override
            public void processStringCallBack(String result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFail(Throwable e) {
                callback.onFail(e);
            }
        });

    }

    /**
     * Non-positive cacheTime, isCache, isCover and dataFormat count as "not given" and stay unset
     * on the bean, so 0 cannot be sent for them. type is always set, including 0. The whole bean
     * is serialized with Gson and posted as a single "json" parameter.
     */
    @Override
    public void batchControlDevice(String data, List<BatchControlDevice> deviceList, int cacheTime, int isCache, int isCover, int dataFormat, int type, final IHttpCallBack callback) {
        // The bean, not a map, collects these values, because the whole request is sent as one
        // JSON string rather than as separate keys.
        BatchParam param = new BatchParam();
        param.setData(data);
        param.setDeviceList(deviceList);
        // Example: cacheTime 0, isCache 1, isCover 0, dataFormat 2 calls setIsCache(1) and
        // setDataFormat(2) only. The other two setters are never called, so those fields keep the
        // bean's own defaults.
        if (cacheTime > 0) {
            param.setCacheTime(cacheTime);
        }
        if (isCache > 0) {
            param.setIsCache(isCache);
        }
        if (isCover > 0) {
            param.setIsCover(isCover);
        }
        if (dataFormat > 0) {
            param.setDataFormat(dataFormat);
        }
        // type bypasses the > 0 filter, so 0 or a negative type is still written to the bean.
        param.setType(type);

        // Gson serializes the bean's fields reflectively, so renaming a BatchParam field changes
        // the JSON key the server receives.
        String jsonContent = new Gson().toJson(param);
        Map<String, String> paramsMap = new HashMap<>();
        // This map carries only the "json" entry. data and deviceList exist only inside that
        // string.
        paramsMap.put("json", jsonContent);
        HttpServiceFactory.getInstance().getService(HttpServiceManager.class).request(HttpUrl.batchControlDevice, RequestMethod.POST, paramsMap, new AbstractHttpCallBack<String>() {
            @Override
            public void processStringCallBack(String result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFail(Throwable e) {
                callback.onFail(e);
            }
        });
    }

    /**
     * page and pageSize are left out when 0 or negative. queryUserDeviceList and
     * getGroupDeviceList, by contrast, always send them.
     */
    @Override
    public void getGatewayChildList(String pk, String dk, int page, int pageSize, final IHttpCallBack callback) {
        // Example: page 0, pageSize 20 sends {pk, dk, pageSize=20}, leaving the server to pick the
        // page.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("pk", pk);
        paramsMap.put("dk", dk);
        // A negative page is treated like 0 and omitted, not sent.
        if (page > 0) {
            paramsMap.put("page", String.valueOf(page));
        }
        if (pageSize > 0) {
            paramsMap.put("pageSize", String.valueOf(pageSize));
        }
        HttpServiceFactory.getInstance().getService(HttpServiceManager.class).request(HttpUrl.getGatewayChildList, RequestMethod.GET, paramsMap, new AbstractHttpCallBack<String>() {
            @Override
            public void processStringCallBack(String result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFail(Throwable e) {
                callback.onFail(e);
            }
        });

    }

    /**
     * deviceCodeList must not be null, because its getters are called at once. The timestamps are
     * already strings on the bean and are put as they are. page and pageSize are converted with
     * String.valueOf, so 0 is sent as "0". The gateway keys are added only when non-empty.
     */
    @Override
    public void getPropertyDataList(DeviceCodeList deviceCodeList, final IHttpCallBack callback) {
        // All values come from getters on the one bean. A null deviceCodeList fails at the first
        // getter, before any request is made.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("pk", deviceCodeList.getPk());
        paramsMap.put("dk", deviceCodeList.getDk());
        paramsMap.put("attributeCode", deviceCodeList.getAttributeCode());
        // The timestamps are not validated or ordered. A start later than the end is sent as
        // given.
        paramsMap.put("startTimestamp", deviceCodeList.getStartTimestamp());
        paramsMap.put("endTimestamp", deviceCodeList.getEndTimestamp());
        paramsMap.put("page", String.valueOf(deviceCodeList.getPage()));
        paramsMap.put("pageSize", String.valueOf(deviceCodeList.getPageSize()));
        // The getter is called twice, once for the test and once for the value, so a bean whose
        // getter changes between calls could send a different string than the one checked.
        if (!TextUtils.isEmpty(deviceCodeList.getGatewayPk())) {
            paramsMap.put("gatewayPk", deviceCodeList.getGatewayPk());
        }

        if (!TextUtils.isEmpty(deviceCodeList.getGatewayDk())) {
            paramsMap.put("gatewayDk", deviceCodeList.getGatewayDk());
        }

        HttpServiceFactory.getInstance().getService(HttpServiceManager.class).request(HttpUrl.getPropertyDataList, RequestMethod.GET, paramsMap, new AbstractHttpCallBack<String>() {
            @Override
            public void processStringCallBack(String result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFail(Throwable e) {
                callback.onFail(e);
            }
        });

    }

    /**
     * trackBean must not be null. pk, dk and both timestamps are always put. locateTypes and the
     * gateway keys are added only when non-empty.
     */
    @Override
    public void getLocationHistory(TrackBean trackBean, final IHttpCallBack callback) {

        // Same layout as getPropertyDataList, but without attributeCode or paging, and with an
        // optional locateTypes filter.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("pk", trackBean.getPk());
        paramsMap.put("dk", trackBean.getDk());
        // An empty locateTypes leaves the key out, and the server applies its own default for
        // location types.
        if (!TextUtils.isEmpty(trackBean.getLocateTypes())) {
            paramsMap.put("locateTypes", trackBean.getLocateTypes());
        }
        // Both timestamps are put unconditionally, so a null from the bean becomes a null map
        // value.
        paramsMap.put("startTimestamp", trackBean.getStartTimestamp());
        paramsMap.put("endTimestamp", trackBean.getEndTimestamp());
        if (!TextUtils.isEmpty(trackBean.getGatewayPk())) {
            paramsMap.put("gatewayPk", trackBean.getGatewayPk());
        }

        if (!TextUtils.isEmpty(trackBean.getGatewayDk())) {
            paramsMap.put("gatewayDk", trackBean.getGatewayDk());
        }

        HttpServiceFactory.getInstance().getService(HttpServiceManager.class).request(HttpUrl.getLocationHistory, RequestMethod.GET, paramsMap, new AbstractHttpCallBack<String>() {
            @Override
            public void processStringCallBack(String result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFail(Throwable e) {
                callback.onFail(e);
            }
        });


    }

    /**
     * countType and timeGranularity are left out when 0 or negative, and otherwise sent as decimal
     * text. pk, dk, attributeCode and both timestamps are always put.
     */
    @Override
    public void getPropertyChartList(DeviceChartListBean deviceChartListBean, final IHttpCallBack callback) {

        // A null deviceChartListBean fails at getPk before the map holds anything.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("pk", deviceChartListBean.getPk());
        paramsMap.put("dk", deviceChartListBean.getDk());
        paramsMap.put("attributeCode", deviceChartListBean.getAttributeCode());
        // Example: countType 2 gives "2" through string concatenation. A countType of 0 is left
        // out, not sent as "0".
        if (deviceChartListBean.getCountType() > 0) {
            paramsMap.put("countType", deviceChartListBean.getCountType() + "");
        }
        if (deviceChartListBean.getTimeGranularity() > 0) {
            paramsMap.put("timeGranularity", deviceChartListBean.getTimeGranularity() + "");
        }
        // The timestamps are strings on this bean and are passed through without a range check.
        paramsMap.put("startTimestamp", deviceChartListBean.getStartTimestamp());
        paramsMap.put("endTimestamp", deviceChartListBean.getEndTimestamp());
        if (!TextUtils.isEmpty(deviceChartListBean.getGatewayPk())) {
            paramsMap.put("gatewayPk", deviceChartListBean.getGatewayPk());
        }

        if (!TextUtils.isEmpty(deviceChartListBean.getGatewayDk())) {
            paramsMap.put("gatewayDk", deviceChartListBean.getGatewayDk());
        }

        HttpServiceFactory.getInstance().getService(HttpServiceManager.class).request(HttpUrl.getPropertyChartList, RequestMethod.GET, paramsMap, new AbstractHttpCallBack<String>() {
            @Override
            public void processStringCallBack(String result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFail(Throwable e) {
                callback.onFail(e);
            }
        });

    }

    /**
     * currentTimestamp and attributeCode are always put. countType is sent only when positive, and
     * the granularity and gateway keys only when non-empty.
     */
    @Override
    public void getPropertyCompare(DeviceCompareBean deviceCompareBean, final IHttpCallBack callback) {
        // Unlike getPropertyChartList, timeGranularity here is tested with TextUtils.isEmpty, so
        // on DeviceCompareBean it is text rather than a number, and it is forwarded verbatim.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("pk", deviceCompareBean.getPk());
        paramsMap.put("dk", deviceCompareBean.getDk());
        paramsMap.put("attributeCode", deviceCompareBean.getAttributeCode());
        paramsMap.put("currentTimestamp", deviceCompareBean.getCurrentTimestamp());
        // countType follows the same positive-only rule as in getPropertyChartList.
        if (deviceCompareBean.getCountType() > 0) {
            paramsMap.put("countType", deviceCompareBean.getCountType() + "");
        }
        if (!TextUtils.isEmpty(deviceCompareBean.getTimeGranularity())) {
            // The bean's single timeGranularity value goes out under the plural key
            // "timeGranularities".
            paramsMap.put("timeGranularities", deviceCompareBean.getTimeGranularity());
        }
        if (!TextUtils.isEmpty(deviceCompareBean.getGatewayPk())) {
            paramsMap.put("gatewayPk", deviceCompareBean.getGatewayPk());
        }

        if (!TextUtils.isEmpty(deviceCompareBean.getGatewayDk())) {
            paramsMap.put("gatewayDk", deviceCompareBean.getGatewayDk());
        }

        HttpServiceFactory.getInstance().getService(HttpServiceManager.class).request(HttpUrl.getPropertyCompare, RequestMethod.GET, paramsMap, new AbstractHttpCallBack<String>() {
            @Override
            public void processStringCallBack(String result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFail(Throwable e) {
                callback.onFail(e);
            }
        });
    }

    /**
     * dgid, page and pageSize are always put, including 0 or negative page values.
     */
    @Override
    public void getDeviceListByNotInDeviceGroup(int page, int pageSize, String dgid, final IHttpCallBack callback) {
        // dgid is put without a check, so a null group id becomes a null value under "dgid".
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("dgid", dgid);
        paramsMap.put("page", String.valueOf(page));
        paramsMap.put("pageSize", String.valueOf(pageSize));
        HttpServiceFactory.getInstance().getService(HttpServiceManager.class).request(HttpUrl.getDeviceListByNotInDeviceGroup, RequestMethod.GET, paramsMap, new AbstractHttpCallBack<String>() {
            @Override
            public void processStringCallBack(String result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFail(Throwable e) {
                callback.onFail(e);
            }
        });
    }

    /**
     * Sends a signed request as one "json" parameter. The signature is the SHA-256 digest of
     * productKey, deviceKey and the user domain secret, joined in that order with no separator.
     * Reordering the parts or adding a delimiter gives a different digest.
     */
    @Override
    public void queryFetchPlan(String productKey, String deviceKey, final IHttpCallBack callback) {
        // The request is built as a FetchPlan bean, then serialized, so the server sees one JSON
        // object carrying keys, signature and sign type together.
        FetchPlan fetchPlan = new FetchPlan();
        // The declared signType names the algorithm behind the signature, so it has to match what
        // SHA256Util.getSHA256StrJava produces.
        fetchPlan.setSignType("SHA256");
        // The plain keys travel next to the signature so the server can rebuild the same input
        // string and compare digests.
        fetchPlan.setDeviceKey(deviceKey);
        fetchPlan.setProductKey(productKey);
        // signature: SHA-256 over product key + device key + user domain secret
        String str = productKey + deviceKey + GlobalConfig.getUserDomainSecret();
        fetchPlan.setSignature(SHA256Util.getSHA256StrJava(str));
        // Gson names the JSON keys after FetchPlan's fields, so those fields have to match what
        // the server expects.
        String jsonContent = new Gson().toJson(fetchPlan);
        Map<String, String> paramsMap = new HashMap<>();
        // As in batchControlDevice, the only entry is the "json" string.
        paramsMap.put("json", jsonContent);
        HttpServiceFactory.getInstance().getService(HttpServiceManager.class).request(HttpUrl.queryFetchPlan, RequestMethod.POST, paramsMap, new AbstractHttpCallBack<String>() {
            @Override
            public void processStringCallBack(String result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFail(Throwable e) {
                callback.onFail(e);
            }
        });
    }

    /**
     * Builds the signature from the same input as queryFetchPlan (productKey + deviceKey + user
     * domain secret, no separator). The two methods have to change together.
     */
    @Override
    public void reportUpgradeStatus(String productKey, String deviceKey, String componentNo, int reportStatus, final IHttpCallBack callback) {
        // reportStatus is set with no range check, so any int, including 0 or a negative value,
        // reaches the JSON.
        PlanUpdateStatus planUpdateStatus = new PlanUpdateStatus();
        planUpdateStatus.setReportStatus(reportStatus);
        planUpdateStatus.setDeviceKey(deviceKey);
        planUpdateStatus.setProductKey(productKey);
        planUpdateStatus.setComponentNo(componentNo);
        String str = productKey + deviceKey + GlobalConfig.getUserDomainSecret();
        planUpdateStatus.setSignature(SHA256Util.getSHA256StrJava(str));
        // Unlike queryFetchPlan, no signType is set on this bean before it is serialized.
        String jsonContent = new Gson().toJson(planUpdateStatus);
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("json", jsonContent);
        HttpServiceFactory.getInstance().getService(HttpServiceManager.class).request(HttpUrl.reportUpgradeStatus, RequestMethod.POST, paramsMap, new AbstractHttpCallBack<String>() {
            @Override
            public void processStringCallBack(String result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFail(Throwable e) {
                callback.onFail(e);
            }
        });
    }

    /**
     * Creates a group from its name only. The name is not checked, so an empty or null name is
     * sent as is.
     */
    @Override
    public void addDeviceGroup(String name, final IHttpCallBack callback) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("name", name);
        HttpServiceFactory.getInstance().getService(HttpServiceManager.class).request(HttpUrl.addDeviceGroup, RequestMethod.POST, paramsMap, new AbstractHttpCallBack<String>() {
            @Override
            public void processStringCallBack(String result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFail(Throwable e) {
                callback.onFail(e);
            }
        });
    }


    /**
     * Fetches one group by dgid with GET. Any string, including empty, is forwarded.
     */
    @Override
    public void queryDeviceGroup(String dgid, final IHttpCallBack callback) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("dgid", dgid);
        HttpServiceFactory.getInstance().getService(HttpServiceManager.class).request(HttpUrl.queryDeviceGroup, RequestMethod.GET, paramsMap, new AbstractHttpCallBack<String>() {
            @Override
            public void processStringCallBack(String result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFail(Throwable e) {
                callback.onFail(e);
            }
        });
    }

    /**
     * name and dgid are always put. Every other field is added only when non-empty, so this call
     * cannot send an empty string to clear one of them.
     */
    @Override
    public void updateDeviceGroup(UpdateGroup group, final IHttpCallBack callback) {
        // A null group fails at getName before the request is built.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("name", group.getName());
        paramsMap.put("dgid", group.getDgid());
        if (!TextUtils.isEmpty(group.getAddress())) {
            paramsMap.put("address", group.getAddress());
        }
        // contactPhoneList is tested with TextUtils.isEmpty, so on UpdateGroup it is a single
        // piece of text, sent under one key rather than as repeated entries.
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
        if (!TextUtils.isEmpty(group.getParentId())) {
            paramsMap.put("parentId", group.getParentId());
        }
        HttpServiceFactory.getInstance().getService(HttpServiceManager.class).request(HttpUrl.updateDeviceGroup, RequestMethod.PUT, paramsMap, new AbstractHttpCallBack<String>() {
            @Override
            public void processStringCallBack(String result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFail(Throwable e) {
                callback.onFail(e);
            }
        });
    }

    @Override
    public void addDeviceToGroup(String dgid, List<AddDeviceParam> list, final IHttpCallBack callback) {
        // The whole list becomes one JSON array string, and each AddDeviceParam is serialized by
        // its fields.
        String jsonContent = new Gson().toJson(list);
        Map<String, String> paramsMap = new HashMap<>();
        // Example: dgid "g1" with two entries sends a "json" array of two objects to the URL
        // ending in "?dgid=g1". A null dgid becomes the text "null" in the URL.
        paramsMap.put("json", jsonContent);
        // The map carries only the JSON array, so dgid goes on the URL as a query string,
        // concatenated as given.
        HttpServiceFactory.getInstance().getService(HttpServiceManager.class).request(HttpUrl.addDeviceToGroup + "?dgid=" + dgid, RequestMethod.POST, paramsMap, new AbstractHttpCallBack<String>() {
            @Override
            public void processStringCallBack(String result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFail(Throwable e) {
                callback.onFail(e);
            }
        });
    }

    /**
     * pk is an optional filter. dgid, page and pageSize are always sent.
     */
    @Override
    public void getGroupDeviceList(String dgid, String pk, int page, int pageSize, final IHttpCallBack callback) {
        // Example: pk "", dgid "g1", page 1, pageSize 20 sends {dgid=g1, page=1, pageSize=20}.
        // With a non-empty pk, only devices of that product are requested.
        Map<String, String> paramsMap = new HashMap<>();
        if (!TextUtils.isEmpty(pk)) {
            paramsMap.put("pk", pk);
        }
        // dgid is required in practice and put without a check, unlike pk above.
        paramsMap.put("dgid", dgid);
        paramsMap.put("page", String.valueOf(page));
        paramsMap.put("pageSize", String.valueOf(pageSize));
        HttpServiceFactory.getInstance().getService(HttpServiceManager.class).request(HttpUrl.getGroupDeviceList, RequestMethod.GET, paramsMap, new AbstractHttpCallBack<String>() {
            @Override
            public void processStringCallBack(String result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFail(Throwable e) {
                callback.onFail(e);
            }
        });
    }

    /**
     * Same shape as addDeviceToGroup but sent with DELETE. The JSON list travels in "json" and
     * dgid is appended to the URL.
     */
    @Override
    public void deleteDeviceToGroup(String dgid, List<AddDeviceParam> list, final IHttpCallBack callback) {
        // The JSON list rides in the parameter map even though the method is DELETE. How that body
        // is carried is left to HttpServiceManager.
        String jsonContent = new Gson().toJson(list);
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("json", jsonContent);
        HttpServiceFactory.getInstance().getService(HttpServiceManager.class).request(HttpUrl.deleteDeviceToGroup + "?dgid=" + dgid, RequestMethod.DELETE, paramsMap, new AbstractHttpCallBack<String>() {
            @Override
            public void processStringCallBack(String result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFail(Throwable e) {
                callback.onFail(e);
            }
        });
    }


    /**
     * page and pageSize are always sent, including 0 or negative values.
     */
    @Override
    public void queryDeviceGroupList(int page, int pageSize, final IHttpCallBack callback) {
        // Page arguments are passed straight through. Example: 0 and 10 go out as "0" and "10".
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("page", String.valueOf(page));
        paramsMap.put("pageSize", String.valueOf(pageSize));
        HttpServiceFactory.getInstance().getService(HttpServiceManager.class).request(HttpUrl.queryDeviceGroupList, RequestMethod.GET, paramsMap, new AbstractHttpCallBack<String>() {
            @Override
            public void processStringCallBack(String result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFail(Throwable e) {
                callback.onFail(e);
            }
        });
    }

    /**
     * Deletes a group by dgid alone. No emptiness check guards the id.
     */
    @Override
    public void deleteDeviceGroup(String dgid, final IHttpCallBack callback) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("dgid", dgid);
        HttpServiceFactory.getInstance().getService(HttpServiceManager.class).request(HttpUrl.deleteDeviceGroup, RequestMethod.DELETE, paramsMap, new AbstractHttpCallBack<String>() {
            @Override
            public void processStringCallBack(String result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFail(Throwable e) {
                callback.onFail(e);
            }
        });
    }


    /**
     * The reverse lookup of getGroupDeviceList: given one device by pk and dk, it asks for the
     * groups holding it.
     */
    @Override
    public void queryGroupListByDevice(String pk, String dk, final IHttpCallBack callback) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("pk", pk);
        paramsMap.put("dk", dk);
        HttpServiceFactory.getInstance().getService(HttpServiceManager.class).request(HttpUrl.queryGroupListByDevice, RequestMethod.GET, paramsMap, new AbstractHttpCallBack<String>() {
            @Override
            public void processStringCallBack(String result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFail(Throwable e) {
                callback.onFail(e);
            }
        });
    }


    /**
     * Same rules as shareDeviceInfo, keyed by dgid instead of pk and dk. acceptingExpireAt is
     * always sent, while coverMark and sharingExpireAt are sent only when positive.
     */
    @Override
    public void shareGroupInfo(long acceptingExpireAt, String dgid, int coverMark, long sharingExpireAt, final IHttpCallBack callback) {
        // Example: acceptingExpireAt 1000, dgid "g1", coverMark 0, sharingExpireAt 5000 sends
        // {acceptingExpireAt=1000, dgid=g1, sharingExpireAt=5000}.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("acceptingExpireAt", String.valueOf(acceptingExpireAt));
        paramsMap.put("dgid", dgid);
        if (coverMark > 0) {
            paramsMap.put("coverMark", String.valueOf(coverMark));
        }
        if (sharingExpireAt > 0) {
            paramsMap.put("sharingExpireAt", String.valueOf(sharingExpireAt));
        }
        HttpServiceFactory.getInstance().getService(HttpServiceManager.class).request(HttpUrl.shareGroupInfo, RequestMethod.POST, paramsMap, new AbstractHttpCallBack<String>() {
            @Override
            public void processStringCallBack(String result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFail(Throwable e) {
                callback.onFail(e);
            }
        });
    }

    /**
     * The group counterpart of acceptShareDevice. It has no optional name parameter, so the map
     * holds only shareCode.
     */
    @Override
    public void acceptDeviceGroupShare(String shareCode, final IHttpCallBack callback) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("shareCode", shareCode);
        HttpServiceFactory.getInstance().getService(HttpServiceManager.class).request(HttpUrl.acceptDeviceGroupShare, RequestMethod.POST, paramsMap, new AbstractHttpCallBack<String>() {
            @Override
            public void processStringCallBack(String result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFail(Throwable e) {
                callback.onFail(e);
            }
        });
    }


    /**
     * Uses the shareUserGetAcceptingDeviceGroupInfo URL with shareCode as the only parameter.
     */
    @Override
    public void queryAcceptSharedDeviceGroup(String shareCode, final IHttpCallBack callback) {
        // GET, so the share is only read here. acceptDeviceGroupShare is the call that POSTs the
        // acceptance.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("shareCode", shareCode);
        HttpServiceFactory.getInstance().getService(HttpServiceManager.class).request(HttpUrl.shareUserGetAcceptingDeviceGroupInfo, RequestMethod.GET, paramsMap, new AbstractHttpCallBack<String>() {
            @Override
            public void processStringCallBack(String result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFail(Throwable e) {
                callback.onFail(e);
            }
        });
    }

    /**
     * Lists the users a group is shared with. It mirrors getDeviceShareUserList but is keyed by
     * dgid.
     */
    @Override
    public void deviceGroupShareUserList(String dgid, final IHttpCallBack callback) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("dgid", dgid);
        HttpServiceFactory.getInstance().getService(HttpServiceManager.class).request(HttpUrl.deviceGroupShareUserList, RequestMethod.GET, paramsMap, new AbstractHttpCallBack<String>() {
            @Override
            public void processStringCallBack(String result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFail(Throwable e) {
                callback.onFail(e);
            }
        });
    }

    /**
     * Sent with POST, unlike changeShareDeviceName, which uses PUT.
     */
    @Override
    public void shareUserSetDeviceGroupName(String deviceGroupName, String shareCode, final IHttpCallBack callback) {
        // The key here is "deviceGroupName", not "name" as in addDeviceGroup and
        // updateDeviceGroup.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("deviceGroupName", deviceGroupName);
        paramsMap.put("shareCode", shareCode);
        HttpServiceFactory.getInstance().getService(HttpServiceManager.class).request(HttpUrl.shareUserSetDeviceGroupName, RequestMethod.POST, paramsMap, new AbstractHttpCallBack<String>() {
            @Override
            public void processStringCallBack(String result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFail(Throwable e) {
                callback.onFail(e);
            }
        });
    }


    /**
     * All four keys are put as given. The share code and pk/dk together identify the shared
     * device.
     */
    @Override
    public void shareUserSetDeviceName(String deviceName, String pk, String dk, String shareCode, final IHttpCallBack callback) {
        // No value is filtered, so an empty deviceName is sent as an empty string rather than
        // dropped.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("deviceName", deviceName);
        paramsMap.put("shareCode", shareCode);
        paramsMap.put("pk", pk);
        paramsMap.put("dk", dk);
        HttpServiceFactory.getInstance().getService(HttpServiceManager.class).request(HttpUrl.shareUserSetDeviceName, RequestMethod.POST, paramsMap, new AbstractHttpCallBack<String>() {
            @Override
            public void processStringCallBack(String result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFail(Throwable e) {
                callback.onFail(e);
            }
        });
    }


    /**
     * The share-user side of group unsharing. owerUserUnshare is its owner-side twin, with the
     * same shape and a different URL.
     */
    @Override
    public void shareUserUnshare(String shareCode, final IHttpCallBack callback) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("shareCode", shareCode);
        HttpServiceFactory.getInstance().getService(HttpServiceManager.class).request(HttpUrl.shareUserUnshare, RequestMethod.DELETE, paramsMap, new AbstractHttpCallBack<String>() {
            @Override
            public void processStringCallBack(String result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFail(Throwable e) {
                callback.onFail(e);
            }
        });
    }

    /**
     * Identical to shareUserUnshare apart from the URL constant. Both send DELETE with only
     * "shareCode".
     */
    @Override
    public void owerUserUnshare(String shareCode, final IHttpCallBack callback) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("shareCode", shareCode);
        HttpServiceFactory.getInstance().getService(HttpServiceManager.class).request(HttpUrl.owerUserUnshare, RequestMethod.DELETE, paramsMap, new AbstractHttpCallBack<String>() {
            @Override
            public void processStringCallBack(String result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFail(Throwable e) {
                callback.onFail(e);
            }
        });
    }

    /**
     * pk, dk and authCode are always put. deviceName is added only when non-empty.
     */
    @Override
    public void bindDeviceByWifi(String deviceName, String pk, String dk, String authCode, final IHttpCallBack callback) {
        // Keys are put in a different order from bindDeviceSn, but a HashMap keeps no order, so
        // only the set of keys matters.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("pk", pk);
        paramsMap.put("dk", dk);
        paramsMap.put("authCode", authCode);
        if (!TextUtils.isEmpty(deviceName)) {
            paramsMap.put("deviceName", deviceName);
        }
        HttpServiceFactory.getInstance().getService(HttpServiceManager.class).request(HttpUrl.bindDeviceWifi, RequestMethod.POST, paramsMap, new AbstractHttpCallBack<String>() {
            @Override
            public void processStringCallBack(String result) {
                callback.onSuccess(result);
            }

            @Override
            public void onFail(Throwable e) {
                callback.onFail(e);
            }
        });
    }

    /**
     * Parses the raw response and calls onSuccess only when the JSON "code" field equals 200. Any
     * other code, a missing code (read as -1), or text that is not a JSON object produces no
     * callback at all, so the caller hears nothing. Parse errors are only printed.
     */
    private void doSuccessCallBack(String result, IResponseCallBack callback) {
        // Any exception from parsing or from the callback itself is swallowed by the catch below,
        // so nothing propagates to the caller of this helper.
        try {
            JSONObject obj = new JSONObject(result);
            // optInt falls back to -1 when "code" is absent. Example: {"code":200} reaches
            // onSuccess; {"code":500} and {} both end silently.
            int code = obj.optInt("code", -1);
            // IResponseCallBack.onSuccess takes no arguments, so the rest of the response body is
            // not passed on.
            if (code == 200) {
                callback.onSuccess();
            }
        } catch (Exception e) {
            // Printing the stack trace is the only trace left of a malformed response.
            e.printStackTrace();
        }
    }

    //云端定时

    @Override
    public void addCornJob(CloudTiming timing, final IHttpCallBack callBack) {
        // Posts a new cloud timing as one "json" entry. The bean becomes JSON through JsonUtils
        // rather than through Gson directly, unlike the earlier JSON calls.
        Map<String, String> paramsMap = new HashMap<>();
        // The timing bean is serialized first. ReplaceUtils.replaceDkAndPk then runs on the
        // resulting JSON text, not on the bean.
        paramsMap.put("json", ReplaceUtils.replaceDkAndPk(JsonUtils.toJsonString(timing)));
        HttpServiceFactory.getInstance().getService(HttpServiceManager.class).request(HttpUrl.URL_ADD_CORN_JOB, RequestMethod.POST, paramsMap, new AbstractHttpCallBack<String>() {
            @Override
            public void processStringCallBack(String result) {
                callBack.onSuccess(result);
            }

            @Override
            public void onFail(Throwable e) {
                callBack.onFail(e);
            }
        });

    }

    /**
     * Prepares the payload exactly as addCornJob does, but sends it with PUT.
     */
    @Override
    public void setCronJob(CloudTiming timing, final IHttpCallBack callBack) {
        // Shares its payload rule with addCornJob, so a change to how timings are serialized or
        // rewritten has to be made in both places.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("json", ReplaceUtils.replaceDkAndPk(JsonUtils.toJsonString(timing)));
        HttpServiceFactory.getInstance().getService(HttpServiceManager.class).request(HttpUrl.URL_SET_CORN_JOB, RequestMethod.PUT, paramsMap, new AbstractHttpCallBack<String>() {
            @Override
            public void processStringCallBack(String result) {
                callBack.onSuccess(result);
            }

            @Override
            public void onFail(Throwable e) {
                callBack.onFail(e);
            }
        });
    }

    /**
     * The only method here that builds no HashMap of its own. Its parameters come entirely from
     * the converted CloudTimingList.
     */
    @Override
    public void getCronJobList(CloudTimingList timingList, final IHttpCallBack callBack) {
        // JsonUtils.toMapString turns the bean into a map, and ReplaceUtils.replaceDkAndPk
        // rewrites that map. The result is used directly as the request parameters, so whatever
        // keys it holds go out on the GET.
        HttpServiceFactory.getInstance().getService(HttpServiceManager.class).request(HttpUrl.URL_GET_CORN_JOB_LIST, RequestMethod.GET, ReplaceUtils.replaceDkAndPk(JsonUtils.toMapString(timingList)), new AbstractHttpCallBack<String>() {
            @Override
            public void processStringCallBack(String result) {
                callBack.onSuccess(result);
            }

            @Override
            public void onFail(Throwable e) {
                callBack.onFail(e);
            }
        });
    }

    /**
     * ruleId is put as given, with no emptiness check.
     */
    @Override
    public void getCronJobInfo(String ruleId, final IHttpCallBack callBack) {
        // A single-key GET. A null ruleId is stored as a null value under "ruleId".
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("ruleId", ruleId);
        HttpServiceFactory.getInstance().getService(HttpServiceManager.class).request(HttpUrl.URL_GET_CORN_JOB_INFO, RequestMethod.GET, paramsMap, new AbstractHttpCallBack<String>() {
            @Override
            public void processStringCallBack(String result) {
                callBack.onSuccess(result);
            }

            @Override
            public void onFail(Throwable e) {
                callBack.onFail(e);
            }
        });
    }

    @Override
    public void batchDeleteCronJob(BatchDeleteCloudTiming batchDeleteCloudTiming, final IHttpCallBack callBack) {
        // The batch bean is serialized by JsonUtils and sent whole, so which rules are deleted is
        // decided entirely by its contents.
        Map<String, String> paramsMap = new HashMap<>();
        // Unlike addCornJob and setCronJob, this JSON is sent without passing through
        // ReplaceUtils.replaceDkAndPk.
        paramsMap.put("json", JsonUtils.toJsonString(batchDeleteCloudTiming));
        HttpServiceFactory.getInstance().getService(HttpServiceManager.class).request(HttpUrl.URL_BATCH_DELETE_CORN_JOB, RequestMethod.DELETE, paramsMap, new AbstractHttpCallBack<String>() {
            @Override
            public void processStringCallBack(String result) {
                callBack.onSuccess(result);
            }

            @Override
            public void onFail(Throwable e) {
                callBack.onFail(e);
            }
        });
    }

    /**
     * Reads the cloud-timing limit for a product with GET.
     */
    @Override
    public void getProductCornJobLimit(String productKey, final IHttpCallBack callBack) {
        Map<String, String> paramsMap = new HashMap<>();
        // productKey goes out under the short key "pk".
        paramsMap.put("pk", productKey);
        // Like the other read calls, the reply string is handed back without being checked for a
        // success code.
        HttpServiceFactory.getInstance().getService(HttpServiceManager.class).request(HttpUrl.URL_GET_PRODUCT_CORN_JOB_LIMIT, RequestMethod.GET, paramsMap, new AbstractHttpCallBack<String>() {
            @Override
            public void processStringCallBack(String result) {
                callBack.onSuccess(result);
            }

            @Override
            public void onFail(Throwable e) {
                callBack.onFail(e);
            }
        });
    }

}
