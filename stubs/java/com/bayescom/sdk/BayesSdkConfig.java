// Stand-in for Bayescom's BayesSdkConfig: names the report types the listener gets.
package com.bayescom.sdk;

public class BayesSdkConfig {
    public static String getURLDesByType(int type) {
        return "report type " + type;
    }
}
