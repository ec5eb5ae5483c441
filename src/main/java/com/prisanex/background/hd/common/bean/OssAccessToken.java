/*
 * Reply with code and message whose data holds temporary object storage credentials: key id and
 * key secret, bucket, endpoint, expiration, prefix, security token and a status code.
 */
package com.prisanex.background.hd.common.bean;

public class OssAccessToken {

    public DataBean data;
    public String msg;
    public int code;

    public static class DataBean {

        public String AccessKeyId;
        public String AccessKeySecret;
        public String Bucket;
        public String Endpoint;
        public String Expiration;
        public String Prefix;
        public String SecurityToken;
        public String StatusCode;
    }
}
