package com.galrenex.app.usersdk.userservice;

import com.galrenex.app.quecnetwork.httpservice.IHttpCallBack;
import com.galrenex.app.quecnetwork.httpservice.IHttpUpLoadFile;
import com.galrenex.app.quecnetwork.httpservice.IResponseCallBack;
import com.galrenex.app.usersdk.bean.OneKeyBean;

import java.io.File;

/**
 * User account, SMS/email code and message operations. Results are delivered through the callback
 * parameters rather than return values. Login methods report through IResponseCallBack, while the
 * rest use IHttpCallBack. The code-type values differ per channel: SMS uses 0 register, 1 login
 * and 2 reset password, while email uses 0 register and 1 reset password. Passwords are expected
 * already hashed in the form each method documents, mostly base64(md5(password)), and are not
 * hashed here. getToken and clearToken act on locally held state and make no request. Obtain the
 * shared implementation from UserServiceFactory.
 */
public interface IUserService {
    /**
     * 请求获取手机注册,登录,重置密码短信验证码
     * @param phone   手机号
     * @param countryCode 区号 例中国区号为 86
     * @param smsType 短信验证码类型,0 注册 , 1 登录, 2 重置密码
     * @param vcode 图形验证码Code
     * @param vkey 图形验证码Key
     * @param callBack 请求结果回调
     */
    void sendPhoneSmsCode(String phone, String countryCode, int smsType, String vcode, String vkey, IHttpCallBack callBack);

    /**
     * 请求获取邮箱验证码,用于注册,重置密码
     * @param email 电子邮箱
     * @param vcode 图形验证码Code
     * @param vkey 图形验证码Key
     * @param type 邮件类型，0 注册 ,1 重置密码
     * @param callBack 请求结果回调
     */
    void sendEmailCode(String email, String vcode, String vkey, int type, IHttpCallBack callBack);

    /**
     * 用手机号 注册创建用户
     * @param phone 手机号
     * @param countryCode 区号 国内为 86，+号加国际区号
     * @param password 密码,md5加密后Base64编码
     * @param smsCode 短信验证码
     * @param nickName 昵称
     * @param vcode 图形验证码Code
     * @param vkey 图形验证码Key
     * @param callBack 请求结果回调
     */
    void phonePwdRegister(String phone, String countryCode, String password, String smsCode, String nickName, String vcode, String vkey, IHttpCallBack callBack);

    /**
     * 手机密码登录
     * @param phone 手机号
     * @param countryCode 区号 国内为 86，+号加国际区号
     * @param passwordMd5 密码
     * @param responseCallBack
     */
    void phonePwdLogin(String phone,String countryCode,String passwordMd5,IResponseCallBack responseCallBack);

    /**
     * 手机短信验证码登 录创建用户,
     * 若用户已经创建则表示登录成功,
     * @param phone 手机号
     * @param countryCode 区号 国内为 86，+号加国际区号
     * @param smsCode 短信验证码
     * @param responseCallBack
     */
    void phoneSmsCodeLogin(String phone,String countryCode,String smsCode,IResponseCallBack responseCallBack);


    /**
     * 获取用户信息
     * @param iHttpCallBack
     */
    void queryUserInfo(IHttpCallBack iHttpCallBack);


    /**
     * 销毁用户
     * @param deleteTag 销毁标志 0:普通用户,不能合并创建 1:单次销毁，能被合并创建 2:全局销毁，永远不能合并创建
     * @param iHttpCallBack
     */
    void deleteUser(int deleteTag,IHttpCallBack iHttpCallBack);

    /**
     * 通过短信验证码修改密码
     * @param phone 手机号码
     * @param countryCode 区号 国内为 86，+号加国际区号
     * @param smsCode 短信验证码
     * @param newPassword 新密码base64(md5(password))
     * @param iHttpCallBack
     */
    void userPwdResetByPhone(String phone,String countryCode,String smsCode,String newPassword,IHttpCallBack iHttpCallBack);

    /**
     * 通过邮箱验证码重置密码
     * @param email 邮箱
     * @param emailCode 邮件code
     * @param vcode 图形验证码Code
     * @param newPassword 新密码MD5加密
     * @param iHttpCallBack
     */
    void userPwdResetByEmail(String email, String emailCode, String vcode, String newPassword, IHttpCallBack iHttpCallBack);

    /**
     * 验证手机号是否注册
     * @param phone
     * @param countryCode 区号 国内为 86，+号加国际区号
     * @param iHttpCallBack
     */
    void phoneIsRegister(String phone,String countryCode,IHttpCallBack iHttpCallBack);

    /**
     * 国际手机验证
     * @param phone
     * @param countryCode
     * @param iHttpCallBack
     */
    void validateInternationalPhone(String phone,String countryCode,IHttpCallBack iHttpCallBack);


    /**
     * 验证手机号短信验证码,这里只是验证验证码的有效性
     * @param phone 手机号
     * @param countryCode 国家区号
     * @param smsCode 短信验证码
     * @param type 0 注册 , 1 登录,2 重置密码
     * @param iHttpCallBack
     */
    void validateSmsCode(String phone,String countryCode,String smsCode,int type,IHttpCallBack iHttpCallBack);


    /**
     * 验证邮箱验证码
     * @param email 邮箱
     * @param emailCode 邮件code
     * @param type 邮件类型：0 注册；1 重置密码
     * @param iHttpCallBack
     */
    void validateEmailCode(String email, String emailCode, int type, IHttpCallBack iHttpCallBack);

    /**
     * 更新用户手机号
     * @param phone
     * @param countryCode
     * @param smsCode
     * @param vcode 图形验证码Code
     * @param vkey 图形验证码Key
     * @param password likeBase64(md5(password))
     * @param iHttpCallBack
     */
    void updatePhone(String phone, String countryCode, String smsCode, String vcode, String vkey, String password, IHttpCallBack iHttpCallBack);

    /**
     * 更新用户地址
     * @param address
     * @param iHttpCallBack
     */
    void updateUserAddress(String address,IHttpCallBack iHttpCallBack);

    /**
     * 更新用户头像
     * @param headImage
     * @param iHttpCallBack
     */
    void updateUserHeadImage(String headImage,IHttpCallBack iHttpCallBack);

    /**
     * 更新用户语言
     * @param language
     * @param iHttpCallBack
     */
    void updateUserLanguage(int language,IHttpCallBack iHttpCallBack);

    /**
     * 更新用户昵称
     * @param nickName
     * @param iHttpCallBack
     */
    void updateUserNickName(String nickName,IHttpCallBack iHttpCallBack);

    /**
     * 更新用户性别：0未定义 1男 2女
     * @param sex
     * @param iHttpCallBack
     */
    void updateUserSex(int sex,IHttpCallBack iHttpCallBack);

    /**
     * 更新用户时区
     * @param timezone
     * @param iHttpCallBack
     */
    void updateUserTimezone(int timezone,IHttpCallBack iHttpCallBack);

    /**
     * 更新用户国籍
     * @param nationality
     * @param iHttpCallBack
     */
    void updateUserNationality(int nationality,IHttpCallBack iHttpCallBack);

    /**
     * 用户退出
     * @param iHttpCallBack
     */
    void userLogout(IHttpCallBack iHttpCallBack);

    /**
     * 修改用户密码
     * @param oldPassword
     * @param newPassword
     * @param iHttpCallBack
     */
    void changeUserPassword(String oldPassword,String newPassword,IHttpCallBack iHttpCallBack);

    /**
     * 查询语言列表
     * @param iHttpCallBack
     */
    void queryLanguageList(IHttpCallBack iHttpCallBack);

    /**
     * 查询国籍列表
     * @param iHttpCallBack
     */
    void queryNationalityList(IHttpCallBack iHttpCallBack);

    /**
     * 查询时区列表
     * @param iHttpCallBack
     */
    void queryTimezoneList(IHttpCallBack iHttpCallBack);

    /**
     * 发送邮件验证码
     * @param email
     * @param iHttpCallBack
     */
    void sendEmailRegisterCode(String email,IHttpCallBack iHttpCallBack);

    /**
     * 邮箱、密码注册
     * @param email 电子邮箱
     * @param password base64(md5(usr_ret_pwd))
     * @param emailCode 验证码
     * @param language 用户静态数据：语言ID：0-简体中文，1-英文，2-西班牙文，3-阿拉伯语，4-俄语，5-法语
     * @param timezone 用户静态数据：时区ID
     * @param nationality 用户静态数据：国籍ID
     * @param iHttpCallBack
     */
    void emailPwdRegister(String email,String password,String emailCode,int language,int timezone,int nationality,IHttpCallBack iHttpCallBack);

    /**
     * 邮箱、密码登陆
     * @param email 邮箱
     * @param passwordMd5 密码
     * @param responseCallBack
     */

    void emailPwdLogin(String email,String passwordMd5,IResponseCallBack responseCallBack);


    /**
     * 发送重置密码邮件验证码
     * @param email
     * @param iHttpCallBack
     */
    void sendEmailRepwdCode(String email,IHttpCallBack iHttpCallBack);



    /**
     * 获取token
     */
    String getToken();

    /**
     * 清除token
     */
    void clearToken();

    /**
     * 文件上传
     */
    void uploadFile(File file, IHttpUpLoadFile httpUpLoadFile);



    /**
     * 本机一键登录
     */
    void phoneOneKeyLogin(OneKeyBean oneKeyBean, IHttpCallBack iHttpCallBack);




    /**
     * 查询用户消息列表
     */
    void queryUserMessageList(String appId, String lastId, int listType, int isRead, int msgId, boolean days, String startDate, String endDate, IHttpCallBack iHttpCallBack);


    /*
     * 阅读用户消息
     */
    void userReadMessage(String lastId, int listType, IHttpCallBack iHttpCallBack);

    /*
     * 删除消息
     */
    void userDeleteMessage(String lastId, String listType, IHttpCallBack iHttpCallBack);

    /*
     * 获取消息设置
     */
    void queryUserMessageType(IHttpCallBack iHttpCallBack);

    /*
     * 设置接收消息类型
     */
    void setUserMessageType(String msgType, IHttpCallBack iHttpCallBack);
}
