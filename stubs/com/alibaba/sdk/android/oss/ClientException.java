// Stand-in for the Alibaba Cloud OSS Android SDK (com.aliyun.dpa:oss-android-sdk, not served here): see OSSClient.java.
package com.alibaba.sdk.android.oss;

/** The upload could not be made (no credentials, no connection, unreadable file). */
public class ClientException extends Exception {
    public ClientException(String message) {
        super(message);
    }

    public ClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
