package com.pelvoto.moblie.login.bean;

/**
 * Data of RespRegister. Only success or failure is read.
 */
public class Register {
}
