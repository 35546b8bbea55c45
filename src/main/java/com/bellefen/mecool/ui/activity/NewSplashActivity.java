package com.bellefen.mecool.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.velvitix.base.presenter.BasePresenter;
import com.velvitix.base.util.MeCoolToast;
import com.bellefen.mecool.BellefenApplication;
import com.bellefen.mecool.R;
import com.bellefen.mecool.base.BaseActivity;
import com.bellefen.mecool.base.netbeanloader.IBeanLoader;
import com.bellefen.mecool.netbean.UserLoginNetBean;
import com.bellefen.mecool.resultbean.BaseResultBean3;
import com.bellefen.mecool.resultbean.UserLoginResultBean;
import com.bellefen.mecool.utils.LoginUtil;

/**
 * Launcher. Logs the device in (userlogin), which stores the user token that every later request
 * sends, then opens the guide on the first start or the home screen, and finishes. When the login
 * fails it stays here with an error toast and a retry button.
 */
public class NewSplashActivity extends BaseActivity {

    TextView mBtnRetry;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_splash;
    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected boolean showTitleBar() {
        return false;
    }

    @Override
    protected void initView() {
        mBtnRetry = findViewById(R.id.btn_retry);
    }

    @Override
    protected void initListener() {
        mBtnRetry.setOnClickListener(view -> login());
    }

    @Override
    protected void initData() {
        login();
    }

    private void login() {
        // Hidden while the request runs, so it cannot start a second login on top of this one.
        mBtnRetry.setVisibility(View.GONE);
        IBeanLoader beanLoader = BellefenApplication.getBeanLoader();
        beanLoader.setCallback(new IBeanLoader.ILoadCallback<UserLoginResultBean>() {
            @Override
            public void onCacheComplete(IBeanLoader.LOAD_STATE state, UserLoginResultBean result) {
            }

            @Override
            public void onHttpComplete(IBeanLoader.LOAD_STATE state, UserLoginResultBean result) {
                // The reply can arrive after the screen is closing; a toast or a new activity then
                // would be out of place.
                if (isFinishing()) {
                    return;
                }
                // All four checks must hold; a success state with a non-OK code still counts as a
                // failure.
                if (state == IBeanLoader.LOAD_STATE.LOAD_SUCCESS && result != null
                        && result.code == BaseResultBean3.RESPONSE_OK && result.getDatalist() != null) {
                    // Runs before enterApp so the stored token is already there for the next
                    // screen's first request.
                    LoginUtil.onDeviceLogin(result);
                    enterApp();
                } else {
                    // The server's errmsg comes first; a null result or an empty errmsg falls back
                    // to the generic network error.
                    MeCoolToast.showShort(result != null && !TextUtils.isEmpty(result.errmsg)
                            ? result.errmsg : getString(R.string.login_network_error));
                    mBtnRetry.setVisibility(View.VISIBLE);
                }
            }
        });
        beanLoader.loadHttp(new UserLoginNetBean());
    }

    /**
     * SP isFirst stays true until the guide's button clears it. The launch extras (e.g. goto) are
     * passed on to the home screen.
     */
    private void enterApp() {
        Intent intent;
        // Defaults to true, so a fresh install always sees the guide.
        if (SPUtils.getInstance().getBoolean("isFirst", true)) {
            intent = new Intent(this, GuideActivity.class);
        } else {
            intent = new Intent(this, OneActivity.class);
            // Launch extras are passed on only on this path; the guide gets none.
            if (getIntent().getExtras() != null) {
                intent.putExtras(getIntent().getExtras());
            }
        }
        startActivity(intent);
        // Finished so Back from the next screen does not return to the splash.
        finish();
    }
}
