/*
 * Base for this package's request beans: every subclass posts to a server endpoint and shares the
 * cache directory, user agent and a fastjson parse step defined here. Subclasses supply the
 * endpoint suffix, the request parameters and the result type. The parsed object is stored in the
 * inherited result field.
 */
package com.bellefen.mecool.netbean;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.bellefen.mecool.BellefenApplication;
import com.bellefen.mecool.base.Logger;
import com.bellefen.mecool.base.Profile;
import com.bellefen.mecool.base.netbeanloader.baseNetBean.BaseBaseNetBean;

public  abstract class BaseNetBean extends BaseBaseNetBean {
    private static final String TAG = "BaseNetBean";
	@Override
	public final String getCachePath() {
		// The trailing slash lets a subclass's file name be appended directly; the method is
		// final, so all subclasses cache under one directory.
		return BellefenApplication.cacheDataPath + "/";
	}

	@Override
	public String getCacheFileName() {
		// The class's simple name is used, so CommentLikeNetBean caches to "CommentLikeNetBean"
		// and all instances of one class share a file unless this is overridden.
		return getClass().getSimpleName();
	}

	@Override
	public String getHttpMethod() {
		return "POST";
	}

	@Override
	public final String getUserAgent(Context context) {
		return BellefenApplication.getUserAgent();
	}

	@Override
	public boolean parseJson(String result) {
		// A null or empty response skips parsing, leaves result untouched and still reports
		// success.
		if (!TextUtils.isEmpty(result)) {
			try {
			    this.result = JSON.parseObject(result, getResultBeanClass());
            } catch (Exception ex) {
				// for debug, stop app when fail
				if (Profile.isDebug()) {
					// Debug builds rethrow so that a payload that doesn't match the bean type
					// crashes at once instead of being logged.
					throw ex;
				} else {
					Logger.e(TAG, "parse json failed! type=" + getResultBeanClass().getSimpleName() + ";json=" + result + ";error=" + ex.toString());
					// Release builds log the type, the raw JSON and the error, and return false so
					// the caller can treat it as a failed load.
					return false;
				}
			}
        }
		return true;
	}
}
