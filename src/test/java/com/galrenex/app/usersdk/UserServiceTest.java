/*
 * Drives IUserService against the mock server and decodes what it sent: each test triggers a
 * service call, takes the recorded request, and checks path, method and form fields through
 * Cloud.params. Passwords are checked by decrypting them in the test, and signatures by
 * recomputing SHA-256 or MD5 hex digests over the expected fields in order plus a secret. setUp
 * sets the user domain and domain secret before the service is fetched, and these are what the
 * userDomain field and the login signatures must reflect. The login tests also check that tokens
 * from a 200 reply are stored and then sent on later calls.
 */
package com.galrenex.app.usersdk;

import static com.galrenex.app.Cloud.await;
import static com.galrenex.app.Cloud.call;
import static com.galrenex.app.Cloud.params;
import static com.galrenex.app.Cloud.take;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galrenex.app.Cloud;
import com.galrenex.app.common.tools.utils.GlobalConfig;
import com.galrenex.app.common.tools.utils.QuecCommonManager;
import com.galrenex.app.quecnetwork.httpservice.IHttpUpLoadFile;
import com.galrenex.app.quecnetwork.httpservice.IResponseCallBack;
import com.galrenex.app.usersdk.bean.OneKeyBean;
import com.galrenex.app.usersdk.userservice.IUserService;
import com.galrenex.app.usersdk.utils.UserServiceFactory;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserServiceTest {
    /**
     * A successful login reply; acc is expected as the stored access token and ref as the refresh
     * token.
     */
    private static final String TOKENS = "{\"code\":200,\"data\":{\"accessToken\":{\"token\":\"acc\"},\"refreshToken\":{\"token\":\"ref\"}}}";
    private IUserService user;
    /**
     * Records each IResponseCallBack outcome; onError adds code and message joined by a space,
     * e.g. "5001 wrong password".
     */
    private final List<String> outcome = new CopyOnWriteArrayList<>();

    private final IResponseCallBack response = new IResponseCallBack() {
        public void onSuccess() {
            outcome.add("success");
        }

        public void onFail(Throwable exception) {
            outcome.add("fail");
        }

        public void onError(int errorCode, String errorMessage) {
            outcome.add(errorCode + " " + errorMessage);
        }
    };

    @Before
    public void setUp() throws Exception {
        Cloud.start();
        // The domain and the secret below feed the userDomain field and the tail of each login
        // signature.
        QuecCommonManager.getInstance().configUserDomain("domain");
        QuecCommonManager.getInstance().configDomainSecret("secret");
        user = UserServiceFactory.getInstance().getService(IUserService.class);
    }

    private static String hex(String algorithm, String text) throws Exception {
        byte[] digest = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
        // Pads to two hex characters per byte, because BigInteger alone drops leading zeros; MD5
        // thus gives 32 characters and SHA-256 gives 64.
        return String.format("%0" + digest.length * 2 + "x", new BigInteger(1, digest));
    }

    /** Decrypts a password the way the server does: key from the MD5 of random, IV its halves swapped. */
    private static String decrypt(String pwd, String random) throws Exception {
        // Keeps the middle 16 of the 32 hex characters; their UTF-8 bytes form a 16-byte AES-128
        // key.
        String key = hex("MD5", random).substring(8, 24);
        String iv = key.substring(8, 16) + key.substring(0, 8);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        // pwd arrives as Base64 of the CBC ciphertext with PKCS5 padding.
        return new String(cipher.doFinal(Base64.getDecoder().decode(pwd)), StandardCharsets.UTF_8);
    }

    /**
     * Queues the reply, runs the call, waits until the response callback has recorded an outcome,
     * then returns the request the server saw.
     */
    private RecordedRequest login(String reply, Runnable call) throws Exception {
        Cloud.reply(reply);
        call.run();
        await(() -> !outcome.isEmpty());
        return take();
    }

    @Test
    public void loginsSendEncryptedSignedRequestsAndStoreTokens() throws Exception {
        RecordedRequest phone = login(TOKENS, () -> user.phonePwdLogin("138000", "pa55word", "86", response));
        assertEquals("/v2/enduser/enduserapi/phonePwdLogin", phone.getPath());
        Map<String, String> p = params(phone);
        assertEquals("pa55word", decrypt(p.get("pwd"), p.get("random")));
        // The signature is SHA-256 hex over country code, phone, encrypted pwd, random and domain
        // secret in that order, e.g. "86" + "138000" + pwd + random + "secret".
        assertEquals(hex("SHA-256", "86138000" + p.get("pwd") + p.get("random") + "secret"), p.get("signature"));
        assertEquals("domain", p.get("userDomain"));
        assertEquals("[success]", outcome.toString());
        assertEquals("acc", user.getToken());
        assertEquals("ref", QuecCommonManager.getInstance().getRefreshToken());
        // The later user-info request must carry the access token saved from the login reply.
        assertEquals("acc", call("{}", user::queryUserInfo).getHeader("Authorization"));

        outcome.clear();
        // The SMS login signs country code, phone, SMS code and secret with no random, e.g. "86" +
        // "138000" + "1234" + "secret".
        RecordedRequest sms = login(TOKENS, () -> user.phoneSmsCodeLogin("138000", "1234", "86", response));
        assertEquals("/v2/enduser/enduserapi/phoneSmsCodeLogin", sms.getPath());
        assertEquals(hex("SHA-256", "861380001234secret"), params(sms).get("signature"));

        outcome.clear();
        // Cleared first so the token read after the email login proves it was saved again.
        user.clearToken();
        RecordedRequest email = login(TOKENS, () -> user.emailPwdLogin("a@b.c", "secret-pw", response));
        Map<String, String> e = params(email);
        assertEquals("/v2/enduser/enduserapi/emailPwdLogin", email.getPath());
        assertEquals("secret-pw", decrypt(e.get("pwd"), e.get("random")));
        // The email signature has no country code: email, encrypted pwd, random, then secret.
        assertEquals(hex("SHA-256", "a@b.c" + e.get("pwd") + e.get("random") + "secret"), e.get("signature"));
        assertEquals("acc", user.getToken());
    }

    @Test
    public void refusedLoginGivesOnErrorAndStoresNothing() throws Exception {
        // A non-200 code goes to onError with the reply's msg and leaves both tokens empty.
        login("{\"code\":5001,\"msg\":\"wrong password\"}", () -> user.phonePwdLogin("138000", "bad", "86", response));
        assertEquals("[5001 wrong password]", outcome.toString());
        assertEquals("", user.getToken());
        assertEquals("", QuecCommonManager.getInstance().getRefreshToken());
    }

    @Test
    public void registerAndCodeRequests() throws Exception {
        // Empty optional strings must be left out of the form rather than sent blank.
        RecordedRequest phone = call("{}", r -> user.phonePwdRegister("138000", "pw1", "9999", "", "", "", "", r));
        Map<String, String> p = params(phone);
        assertEquals("/v2/enduser/enduserapi/phonePwdRegister", phone.getPath());
        assertEquals("pw1", decrypt(p.get("pwd"), p.get("random")));
        assertEquals("9999", p.get("smsCode"));
        assertFalse(p.containsKey("internationalCode") || p.containsKey("lang") || p.containsKey("timezone"));

        // Only nationality, 3, is expected among the numeric fields; the zero arguments produce no
        // lang or timezone field.
        RecordedRequest email = call("{}", r -> user.emailPwdRegister("c0de", "a@b.c", "pw2", 0, 3, 0, r));
        Map<String, String> e = params(email);
        assertEquals("pw2", decrypt(e.get("pwd"), e.get("random")));
        assertEquals("c0de", e.get("code"));
        assertEquals("3", e.get("nationality"));
        assertFalse(e.containsKey("lang") || e.containsKey("timezone"));

        // With null template ids the GlobalConfig login stid and the SSID are filled in; a given
        // stid replaces the default, as the next line checks.
        Map<String, String> sms = params(call("{}", r -> user.sendPhoneSmsCode("86", "138000", 3, null, null, r)));
        assertEquals(GlobalConfig.STID_LOGIN, sms.get("stid"));
        assertEquals(GlobalConfig.SSID, sms.get("ssid"));
        assertEquals("own", params(call("{}", r -> user.sendPhoneSmsCode("86", "138000", 3, "s", "own", r))).get("stid"));
        // With type 2 and a null template id, sendEmail uses the reset-password template id.
        RecordedRequest mail = call("{}", r -> user.sendEmailCode(null, "a@b.c", null, 2, r));
        assertEquals("/v2/enduser/enduserapi/sendEmail", mail.getPath());
        assertEquals(GlobalConfig.ETID_RESET_PASSWORD, params(mail).get("etid"));

        assertEquals("/v2/enduser/enduserapi/sendEmailRegisterCode", call("{}", r -> user.sendEmailRegisterCode("a@b.c", r)).getPath());
        assertEquals("/v2/enduser/enduserapi/sendEmailRepwdCode", call("{}", r -> user.sendEmailRepwdCode("a@b.c", r)).getPath());
        Map<String, String> validSms = params(call("{}", r -> user.validateSmsCode("138000", "1234", "86", 1, r)));
        assertEquals("1", validSms.get("isDisabled"));
        // validateEmailCode is a GET with code and email in the query, the @ encoded as %40.
        RecordedRequest validEmail = call("{}", r -> user.validateEmailCode("a@b.c", "77", 0, r));
        assertEquals("GET", validEmail.getMethod());
        assertEquals("/v2/enduser/enduserapi/validateEmailCodeByUser?code=77&email=a%40b.c", validEmail.getPath());
        assertEquals("/v2/sms/enduserapi/validateInternationalPhone",
                call("{}", r -> user.validateInternationalPhone("CN", "138000", r)).getPath());
        // phoneIsRegister is a GET, yet its phone must still appear among the parsed params.
        RecordedRequest registered = call("{}", r -> user.phoneIsRegister("86", "138000", r));
        assertEquals("GET", registered.getMethod());
        assertEquals("138000", params(registered).get("phone"));

        OneKeyBean oneKey = new OneKeyBean();
        oneKey.setToken("op-token");
        RecordedRequest oneKeyLogin = call("{}", r -> user.phoneOneKeyLogin(oneKey, r));
        Map<String, String> k = params(oneKeyLogin);
        assertEquals("/v2/enduser/enduserapi/phoneAuthLogin", oneKeyLogin.getPath());
        // sign is MD5 hex over appid, version, msgid, systemtime, strictcheck, the operator token
        // and a fixed app secret, joined in that order.
        assertEquals(hex("MD5", k.get("appid") + k.get("version") + k.get("msgid") + k.get("systemtime")
                + k.get("strictcheck") + "op-token" + "YOUR_APP_SECRET"), k.get("sign"));
    }

    @Test
    public void profileRequests() throws Exception {
        // The address update is a PUT to setUserInfo; each following line checks only the single
        // field its setter sends.
        RecordedRequest address = call("{}", r -> user.updateUserAddress("Street 1", r));
        assertEquals("PUT", address.getMethod());
        assertEquals("/v2/enduser/enduserapi/setUserInfo", address.getPath());
        assertEquals("Street 1", params(address).get("address"));
        assertEquals("img.png", params(call("{}", r -> user.updateUserHeadImage("img.png", r))).get("headImage"));
        assertEquals("2", params(call("{}", r -> user.updateUserLanguage(2, r))).get("lang"));
        assertEquals("Neo", params(call("{}", r -> user.updateUserNickName("Neo", r))).get("nikeName"));
        assertEquals("1", params(call("{}", r -> user.updateUserSex(1, r))).get("sex"));
        assertEquals("8", params(call("{}", r -> user.updateUserTimezone(8, r))).get("timezone"));
        assertEquals("44", params(call("{}", r -> user.updateUserNationality(44, r))).get("nationality"));

        // The fifth argument, 138, is expected as oldPhone.
        RecordedRequest phone = call("{}", r -> user.updatePhone("86", "139", "1", "86", "138", "2", r));
        assertEquals("/v2/enduser/enduserapi/setPhone", phone.getPath());
        assertEquals("138", params(phone).get("oldPhone"));

        // Both passwords share one random, so one derived key decrypts both newPwd and oldPwd.
        RecordedRequest password = call("{}", r -> user.changeUserPassword("new-pw", "old-pw", r));
        Map<String, String> p = params(password);
        assertEquals("/v2/enduser/enduserapi/setUserPwd", password.getPath());
        assertEquals("new-pw", decrypt(p.get("newPwd"), p.get("random")));
        assertEquals("old-pw", decrypt(p.get("oldPwd"), p.get("random")));

        Map<String, String> byPhone = params(call("{}", r -> user.userPwdResetByPhone("86", "5555", "138", "reset-pw", r)));
        assertEquals("reset-pw", decrypt(byPhone.get("pwd"), byPhone.get("random")));
        assertEquals("5555", byPhone.get("code"));
        // An empty new password is left out of the form, so no pwd field is sent.
        RecordedRequest byEmail = call("{}", r -> user.userPwdResetByEmail(null, "6666", "a@b.c", "", r));
        assertEquals("PUT", byEmail.getMethod());
        assertFalse(params(byEmail).containsKey("pwd"));

        assertEquals("/v2/enduser/enduserapi/getLanguageList", call("{}", user::queryLanguageList).getPath());
        assertEquals("/v2/enduser/enduserapi/getNationalityList", call("{}", user::queryNationalityList).getPath());
        assertEquals("/v2/enduser/enduserapi/getTimezoneList", call("{}", user::queryTimezoneList).getPath());
    }

    @Test
    public void uploadFileQueriesUserInfoThenUploads() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.jpg");
        Files.write(file.toPath(), "JPEG".getBytes());
        IHttpUpLoadFile upload = new IHttpUpLoadFile() {
            public void onSuccess(String result) {
                outcome.add(result);
            }

            public void onFail(Throwable exception) {
                outcome.add("fail");
            }

            public void onStart() {
            }

            public void onLoading(long total, long current) {
                outcome.add("loading");
            }

            public void onFinished() {
                outcome.add("finished");
            }
        };
        // a refused or failed user-info check ends the upload with onFail
        Cloud.reply("{\"code\":4001,\"msg\":\"no user\"}");
        user.uploadFile(file, upload);
        await(() -> outcome.contains("fail"));
        // A 500 on the user-info check must also end in onFail, making two fails in all.
        Cloud.server.enqueue(new MockResponse().setResponseCode(500));
        user.uploadFile(file, upload);
        await(() -> outcome.size() == 2);
        // Removes the user-info requests of both failed attempts so the next take gets the
        // successful run's first request.
        take();
        take();

        // Two replies for the success path: a 200 for the user-info check, then the upload's
        // answer, whose body goes to onSuccess.
        Cloud.reply("{\"code\":200}");
        Cloud.reply("{\"code\":200,\"data\":\"url\"}");
        user.uploadFile(file, upload);
        await(() -> outcome.contains("finished"));
        assertEquals("/v2/enduser/enduserapi/userInfo", take().getPath());
        RecordedRequest sent = take();
        assertEquals("/v2/enduser/enduserapi/fileUpload", sent.getPath());
        assertTrue(sent.getBody().readUtf8().contains("JPEG"));
        assertTrue(outcome.contains("loading"));
        assertTrue(outcome.contains("{\"code\":200,\"data\":\"url\"}"));
        // Still exactly two fails, so the successful run added none.
        assertEquals(2, outcome.stream().filter("fail"::equals).count());
    }

    @Test
    public void leavingClearsTheTokens() throws Exception {
        QuecCommonManager.getInstance().saveToken("acc");
        QuecCommonManager.getInstance().saveRefreshToken("ref");
        // Logout and deleteUser are both DELETE; the tokens are checked empty only after both.
        RecordedRequest logout = call("{}", user::userLogout);
        assertEquals("DELETE", logout.getMethod());
        assertEquals("/v2/enduser/enduserapi/userLogout", logout.getPath());

        RecordedRequest delete = call("{}", r -> user.deleteUser(7, r));
        assertEquals("DELETE", delete.getMethod());
        // deleteUser puts its type in the query, e.g. 7 gives ?type=7.
        assertEquals("/v2/enduser/enduserapi/userDelete?type=7", delete.getPath());
        assertEquals("", user.getToken());
        assertEquals("", QuecCommonManager.getInstance().getRefreshToken());

        QuecCommonManager.getInstance().saveToken("again");
        user.clearToken();
        assertEquals("", user.getToken());
        // After clearToken no Authorization header is sent.
        assertNull(call("{}", user::queryUserInfo).getHeader("Authorization"));
    }

    @Test
    public void messageRequests() throws Exception {
        // Empty string arguments are expected to be left out, so neither dk nor content appears;
        // the numbers and the boolean go out as text.
        RecordedRequest list = call("{}", r -> user.queryUserMessageList("pk1", "", 2, 1, 10, true, "", "Alarm", r));
        assertEquals("GET", list.getMethod());
        Map<String, String> l = params(list);
        // encodedPath drops the query, which getPath would include for this GET.
        assertEquals("/v2/msg/enduserapi/userMsgList", list.getRequestUrl().encodedPath());
        assertEquals("pk1", l.get("pk"));
        assertEquals("Alarm", l.get("title"));
        assertEquals("true", l.get("isRead"));
        assertEquals("2", l.get("msgType"));
        assertFalse(l.containsKey("dk") || l.containsKey("content"));

        // Message ids go out as one comma-separated string, not split.
        RecordedRequest read = call("{}", r -> user.userReadMessage("m1,m2", 0, r));
        assertEquals("/v2/msg/enduserapi/readMsg", read.getPath());
        assertEquals("m1,m2", params(read).get("msgIdList"));
        RecordedRequest delete = call("{}", r -> user.userDeleteMessage("m3", "en", r));
        assertEquals("DELETE", delete.getMethod());
        assertEquals("m3", params(delete).get("msgId"));
        assertEquals("/v2/msg/enduserapi/getRecvMsgPushType", call("{}", user::queryUserMessageType).getPath());
        assertEquals("1,2", params(call("{}", r -> user.setUserMessageType("1,2", r))).get("recvMsgPushType"));
    }
}
