/*
 * Response carrying temporary storage-upload credentials: a key id, key secret, security token,
 * expiry text and a callback address, all as plain strings.
 */
package com.bellefen.mecool.resultbean;

/**
 * 上传文件时获取ststoken数据类
 */
public class STSTokenResultBean extends BaseResultBean {

    /**
     * datalist : {"expiration":"<expiration>","accessKeyId":"<ACCESS_KEY_ID>","securityToken":"<SECURITY_TOKEN>","accessKeySecret":"<ACCESS_KEY_SECRET>","bucket":"bucket","filenamePrefix":"original/"}
     */

    public STSModel datalist;

    /**
     * Declared as a non-static inner class, so each instance is tied to an enclosing
     * STSTokenResultBean and cannot be created on its own.
     */
    public class STSModel {
        /**
         * accessKeyId : <ACCESS_KEY_ID>
         * accessKeySecret : <ACCESS_KEY_SECRET>
         * securityToken : <SECURITY_TOKEN>
         * expiration : <expiration>
         *
         * "callbackUrl": "http://203.0.113.10:8008/callbackSimple"
         */

        public String accessKeyId;

        public String accessKeySecret;

        public String securityToken;

        public String expiration;

        public String callbackUrl;
    }

}
