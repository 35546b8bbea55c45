/*
 * Binds a VideoEditActivity's sound-track views into its fields and wires two click targets to its
 * goSoundTrackPage method, then undoes all of it on unbind. The constructor must run after the
 * activity's layout is inflated, since every lookup is required, and unbind may run only once.
 */
package com.bellefen.mecool.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bellefen.mecool.R;

public class VideoEditActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as released.
   */
  private VideoEditActivity target;

  /**
   * Both clicked views are kept only so unbind can detach their listeners.
   */
  private View view7f0900f0;

  private View view7f0902c4;

  /**
   * Searches the whole window, starting from its decor view.
   */
  public VideoEditActivity_ViewBinding(VideoEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VideoEditActivity_ViewBinding(final VideoEditActivity target, View source) {
    this.target = target;

    View view;
    target.mLlSoundTrackContainer = Utils.findRequiredViewAsType(source, R.id.ll_sound_track_container, "field 'mLlSoundTrackContainer'", LinearLayout.class);
    target.mIvSoundTrackThumb = Utils.findRequiredViewAsType(source, R.id.iv_sound_track_thumb, "field 'mIvSoundTrackThumb'", ImageView.class);
    target.mTvTrackNameAndArtist = Utils.findRequiredViewAsType(source, R.id.tv_trackname_and_artist, "field 'mTvTrackNameAndArtist'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fl_go_sound_track, "method 'goSoundTrackPage'");
    view7f0900f0 = view;
    // The debouncing listener drops rapid repeat taps, so a double tap does not run
    // goSoundTrackPage twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goSoundTrackPage();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_click_change_music, "method 'goSoundTrackPage'");
    view7f0902c4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goSoundTrackPage();
      }
    });
  }

  @Override
  public void unbind() {
    VideoEditActivity target = this.target;
    // A second unbind throws instead of silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlSoundTrackContainer = null;
    target.mIvSoundTrackThumb = null;
    target.mTvTrackNameAndArtist = null;

    view7f0900f0.setOnClickListener(null);
    view7f0900f0 = null;
    view7f0902c4.setOnClickListener(null);
    view7f0902c4 = null;
  }
}
