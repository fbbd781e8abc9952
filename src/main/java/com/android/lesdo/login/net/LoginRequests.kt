package com.android.lesdo.login.net

import com.android.lesdo.protocal.request.BaseRequest

/** 手机号密码登录; password is the md5 hex kept as UserSession.passwordCipher */
class LoginRequest(val userPhone: String, val areaCode: String, val password: String) : BaseRequest()

/** 手机号注册, with the security code that was checked on the phone screen */
class RegisterRequest(val userPhone: String, val areaCode: String, val password: String, val securityCode: String) : BaseRequest()

/** 校验验证码 */
class CheckSecurityCodeRequest(val userPhone: String, val areaCode: String, val securityCode: String) : BaseRequest()

/** 第三方账号绑定手机号 */
class BindPhoneRequest(val userPhone: String, val areaCode: String, val securityCode: String) : BaseRequest()

/** 绑定手机号后设置登录密码 */
class SetPasswordRequest(val userPhone: String, val securityCode: String, val password: String) : BaseRequest()

/** 注册头像: the photo as base64 JPEG */
class RegisterPhotoRequest(val photo: String) : BaseRequest()
