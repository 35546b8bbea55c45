/*
 * Connects MusicActivity's annotated fields to views found under a root view, and routes clicks on
 * three of them to the activity's onClick, which switches on the view id. The single-argument
 * constructor uses the window's decor view as the root. The click-bound views are kept in fields
 * so that unbind can remove their listeners after it has nulled the activity's fields. unbind may
 * be called only once; a second call throws.
 */
package com.bellefen.mecool.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellefen.mecool.R;
import com.bellefen.mecool.widget.MeCoolRefreshLayout;
import com.bellefen.mecool.widget.RangeSliderCutMusic;

public class MusicActivity_ViewBinding implements Unbinder {
  private MusicActivity target;

  /**
   * These hold the clickable views only so that unbind can take their listeners off later.
   */
  private View view7f090143;

  private View view7f0900f5;

  private View view7f0900f3;

  public MusicActivity_ViewBinding(MusicActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MusicActivity_ViewBinding(final MusicActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception naming the field if the view is missing from the layout
    // or has a different type.
    target.mTvMusicName = Utils.findRequiredViewAsType(source, R.id.tv_music_name, "field 'mTvMusicName'", TextView.class);
    target.mTvMusicSinger = Utils.findRequiredViewAsType(source, R.id.tv_music_singer, "field 'mTvMusicSinger'", TextView.class);
    target.mTvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'mTvStartTime'", TextView.class);
    target.mTvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'mTvEndTime'", TextView.class);
    target.mRsnCutMusic = Utils.findRequiredViewAsType(source, R.id.rsn_cut_music, "field 'mRsnCutMusic'", RangeSliderCutMusic.class);
    target.mRvMusic = Utils.findRequiredViewAsType(source, R.id.rv_common, "field 'mRvMusic'", RecyclerView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh, "field 'mSmartRefreshLayout'", MeCoolRefreshLayout.class);
    // The play view is both a field and a click source, so one lookup serves both, and the cast is
    // done separately.
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'mIvPlay' and method 'onClick'");
    target.mIvPlay = Utils.castView(view, R.id.iv_play, "field 'mIvPlay'", ImageView.class);
    view7f090143 = view;
    // The debouncing listener ignores repeated clicks that come in quick succession before passing
    // one on to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The title-bar buttons have no field; only their click listener is set.
    view = Utils.findRequiredView(source, R.id.fl_right_btn, "method 'onClick'");
    view7f0900f5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_left_btn, "method 'onClick'");
    view7f0900f3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MusicActivity target = this.target;
    // Clearing target first makes a repeated unbind fail here instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvMusicName = null;
    target.mTvMusicSinger = null;
    target.mTvStartTime = null;
    target.mTvEndTime = null;
    target.mRsnCutMusic = null;
    target.mRvMusic = null;
    target.mSmartRefreshLayout = null;
    target.mIvPlay = null;

    view7f090143.setOnClickListener(null);
    view7f090143 = null;
    view7f0900f5.setOnClickListener(null);
    view7f0900f5 = null;
    view7f0900f3.setOnClickListener(null);
    view7f0900f3 = null;
  }
}
