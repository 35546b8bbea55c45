/*
 * Reports how long a post's video was watched to the updatevideoviewinfo endpoint. The static
 * updateVideoView sends one such report through the application-wide loader and ignores the reply.
 * getParams turns the four ints into the postid, type, viewtime and fulltime pairs next to the
 * stored user token.
 */
package com.bellefen.mecool.netbean;

import com.blankj.utilcode.util.SPUtils;
import com.bellefen.mecool.BellefenApplication;
import com.bellefen.mecool.base.netbeanloader.IBeanLoader;
import com.bellefen.mecool.base.netbeanloader.NameValuePair;
import com.bellefen.mecool.resultbean.BaseResultBean;

import java.util.List;

public class VideoViewNetBean extends BaseNetBean {
    private int postId;
    private int type;
    private int viewTime;
    private int fullTime;

    public VideoViewNetBean(int postId, int type, int viewTime, int fullTime) {
        this.postId = postId;
        this.type = type;
        this.viewTime = viewTime;
        this.fullTime = fullTime;
    }

    @Override
    public List<NameValuePair> getParams() {
        List<NameValuePair> keyValueList = super.getParams();
        keyValueList.add(new NameValuePair("usertoken", SPUtils.getInstance().getString("userToken")));
        // Each field is sent unchanged as decimal text; for example, (5, 1, 30, 60) gives
        // postid=5, type=1, viewtime=30 and fulltime=60.
        keyValueList.add(new NameValuePair("postid", Integer.toString(postId)));
        keyValueList.add(new NameValuePair("type", Integer.toString(type)));
        keyValueList.add(new NameValuePair("viewtime", Integer.toString(viewTime)));
        keyValueList.add(new NameValuePair("fulltime", Integer.toString(fullTime)));
        return keyValueList;
    }

    @Override
    public Class getResultBeanClass() {
        return BaseResultBean.class;
    }

    /**
     * Before loading, replaces the callback on the shared loader from BellefenApplication with
     * empty handlers, overwriting any callback set earlier, in the same pattern recordOpenCloseApp
     * uses.
     */
    public static void updateVideoView(int postId,
                                       int type,
                                       int viewTime,
                                       int fullTime) {
        IBeanLoader beanLoader = BellefenApplication.getBeanLoader();
        beanLoader.setCallback(new IBeanLoader.ILoadCallback<BaseResultBean>() {
            @Override
            public void onHttpComplete(IBeanLoader.LOAD_STATE load_state, BaseResultBean baseResultBean) {

            }

            @Override
            public void onCacheComplete(IBeanLoader.LOAD_STATE load_state, BaseResultBean baseResultBean) {

            }
        });
        // Called after setCallback, so the empty handlers are attached when this request runs.
        beanLoader.loadHttp(new VideoViewNetBean(postId, type, viewTime, fullTime));
    }

    @Override
    public String getSuffix() {
        return "updatevideoviewinfo";
    }
}
