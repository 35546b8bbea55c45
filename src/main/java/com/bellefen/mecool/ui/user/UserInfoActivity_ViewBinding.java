/*
 * Connects UserInfoActivity to its layout. The constructor looks up each required view, casts it
 * into the matching activity field and attaches debounced click listeners that call onClick or
 * back on the activity. unbind reverses this by clearing every field it set and detaching each
 * listener, and it may run only once. The *Click fields hold the clickable views apart from the
 * activity's fields, so their listeners can still be removed after those fields are nulled.
 */
package com.bellefen.mecool.ui.user;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvitix.base.widget.CircleImageView;
import com.velvitix.base.widget.TitleBar;
import com.bellefen.mecool.R;
import com.bellefen.mecool.widget.ObservableScrollView;
import com.bellefen.mecool.widget.ScrollIncludeViewPager;
import com.bellefen.mecool.widget.slidingtab.SlidingTabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds the profile screen's views into UserInfoActivity's fields and routes the follow/edit button
 * and the follower and following counters to onClick, and ll_back to back. mTvLevel is not bound
 * here; the activity looks it up itself.
 */
public class UserInfoActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind treats null as its already-unbound marker.
     */
    private UserInfoActivity target;
    /**
     * Each of the six Click fields holds a view that received a listener, and is kept only so
     * unbind can detach it.
     */
    private View llEditUserInfoClick;
    private View tvFansNumClick;
    private View tvFansClick;
    private View tvAttentionNumClick;
    private View tvAttentionClick;
    private View llBackClick;

    /**
     * Binds against the whole window, so the inflated layout must already be in the activity's
     * window when this runs.
     */
    public UserInfoActivity_ViewBinding(UserInfoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Every lookup is required: ButterKnife's Utils throws IllegalStateException, naming the field
     * or method from the quoted description, when an id is missing. A layout lacking any of these
     * ids therefore fails here rather than later with a null.
     */
    public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
        this.target = target;

        View view;
        // Plain fields are found and cast in one step with findRequiredViewAsType.
        target.mLlRoot = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'mLlRoot'", LinearLayout.class);
        target.mLlLoadingOfSomeInfo = Utils.findRequiredViewAsType(source, R.id.ll_loading_of_some_info, "field 'mLlLoadingOfSomeInfo'", LinearLayout.class);
        // For clickable views the raw View is found first and cast afterwards, because the same
        // reference also goes into the Click field and gets the listener.
        view = Utils.findRequiredView(source, R.id.ll_edit_user_info, "field 'llEditUserInfo' and method 'onClick'");
        target.llEditUserInfo = Utils.castView(view, R.id.ll_edit_user_info, "field 'llEditUserInfo'", LinearLayout.class);
        llEditUserInfoClick = view;
        // DebouncingOnClickListener drops a click that arrives before the main thread re-enables
        // clicks, so a quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.ivUserAvatar = Utils.findRequiredViewAsType(source, R.id.iv_user_avatar, "field 'ivUserAvatar'", CircleImageView.class);
        target.mLlname = Utils.findRequiredViewAsType(source, R.id.ll_name, "field 'mLlname'", LinearLayout.class);
        target.tvGender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'tvGender'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvLocationAndId = Utils.findRequiredViewAsType(source, R.id.tv_location_and_id, "field 'tvLocationAndId'", TextView.class);
        // The counter and its label both pass the clicked view itself to onClick, so the activity
        // receives them as different views.
        view = Utils.findRequiredView(source, R.id.tv_fans_num, "field 'tvFansNum' and method 'onClick'");
        target.tvFansNum = Utils.castView(view, R.id.tv_fans_num, "field 'tvFansNum'", TextView.class);
        tvFansNumClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_fans, "field 'tvFans' and method 'onClick'");
        target.tvFans = Utils.castView(view, R.id.tv_fans, "field 'tvFans'", TextView.class);
        tvFansClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The following count and its label use the same pattern.
        view = Utils.findRequiredView(source, R.id.tv_attention_num, "field 'tvAttentionNum' and method 'onClick'");
        target.tvAttentionNum = Utils.castView(view, R.id.tv_attention_num, "field 'tvAttentionNum'", TextView.class);
        tvAttentionNumClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_attention, "field 'tvAttention' and method 'onClick'");
        target.tvAttention = Utils.castView(view, R.id.tv_attention, "field 'tvAttention'", TextView.class);
        tvAttentionClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Bound as a field only; this view gets no listener here.
        target.tvEditUserInfo = Utils.findRequiredViewAsType(source, R.id.tv_edit_user_info, "field 'tvEditUserInfo'", TextView.class);
        target.stlOp = Utils.findRequiredViewAsType(source, R.id.stl_op, "field 'stlOp'", SlidingTabLayout.class);
        target.mStlStick = Utils.findRequiredViewAsType(source, R.id.stl_stick, "field 'mStlStick'", SlidingTabLayout.class);
        target.mLlStickHead = Utils.findRequiredViewAsType(source, R.id.ll_stick_head, "field 'mLlStickHead'", LinearLayout.class);
        target.vpUserInfo = Utils.findRequiredViewAsType(source, R.id.vp_user_info, "field 'vpUserInfo'", ScrollIncludeViewPager.class);
        target.mNsvUserInfo = Utils.findRequiredViewAsType(source, R.id.nsv_user_info, "field 'mNsvUserInfo'", ObservableScrollView.class);
        target.mTitleStick = Utils.findRequiredViewAsType(source, R.id.title_stick, "field 'mTitleStick'", TitleBar.class);
        // No type is given, so the field receives a plain View.
        target.mVFakeStatusBar = Utils.findRequiredView(source, R.id.v_fake_status_bar, "field 'mVFakeStatusBar'");
        target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
        target.mFlHeader = Utils.findRequiredViewAsType(source, R.id.fl_header, "field 'mFlHeader'", FrameLayout.class);
        target.ivUserCover = Utils.findRequiredViewAsType(source, R.id.iv_user_cover, "field 'ivUserCover'", ImageView.class);
        // ll_back is bound only for its click, so its view is kept solely in llBackClick.
        view = Utils.findRequiredView(source, R.id.ll_back, "method 'back'");
        llBackClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // back is called with no argument, unlike onClick.
                target.back();
            }
        });
    }

    /**
     * Clears the activity's fields first and detaches the listeners after; the Click fields keep
     * the second step possible.
     */
    @Override
    public void unbind() {
        UserInfoActivity target = this.target;
        // A second unbind finds target null and throws rather than clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulled before the clearing, so the unbound state is recorded even if a later step
        // throws.
        this.target = null;

        target.mLlRoot = null;
        target.mLlLoadingOfSomeInfo = null;
        target.llEditUserInfo = null;
        target.ivUserAvatar = null;
        target.mLlname = null;
        target.tvGender = null;
        target.tvName = null;
        target.tvLocationAndId = null;
        target.tvFansNum = null;
        target.tvFans = null;
        target.tvAttentionNum = null;
        target.tvAttention = null;
        target.tvEditUserInfo = null;
        target.stlOp = null;
        target.mStlStick = null;
        target.mLlStickHead = null;
        target.vpUserInfo = null;
        target.mNsvUserInfo = null;
        target.mTitleStick = null;
        target.mVFakeStatusBar = null;
        target.mSmartRefreshLayout = null;
        target.mFlHeader = null;
        target.ivUserCover = null;

        // After this, taps on these views no longer call into the activity.
        llEditUserInfoClick.setOnClickListener(null);
        llEditUserInfoClick = null;
        tvFansNumClick.setOnClickListener(null);
        tvFansNumClick = null;
        tvFansClick.setOnClickListener(null);
        tvFansClick = null;
        tvAttentionNumClick.setOnClickListener(null);
        tvAttentionNumClick = null;
        tvAttentionClick.setOnClickListener(null);
        tvAttentionClick = null;
        llBackClick.setOnClickListener(null);
        llBackClick = null;
    }
}
