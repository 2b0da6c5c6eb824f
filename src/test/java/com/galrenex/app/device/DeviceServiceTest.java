/*
 * Calls each IDevService request against the mock cloud and checks the HTTP request it produced:
 * method, encoded path, parameters, and JSON bodies. Cloud.start runs before every test. The call
 * helper pairs a canned "{}" reply with one service call and returns the recorded request, which
 * params turns into a name-to-value map. Several asserts pin which arguments are left out of a
 * request when they are empty, null or zero. The OTA test rebuilds the expected signature from the
 * secret set in setUp.
 */
package com.galrenex.app.device;

import static com.galrenex.app.Cloud.await;
import static com.galrenex.app.Cloud.call;
import static com.galrenex.app.Cloud.params;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galrenex.app.Cloud;
import com.galrenex.app.Reply;
import com.galrenex.app.common.tools.utils.QuecCommonManager;
import com.galrenex.app.device.bean.BatchControlDevice;
import com.galrenex.app.device.bean.BatchDeleteCloudTiming;
import com.galrenex.app.device.bean.CloudTiming;
import com.galrenex.app.device.bean.CloudTimingList;
import com.galrenex.app.device.bean.DeviceChartListBean;
import com.galrenex.app.device.bean.DeviceCodeList;
import com.galrenex.app.device.bean.DeviceCompareBean;
import com.galrenex.app.device.bean.ModelBasic;
import com.galrenex.app.device.bean.TrackBean;
import com.galrenex.app.device.bean.UpdateGroup;
import com.galrenex.app.device.deviceservice.IDevService;
import com.galrenex.app.device.param.AddDeviceParam;
import com.galrenex.app.device.utils.DeviceServiceFactory;
import com.galrenex.app.device.utils.ObjectModelParse;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceServiceTest {
    private static final String BINDING = "/v2/binding/enduserapi/";
    private static final String GROUP = "/v2/devicegroup/enduserapi/";
    private IDevService dev;

    @Before
    public void setUp() throws Exception {
        Cloud.start();
        // The OTA test derives its expected signature from this value, so changing it here changes
        // the hash checked in otaRequestsAreSigned.
        QuecCommonManager.getInstance().configDomainSecret("secret");
        dev = DeviceServiceFactory.getInstance().getService(IDevService.class);
    }

    /**
     * Compares only the encoded path, which leaves out the query string. Tests that care where a
     * parameter travels check getPath or queryParameter on their own.
     */
    private static void assertRequest(String method, String path, RecordedRequest request) {
        assertEquals(method, request.getMethod());
        assertEquals(path, request.getRequestUrl().encodedPath());
    }

    @Test
    public void bindingAndDeviceDataRequests() throws Exception {
        // The first request is done by hand, with reply, then the call, then await and take, so
        // the test can also check that the reply body reaches the callback unchanged.
        Cloud.reply("{\"code\":200,\"data\":\"bound\"}");
        Reply bound = new Reply();
        dev.bindDeviceSn("pk1", "SN01", "Lamp", bound);
        await(bound::done);
        assertEquals("{\"code\":200,\"data\":\"bound\"}", bound.body);
        RecordedRequest sn = Cloud.take();
        assertRequest("POST", BINDING + "bindDeviceSn", sn);
        assertEquals("SN01", params(sn).get("sn"));

        assertEquals("0000", params(call("{}", r -> dev.bindDeviceByBlueTooth("auth", "pk1", "dk1", "0000", r))).get("pwd"));
        // With an empty first argument the request carries no deviceName parameter at all, rather
        // than an empty one.
        RecordedRequest wifi = call("{}", r -> dev.bindDeviceByWifi("", "pk1", "dk1", "auth", r));
        assertRequest("POST", BINDING + "bindDeviceWifi", wifi);
        assertFalse(params(wifi).containsKey("deviceName"));
        RecordedRequest unbind = call("{}", r -> dev.unBindDevice("pk1", "dk1", r));
        assertRequest("DELETE", BINDING + "unbundlingDeviceDk", unbind);
        assertEquals("dk1", params(unbind).get("dk"));
        // Empty first and second arguments still leave the share code in the request.
        assertEquals("share-1", params(call("{}", r -> dev.queryDeviceInfo("", "", "share-1", r))).get("shareCode"));
        // A null first argument likewise drops deviceName, while paging is always sent.
        Map<String, String> list = params(call("{}", r -> dev.queryUserDeviceList(null, 1, 20, r)));
        assertEquals("20", list.get("pageSize"));
        assertFalse(list.containsKey("deviceName"));
        RecordedRequest rename = call("{}", r -> dev.changeDeviceInfo("Kitchen", "pk1", "dk1", r));
        assertRequest("PUT", BINDING + "setDeviceInfo", rename);
        assertEquals("Kitchen", params(rename).get("deviceName"));

        // A one-entry BOOL model, so the reply can be fed straight into ObjectModelParse below.
        String tsl = "{\"code\":200,\"data\":[{\"id\":1,\"name\":\"On\",\"code\":\"on\",\"dataType\":\"BOOL\","
                + "\"specs\":[{\"value\":\"true\",\"name\":\"open\"}]}]}";
        Cloud.reply(tsl);
        Reply model = new Reply();
        dev.queryProductTSL("pk1", model);
        await(model::done);
        assertEquals("pk1", params(Cloud.take()).get("pk"));
        List<ModelBasic> parsed = ObjectModelParse.buildModelListContent(new JSONObject(model.body).getJSONArray("data"));
        assertEquals("on", parsed.get(0).getCode());

        // The code list is joined with commas, so ["temp","hum"] becomes "temp,hum". The empty
        // gateway argument is left out, while "gdk" is sent as gatewayDk.
        Map<String, String> attributes = params(call("{}", r -> dev.queryBusinessAttributes(
                Arrays.asList("temp", "hum"), "pk1", "dk1", Collections.singletonList("PROPERTY"), "", "gdk", r)));
        assertEquals("temp,hum", attributes.get("codeList"));
        assertEquals("PROPERTY", attributes.get("type"));
        assertEquals("gdk", attributes.get("gatewayDk"));
        assertFalse(attributes.containsKey("gatewayPk"));
        // A page of 0 drops the page parameter, but pageSize 10 is still sent.
        Map<String, String> children = params(call("{}", r -> dev.getGatewayChildList("pk1", "dk1", 0, 10, r)));
        assertFalse(children.containsKey("page"));
        assertEquals("10", children.get("pageSize"));

        BatchControlDevice target = new BatchControlDevice();
        target.setProductKey("pk1");
        target.setDeviceKey("dk1");
        // The body's values 86400 and 2 appear nowhere in this argument list, so the asserts below
        // fix what the service derives for cacheTime, isCache and isCover from these arguments.
        RecordedRequest batch = call("{}", r -> dev.batchControlDevice("{\"on\":true}", Collections.singletonList(target), 0, 1, 0, 0, 1, r));
        assertRequest("POST", BINDING + "batchControlDevice", batch);
        JSONObject body = new JSONObject(batch.getBody().readUtf8());
        assertEquals(86400, body.getInt("cacheTime"));
        assertEquals(1, body.getInt("isCache"));
        assertEquals(2, body.getInt("isCover"));
        assertEquals("dk1", body.getJSONArray("deviceList").getJSONObject(0).getString("deviceKey"));

        DeviceCodeList codes = new DeviceCodeList();
        codes.setPk("pk1");
        codes.setDk("dk1");
        codes.setAttributeCode("temp");
        codes.setStartTimestamp("1");
        codes.setEndTimestamp("2");
        codes.setPage(1);
        codes.setPageSize(50);
        // Fields set on the bean become query parameters of a GET, with pageSize 50 sent as "50".
        RecordedRequest data = call("{}", r -> dev.getPropertyDataList(codes, r));
        assertRequest("GET", BINDING + "getPropertyDataList", data);
        assertEquals("50", params(data).get("pageSize"));
        DeviceChartListBean chart = new DeviceChartListBean();
        chart.setPk("pk1");
        chart.setTimeGranularity(3);
        // countType was never set on the bean, so it must be absent.
        Map<String, String> chartParams = params(call("{}", r -> dev.getPropertyChartList(chart, r)));
        assertEquals("3", chartParams.get("timeGranularity"));
        assertFalse(chartParams.containsKey("countType"));
        DeviceCompareBean compare = new DeviceCompareBean();
        compare.setTimeGranularity("1,2");
        // The bean's timeGranularity goes out under the plural name timeGranularities.
        assertEquals("1,2", params(call("{}", r -> dev.getPropertyCompare(compare, r))).get("timeGranularities"));
        TrackBean track = new TrackBean();
        track.setLocateTypes("GPS");
        RecordedRequest location = call("{}", r -> dev.getLocationHistory(track, r));
        assertRequest("GET", BINDING + "getLocationHistory", location);
        assertEquals("GPS", params(location).get("locateTypes"));
    }

    @Test
    public void sharingRequests() throws Exception {
        // The zero argument is left out as coverMark, while 100 and 200 become the two expiry
        // parameters. Compare shareGroupInfo below, where 5 is sent.
        Map<String, String> share = params(call("{}", r -> dev.shareDeviceInfo(100, "pk1", "dk1", 0, 200, r)));
        assertEquals("100", share.get("acceptingExpireAt"));
        assertEquals("200", share.get("sharingExpireAt"));
        assertFalse(share.containsKey("coverMark"));
        assertRequest("POST", BINDING + "shareDevice", call("{}", r -> dev.acceptShareDevice("sc", "Mine", r)));
        assertRequest("DELETE", BINDING + "shareUserUnshareDevice", call("{}", r -> dev.cancelShareByReceiver("sc", r)));
        assertRequest("DELETE", BINDING + "ownerUserUnshareDevice", call("{}", r -> dev.cancelShareByOwner("sc", r)));
        assertRequest("GET", BINDING + "deviceShareUserList", call("{}", r -> dev.getDeviceShareUserList("pk1", "dk1", r)));
        RecordedRequest name = call("{}", r -> dev.changeShareDeviceName("Hers", "sc", r));
        assertRequest("PUT", BINDING + "changeShareDeviceName", name);
        assertEquals("Hers", params(name).get("deviceName"));
    }

    @Test
    public void groupRequests() throws Exception {
        assertEquals("Home", params(call("{}", r -> dev.addDeviceGroup("Home", r))).get("name"));
        assertRequest("GET", GROUP + "deviceGroupInfo", call("{}", r -> dev.queryDeviceGroup("g1", r)));

        UpdateGroup group = new UpdateGroup();
        group.setName("Home");
        group.setDgid("g1");
        // Empty address and manager are left out, so only name and dgid remain, as the size check
        // of 2 shows.
        group.setAddress("");
        group.setManager("");
        RecordedRequest update = call("{}", r -> dev.updateDeviceGroup(group, r));
        assertRequest("PUT", GROUP + "setDeviceGroup", update);
        Map<String, String> updated = params(update);
        assertEquals(2, updated.size());
        assertEquals("g1", updated.get("dgid"));

        AddDeviceParam member = new AddDeviceParam();
        member.setPk("pk1");
        member.setDk("dk1");
        RecordedRequest add = call("{}", r -> dev.addDeviceToGroup("g1", Collections.singletonList(member), r));
        assertEquals("POST", add.getMethod());
        // getPath keeps the query string. It shows that dgid travels in the URL while the members
        // go in a JSON array body.
        assertEquals("/v2/devicegroup/enduserapi/addDeviceToGroup?dgid=g1", add.getPath());
        assertEquals("dk1", new JSONArray(add.getBody().readUtf8()).getJSONObject(0).getString("dk"));
        RecordedRequest remove = call("{}", r -> dev.deleteDeviceToGroup("g1", Collections.singletonList(member), r));
        assertRequest("DELETE", GROUP + "deleteDeviceToGroup", remove);
        // The delete request follows the same split: dgid in the query and the members in the body
        // of a DELETE.
        assertEquals("g1", remove.getRequestUrl().queryParameter("dgid"));
        assertEquals("pk1", new JSONArray(remove.getBody().readUtf8()).getJSONObject(0).getString("pk"));

        assertEquals("1", params(call("{}", r -> dev.queryDeviceGroupList(1, 10, r))).get("page"));
        assertRequest("DELETE", GROUP + "deleteDeviceGroup", call("{}", r -> dev.deleteDeviceGroup("g1", r)));
        assertRequest("GET", GROUP + "getDeviceGroupList", call("{}", r -> dev.queryGroupListByDevice("pk1", "dk1", r)));
        assertEquals("g1", params(call("{}", r -> dev.getDeviceListByNotInDeviceGroup(1, 10, "g1", r))).get("dgid"));
        assertEquals("g1", params(call("{}", r -> dev.getGroupDeviceList("g1", "", 1, 10, r))).get("dgid"));
        // A nonzero coverMark of 5 is sent, unlike the 0 in shareDeviceInfo.
        assertEquals("5", params(call("{}", r -> dev.shareGroupInfo(0, "g1", 5, 0, r))).get("coverMark"));
        assertRequest("POST", GROUP + "acceptDeviceGroupShare", call("{}", r -> dev.acceptDeviceGroupShare("sc", r)));
        assertRequest("GET", GROUP + "shareUserGetAcceptingDeviceGroupInfo", call("{}", r -> dev.queryAcceptSharedDeviceGroup("sc", r)));
        assertRequest("GET", GROUP + "deviceGroupShareUserList", call("{}", r -> dev.deviceGroupShareUserList("g1", r)));
        assertEquals("Flat", params(call("{}", r -> dev.shareUserSetDeviceGroupName("Flat", "sc", r))).get("deviceGroupName"));
        assertEquals("dk1", params(call("{}", r -> dev.shareUserSetDeviceName("Lamp", "pk1", "dk1", "sc", r))).get("dk"));
        assertRequest("DELETE", GROUP + "shareUserUnshare", call("{}", r -> dev.shareUserUnshare("sc", r)));
        // The path is checked exactly as the service sends it.
        assertRequest("DELETE", GROUP + "owerUserUnshare", call("{}", r -> dev.owerUserUnshare("sc", r)));
    }

    @Test
    public void cloudTimerRequestsShortenTheKeys() throws Exception {
        CloudTiming timing = new CloudTiming();
        timing.setProductKey("pk1");
        timing.setDeviceKey("dk1");
        timing.setTime("07:30");
        // The JSON body uses the short keys pk and dk in place of the bean's productKey and
        // deviceKey.
        RecordedRequest add = call("{}", r -> dev.addCornJob(timing, r));
        assertRequest("POST", BINDING + "addCornJob", add);
        JSONObject added = new JSONObject(add.getBody().readUtf8());
        assertEquals("pk1", added.getString("pk"));
        assertEquals("dk1", added.getString("dk"));
        assertFalse(added.has("productKey"));
        RecordedRequest set = call("{}", r -> dev.setCronJob(timing, r));
        assertRequest("PUT", BINDING + "setCronJob", set);
        assertEquals("07:30", new JSONObject(set.getBody().readUtf8()).getString("time"));

        CloudTimingList query = new CloudTimingList();
        query.setProductKey("pk1");
        query.setDeviceKey("dk1");
        query.setPage(2);
        // The list query shortens the keys the same way and sends page 2 as "2".
        Map<String, String> listed = params(call("{}", r -> dev.getCronJobList(query, r)));
        assertEquals("pk1", listed.get("pk"));
        assertEquals("dk1", listed.get("dk"));
        assertEquals("2", listed.get("page"));
        assertFalse(listed.containsKey("productKey"));

        assertEquals("r1", params(call("{}", r -> dev.getCronJobInfo("r1", r))).get("ruleId"));
        BatchDeleteCloudTiming delete = new BatchDeleteCloudTiming();
        delete.setRuleIdList(Arrays.asList("r1", "r2"));
        // A DELETE that carries a JSON body. Index 1 being "r2" shows the rule IDs keep their
        // order.
        RecordedRequest deleted = call("{}", r -> dev.batchDeleteCronJob(delete, r));
        assertRequest("DELETE", BINDING + "batchDeleteCronJob", deleted);
        assertEquals("r2", new JSONObject(deleted.getBody().readUtf8()).getJSONArray("ruleIdList").getString(1));
        assertEquals("pk1", params(call("{}", r -> dev.getProductCornJobLimit("pk1", r))).get("pk"));
    }

    @Test
    public void otaRequestsAreSigned() throws Exception {
        // The expected signature is SHA-256 over product key, device key and the secret joined
        // with nothing between them. With BigInteger(1, …) the digest is read as positive, and
        // %064x pads it to 64 hex digits, so leading zero bytes still show.
        byte[] digest = MessageDigest.getInstance("SHA-256").digest("pk1dk1secret".getBytes(StandardCharsets.UTF_8));
        String signature = String.format("%064x", new BigInteger(1, digest));

        RecordedRequest plan = call("{}", r -> dev.queryFetchPlan("pk1", "dk1", r));
        assertRequest("POST", BINDING + "getFetchPlan", plan);
        assertTrue(plan.getHeader("Content-Type").startsWith("application/json"));
        JSONObject planBody = new JSONObject(plan.getBody().readUtf8());
        assertEquals("SHA256", planBody.getString("signType"));
        assertEquals(signature, planBody.getString("signature"));

        // Same pk1 and dk1 give the same signature, so the component number and status are not
        // part of the signed text.
        RecordedRequest status = call("{}", r -> dev.reportUpgradeStatus("pk1", "dk1", "c9", 3, r));
        assertRequest("POST", BINDING + "reportUpgradeStatus", status);
        JSONObject statusBody = new JSONObject(status.getBody().readUtf8());
        assertEquals(3, statusBody.getInt("reportStatus"));
        assertEquals("c9", statusBody.getString("componentNo"));
        assertEquals(signature, statusBody.getString("signature"));
    }
}
