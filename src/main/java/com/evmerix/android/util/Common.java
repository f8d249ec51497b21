/*
 * Holds app-wide constants: an authentication endpoint, an intent extra key, a request code and a
 * mutable shared-preference name.
 */
package com.evmerix.android.util;

public class Common {
    public static final String STR_MERCHANT_ID = null;
    public static final String STR_LICENSE_KEY = "";
    public static final String AUTH_LOGIN = "https://www.publisher.example/authentication.php";
    public static final String STR_IS_SUCCESS_INTENT = "isSuccess";
    public static final int COUPON_REQUEST_DONE = 111;
    public static String strSharedPref = "prefoomphhq";
}
