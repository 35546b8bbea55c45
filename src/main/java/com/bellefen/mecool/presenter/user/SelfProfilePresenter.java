/*
 * Loads and saves profile data and uploads avatar or cover images, reporting each outcome to a
 * SelfProfileContract view. Reads and saves share one loader that subscribe creates, so subscribe
 * must run before getSelfProfile or saveSelfProfile. Each of those calls replaces the loader's
 * callback with its own. Image uploads skip the loader and go through UploadManager. A successful
 * save also writes the returned head image and nickname to SharedPreferences.
 */
package com.bellefen.mecool.presenter.user;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.reflect.TypeToken;
import com.bellefen.mecool.BellefenApplication;
import com.bellefen.mecool.R;
import com.bellefen.mecool.base.API;
import com.bellefen.mecool.base.netbeanloader.IBeanLoader;
import com.bellefen.mecool.base.netbeanloader.NameValuePair;
import com.bellefen.mecool.contract.user.SelfProfileContract;
import com.bellefen.mecool.listener.UploadHeadPictureListener;
import com.bellefen.mecool.manager.UploadManager;
import com.bellefen.mecool.netbean.BaseNetBean;
import com.bellefen.mecool.netbean.SelfProfileNetBean;
import com.bellefen.mecool.resultbean.BaseResultBean3;
import com.bellefen.mecool.resultbean.UserBean;
import com.bellefen.mecool.utils.UtilsLog;

import java.io.File;
import java.util.List;
import java.util.Map;

public class SelfProfilePresenter implements SelfProfileContract.Presenter {
    private SelfProfileContract.View mView;
    /**
     * Upload codes passed back into uploadImage. Only CODE_COVER is tested there; any other value,
     * CODE_AVATAR included, is treated as an avatar.
     */
    public static final int CODE_AVATAR = 25;
    public static final int CODE_COVER = 26;
    private IBeanLoader loader;

    public SelfProfilePresenter(SelfProfileContract.View view) {
        this.mView = view;
    }


    @Override
    public void subscribe() {
        loader = BellefenApplication.getBeanLoader();
    }

    @Override
    public void unSubscribe() {
        mView = null;
        loader.setCallback(null);
        loader = null;
    }

    @Override
    public void getSelfProfile() {
        loader.setCallback(new IBeanLoader.ILoadCallback<BaseResultBean3<UserBean>>() {
            @Override
            public void onHttpComplete(IBeanLoader.LOAD_STATE state, BaseResultBean3<UserBean> bean) {
                if (mView == null) {
                    return;
                }
                UtilsLog.info("onHttpComplete :" + GsonUtils.toJson(bean));
                // A response with no datalist is logged and reported as a failure, with the server
                // message when its code is nonzero.
                if (bean != null && bean.getDatalist() != null) {
                    if (bean.code == 0) {
                        mView.getSelfProfileSuccess(bean.getDatalist());
                    } else {
                        mView.getSelfProfileFail(bean.getErrmsg());
                    }
                } else {
                    UtilsLog.error("SelfProfilePresenter", "null: " + GsonUtils.toJson(bean));
                    // Example: a reply with code 3 and no datalist shows its own errmsg. A null
                    // reply, or code 0 without datalist, shows the generic wrong string.
                    mView.getSelfProfileFail(bean != null && bean.code != 0 ? bean.getErrmsg() : StringUtils.getString(R.string.wrong));
                }
            }

            @Override
            public void onCacheComplete(IBeanLoader.LOAD_STATE state, BaseResultBean3<UserBean> bean) {
                UtilsLog.info("onCacheComplete :" + GsonUtils.toJson(bean));
                // The loader caches any reply it could parse, an error reply too, so a cached
                // reply without a payload is skipped.
                if (mView != null && bean != null && bean.getDatalist() != null) {
                    mView.getSelfProfileSuccess(bean.getDatalist());
                }
            }
        });
        // Uses loadData, unlike the save path's loadHttp. The callback above handles both cached
        // and HTTP results.
        loader.loadData(new SelfProfileNetBean());
    }

    @Override
    public void saveSelfProfile(final Map<String, String> params) {
        loader.setCallback(new IBeanLoader.ILoadCallback<BaseResultBean3<UserBean>>() {
            @Override
            public void onHttpComplete(IBeanLoader.LOAD_STATE state, BaseResultBean3<UserBean> bean) {
                // A failed request or an unreadable reply delivers no result, which is a failure.
                if (bean != null && bean.code == 0) {
                    mView.saveProfileSuccess(StringUtils.getString(R.string.profile_completed));
                    // The stored userImage and userName come from the server's reply, not from the
                    // submitted params. They are written only after a code of 0.
                    SPUtils.getInstance().put("userImage", bean.getDatalist().getHeadimage());
                    SPUtils.getInstance().put("userName", bean.getDatalist().getNickname());
                } else {
                    mView.saveProfileFail("Fail");
                }
            }

            @Override
            public void onCacheComplete(IBeanLoader.LOAD_STATE state, BaseResultBean3<UserBean> bean) {
            }
        });
        // The anonymous net bean sends the edited fields by appending each params entry to the
        // base parameters from super.getParams. It parses the reply with a TypeToken, because the
        // generic BaseResultBean3 of UserBean cannot be expressed as a plain Class.
        loader.loadHttp(new BaseNetBean() {

            @Override
            public List<NameValuePair> getParams() {
                List<NameValuePair> nameValuePairs = super.getParams();
                for (String key : params.keySet()) {
                    nameValuePairs.add(new NameValuePair(key, params.get(key)));
                }
                return nameValuePairs;
            }

            @Override
            public boolean parseJson(String json) {
                result = GsonUtils.fromJson(json, new TypeToken<BaseResultBean3<UserBean>>() {
                }.getType());
                return true;
            }

            @Override
            public String getSuffix() {
                return "updateselfprofile";
            }

            @Override
            public Class getResultBeanClass() {
                return null;
            }
        });
    }

    @Override
    public void uploadImage(final int uploadCode, final String uploadKey, String filePath) {
        UploadManager.getInstance().initOss();
        UploadManager.getInstance().asyncUploadHeadPicture(uploadKey, new File(filePath), new UploadHeadPictureListener() {
            @Override
            public void onSuccess() {
                // The view may already be gone when the upload finishes
                if (mView == null) {
                    return;
                }
                // The URL is the API image prefix joined directly to the upload key with no
                // separator added. The key passed to uploadImage must therefore already be the
                // path under that prefix.
                String imageUrl = API.getImgUrlPrefix() + uploadKey;
                if (CODE_COVER == uploadCode) {
                    mView.uploadCoverSuccess(imageUrl);
                } else {
                    mView.uploadAvatarSuccess(imageUrl);
                }
            }

            @Override
            public void onFailure() {
                if (mView == null) {
                    return;
                }
                mView.uploadFail("Upload Fail");
            }
        });
    }
}
