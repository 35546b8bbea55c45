/*
 * Lets the user pick a gender on a wheel and a visibility option from a list, then returns both to
 * the caller. initData reads the starting "gender" index and "genderType" title from the intent
 * and preselects them; the wheel listener updates mGender, and the title's right text returns both
 * values with RESULT_OK and finishes.
 */
package com.bellefen.mecool.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.ListView;

import butterknife.BindView;

import com.velvitix.base.presenter.BasePresenter;
import com.bellefen.mecool.R;
import com.bellefen.mecool.adapter.WhoCanSeeAdapter;
import com.bellefen.mecool.base.BaseActivity;
import com.bellefen.mecool.bean.WhoCanSeeBean;
import com.bellefen.mecool.utils.UtilsLog;
import com.bellefen.mecool.widget.wheel.WheelPicker;

import java.util.Arrays;

public class GenderActivity extends BaseActivity {

    @BindView(R.id.wp_gender)
    WheelPicker wpGender;
    @BindView(R.id.lv_who_can_see)
    ListView lvWhoCanSee;
    /**
     * Wheel position, used as an index into the gender string array; defaults to 0 when the intent
     * has no value.
     */
    int mGender;
    String mGenderType;
    WhoCanSeeAdapter whoCanSeeAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gender;
    }

    @Override
    protected void initView() {
        titleBar.setTitle(getString(R.string.gender));
        titleBar.setRightText(getString(R.string.continue_));
        titleBar.setRightTextOnClick(view -> {
            // The returned type is the selected item's title, the same form initData reads back
            // in.
            mGenderType = whoCanSeeAdapter.getSelect().getTitle();
            UtilsLog.info("genderType = " + mGenderType);
            UtilsLog.info("gender = " + mGender);
            Intent intent = new Intent();
            intent.putExtra("gender", mGender);
            intent.putExtra("genderType", mGenderType);
            setResult(RESULT_OK, intent);
            finish();
        });
    }

    @Override
    protected BasePresenter getPresenter() {
        // No presenter is used by this screen.
        return null;
    }

    @Override
    protected boolean showTitleBar() {
        return true;
    }

    @Override
    protected void initData() {
        mGender = getIntent().getIntExtra("gender", 0);
        mGenderType = getIntent().getStringExtra("genderType");
        wpGender.setData(Arrays.asList(getResources().getStringArray(R.array.gender)));
        wpGender.setSelectedItemPosition(mGender, false);
        wpGender.setOnItemSelectedListener((picker, data, position) -> mGender = position);
        whoCanSeeAdapter = new WhoCanSeeAdapter(WhoCanSeeBean.generateList());
        lvWhoCanSee.setAdapter(whoCanSeeAdapter);
        // A missing or empty type selects the first option; otherwise the position is found with
        // indexOf on a bean built from the title, so it depends on how WhoCanSeeBean defines
        // equality.
        if (TextUtils.isEmpty(mGenderType)) {
            whoCanSeeAdapter.setSelect(0);
        } else {
            whoCanSeeAdapter.setSelect(whoCanSeeAdapter.getData().indexOf(new WhoCanSeeBean(mGenderType)));
        }
    }

    @Override
    protected void initListener() {

    }
}
