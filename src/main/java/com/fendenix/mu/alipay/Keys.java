/*
 * Holds the static Alipay app ID and signing key strings that AliPay reads.
 */
package com.fendenix.mu.alipay;

public final class Keys {
	public static String PRIVATE = "";
	public static String APPID = "";
	public static String RSA2_PRIVATE = "";

}
