/*
 * Holds one comment's text plus its author's id and details.
 */
package com.bellefen.mecool.resultbean;

public class CommentBean {

    /**
     * content : from-work
     * userid : 193
     */

    public String content;
    public int userid;
    public UserBean userinfo;


}
