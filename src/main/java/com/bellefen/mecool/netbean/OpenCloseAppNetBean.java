/*
 * Reports an app open or close event, identified by an int type, to the recordopencloseapp
 * endpoint. Callers normally use the static recordOpenCloseApp, which sends one request through
 * the application-wide loader. getParams adds the stored user token and the type, and the reply is
 * typed only as BaseResultBean.
 */
package com.bellefen.mecool.netbean;

import com.blankj.utilcode.util.SPUtils;
import com.bellefen.mecool.BellefenApplication;
import com.bellefen.mecool.base.netbeanloader.IBeanLoader;
import com.bellefen.mecool.base.netbeanloader.NameValuePair;
import com.bellefen.mecool.resultbean.BaseResultBean;

import java.util.List;

public class OpenCloseAppNetBean extends BaseNetBean {
    private int type;

    public OpenCloseAppNetBean(int type) {
        this.type = type;
    }

    @Override
    public List<NameValuePair> getParams() {
        List<NameValuePair> keyValueList = super.getParams();
        // The token is read from SPUtils under userToken when the params are built, not when the
        // bean is constructed, so a token saved in between is the one that gets sent.
        keyValueList.add(new NameValuePair("usertoken", SPUtils.getInstance().getString("userToken")));
        keyValueList.add(new NameValuePair("type", Integer.toString(type)));
        return keyValueList;
    }

    @Override
    public Class getResultBeanClass() {
        return BaseResultBean.class;
    }

    /**
     * Replaces the callback on the shared loader from BellefenApplication with empty handlers, so
     * the response is ignored. Any callback set earlier on that loader is overwritten.
     */
    public static void recordOpenCloseApp(int type) {
        IBeanLoader beanLoader = BellefenApplication.getBeanLoader();
        beanLoader.setCallback(
            new IBeanLoader.ILoadCallback<BaseResultBean>() {
                @Override
                public void onCacheComplete(IBeanLoader.LOAD_STATE load_state, BaseResultBean BaseResultBean) {

                }

                @Override
                public void onHttpComplete(IBeanLoader.LOAD_STATE load_state, BaseResultBean baseResultBean) {
                }
            }
        );
        // Runs only after setCallback, so the empty handlers are in place for this request.
        beanLoader.loadHttp(new OpenCloseAppNetBean(type));
    }

    @Override
    public String getSuffix() {
        return "recordopencloseapp";
    }
}
