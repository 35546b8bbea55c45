/*
 * Saves the profile fields of a login result into the app's default SPUtils preferences and tags
 * crash reports with the user id. It also prompts the user to finish their profile by opening the
 * edit screen. UserDataCache reads the stored "userId" to recognize the current user.
 */
package com.bellefen.mecool.utils;

import android.app.Activity;
import android.content.Intent;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.velvitix.base.util.MeCoolToast;
import com.bellefen.mecool.R;
import com.bellefen.mecool.resultbean.UserLoginResultBean;
import com.bellefen.mecool.ui.user.NewEditUserInfoActivity;
import com.tencent.bugly.crashreport.CrashReport;

public class LoginUtil {
    public static void onDeviceLogin(UserLoginResultBean resultBean) {
        UtilsLog.debug("login",new Gson().toJson(resultBean));
        int userId = resultBean.getDatalist().getUserid();

        int isAuth = resultBean.getDatalist().getIsauth();
        String userImage = resultBean.getDatalist().getHeadimage();
        String nick_name = resultBean.getDatalist().getNickname();
        SPUtils.getInstance().put("userId", userId);
        // "userToken" holds the same user id as a string, and isauth is saved under
        // "isProfileComplete".
        SPUtils.getInstance().put("userToken", Integer.toString(userId));
        SPUtils.getInstance().put("userImage", userImage);
        SPUtils.getInstance().put("userName", nick_name);
        SPUtils.getInstance().put("isProfileComplete", isAuth);
        CrashReport.setUserId(Integer.toString(userId));
    }

    public static void showLogin(Activity activity, int REQ_CODE_EDIT_PROFILE) {
        MeCoolToast.showShort(R.string.please_complete_profile);
        Intent intent = new Intent(activity, NewEditUserInfoActivity.class);
        // The edit screen's result returns to the caller's onActivityResult under the given
        // request code.
        activity.startActivityForResult(intent, REQ_CODE_EDIT_PROFILE);
    }
}
