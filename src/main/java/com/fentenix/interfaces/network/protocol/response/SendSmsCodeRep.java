package com.fentenix.interfaces.network.protocol.response;

/**
 * Reply to a request for an SMS code: Result "OK" or "Wait", Wait seconds until the next one.
 */
public class SendSmsCodeRep extends BaseResponse {
    public String Msg;
    public String msgSysErr;
    public String Result;
    public int Wait;
}
