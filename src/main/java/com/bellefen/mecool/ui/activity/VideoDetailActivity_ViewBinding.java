/*
 * Looks up VideoDetailActivity's views by id with Butter Knife's Utils and stores them in the
 * activity's fields, failing at once if a required id is absent or has the wrong type. Nine of the
 * views also get a debouncing click listener that hands the clicked view to the activity's
 * onViewClicked, which tells them apart by id. References to those nine views are kept only so
 * that unbind can detach their listeners. A constructor sets the binding up once and unbind undoes
 * it once; a second unbind throws.
 */
package com.bellefen.mecool.ui.activity;

import android.view.View;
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
import com.bellefen.mecool.widget.BellefenImageView;
import com.bellefen.mecool.widget.FollowButton;
import com.bellefen.mecool.widget.PileLayout;
import com.bellefen.mecool.widget.TikTokView;
import com.bellefen.mecool.widget.likebutton.DYLikeView;

/**
 * Binds VideoDetailActivity's views, and routes every clickable one to onViewClicked.
 */
public class VideoDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound. unbind sets it to null and uses that to detect a repeated call.
   */
  private VideoDetailActivity target;
  /**
   * Each of these holds a clickable view so that unbind can remove its listener after the activity
   * fields are cleared.
   */
  private View viewBtnFollow;
  private View viewTvHomeLikeMumber;
  private View viewIvHomeLikeMumber;
  private View viewTvHomeMsgMumber;
  private View viewIvHomeMsgMumber;
  private View viewImShare;
  private View viewIvHomeMute;
  private View viewImUserHead02;
  private View viewLlGotoGame;

  /**
   * Uses the window's decor view as the root, so it finds the views only once the activity's
   * content view has been set.
   */
  public VideoDetailActivity_ViewBinding(VideoDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VideoDetailActivity_ViewBinding(final VideoDetailActivity target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException if the id is missing or the view is not of the given class; the
    // quoted text names the field in that message.
    target.ivThumb = Utils.findRequiredViewAsType(source, R.id.iv_thumb, "field 'ivThumb'", BellefenImageView.class);
    target.mImSmallUserHead = Utils.findRequiredViewAsType(source, R.id.im_user_head_01, "field 'mImSmallUserHead'", CircleImageView.class);
    // Lookup and cast are separate steps here because the same view is also needed for the
    // listener and for the kept reference.
    view = Utils.findRequiredView(source, R.id.iv_home_like_mumber, "field 'mIvLike' and method 'onViewClicked'");
    target.mIvLike = Utils.castView(view, R.id.iv_home_like_mumber, "field 'mIvLike'", DYLikeView.class);
    viewIvHomeLikeMumber = view;
    // Butter Knife's debouncing listener ignores further clicks until the main thread has moved
    // past the current one, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through, so onViewClicked receives the view itself and can
        // branch on its id.
        target.onViewClicked(p0);
      }
    });
    // The like-count text routes to the same handler as the like icon.
    view = Utils.findRequiredView(source, R.id.tv_home_like_mumber, "field 'mTvLikeNum' and method 'onViewClicked'");
    target.mTvLikeNum = Utils.castView(view, R.id.tv_home_like_mumber, "field 'mTvLikeNum'", TextView.class);
    viewTvHomeLikeMumber = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The comment icon and its count also go to onViewClicked.
    view = Utils.findRequiredView(source, R.id.iv_home_msg_mumber, "field 'ivHomeMsgMumber' and method 'onViewClicked'");
    target.ivHomeMsgMumber = Utils.castView(view, R.id.iv_home_msg_mumber, "field 'ivHomeMsgMumber'", ImageView.class);
    viewIvHomeMsgMumber = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_home_msg_mumber, "field 'mTvCommentNum' and method 'onViewClicked'");
    target.mTvCommentNum = Utils.castView(view, R.id.tv_home_msg_mumber, "field 'mTvCommentNum'", TextView.class);
    viewTvHomeMsgMumber = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.im_share, "field 'imShare' and method 'onViewClicked'");
    target.imShare = Utils.castView(view, R.id.im_share, "field 'imShare'", ImageView.class);
    viewImShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_home_mute, "field 'ivHomeMute' and method 'onViewClicked'");
    target.ivHomeMute = Utils.castView(view, R.id.iv_home_mute, "field 'ivHomeMute'", ImageView.class);
    viewIvHomeMute = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These five views are bound without a listener.
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name_01, "field 'mTvUserName'", TextView.class);
    // Field names and ids differ here: mTvVideoDesc gets tv_game_title and mTvGameName gets
    // tv_user_name_02, and the id decides which view is bound.
    target.mTvVideoDesc = Utils.findRequiredViewAsType(source, R.id.tv_game_title, "field 'mTvVideoDesc'", TextView.class);
    target.mIvGameLogo = Utils.findRequiredViewAsType(source, R.id.iv_goto_game, "field 'mIvGameLogo'", ImageView.class);
    target.mTvGameName = Utils.findRequiredViewAsType(source, R.id.tv_user_name_02, "field 'mTvGameName'", TextView.class);
    target.mTvGameVideoCount = Utils.findRequiredViewAsType(source, R.id.tv_games_count, "field 'mTvGameVideoCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_follow, "field 'imFollow' and method 'onViewClicked'");
    target.imFollow = Utils.castView(view, R.id.btn_follow, "field 'imFollow'", FollowButton.class);
    viewBtnFollow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These five views get no listener either.
    target.imVideoStatus = Utils.findRequiredViewAsType(source, R.id.iv_video_status, "field 'imVideoStatus'", ImageView.class);
    target.mFlVideoContainer = Utils.findRequiredViewAsType(source, R.id.fl_video_container, "field 'mFlVideoContainer'", FrameLayout.class);
    target.mTikTokView = Utils.findRequiredViewAsType(source, R.id.tiktok_view, "field 'mTikTokView'", TikTokView.class);
    target.latFollowBg = Utils.findRequiredViewAsType(source, R.id.lat_follow_bg, "field 'latFollowBg'", RelativeLayout.class);
    target.pvUserPhoto = Utils.findRequiredViewAsType(source, R.id.pv_user_photo, "field 'pvUserPhoto'", PileLayout.class);
    view = Utils.findRequiredView(source, R.id.im_user_head_02, "field 'mImBigUserHead' and method 'onViewClicked'");
    target.mImBigUserHead = Utils.castView(view, R.id.im_user_head_02, "field 'mImBigUserHead'", CircleImageView.class);
    viewImUserHead02 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_goto_game, "field 'llGotoGame' and method 'onViewClicked'");
    target.llGotoGame = Utils.castView(view, R.id.ll_goto_game, "field 'llGotoGame'", LinearLayout.class);
    viewLlGotoGame = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    VideoDetailActivity target = this.target;
    // A second unbind lands here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind fails fast.
    this.target = null;

    // Nulling the activity fields drops the activity's references to the view tree.
    target.ivThumb = null;
    target.mImSmallUserHead = null;
    target.mIvLike = null;
    target.mTvLikeNum = null;
    target.ivHomeMsgMumber = null;
    target.mTvCommentNum = null;
    target.imShare = null;
    target.ivHomeMute = null;
    target.mTvUserName = null;
    target.mTvVideoDesc = null;
    target.mIvGameLogo = null;
    target.mTvGameName = null;
    target.mTvGameVideoCount = null;
    target.imFollow = null;
    target.imVideoStatus = null;
    target.mFlVideoContainer = null;
    target.mTikTokView = null;
    target.latFollowBg = null;
    target.pvUserPhoto = null;
    target.mImBigUserHead = null;
    target.llGotoGame = null;

    // The listeners are anonymous classes that capture the activity, so removing them keeps the
    // views from holding on to it.
    viewBtnFollow.setOnClickListener(null);
    viewBtnFollow = null;
    viewTvHomeLikeMumber.setOnClickListener(null);
    viewTvHomeLikeMumber = null;
    viewIvHomeLikeMumber.setOnClickListener(null);
    viewIvHomeLikeMumber = null;
    viewTvHomeMsgMumber.setOnClickListener(null);
    viewTvHomeMsgMumber = null;
    viewIvHomeMsgMumber.setOnClickListener(null);
    viewIvHomeMsgMumber = null;
    viewImShare.setOnClickListener(null);
    viewImShare = null;
    viewIvHomeMute.setOnClickListener(null);
    viewIvHomeMute = null;
    viewImUserHead02.setOnClickListener(null);
    viewImUserHead02 = null;
    viewLlGotoGame.setOnClickListener(null);
    viewLlGotoGame = null;
  }
}
