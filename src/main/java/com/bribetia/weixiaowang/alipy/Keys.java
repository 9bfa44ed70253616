/*
 * Holds string constants for Alipay payment: the partner and seller identifiers, an RSA private
 * key, the Alipay public key and an MD5 key. All are static fields read directly.
 */
package com.bribetia.weixiaowang.alipy;

/**
 * 
 * Alipay秘钥常量
 * 
 */
public final class Keys {

    // 合作身份者id，以2088开头由16位纯数字组成的字符串
    public static final String DEFAULT_PARTNER = "YOUR_PARTNER_ID";

    // 收款支付宝账号
    public static final String DEFAULT_SELLER = "YOUR_PARTNER_ID";

    // 商户私钥
    public static final String PRIVATE = "YOUR_RSA_PRIVATE_KEY";

    // 支付宝公钥
    public static final String PUBLIC = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDskzwBwVTmNmzqTBjRLlX2306hMsXFPwIR7oM1rJmgPpkq03KlO3NKWNdyb2lh2sRfFPcI9mFF0KCpOWgU/ET8lfUT5f+CsXadYDgRCng4ZEnF4bcQux2WPGWXOaJ7b2h2YRVCY3gtb+SAkemc4BFtnbTSDRHhT7KXLGF7HQduTQIDAQAB";
	public static final String MD5_KEY = "YOUR_MD5_KEY";
	

}
