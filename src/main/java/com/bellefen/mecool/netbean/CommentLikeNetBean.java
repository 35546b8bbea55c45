/*
 * Builds the request that sets the like state of a comment on a post, using the shared fastjson
 * parse into CommentLikeResultBean.
 */
package com.bellefen.mecool.netbean;

import com.blankj.utilcode.util.SPUtils;
import com.bellefen.mecool.base.netbeanloader.NameValuePair;
import com.bellefen.mecool.resultbean.CommentLikeResultBean;

import java.util.List;

public class CommentLikeNetBean extends BaseNetBean{

    /**
     * All five ids are sent as decimal text; the constructor is their only setter.
     */
    private int level1commentid,commentid,postid,state,current_id;

    public CommentLikeNetBean(int level1commentid, int commentid, int postid, int state,int current_id) {
        this.level1commentid = level1commentid;
        this.commentid = commentid;
        this.postid = postid;
        this.state = state;
        this.current_id = current_id;
    }

    @Override
    public Class getResultBeanClass() {
        return CommentLikeResultBean.class;
    }

    @Override
    public String getSuffix() {
        return "userclickcommentlike";
    }


    @Override
    public List<NameValuePair> getParams() {
        // The fields are appended after whatever the base class supplies, with the session token
        // read from the default SPUtils store under the key "userToken".
        List<NameValuePair> p = super.getParams();
        p.add(new NameValuePair("usertoken", SPUtils.getInstance().getString("userToken")));
        p.add(new NameValuePair("level1commentid", level1commentid+""));
        p.add(new NameValuePair("commentid",commentid+""));
        p.add(new NameValuePair("postid",postid+""));
        p.add(new NameValuePair("state",state+""));
        // The constructor's current_id goes to the server as the targetuserid parameter.
        p.add(new NameValuePair("targetuserid",current_id+""));
        return p;
    }
}
