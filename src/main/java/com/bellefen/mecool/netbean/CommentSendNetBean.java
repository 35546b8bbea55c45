/*
 * Posts a new comment or reply on a post, sending the text together with the post, comment, parent
 * and target user ids. It relies on the base fastjson parse into CommentSendResultBean.
 */
package com.bellefen.mecool.netbean;

import com.blankj.utilcode.util.SPUtils;
import com.bellefen.mecool.base.netbeanloader.NameValuePair;
import com.bellefen.mecool.resultbean.CommentSendResultBean;

import java.util.List;

public class CommentSendNetBean extends BaseNetBean{

    /**
     * Ints are sent as decimal text, and current_id is renamed targetuserid on the wire.
     */
    private int item_postid, item_commentid, item_parentid, current_id;
    /**
     * Comment text; the constructor is its only setter.
     */
    private String item_content;

    public CommentSendNetBean(int item_postid, String item_content, int item_commentid, int item_parentid,int current_id) {
        this.item_postid = item_postid;
        this.item_content = item_content;
        this.item_commentid = item_commentid;
        this.item_parentid = item_parentid;
        this.current_id = current_id;
    }

    @Override
    public Class getResultBeanClass() {
        return CommentSendResultBean.class;
    }

    @Override
    public String getSuffix() {
        return "usercommentpost";
    }


    @Override
    public List<NameValuePair> getParams() {
        List<NameValuePair> p = super.getParams();
        p.add(new NameValuePair("usertoken", SPUtils.getInstance().getString("userToken")));
        p.add(new NameValuePair("postid",item_postid+""));
        // Concatenating with "" means a null content is sent as the text "null".
        p.add(new NameValuePair("content",item_content+""));
        p.add(new NameValuePair("targetuserid",current_id+""));
        p.add(new NameValuePair("commentid",item_commentid+""));
        p.add(new NameValuePair("parentid",item_parentid+""));
        return p;
    }
}
