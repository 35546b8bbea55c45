/*
 * Holds a response's status code, preset to -1, and error text.
 */
package com.bellefen.mecool.resultbean;

/**
 * 网络请求返回code信息实体类父类
 */

public class BaseResultBean {

    /**
     * Code : 0
     */

    public int code = -1;
    public String errmsg = "";

}
