/*
 * Requests one page of comments for a post and decodes them with Gson into CommentResultBeen. The
 * page size sent depends on number: a positive value asks for a follow-on page, and zero or less
 * asks for a fresh first page.
 */
package com.bellefen.mecool.netbean;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.bellefen.mecool.Constant;
import com.bellefen.mecool.base.netbeanloader.NameValuePair;
import com.bellefen.mecool.resultbean.CommentResultBeen;

import java.util.List;

public class CommentListNetBean extends BaseNetBean{
    /**
     * Id of the post whose comments are requested.
     */
    private int postId;
    /**
     * Sent as-is; it also chooses which page size constant goes out as asklength.
     */
    private int number;


    @Override
    public boolean parseJson(String result) {
        // This overrides the base parse, so there is no empty check and no debug rethrow, and it
        // returns true whatever the outcome; any exception from GsonUtils is not caught here.
        this.result = GsonUtils.fromJson(result, CommentResultBeen.class);
        return true;
    }

    @Override
    public Class getResultBeanClass() {
        return CommentResultBeen.class;
    }

    @Override
    public String getSuffix() {
        return "getpostcommentlist";
    }

    public CommentListNetBean(int postId, int number) {
        this.postId = postId;
        this.number = number;

    }

    @Override
    public List<NameValuePair> getParams() {
        List<NameValuePair> p = super.getParams();
        p.add(new NameValuePair("usertoken", SPUtils.getInstance().getString("userToken")));
        p.add(new NameValuePair("postid",String.valueOf(postId)));
        p.add(new NameValuePair("number",String.valueOf(number)));
        // Example: number 20 sends DEFAULT_ASK_COUNT_OF_COMMENT, and number 0 sends
        // DEFAULT_ASK_COUNT.
        if(number>0){
            //加载更多
            p.add(new NameValuePair("asklength",String.valueOf(Constant.DEFAULT_ASK_COUNT_OF_COMMENT)));
        }else{
            //下拉刷新
            p.add(new NameValuePair("asklength",String.valueOf(Constant.DEFAULT_ASK_COUNT)));
        }
        return p;
    }
}
