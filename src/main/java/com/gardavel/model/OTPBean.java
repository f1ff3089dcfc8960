package com.gardavel.model;

/** Login-OTP state, created afresh by LoginActivity (Constant.OTP). */
public class OTPBean {
}
