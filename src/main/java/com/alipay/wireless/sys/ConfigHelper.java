/*
 * Holds the server URL and a fixed UTF-8 encoding; only code in this package, such as
 * ApplicationGlobal, can create it.
 */
package com.alipay.wireless.sys;

/**
 * 配置帮助
 */
public final class ConfigHelper {

    private String serverUrl;

    protected ConfigHelper() {
    }

    public String getEncoding() {
        return "UTF-8";
    }


    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }


}
