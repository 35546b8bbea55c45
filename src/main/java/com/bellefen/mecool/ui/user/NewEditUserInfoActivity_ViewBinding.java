/*
 * Binds the views of the user-info editing screen to fields on NewEditUserInfoActivity and routes
 * their clicks, using ButterKnife's runtime helpers. The constructor looks up each view by
 * resource id under a root view, stores it on the activity and attaches a debouncing click
 * listener to nine of them. All nine listeners call the same onViewClicked, so that method has to
 * tell the views apart by the clicked view's id. unbind reverses the work once: it clears the
 * activity's view fields and detaches every listener.
 */
package com.bellefen.mecool.ui.user;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velvitix.base.widget.CircleImageView;
import com.bellefen.mecool.R;

public class NewEditUserInfoActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; a null value is how a second unbind is
     * detected.
     */
    private NewEditUserInfoActivity target;
    /**
     * Each of these nine fields keeps a view that got a click listener, so unbind can detach the
     * listener later without looking the view up again.
     */
    private View rlUsernameClick;
    private View rlGenderClick;
    private View rlBirthClick;
    private View rlLocationClick;
    private View flAvatarClick;
    private View tvSaveClick;
    private View flEditRootClick;
    private View rlEmailClick;
    private View llAddCoverClick;

    public NewEditUserInfoActivity_ViewBinding(NewEditUserInfoActivity target) {
        // Uses the window's decor view as the search root. The content layout must already be set,
        // or the required lookups below fail.
        this(target, target.getWindow().getDecorView());
    }

    public NewEditUserInfoActivity_ViewBinding(final NewEditUserInfoActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is not found under source or the view is not of
        // the given class. The quoted description only feeds that error message.
        target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
        target.civAvatar = Utils.findRequiredViewAsType(source, R.id.civ_avatar, "field 'civAvatar'", CircleImageView.class);
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
        // A clickable view is found once as a plain View, then cast for the activity field, kept
        // for unbind, and given its listener. The same local is reused for each such view.
        view = Utils.findRequiredView(source, R.id.rl_username, "field 'rlUsername' and method 'onViewClicked'");
        target.rlUsername = Utils.castView(view, R.id.rl_username, "field 'rlUsername'", RelativeLayout.class);
        rlUsernameClick = view;
        // DebouncingOnClickListener drops rapid repeat clicks. The anonymous listener captures the
        // final target, so it holds a reference to the activity until unbind clears it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvGender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'tvGender'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_gender, "field 'rlGender' and method 'onViewClicked'");
        target.rlGender = Utils.castView(view, R.id.rl_gender, "field 'rlGender'", RelativeLayout.class);
        rlGenderClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvBirth = Utils.findRequiredViewAsType(source, R.id.tv_birth, "field 'tvBirth'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_birth, "field 'rlBirth' and method 'onViewClicked'");
        target.rlBirth = Utils.castView(view, R.id.rl_birth, "field 'rlBirth'", RelativeLayout.class);
        rlBirthClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_location, "field 'rlLocation' and method 'onViewClicked'");
        target.rlLocation = Utils.castView(view, R.id.rl_location, "field 'rlLocation'", RelativeLayout.class);
        rlLocationClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Unlike the rows above, the avatar frame has no text field bound next to it.
        view = Utils.findRequiredView(source, R.id.fl_avatar, "field 'flAvatar' and method 'onViewClicked'");
        target.flAvatar = Utils.castView(view, R.id.fl_avatar, "field 'flAvatar'", FrameLayout.class);
        flAvatarClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.editContent = Utils.findRequiredViewAsType(source, R.id.edit_content, "field 'editContent'", EditText.class);
        // The id tv_save is bound to the field tvSaveEditContent, so a search for one name will
        // not find the other.
        view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSaveEditContent' and method 'onViewClicked'");
        target.tvSaveEditContent = Utils.castView(view, R.id.tv_save, "field 'tvSaveEditContent'", TextView.class);
        tvSaveClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.llEditName = Utils.findRequiredViewAsType(source, R.id.ll_edit_name, "field 'llEditName'", LinearLayout.class);
        // flEditRoot is bound as a click target of its own, so taps on it also reach
        // onViewClicked.
        view = Utils.findRequiredView(source, R.id.fl_edit_root, "field 'flEditRoot' and method 'onViewClicked'");
        target.flEditRoot = Utils.castView(view, R.id.fl_edit_root, "field 'flEditRoot'", FrameLayout.class);
        flEditRootClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mTvUserEmail = Utils.findRequiredViewAsType(source, R.id.tv_user_email, "field 'mTvUserEmail'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_email, "field 'mRlEmail' and method 'onViewClicked'");
        target.mRlEmail = Utils.castView(view, R.id.rl_email, "field 'mRlEmail'", RelativeLayout.class);
        rlEmailClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The add-cover view only gets a click listener. No activity field receives it, so
        // llAddCoverClick is its only reference here.
        view = Utils.findRequiredView(source, R.id.ll_add_cover, "method 'onViewClicked'");
        llAddCoverClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        NewEditUserInfoActivity target = this.target;
        // Calling unbind a second time throws IllegalStateException, because target was nulled on
        // the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing these fields leaves the activity with no references to the views after unbind.
        target.ivCover = null;
        target.civAvatar = null;
        target.tvUserName = null;
        target.rlUsername = null;
        target.tvGender = null;
        target.rlGender = null;
        target.tvBirth = null;
        target.rlBirth = null;
        target.tvLocation = null;
        target.rlLocation = null;
        target.flAvatar = null;
        target.editContent = null;
        target.tvSaveEditContent = null;
        target.llEditName = null;
        target.flEditRoot = null;
        target.mTvUserEmail = null;
        target.mRlEmail = null;

        // Each listener refers to the activity through the captured target, so removing the
        // listeners breaks the link from the views back to the activity. Nulling the holder fields
        // then releases the views from this binding.
        rlUsernameClick.setOnClickListener(null);
        rlUsernameClick = null;
        rlGenderClick.setOnClickListener(null);
        rlGenderClick = null;
        rlBirthClick.setOnClickListener(null);
        rlBirthClick = null;
        rlLocationClick.setOnClickListener(null);
        rlLocationClick = null;
        flAvatarClick.setOnClickListener(null);
        flAvatarClick = null;
        tvSaveClick.setOnClickListener(null);
        tvSaveClick = null;
        flEditRootClick.setOnClickListener(null);
        flEditRootClick = null;
        rlEmailClick.setOnClickListener(null);
        rlEmailClick = null;
        llAddCoverClick.setOnClickListener(null);
        llAddCoverClick = null;
    }
}
