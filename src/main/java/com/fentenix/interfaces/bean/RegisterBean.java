package com.fentenix.interfaces.bean;

/**
 * Phone, SMS code and password carried from the code page to the register/reset request.
 */
public class RegisterBean {
    private String phone;
    private String smsCode;
    private String pwd;

    public RegisterBean(String phone, String smsCode) {
        this.phone = phone;
        this.smsCode = smsCode;
    }

    public String getPhone() {
        return phone;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
