/*
 * Lets the user pick a birth date on a wheel and choose who may see it, then returns both to the
 * caller as "birthdayStr" and "birthdayType" extras with RESULT_OK. The starting values come from
 * the same two extra keys. The wheel listener keeps mBirthdayStr in the server date format, and
 * the title bar's right text reads the list selection when tapped.
 */
package com.bellefen.mecool.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.ListView;

import butterknife.BindView;

import com.blankj.utilcode.util.ConvertUtils;
import com.velvitix.base.presenter.BasePresenter;
import com.velvitix.base.util.TypefaceUtil;
import com.bellefen.mecool.R;
import com.bellefen.mecool.adapter.WhoCanSeeAdapter;
import com.bellefen.mecool.base.BaseActivity;
import com.bellefen.mecool.bean.WhoCanSeeBean;
import com.bellefen.mecool.utils.CommonUtils;
import com.bellefen.mecool.utils.UtilsLog;
import com.bellefen.mecool.widget.wheel.WheelDatePicker;

import java.util.Date;

public class BirthdayActivity extends BaseActivity {

    @BindView(R.id.wheel_date_picker)
    WheelDatePicker wheelDatePicker;
    @BindView(R.id.lv_who_can_see)
    ListView lvWhoCanSee;

    String mBirthdayStr;
    String mBirthdayType;


    WhoCanSeeAdapter whoCanSeeAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_birthday;
    }

    @Override
    protected boolean showTitleBar() {
        return true;
    }


    @Override
    protected void initView() {
        titleBar.setTitle(getString(R.string.date_of_birth));
        titleBar.setRightText(getString(R.string.continue_));
        // The visibility choice is read only at tap time, so whatever the list shows then is what
        // gets returned.
        titleBar.setRightTextOnClick(v -> {
            mBirthdayType = whoCanSeeAdapter.getSelect().getTitle();
            UtilsLog.info("birthdayType = " + mBirthdayType);
            UtilsLog.info("mBirthdayStr = " + mBirthdayStr);
            Intent intent = new Intent();
            intent.putExtra("birthdayStr", mBirthdayStr);
            intent.putExtra("birthdayType", mBirthdayType);
            setResult(Activity.RESULT_OK, intent);
            finish();
        });
        mBirthdayStr = getIntent().getStringExtra("birthdayStr");
        mBirthdayType = getIntent().getStringExtra("birthdayType");
        // A missing or unparseable string falls back to a default date and mBirthdayStr is
        // reformatted, so a string is returned even if the wheel is never moved.
        Date date = CommonUtils.tryParseServerDate(mBirthdayStr);
        if (date == null) {
            // About twenty years back, ignoring leap days: 365 × 20 × 86,400,000 ms =
            // 630,720,000,000, beyond int's 2,147,483,647, so the (long) cast on the first factor
            // keeps the whole product in long arithmetic.
            date = new Date(System.currentTimeMillis() - (long) 365 * 20 * 24 * 60 * 60 * 1000);
            mBirthdayStr = CommonUtils.SERVER_DATE_FORMAT.format(date);
        }
        wheelDatePicker.setDefaultDate(date);
        wheelDatePicker.setOnDateSelectedListener((picker, date1) -> {

            // Each wheel change overwrites the string that the continue tap sends back.
            mBirthdayStr = CommonUtils.SERVER_DATE_FORMAT.format(date1);
        });

        wheelDatePicker.setItemTextSize(ConvertUtils.sp2px(15));
        wheelDatePicker.setItemTextColor(getResources().getColor(R.color.c_666666));
        wheelDatePicker.setSelectedItemTextColor(getResources().getColor(R.color.c_fffffe));
        wheelDatePicker.setIndicator(false);
        wheelDatePicker.setVisibleItemCount(5);
        wheelDatePicker.setItemSpace(ConvertUtils.sp2px(40));


        wheelDatePicker.goneView(15);
        wheelDatePicker.goneView(16);
        wheelDatePicker.setTypeface(TypefaceUtil.createTypeface(this, "fonts/AlibabaSans-Regular.otf"));
        wheelDatePicker.setCyclic(true);

        //choose who can see the birthday
        whoCanSeeAdapter = new WhoCanSeeAdapter(WhoCanSeeBean.generateList());
        lvWhoCanSee.setAdapter(whoCanSeeAdapter);
        // No stored choice, or "N/A", selects the last entry of the generated list; otherwise
        // indexOf finds the entry by equals against a bean built from the stored title.
        if (TextUtils.isEmpty(mBirthdayType) || "N/A".equals(mBirthdayType)) {
            whoCanSeeAdapter.setSelect(whoCanSeeAdapter.getData().size() - 1);
        } else {
            whoCanSeeAdapter.setSelect(whoCanSeeAdapter.getData().indexOf(new WhoCanSeeBean(mBirthdayType)));
        }
    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {

    }

}
