/*
 * Stand-in for the Aliyun phone-number auth SDK (not served): see PhoneNumberAuthHelper. Its log
 * switch: when on, the helper writes each step to the log.
 */
package com.mobile.auth.gatewayauth;

public class PnsReporter {
    boolean loggerEnable;

    public void setLoggerEnable(boolean enable) {
        loggerEnable = enable;
    }
}
