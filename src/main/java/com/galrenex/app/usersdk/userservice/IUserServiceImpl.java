/*
 * Turns each account, profile and message operation into a parameter map. The map is sent through
 * the HttpServiceManager that HttpServiceFactory supplies, and the reply body or error is passed
 * on to the caller's callback. Calls that carry a password encrypt it with AES, using a key and IV
 * derived by MD5 from a fresh random id that travels in the same request. The password and SMS
 * login calls also add a SHA-256 signature built from their fields plus the user-domain secret
 * from GlobalConfig. On a code-200 reply those login calls store the access and refresh tokens in
 * QuecCommonManager, which getToken, clearToken and deleteUser also use. The class keeps no fields
 * of its own.
 */
package com.galrenex.app.usersdk.userservice;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.galrenex.app.common.tools.utils.GlobalConfig;
import com.galrenex.app.common.tools.utils.QuecCommonManager;
import com.galrenex.app.quecnetwork.http.RequestMethod;
import com.galrenex.app.quecnetwork.httpservice.AbstractHttpCallBack;
import com.galrenex.app.quecnetwork.httpservice.HttpServiceManager;
import com.galrenex.app.quecnetwork.httpservice.IHttpCallBack;
import com.galrenex.app.quecnetwork.httpservice.IHttpUpLoadFile;
import com.galrenex.app.quecnetwork.httpservice.IResponseCallBack;
import com.galrenex.app.quecnetwork.utils.HttpServiceFactory;
import com.galrenex.app.quecnetwork.bean.LoginSuccess;
import com.galrenex.app.usersdk.bean.OneKeyBean;
import com.galrenex.app.usersdk.constant.HttpUrl;
import com.galrenex.app.usersdk.utils.AESUtils;
import com.galrenex.app.usersdk.utils.EncryptUtils;
import com.galrenex.app.usersdk.utils.MD5STo16Byte;
import com.galrenex.app.usersdk.utils.SHA256Util;
import com.galrenex.app.usersdk.utils.UtilId;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each method builds a new HashMap on every call and returns before the request completes. Results
 * arrive only through the callback that is passed in. The exceptions are getToken and clearToken,
 * which act on QuecCommonManager synchronously.
 */
public class IUserServiceImpl implements IUserService {
    /**
     * Requests an SMS code for phoneNum. When ssid is null or empty, GlobalConfig.SSID is used
     * instead. When stid is null or empty, the type picks it: 1 gives register, 2 reset password,
     * 3 login and 4 account cancellation. For example, type 2 with stid "" sends
     * GlobalConfig.STID_RESET_PASSWORD. An explicit non-empty stid wins over type.
     */
    @Override
    public void sendPhoneSmsCode(String areaCode,String phoneNum, int type,String ssid,String stid, final IHttpCallBack callBack) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("internationalCode",areaCode);
        paramsMap.put("phone", phoneNum);
        if (!TextUtils.isEmpty(ssid)) {
            paramsMap.put("ssid",ssid);
        }else {
            paramsMap.put("ssid", GlobalConfig.SSID);
        }
        if (!TextUtils.isEmpty(stid)) {
            paramsMap.put("stid",stid);
        }else {
            // With an empty stid and a type outside 1 to 4, no case matches and the request goes
            // out with no stid key at all.
            switch (type) {
                //register
                case 1:
                    paramsMap.put("stid", GlobalConfig.STID_REGISTER);
                    break;
                case 2:
                    paramsMap.put("stid", GlobalConfig.STID_RESET_PASSWORD);
                    break;
                case 3:
                    paramsMap.put("stid", GlobalConfig.STID_LOGIN);
                    break;
                case 4://Account_Cancellation
                    paramsMap.put("stid", GlobalConfig.Account_Cancellation);
                    break;
            }
        }
        // userDomain is added on every path, after the optional ssid and stid choices, so it is
        // always present.
        paramsMap.put("userDomain", GlobalConfig.getUserDomain());
        // The AbstractHttpCallBack adapter hands the raw reply string to callBack.onSuccess
        // without parsing it, and forwards transport errors unchanged to onFail. Most methods
        // below use this same relay.
        HttpServiceFactory.getInstance().getService(HttpServiceManager.class).request(HttpUrl.sendPhoneSmsCode, RequestMethod.POST, paramsMap, new AbstractHttpCallBack<String>() {
            @Override
            public void processStringCallBack(String response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onFail(Throwable error) {
                callBack.onFail(error);
            }
        });
    }

    /**
     * Sends an email verification code. It follows the same pattern as sendPhoneSmsCode, but the
     * argument order is eaid, email, etid, type. eaid falls back to GlobalConfig.EAID. The type
     * picks the etid only when etid is null or empty: 1 register, 2 reset password, 3 delete
     * account.
     */
    @Override
    public void sendEmailCode(String eaid,String email, String etid,int type, final IHttpCallBack callBack) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("email",email);
        if (!TextUtils.isEmpty(eaid)) {
            paramsMap.put("eaid",eaid);
        }else {
            paramsMap.put("eaid", GlobalConfig.EAID);
        }
        if (!TextUtils.isEmpty(etid)) {
            paramsMap.put("etid",etid);
        }else {
            // Any type other than 1, 2 or 3 with an empty etid leaves the etid key out of the map.
            switch (type) {
                //注册
                case 1:
                    paramsMap.put("etid", GlobalConfig.ETID_REGISTER);
                    break;
                //重置密码
                case 2:
                    paramsMap.put("etid", GlobalConfig.ETID_RESET_PASSWORD);
                    break;
                //delete account
                case 3:
                    paramsMap.put("etid", GlobalConfig.ETID_DELETE_ACCOUNT);
                    break;
            }
        }
        paramsMap.put("userDomain", GlobalConfig.getUserDomain());
        HttpServiceFactory.getInstance().getService(HttpServiceManager.class).request(HttpUrl.userSendEmail, RequestMethod.POST, paramsMap, new AbstractHttpCallBack<String>() {
            @Override
            public void processStringCallBack(String response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onFail(Throwable error) {
                callBack.onFail(error);
            }
        });
    }

    /**
     * Registers a phone account with a password. The password is encrypted before it is sent. The
     * internationalCode, lang, nationality and timezone keys are added only when their arguments
     * are non-empty, so null and "" produce the same request.
     */
    @Override
    public void phonePwdRegister(String phoneNum, String password, String smsCode,String areaCode,String language,String nationality,String timezone, final IHttpCallBack callBack) {
        String String_random = null;
        String encryptedPwd = null;
        // Key and IV come from one random id. MD5By16 gives a string whose first 16 characters are
        // the AES key. The IV is the same 16 characters with the two 8-character halves swapped.
        // For example, "ABCDEFGHIJKLMNOP" gives the IV "IJKLMNOPABCDEFGH". A digest shorter than
        // 16 characters makes substring throw, which the catch below absorbs.
        try {
            final String random = UtilId.getRandomId();
            String MD5_first = EncryptUtils.MD5By16(random);//MD5 16Byte number
            String content_first = MD5_first.substring(0, 8);
            String content_second = MD5_first.substring(8, 16);
            String ivAES = content_second + content_first;
            encryptedPwd = AESUtils.Encrypt(password, MD5_first, ivAES);
            String_random = random;
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("phone", phoneNum);
        paramsMap.put("pwd", encryptedPwd);
        paramsMap.put("smsCode", smsCode);
        // The random id is sent in clear next to pwd because the key and IV used for pwd are
        // derived from it alone.
        paramsMap.put("random", String_random);
        paramsMap.put("userDomain", GlobalConfig.getUserDomain());
        if(!TextUtils.isEmpty(areaCode)){
            paramsMap.put("internationalCode",areaCode);
        }
        if(!TextUtils.isEmpty(language)){
            paramsMap.put("lang",language);
        }
        if(!TextUtils.isEmpty(nationality)){
            paramsMap.put("nationality",nationality);
        }
        if(!TextUtils.isEmpty(timezone)){
            paramsMap.put("timezone",timezone);
        }

        // Posts the form. On success the raw reply reaches the caller unparsed, so the caller must
        // read any code or message inside it.
        HttpServiceFactory.getInstance().getService(HttpServiceManager.class).request(HttpUrl.phonePwdRegister, RequestMethod.POST, paramsMap, new AbstractHttpCallBack<String>() {
            @Override
            public void processStringCallBack(String response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onFail(Throwable error) {
                callBack.onFail(error);
            }
        });
    }

    /**
     * Logs in with phone and password. This method reports through IResponseCallBack: a
     * no-argument onSuccess after tokens are saved, onError with the server's code and msg, or
     * onFail for transport errors.
     */
    @Override
    public void phonePwdLogin(String phoneNum, String password,String internationalCode, final IResponseCallBack callBack) {
        String String_random = null;
        String encryptedPwd = null;
        // The map is created before the try so it exists even when encryption throws. A throw
        // inside the try skips the puts that follow it, and whatever keys were already added are
        // still posted.
        Map<String, String> paramsMap = new HashMap<>();
        try {
            final String random = UtilId.getRandomId();
            String MD5_first = EncryptUtils.MD5By16(random);//MD5 16Byte number
            String content_first = MD5_first.substring(0, 8);
            String content_second = MD5_first.substring(8, 16);
            String ivAES = content_second + content_first;
            encryptedPwd = AESUtils.Encrypt(password, MD5_first, ivAES);
            String_random = random;
            // The internationalCode key is added only when non-empty.
            if(!TextUtils.isEmpty(internationalCode)){
                paramsMap.put("internationalCode",internationalCode);
            }
            paramsMap.put("phone",  phoneNum);
            paramsMap.put("pwd", encryptedPwd);
            paramsMap.put("random", String_random);
            paramsMap.put("userDomain", GlobalConfig.getUserDomain());
            String userDomainSecret = GlobalConfig.getUserDomainSecret();
            // The signature input is internationalCode, phone, encrypted pwd, random and the
            // domain secret, concatenated in that order with no separators. A null
            // internationalCode contributes the text "null" even though its key is left out of the
            // map. An empty one contributes nothing.
            String sign =internationalCode+phoneNum+encryptedPwd+String_random+userDomainSecret;
            String signature = SHA256Util.getSHA256StrJava(sign);
            paramsMap.put("signature",signature);
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpServiceFactory.getInstance().getService(HttpServiceManager.class).request(HttpUrl.phonePwdLogin, RequestMethod.POST, paramsMap, new AbstractHttpCallBack<String>() {
            @Override
            public void processStringCallBack(String response) {
                // The body is parsed with Gson into LoginSuccess. Only a getCode of 200 is treated
                // as a successful login.
                Gson gson = new Gson();

                LoginSuccess loginSuccess = gson.fromJson(response, LoginSuccess.class);
                if(loginSuccess.getCode()==200){
                    // Both tokens are saved before callBack.onSuccess runs, so a caller that calls
                    // getToken inside onSuccess already sees the new access token.
                    String token = loginSuccess.getData().getAccessToken().getToken();
                    QuecCommonManager.getInstance().saveToken(token);
                    String tokenRefresh = loginSuccess.getData().getRefreshToken().getToken();
                    QuecCommonManager.getInstance().saveRefreshToken(tokenRefresh);
                    callBack.onSuccess();
                }else {
                    try {
                        JSONObject object = new JSONObject(response);
                        int code = object.getInt("code");
                        String message = object.getString("msg");
                        callBack.onError(code,message);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFail(Throwable error) {
                callBack.onFail(error);
            }
        });
    }

    /**
     * Logs in with phone and SMS code. It uses the same token handling and error path as
     * phonePwdLogin, but nothing is encrypted and no random id is sent.
     */
    @Override
    public void phoneSmsCodeLogin(String phoneNum, String smsCode,String internationalCode, final IResponseCallBack callBack) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("phone",  phoneNum);
        paramsMap.put("smsCode", smsCode);
        paramsMap.put("userDomain", GlobalConfig.getUserDomain());
        if(!TextUtils.isEmpty(internationalCode)){
            paramsMap.put("internationalCode",internationalCode);
        }
        // The signature here covers internationalCode, phone, smsCode and the domain secret,
        // concatenated in that order. As in phonePwdLogin, a null internationalCode is
        // concatenated as the text "null".
        String userDomainSecret = GlobalConfig.getUserDomainSecret();
        String sign =internationalCode+phoneNum+smsCode+userDomainSecret;
        String signature = SHA256Util.getSHA256StrJava(sign);
        paramsMap.put("signature",signature);
        HttpServiceFactory.getInstance().getService(HttpServiceManager.class).request(HttpUrl.phoneSmsCodeLogin, RequestMethod.POST, paramsMap, new AbstractHttpCallBack<String>() {
            @Override
            public void processStringCallBack(String response) {
                Gson gson = new Gson();
                LoginSuccess loginSuccess = gson.fromJson(response, LoginSuccess.class);
                // Tokens are stored only for code 200, and before the success callback runs.
                if(loginSuccess.getCode()==200){
                    String token = loginSuccess.getData().getAccessToken().getToken();
                    QuecCommonManager.getInstance().saveToken(token);
                    String tokenRefresh = loginSuccess.getData().getRefreshToken().getToken();
                    QuecCommonManager.getInstance().saveRefreshToken(tokenRefresh);
                    callBack.onSuccess();
                }else {
                    try {
                        JSONObject object = new JSONObject(response);
                        int code = object.getInt("code");
                        String message = object.getString("msg");
                        callBack.onError(code,message);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            @Override
            public void onFail(Throwable error) {
                callBack.onFail(error);
            }
        });
    }

    /**
     * Fetches the current user's profile with a GET and no parameters. uploadFile also uses this
     * endpoint as its first step.
     */
    @Override
    public void queryUserInfo(final IHttpCallBack callBack) {
        HttpServiceFactory.getInstance().getService(HttpServiceManager.class).request(HttpUrl.queryUserInfo, RequestMethod.GET, null, new AbstractHttpCallBack<String>() {
            @Override
            public void processStringCallBack(String response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onFail(Throwable error) {
                callBack.onFail(error);
            }
        });
    }

    /**
     * Deletes the account. type is sent as its decimal string.
     */
    @Override
    public void deleteUser(int type, final IHttpCallBack callBack) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("type", String.valueOf(type));

        HttpServiceFactory.getInstance().getService(HttpServiceManager.class).request(HttpUrl.userDelete, RequestMethod.DELETE, paramsMap, new AbstractHttpCallBack<String>() {
            @Override
            public void processStringCallBack(String response) {
                // Both stored tokens are emptied whenever a reply body arrives, without checking
                // any code inside it, and before the caller's onSuccess runs.
                QuecCommonManager.getInstance().saveToken("");
                QuecCommonManager.getInstance().saveRefreshToken("");
                callBack.onSuccess(response);
            }
            @Override
            public void onFail(Throwable error) {
                callBack.onFail(error);
            }
        });
    }

    /**
     * Resets a password using a phone verification code. When password is null or empty, neither
     * pwd nor random is sent. Otherwise a fresh random id yields the key and IV, exactly as in
     * phonePwdRegister. The verification code goes under the key "code".
     */
    @Override
    public void userPwdResetByPhone(String internationalCode,String verificationCode,String phoneNum, String password, final IHttpCallBack callBack) {

        Map<String, String> paramsMap = new HashMap<>();
        if(!TextUtils.isEmpty(password)){
            String String_random = null;
            String encryptedPwd = null;
            try {
                final String random = UtilId.getRandomId();
                String MD5_first = EncryptUtils.MD5By16(random);//MD5 16Byte number
                String content_first = MD5_first.substring(0, 8);
                String content_second = MD5_first.substring(8, 16);
                String ivAES = content_second + content_first;
                encryptedPwd = AESUtils.Encrypt(password, MD5_first, ivAES);
                String_random = random;

            } catch (Exception e) {
                e.printStackTrace();
            }
            // These puts sit outside the try, so a failed encryption still adds the pwd and random
            // keys, with null values.
            paramsMap.put("pwd", encryptedPwd);
            paramsMap.put("random", String_random);
        }
        paramsMap.put("code", verificationCode);
        paramsMap.put("phone", phoneNum);
        paramsMap.put("userDomain", GlobalConfig.getUserDomain());
        if(!TextUtils.isEmpty(internationalCode)){
            paramsMap.put("internationalCode",internationalCode);
        }

        // Uses PUT. The same HttpUrl.userPwdReset endpoint serves the email variant below.
        HttpServiceFactory.getInstance().getService(HttpServiceManager.class).request(HttpUrl.userPwdReset, RequestMethod.PUT, paramsMap, new AbstractHttpCallBack<String>() {
            @Override
            public void processStringCallBack(String response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onFail(Throwable error) {
                callBack.onFail(error);
            }
        });
    }

    /**
     * Email counterpart of userPwdResetByPhone. The only differences are that it sends an email
     * key instead of phone and that it prints the reply to standard output. internationalCode is
     * still added when non-empty.
     */
    @Override
    public void userPwdResetByEmail(String internationalCode,String verificationCode,String email, String password, final IHttpCallBack callBack) {
        Map<String, String> paramsMap = new HashMap<>();
        if(!TextUtils.isEmpty(password)){
            String String_random = null;
            String encryptedPwd = null;
            try {
                final String random = UtilId.getRandomId();
                String MD5_first = EncryptUtils.MD5By16(random);//MD5 16Byte number
                String content_first = MD5_first.substring(0, 8);
                String content_second = MD5_first.substring(8, 16);
                String ivAES = content_second + content_first;
                encryptedPwd = AESUtils.Encrypt(password, MD5_first, ivAES);
                String_random = random;

            } catch (Exception e) {
                e.printStackTrace();
            }
            paramsMap.put("pwd", encryptedPwd);
            paramsMap.put("random", String_random);
        }
        paramsMap.put("code", verificationCode);
        paramsMap.put("email", email);
        paramsMap.put("userDomain", GlobalConfig.getUserDomain());
        if(!TextUtils.isEmpty(internationalCode)){
            paramsMap.put("internationalCode",internationalCode);
        }

        HttpServiceFactory.getInstance().getService(HttpServiceManager.class).request(HttpUrl.userPwdReset, RequestMethod.PUT, paramsMap, new AbstractHttpCallBack<String>() {
            @Override
            public void processStringCallBack(String response) {
                // The whole reply body is written to standard output before it is forwarded.
                System.out.println("userPwdResetByEmail---:"+response);
                callBack.onSuccess(response);
            }
            @Override
            public void onFail(Throwable error) {
                callBack.onFail(error);
            }
        });
    }

    /**
     * Checks phone registration with a GET. internationalCode is included only when non-empty, and
     * userDomain is always sent.
     */
    @Override
    public void phoneIsRegister(String internationalCode,String phoneNum,final IHttpCallBack callBack) {
        Map<String, String> paramsMap = new HashMap<>();
        if(!TextUtils.isEmpty(internationalCode)){
            paramsMap.put("internationalCode",internationalCode);
        }
        paramsMap.put("phone", phoneNum);
        paramsMap.put("userDomain", GlobalConfig.getUserDomain());
        HttpServiceFactory.getInstance().getService(HttpServiceManager.class).request(HttpUrl.phoneIsRegister, RequestMethod.GET, paramsMap, new AbstractHttpCallBack<String>() {
            @Override
            public void processStringCallBack(String response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onFail(Throwable error) {
                callBack.onFail(error);
            }
        });
    }

    /**
     * Validates a phone number for a national code. Unlike most calls here, this one sends no
     * userDomain. The map gets both keys even if their values are null.
     */
    @Override
    public void validateInternationalPhone(String nationalCode, String phoneNum, final IHttpCallBack callBack) {

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("nationalCode",nationalCode);
        paramsMap.put("phone", phoneNum);
        HttpServiceFactory.getInstance().getService(HttpServiceManager.class).request(HttpUrl.validateInternationalPhone, RequestMethod.POST, paramsMap, new AbstractHttpCallBack<String>() {
            @Override
            public void processStringCallBack(String response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onFail(Throwable error) {
                callBack.onFail(error);
            }
        });
    }

    /**
     * Checks an SMS code. isDisabled is always sent as a decimal string, including 0.
     * validateEmailCode, by contrast, leaves it out when it is not positive.
     */
    @Override
    public void validateSmsCode(String phoneNum, String smsCode,String internationalCode, int isDisabled, final IHttpCallBack callBack) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("phone", phoneNum);
        paramsMap.put("smsCode", smsCode);
        paramsMap.put("userDomain", GlobalConfig.getUserDomain());
        paramsMap.put("isDisabled", String.valueOf(isDisabled));

        if(!TextUtils.isEmpty(internationalCode)) {
            paramsMap.put("internationalCode",internationalCode);
        }
        HttpServiceFactory.getInstance().getService(HttpServiceManager.class).request(HttpUrl.validateSmsCode, RequestMethod.POST, paramsMap, new AbstractHttpCallBack<String>() {
            @Override
            public void processStringCallBack(String response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onFail(Throwable error) {
                callBack.onFail(error);
            }
        });
    }

    /**
     * Checks an email code with a GET. isDisabled is added only when it is greater than 0, so 0
     * and negative values produce the same request. No userDomain is sent.
     */
    @Override
    public void validateEmailCode(String email, String code, int isDisabled, IHttpCallBack callBack) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("email",email);
        paramsMap.put("code",code);
        if(isDisabled>0){
            paramsMap.put("isDisabled", String.valueOf(isDisabled));
        }
        HttpServiceFactory.getInstance().getService(HttpServiceManager.class).request(HttpUrl.validateEmailCode, RequestMethod.GET, paramsMap, new AbstractHttpCallBack<String>() {
            @Override
            public void processStringCallBack(String response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onFail(Throwable error) {
                callBack.onFail(error);
            }
        });
    }

    /**
     * Changes the account phone. All six values are put unconditionally, old and new, so none of
     * them is ever dropped from the request.
     */
    @Override
    public void updatePhone(String newInternationalCode, String newPhone, String newPhoneCode, String oldInternationalCode, String oldPhone, String oldPhoneCode, final IHttpCallBack callBack) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("newInternationalCode",newInternationalCode);
        paramsMap.put("newPhone",newPhone);
        paramsMap.put("newPhoneCode",newPhoneCode);
        paramsMap.put("oldInternationalCode",oldInternationalCode);
        paramsMap.put("oldPhone",oldPhone);
        paramsMap.put("oldPhoneCode",oldPhoneCode);

        HttpServiceFactory.getInstance().getService(HttpServiceManager.class).request(HttpUrl.updatePhone, RequestMethod.PUT, paramsMap, new AbstractHttpCallBack<String>() {
            @Override
            public void processStringCallBack(String response) {
                callBack.onSuccess(response);
            }
            @Override
            public void onFail(Throwable error) {
                callBack.onFail(error);
            }
        });
    }

    /**
     * Sends only the address key. Each update method from here through updateUserNationality PUTs
     * a single-key map to the same HttpUrl.updateUserInfor endpoint.
     */
    @Override
    public void updateUserAddress(String address, IHttpCallBack callBack) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("address",address);
        HttpServiceFactory.getInstance().getService(HttpServiceManager.class).request(HttpUrl.updateUserInfor, RequestMethod.PUT, paramsMap, new AbstractHttpCallBack<String>() {
            @Override
            public void processStringCallBack(String response) {
                callBack.onSuccess(response);
            }
            @Override
            public void onFail(Throwable error) {
                callBack.onFail(error);
            }
        });
    }

    /**
     * Sends the headImage string as given. uploadFile is a separate call, and this method does not
     * upload anything.
     */
    @Override
    public void updateUserHeadImage(String headImage, IHttpCallBack callBack) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("headImage",headImage);
        HttpServiceFactory.getInstance().getService(HttpServiceManager.class).request(HttpUrl.updateUserInfor, RequestMethod.PUT, paramsMap, new AbstractHttpCallBack<String>() {
            @Override
            public void processStringCallBack(String response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onFail(Throwable error) {
                callBack.onFail(error);
            }
        });
    }

    /**
     * The language id is sent under the key "lang" as its decimal string.
     */
    @Override
    public void updateUserLanguage(int language, IHttpCallBack callBack) {
        Map<String, String> paramsMap = new HashMap<>();

        paramsMap.put("lang", String.valueOf(language));
        HttpServiceFactory.getInstance().getService(HttpServiceManager.class).request(HttpUrl.updateUserInfor, RequestMethod.PUT, paramsMap, new AbstractHttpCallBack<String>() {
            @Override
            public void processStringCallBack(String response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onFail(Throwable error) {
                callBack.onFail(error);
            }
        });
    }

    /**
     * The map key is spelled nikeName. Renaming it changes the request the endpoint receives.
     */
    @Override
    public void updateUserNickName(String nickName, IHttpCallBack callBack) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("nikeName",nickName);
        HttpServiceFactory.getInstance().getService(HttpServiceManager.class).request(HttpUrl.updateUserInfor, RequestMethod.PUT, paramsMap, new AbstractHttpCallBack<String>() {
            @Override
            public void processStringCallBack(String response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onFail(Throwable error) {
                callBack.onFail(error);
            }
        });
    }

    /**
     * The sex value is sent as its decimal string, with no range check in this method.
     */
    @Override
    public void updateUserSex(int sex, IHttpCallBack callBack) {
        Map<String, String> paramsMap = new HashMap<>();

        paramsMap.put("sex", String.valueOf(sex));
        HttpServiceFactory.getInstance().getService(HttpServiceManager.class).request(HttpUrl.updateUserInfor, RequestMethod.PUT, paramsMap, new AbstractHttpCallBack<String>() {
            @Override
            public void processStringCallBack(String response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onFail(Throwable error) {
                callBack.onFail(error);
            }
        });
    }

    /**
     * timezone is sent as a decimal string, so 8 becomes "8".
     */
    @Override
    public void updateUserTimezone(int timezone, IHttpCallBack callBack) {
        Map<String, String> paramsMap = new HashMap<>();

        paramsMap.put("timezone", String.valueOf(timezone));
        HttpServiceFactory.getInstance().getService(HttpServiceManager.class).request(HttpUrl.updateUserInfor, RequestMethod.PUT, paramsMap, new AbstractHttpCallBack<String>() {
            @Override
            public void processStringCallBack(String response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onFail(Throwable error) {
                callBack.onFail(error);
            }
        });
    }

    /**
     * The nationality id is sent as its decimal string.
     */
    @Override
    public void updateUserNationality(int nationality, IHttpCallBack callBack) {
        Map<String, String> paramsMap = new HashMap<>();

        paramsMap.put("nationality", String.valueOf(nationality));
        HttpServiceFactory.getInstance().getService(HttpServiceManager.class).request(HttpUrl.updateUserInfor, RequestMethod.PUT, paramsMap, new AbstractHttpCallBack<String>() {
            @Override
            public void processStringCallBack(String response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onFail(Throwable error) {
                callBack.onFail(error);
            }
        });
    }

    /**
     * Logs out with a DELETE and no parameters. Unlike deleteUser, it leaves the stored tokens in
     * place. clearToken is the method that empties them.
     */
    @Override
    public void userLogout(IHttpCallBack callBack) {
        HttpServiceFactory.getInstance().getService(HttpServiceManager.class).request(HttpUrl.userLogout, RequestMethod.DELETE, null, new AbstractHttpCallBack<String>() {
            @Override
            public void processStringCallBack(String response) {
                callBack.onSuccess(response);
            }
            @Override
            public void onFail(Throwable error) {
                callBack.onFail(error);
            }
        });
    }

    /**
     * Changes the password. The new and old passwords are encrypted with the same key and IV,
     * derived from one random id, and that single id is sent once under "random".
     */
    @Override
    public void changeUserPassword(String newPsw, String oldPsw, final IHttpCallBack callBack) {
        String String_random = null;
        String encryptedNewPwd = null;
        String encryptedOldPwd = null;
        try {
            final String random = UtilId.getRandomId();
            String MD5_first = EncryptUtils.MD5By16(random);//MD5 16Byte number
            String content_first = MD5_first.substring(0, 8);
            String content_second = MD5_first.substring(8, 16);
            String ivAES = content_second + content_first;
            encryptedNewPwd = AESUtils.Encrypt(newPsw, MD5_first, ivAES);
            // If encrypting the new password succeeds but this line throws, encryptedNewPwd keeps
            // its value while encryptedOldPwd and String_random stay null.
            encryptedOldPwd = AESUtils.Encrypt(oldPsw, MD5_first, ivAES);
            String_random = random;

        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("newPwd", encryptedNewPwd);
        paramsMap.put("oldPwd", encryptedOldPwd);
        paramsMap.put("random", String_random);
        HttpServiceFactory.getInstance().getService(HttpServiceManager.class).request(HttpUrl.changeUserPassword, RequestMethod.PUT, paramsMap, new AbstractHttpCallBack<String>() {
            @Override
            public void processStringCallBack(String response) {
                callBack.onSuccess(response);
            }
            @Override
            public void onFail(Throwable error) {
                callBack.onFail(error);
            }
        });
    }

    /**
     * Fetches the language list with a GET and no parameters.
     */
    @Override
    public void queryLanguageList(final IHttpCallBack callBack) {
        HttpServiceFactory.getInstance().getService(HttpServiceManager.class).request(HttpUrl.queryLanguageList, RequestMethod.GET, null, new AbstractHttpCallBack<String>() {
            @Override
            public void processStringCallBack(String response) {
                callBack.onSuccess(response);
            }
            @Override
            public void onFail(Throwable error) {
                callBack.onFail(error);
            }
        });
    }

    /**
     * Fetches the nationality list from HttpUrl.getNationalityList.
     */
    @Override
    public void queryNationalityList(final IHttpCallBack callBack) {
        HttpServiceFactory.getInstance().getService(HttpServiceManager.class).request(HttpUrl.getNationalityList, RequestMethod.GET, null, new AbstractHttpCallBack<String>() {
            @Override
            public void processStringCallBack(String response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onFail(Throwable error) {
                callBack.onFail(error);
            }
        });
    }

    /**
     * Fetches the timezone list with a GET and no parameters.
     */
    @Override
    public void queryTimezoneList(final IHttpCallBack callBack) {
        HttpServiceFactory.getInstance().getService(HttpServiceManager.class).request(HttpUrl.getTimezoneList, RequestMethod.GET, null, new AbstractHttpCallBack<String>() {
            @Override
            public void processStringCallBack(String response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onFail(Throwable error) {
                callBack.onFail(error);
            }
        });
    }

    /**
     * Requests a registration code for email. Only the email key is sent, with no userDomain.
     */
    @Override
    public void sendEmailRegisterCode(String email, IHttpCallBack callBack) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("email",email);
        HttpServiceFactory.getInstance().getService(HttpServiceManager.class).request(HttpUrl.sendEmailRegisterCode, RequestMethod.POST, paramsMap, new AbstractHttpCallBack<String>() {
            @Override
            public void processStringCallBack(String response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onFail(Throwable error) {
                callBack.onFail(error);
            }
        });
    }

    /**
     * Registers an email account. The password is encrypted as in phonePwdRegister. lang,
     * nationality and timezone are ints and are added only when greater than 0. For example, lang
     * 0 and timezone 8 send a timezone key of "8" and no lang key.
     */
    @Override
    public void emailPwdRegister(String code, String email, String password, int lang, int nationality, int timezone, final IHttpCallBack callBack) {

        String String_random = null;
        String encryptedPwd = null;
        try {
            final String random = UtilId.getRandomId();
            String MD5_first = EncryptUtils.MD5By16(random);//MD5 16Byte number
            String content_first = MD5_first.substring(0, 8);
            String content_second = MD5_first.substring(8, 16);
            String ivAES = content_second + content_first;
            encryptedPwd = AESUtils.Encrypt(password, MD5_first, ivAES);
            String_random = random;
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("code",code);
        paramsMap.put("pwd", encryptedPwd);
        paramsMap.put("email", email);
        paramsMap.put("random", String_random);
        paramsMap.put("userDomain", GlobalConfig.getUserDomain());
        // A value of 0 is treated as "not chosen" here.
        if(lang>0){
            paramsMap.put("lang",String.valueOf(lang));
        }
        if(nationality>0){
            paramsMap.put("nationality",String.valueOf(nationality));
        }
        if(timezone>0){
            paramsMap.put("timezone",String.valueOf(timezone));
        }

        HttpServiceFactory.getInstance().getService(HttpServiceManager.class).request(HttpUrl.emailPwdRegister, RequestMethod.POST, paramsMap, new AbstractHttpCallBack<String>() {
            @Override
            public void processStringCallBack(String response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onFail(Throwable error) {
                callBack.onFail(error);
            }
        });
    }

    /**
     * Logs in with email and password. It uses the same encryption as the other password calls and
     * the same token handling as phonePwdLogin.
     */
    @Override
    public void emailPwdLogin(String email, String password, final IResponseCallBack callBack) {
        String String_random = null;
        String encryptedPwd = null;
        try {
            final String random = UtilId.getRandomId();
            String MD5_first = EncryptUtils.MD5By16(random);//MD5 16Byte number
            String content_first = MD5_first.substring(0, 8);
            String content_second = MD5_first.substring(8, 16);
            String ivAES = content_second + content_first;
            encryptedPwd = AESUtils.Encrypt(password, MD5_first, ivAES);
            String_random = random;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The map is filled after the try. If encryption failed, pwd and random go out as null
        // values.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("pwd", encryptedPwd);
        paramsMap.put("email", email);
        paramsMap.put("random", String_random);
        paramsMap.put("userDomain", GlobalConfig.getUserDomain());
        String userDomainSecret = GlobalConfig.getUserDomainSecret();
        // The signature input is email, encrypted pwd, random and the domain secret, in that
        // order. Null pieces are concatenated as the text "null".
        String sign =email+encryptedPwd+String_random+userDomainSecret;
        String signature = SHA256Util.getSHA256StrJava(sign);
        paramsMap.put("signature",signature);

        HttpServiceFactory.getInstance().getService(HttpServiceManager.class).request(HttpUrl.emailPwdLogin, RequestMethod.POST, paramsMap, new AbstractHttpCallBack<String>() {
            @Override
            public void processStringCallBack(String response) {
                Gson gson = new Gson();
                LoginSuccess loginSuccess = gson.fromJson(response, LoginSuccess.class);
                // On code 200 both tokens are saved first, then callBack.onSuccess() is called
                // with no arguments.
                if(loginSuccess.getCode()==200){
                    String token = loginSuccess.getData().getAccessToken().getToken();
                    QuecCommonManager.getInstance().saveToken(token);
                    String tokenRefresh = loginSuccess.getData().getRefreshToken().getToken();
                    QuecCommonManager.getInstance().saveRefreshToken(tokenRefresh);
                    callBack.onSuccess();
                }else {
                    try {
                        JSONObject object = new JSONObject(response);
                        int code = object.getInt("code");
                        String message = object.getString("msg");
                        callBack.onError(code,message);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFail(Throwable error) {
                callBack.onFail(error);
            }
        });
    }

    /**
     * Requests a password-reset code for email. Only the email key is sent.
     */
    @Override
    public void sendEmailRepwdCode(String email, IHttpCallBack callBack) {

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("email",email);
        HttpServiceFactory.getInstance().getService(HttpServiceManager.class).request(HttpUrl.sendEmailRepwdCode, RequestMethod.POST, paramsMap, new AbstractHttpCallBack<String>() {
            @Override
            public void processStringCallBack(String response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onFail(Throwable error) {
                callBack.onFail(error);
            }
        });
    }

    /**
     * Returns whatever QuecCommonManager currently holds. That is an empty string after clearToken
     * or deleteUser.
     */
    @Override
    public String getToken() {
        return QuecCommonManager.getInstance().getToken();
    }

    /**
     * Writes empty strings over both the access and the refresh token.
     */
    @Override
    public void clearToken() {
        QuecCommonManager.getInstance().saveToken("");
        QuecCommonManager.getInstance().saveRefreshToken("");


    }

    /**
     * Uploads a file in two steps. It first calls the user-info endpoint, and the file is sent
     * only when that reply parses and has code 200. Every outcome of either step reaches callBack.
     */
    @Override
    public void uploadFile(final File file, final IHttpUpLoadFile callBack) {
        HttpServiceFactory.getInstance().getService(HttpServiceManager.class).request(HttpUrl.queryUserInfo, RequestMethod.GET, null, new AbstractHttpCallBack<String>() {
            @Override
            public void processStringCallBack(String response) {
                // The user-info reply is read only for its numeric code. A body without "code"
                // throws JSONException, which the catch below forwards to onFail.
                try {
                    JSONObject object = new JSONObject(response);
                    int code = object.getInt("code");
                    if(code==200){
                        // The file goes in the multipart field "file" with no extra parameters.
                        // Every upload event (onStart, onLoading with total and current,
                        // onFinished, onSuccess, onFail) is relayed unchanged.
                        HttpServiceFactory.getInstance().getService(HttpServiceManager.class).upLoadFile(HttpUrl.fileUpload, "file", file, null, new IHttpUpLoadFile() {
                            @Override
                            public void onSuccess(String response) {
                                callBack.onSuccess(response);
                            }

                            @Override
                            public void onFail(Throwable error) {
                                callBack.onFail(error);
                            }

                            @Override
                            public void onStart() {
                                callBack.onStart();
                            }

                            @Override
                            public void onLoading(long total, long current) {
                                callBack.onLoading(total, current);
                            }

                            @Override
                            public void onFinished() {
                                callBack.onFinished();
                            }
                        });
                    }else {
                        callBack.onFail(new IOException("Unexpected user info " + response));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callBack.onFail(e);
                }


            }

            @Override
            public void onFail(Throwable error) {
                callBack.onFail(error);
            }
        });
    }

    /**
     * Performs one-key phone login. It builds an MD5 sign over the app id, version, message id,
     * timestamp, strictcheck, the token from oneKeyBean and the app secret, then posts those
     * fields with userDomain. The raw reply is passed on without parsing, and no tokens are stored
     * here.
     */
    @Override
    public void phoneOneKeyLogin(OneKeyBean oneKeyBean, final IHttpCallBack callback) {
        String strictcheck = "0";
        String appid = "YOUR_APP_ID";
        String version = "2.0";
        // The timestamp is 17 digits: year, month, day, hour, minute and second, followed by 3
        // milliseconds. SimpleDateFormat formats it in the device's default time zone.
        String systemtime = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
        Random random = new Random();
        // msgid is a fresh random value from 0 to 999999999, sent as plain decimal without zero
        // padding.
        String msgid = String.valueOf(random.nextInt(1000000000));
        String SECRET_KEY = "YOUR_APP_SECRET";
        // The order of concatenation is fixed, with no separators. SECRET_KEY is used only inside
        // sign and is never put in the map.
        String signContent = appid + version + msgid + systemtime + strictcheck + oneKeyBean.getToken() + SECRET_KEY;
        String sign = MD5STo16Byte.getMD5Str32(signContent);
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("appid", appid);
        paramsMap.put("version", version);
        paramsMap.put("strictcheck", strictcheck);
        paramsMap.put("token", oneKeyBean.getToken());
        paramsMap.put("sign", sign);
        paramsMap.put("userDomain", GlobalConfig.getUserDomain());
        paramsMap.put("systemtime", systemtime);
        paramsMap.put("msgid", msgid);

        HttpServiceFactory.getInstance().getService(HttpServiceManager.class).request(HttpUrl.phoneOneKeyLogin, RequestMethod.POST, paramsMap, new AbstractHttpCallBack<String>() {
            @Override
            public void processStringCallBack(String response) {
                callback.onSuccess(response);
            }

            @Override
            public void onFail(Throwable error) {
                callback.onFail(error);
            }
        });
    }

    /**
     * Pages through the user's messages. content, title, pk and dk are added only when non-empty.
     * page and pageSize are always sent.
     */
    @Override
    public void queryUserMessageList(String pk, String dk, int msgType, int pageNum, int size, boolean isRead, String content, String title, final IHttpCallBack callback) {
        Map<String, String> paramsMap = new HashMap<>();
        if (!TextUtils.isEmpty(content)){
            paramsMap.put("content", content);
        }
        if (!TextUtils.isEmpty(title)){
            paramsMap.put("title", title);
        }

        if (!TextUtils.isEmpty(pk)){
            paramsMap.put("pk", pk);
        }
        if (!TextUtils.isEmpty(dk)){
            paramsMap.put("dk", dk);
        }

        paramsMap.put("page", String.valueOf(pageNum));
        paramsMap.put("pageSize", String.valueOf(size));
        // isRead is sent only as "true". A false value leaves the key out, so false and no filter
        // produce the same request.
        if (isRead){
            paramsMap.put("isRead", String.valueOf(isRead));
        }

        // A msgType of 0 or less omits the key.
        if (msgType > 0) {
            paramsMap.put("msgType", String.valueOf(msgType));
        }

        HttpServiceFactory.getInstance().getService(HttpServiceManager.class).request(HttpUrl.message_list, RequestMethod.GET, paramsMap, new AbstractHttpCallBack<String>() {
            @Override
            public void processStringCallBack(String response) {
                callback.onSuccess(response);
            }

            @Override
            public void onFail(Throwable error) {
                callback.onFail(error);
            }
        });
    }

    /**
     * Marks a message as read. The single messageId string is sent under the key msgIdList.
     * msgType is included only when it is greater than 0.
     */
    @Override
    public void userReadMessage(String messageId, int msgType, final IHttpCallBack callback) {
        Map<String, String> paramsMap = new HashMap<>();

        if (!TextUtils.isEmpty(messageId)){
            paramsMap.put("msgIdList", messageId);
        }
        if (msgType > 0) {
            paramsMap.put("msgType", String.valueOf(msgType));
        }
        HttpServiceFactory.getInstance().getService(HttpServiceManager.class).request(HttpUrl.user_read_message, RequestMethod.POST, paramsMap, new AbstractHttpCallBack<String>() {
            @Override
            public void processStringCallBack(String response) {
                callback.onSuccess(response);
            }

            @Override
            public void onFail(Throwable error) {
                callback.onFail(error);
            }
        });
    }

    /**
     * Deletes a message with a DELETE. msgId and language are each included only when non-empty,
     * so empty arguments send an empty map.
     */
    @Override
    public void userDeleteMessage(String messageId, String language, final IHttpCallBack callback) {
        Map<String, String> paramsMap = new HashMap<>();
        if (!TextUtils.isEmpty(messageId)){
            paramsMap.put("msgId", messageId);
        }
        if (!TextUtils.isEmpty(language)){
            paramsMap.put("language", language);
        }

        HttpServiceFactory.getInstance().getService(HttpServiceManager.class).request(HttpUrl.userDeleteMessage, RequestMethod.DELETE, paramsMap, new AbstractHttpCallBack<String>() {
            @Override
            public void processStringCallBack(String response) {
                callback.onSuccess(response);
            }

            @Override
            public void onFail(Throwable error) {
                callback.onFail(error);
            }
        });
    }

    /**
     * Fetches message-type settings. It passes an empty map rather than null, unlike the other
     * parameterless GET calls in this class.
     */
    @Override
    public void queryUserMessageType( final IHttpCallBack callback) {
        Map<String, String> paramsMap = new HashMap<>();


        HttpServiceFactory.getInstance().getService(HttpServiceManager.class).request(HttpUrl.queryMessageType, RequestMethod.GET, paramsMap, new AbstractHttpCallBack<String>() {
            @Override
            public void processStringCallBack(String response) {
                callback.onSuccess(response);
            }

            @Override
            public void onFail(Throwable error) {
                callback.onFail(error);
            }
        });
    }

    /**
     * Sets the message push type under the key recvMsgPushType. A null or empty type still posts,
     * with an empty map.
     */
    @Override
    public void setUserMessageType(String type, final IHttpCallBack callback) {
        Map<String, String> paramsMap = new HashMap<>();
        if (!TextUtils.isEmpty(type)){
            paramsMap.put("recvMsgPushType", type);
        }


        HttpServiceFactory.getInstance().getService(HttpServiceManager.class).request(HttpUrl.set_message_type, RequestMethod.POST, paramsMap, new AbstractHttpCallBack<String>() {
            @Override
            public void processStringCallBack(String response) {
                callback.onSuccess(response);
            }

            @Override
            public void onFail(Throwable error) {
                callback.onFail(error);
            }
        });
    }
}
