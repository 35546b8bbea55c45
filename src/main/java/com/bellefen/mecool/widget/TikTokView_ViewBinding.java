/*
 * Binds the eight annotated TikTokView fields to views looked up by id in a source view, and
 * clears them again in unbind. Each lookup is required and typed, so a missing id or a wrong view
 * type fails during construction with a message naming the field.
 */
package com.bellefen.mecool.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bellefen.mecool.R;

public class TikTokView_ViewBinding implements Unbinder {
	private TikTokView target;

	public TikTokView_ViewBinding(TikTokView target) {
		// The target also serves as the source, so ids are searched inside TikTokView's own
		// inflated layout.
		this(target, target);
	}

	public TikTokView_ViewBinding(TikTokView target, View source) {
		this.target = target;

		target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name_01, "field 'mTvUserName'", TextView.class);
		target.mTvVideoDesc = Utils.findRequiredViewAsType(source, R.id.tv_game_title, "field 'mTvVideoDesc'", TextView.class);
		target.mTvCommentNum = Utils.findRequiredViewAsType(source, R.id.tv_home_msg_mumber, "field 'mTvCommentNum'", TextView.class);
		target.mTvLikeNum = Utils.findRequiredViewAsType(source, R.id.tv_home_like_mumber, "field 'mTvLikeNum'", TextView.class);
		target.mTvGameName = Utils.findRequiredViewAsType(source, R.id.tv_user_name_02, "field 'mTvGameName'", TextView.class);
		target.mTvGameVideoCount = Utils.findRequiredViewAsType(source, R.id.tv_games_count, "field 'mTvGameVideoCount'", TextView.class);
		target.mTvShare = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'mTvShare'", TextView.class);
		target.mBtnFollow = Utils.findRequiredViewAsType(source, R.id.btn_follow, "field 'mBtnFollow'", FollowButton.class);
	}

	@Override
	public void unbind() {
		TikTokView target = this.target;
		// unbind works once only; a second call throws because target has already been set to
		// null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mTvUserName = null;
		target.mTvVideoDesc = null;
		target.mTvCommentNum = null;
		target.mTvLikeNum = null;
		target.mTvGameName = null;
		target.mTvGameVideoCount = null;
		target.mTvShare = null;
		target.mBtnFollow = null;
	}
}
