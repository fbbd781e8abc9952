package com.fentenix.interfaces.network.protocol.response;

/**
 * Reply to register, reset password and modify password.
 */
public class RegisterResponse extends BaseResponse {
}
