/*
 * Builds the full request URLs of the end-user API by appending fixed /enduserapi paths to three
 * base addresses read from GlobalConfig. Static fields initialise in textual order: first state
 * and the null bases, then the static block fills the bases, then each final URL is concatenated
 * from them. Each URL is therefore fixed once, when the class first loads, and assigning a base
 * field later does not change URLs already built.
 */
package com.galrenex.app.usersdk.constant;

import com.galrenex.app.common.tools.utils.GlobalConfig;

public class HttpUrl {
    /**
     * Read only by the static block below; it is already 1 when that block runs, so the bases are
     * filled from GlobalConfig when the class loads.
     */
    public static int state = 1;
    public static String BASE_URL = null; //鉴权服务基地址
    public static String BASE_URL_SMS = null; //短信基地址
    public static String BASE_URL_MSG = null; //消息基地址

    static {
        if (state == 1) {
            BASE_URL = GlobalConfig.getBaseUserUrl();
            BASE_URL_SMS = GlobalConfig.getBaseSmsUrl();
            BASE_URL_MSG = GlobalConfig.getBaseMsgUrl();
        }
    }
    /**
     * 短信模块
     */
    public static final String sendPhoneSmsCode = BASE_URL_SMS + "/enduserapi/sendPhoneSmsCode";
    /**
     * 用户登录注册模块
     */
    public static final String phonePwdRegister = BASE_URL + "/enduserapi/phonePwdRegister";

    public static final String phonePwdLogin = BASE_URL + "/enduserapi/phonePwdLogin";

    public static final String phoneSmsCodeLogin = BASE_URL + "/enduserapi/phoneSmsCodeLogin";

    public static final String refreshToken = BASE_URL + "/enduserapi/refreshToken";

    /**
     * Built from GlobalConfig.getBaseUserUrl directly rather than from BASE_URL, so it does not
     * depend on state.
     */
    public static final String queryUserInfo = GlobalConfig.getBaseUserUrl() + "/enduserapi/userInfo";

    public static final String userDelete = BASE_URL + "/enduserapi/userDelete";

    public static final String userPwdReset = BASE_URL + "/enduserapi/userPwdReset";

    public static final String phoneIsRegister = BASE_URL + "/enduserapi/phoneIsRegister";

    /**
     * International phone validation and SMS code checks go to the SMS base, not the user base.
     */
    public static final String validateInternationalPhone = BASE_URL_SMS + "/enduserapi/validateInternationalPhone";

    public static final String validateSmsCode = BASE_URL_SMS + "/enduserapi/validateSmsCode";

    public static final String updatePhone = BASE_URL + "/enduserapi/setPhone";

    public static final String updateUserInfor = BASE_URL + "/enduserapi/setUserInfo";

    public static final String userLogout = BASE_URL + "/enduserapi/userLogout";

    public static final String changeUserPassword = BASE_URL + "/enduserapi/setUserPwd";

    public static final String queryLanguageList = BASE_URL + "/enduserapi/getLanguageList";

    public static final String getNationalityList = BASE_URL + "/enduserapi/getNationalityList";

    public static final String getTimezoneList = BASE_URL + "/enduserapi/getTimezoneList";

    public static final String sendEmailRegisterCode = BASE_URL + "/enduserapi/sendEmailRegisterCode";

    public static final String emailPwdRegister = BASE_URL + "/enduserapi/emailPwdRegister";

    public static final String emailPwdLogin = BASE_URL + "/enduserapi/emailPwdLogin";

    public static final String sendEmailRepwdCode = BASE_URL + "/enduserapi/sendEmailRepwdCode";

    /**
     * fileUpload uses the user base; the message endpoints below use BASE_URL_MSG, while sendEmail
     * and validateEmailCodeByUser go back to BASE_URL.
     */
    public static final String fileUpload = BASE_URL + "/enduserapi/fileUpload";

    //一键登录
    public static final String phoneOneKeyLogin = BASE_URL + "/enduserapi/phoneAuthLogin";

    /**
     * 消息模块
     */
    //消息列表
    public static final String message_list = BASE_URL_MSG + "/enduserapi/userMsgList";
    //消息设置
    public static final String set_message_type = BASE_URL_MSG + "/enduserapi/setRecvMsgPushType";
    //消息读取
    public static final String user_read_message = BASE_URL_MSG + "/enduserapi/readMsg";
    //获取消息设置
    public static final String queryMessageType = BASE_URL_MSG + "/enduserapi/getRecvMsgPushType";
    //消息删除
    public static final String userDeleteMessage = BASE_URL_MSG + "/enduserapi/deleteMsg";
    //用户发邮件
    public static final String userSendEmail = BASE_URL + "/enduserapi/sendEmail";
    //验证邮箱验证码
    public static final String validateEmailCode = BASE_URL + "/enduserapi/validateEmailCodeByUser";
}
