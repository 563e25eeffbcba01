/*
 * Seven fixed constants; as an enum, each compares with == and can drive a switch.
 */
package com.velvenia.neets.module.login.model;

/**
 * Which job a login screen does: it decides titles, requests and the next screen.
 */
public enum LoginFlow {
    Sms_Login, Bind_Phone, reset_phone_step1, reset_phone_setp2, Forget_Pwd, Register, Pwd_Login
}
