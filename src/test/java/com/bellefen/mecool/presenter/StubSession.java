package com.bellefen.mecool.presenter;

import com.blankj.utilcode.util.SPUtils;
import com.bellefen.mecool.BellefenApplication;
import com.bellefen.mecool.base.netbeanloader.IBeanLoader;
import com.bellefen.mecool.base.netbeanloader.NameValuePair;
import com.bellefen.mecool.netbean.UserLoginNetBean;
import com.bellefen.mecool.resultbean.UserLoginResultBean;
import com.bellefen.mecool.utils.LoginUtil;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static com.bellefen.mecool.StubClient.waitFor;

/**
 * The signed-in user of the presenter tests: devices log in through the app's UserLoginNetBean and
 * LoginUtil, as the app does at start.
 */
final class StubSession {

    private StubSession() {
    }

    /**
     * Logs in the device with the given id as the app does at start, with a completed profile,
     * and returns the user id; that user is now the signed-in one.
     */
    static int login(String device) {
        AtomicReference<UserLoginResultBean> reply = new AtomicReference<>();
        // The app's shared loader; the callback set here receives the login reply.
        IBeanLoader loader = BellefenApplication.getBeanLoader();
        loader.setCallback(new IBeanLoader.ILoadCallback<UserLoginResultBean>() {
            @Override
            public void onHttpComplete(IBeanLoader.LOAD_STATE state, UserLoginResultBean result) {
                reply.set(result);
            }

            @Override
            public void onCacheComplete(IBeanLoader.LOAD_STATE state, UserLoginResultBean result) {
            }
        });
        loader.loadHttp(new UserLoginNetBean() {
            @Override
            public List<NameValuePair> getParams() {
                List<NameValuePair> params = super.getParams();
                // The device string replaces the uuid parameter, so each distinct string logs in
                // as its own user. Other parameters are unchanged.
                params.replaceAll(p -> "uuid".equals(p.getName()) ? new NameValuePair("uuid", device) : p);
                return params;
            }
        });
        // Only the HTTP reply counts; cache results are ignored.
        waitFor("the login reply", () -> reply.get() != null);
        // Stores the login the way the app does at start.
        LoginUtil.onDeviceLogin(reply.get());
        // Marks the profile as completed, 1, so the user is treated as having finished it.
        SPUtils.getInstance().put("isProfileComplete", 1);
        return reply.get().getDatalist().getUserid();
    }

    /** Makes an already logged-in user the signed-in one again. */
    static void as(int userId) {
        // Only the stored token changes, and here it is the user id as a string.
        SPUtils.getInstance().put("userToken", Integer.toString(userId));
    }
}
