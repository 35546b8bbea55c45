/*
 * Shows a three-page introduction in a pager with no title bar and a black status bar. The first
 * two pages use the same layout, filled in by setNormalPage, and the third has an enter button.
 * Tapping it saves "isFirst" as false in shared preferences, opens OneActivity and finishes this
 * screen.
 */
package com.bellefen.mecool.ui.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.blankj.utilcode.util.SPUtils;
import com.gyf.barlibrary.ImmersionBar;
import com.velvitix.base.presenter.BasePresenter;
import com.velvitix.base.util.TypefaceUtil;
import com.bellefen.mecool.R;
import com.bellefen.mecool.adapter.GuidePagerAdapter;
import com.bellefen.mecool.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {

    TextView mBtnGoMain;
    @BindView(R.id.vp_guide)
    ViewPager vpGuide;
    GuidePagerAdapter mGuidePagerAdapter;
    private List<View> views;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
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
    protected void setStatusBar() {
        ImmersionBar.with(this).statusBarColor(R.color.black).init();
    }

    @Override
    protected void initView() {
        LayoutInflater lf = LayoutInflater.from(this);
        views = new ArrayList<>();
        // Pages are inflated without a parent, and the pager adapter receives them as a list.
        views.add(lf.inflate(R.layout.layout_guide_game, null));
        views.add(lf.inflate(R.layout.layout_guide_video, null));
        views.add(lf.inflate(R.layout.layout_guide_enter, null));
        mGuidePagerAdapter = new GuidePagerAdapter(views, this);
        vpGuide.setAdapter(mGuidePagerAdapter);
        setNormalPage(0, R.drawable.guide_img_game, R.string.guide_1_title, R.string.guide_1_summary);
        setNormalPage(1, R.drawable.guide_img_video, R.string.guide_2_title, R.string.guide_2_summary);
        TypefaceUtil.replaceFont(views.get(2).findViewById(R.id.tv_1), "fonts/AlibabaSans-Medium.otf");
        // The enter button is looked up by hand because it lives in an inflated page, not in the
        // activity layout.
        mBtnGoMain = views.get(2).findViewById(R.id.btn_enter);
        TypefaceUtil.replaceFont(mBtnGoMain, "fonts/AlibabaSans-Medium.otf");
        mBtnGoMain.setOnClickListener(view -> {
            SPUtils.getInstance().put("isFirst", false);
            startActivity(new Intent(GuideActivity.this, OneActivity.class));
            finish();
        });
    }

    /**
     * Fills the image, title and summary of a page; for position 1 it marks the second indicator
     * dot as selected and the first as unselected, while page 0 keeps the layout's dots unchanged.
     */
    void setNormalPage(int position, int imgId, int title, int summary) {
        ((ImageView) views.get(position).findViewById(R.id.iv_guide_img)).setImageResource(imgId);
        ((TextView) views.get(position).findViewById(R.id.tv_title)).setText(title);
        ((TextView) views.get(position).findViewById(R.id.tv_summary)).setText(summary);
        if (position == 1) {
            ((LinearLayout) views.get(position).findViewById(R.id.ll_indicator)).getChildAt(1).setBackgroundResource(R.drawable.guide_indicator_selected);
            ((LinearLayout) views.get(position).findViewById(R.id.ll_indicator)).getChildAt(0).setBackgroundResource(R.drawable.guide_indicator_unselect);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }
}
