/*
 * Stand-in for the Aliyun phone-number auth SDK (com.mobile.auth.gatewayauth; not served): see
 * PhoneNumberAuthHelper. Receives the SDK's results as JSON texts of a TokenRet.
 */
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
