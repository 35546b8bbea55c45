/*
 * Builds the pages of a video ViewPager, where each page shows one entry's cover, author, game,
 * like and comment counts, and action buttons. destroyItem puts removed page views into a pool,
 * and instantiateItem reuses them, getting the ViewHolder back from the view's tag. Each page's
 * video URL is queued for preloading while the page exists and is removed when the page is
 * destroyed. setPrimaryItem records the current page so callers can reach its ViewHolder.
 * getItemPosition makes a data refresh rebuild every page, or every page except the current one
 * when notifyDataSetChangedExceptCurrentPosition is used.
 */
package com.bellefen.mecool.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dueeeke.videoplayer.player.VideoView;
import com.velvitix.base.helper.ImageLoaderHelper;
import com.velvitix.base.util.TypefaceUtil;
import com.velvitix.base.widget.CircleImageView;
import com.velvitix.base.widget.DYLoadingView;
import com.bellefen.mecool.BellefenApplication;
import com.bellefen.mecool.Constant;
import com.bellefen.mecool.R;
import com.bellefen.mecool.cache.PreloadManager;
import com.bellefen.mecool.listener.OneAdapterListener;
import com.bellefen.mecool.resultbean.VideoListResultBean;
import com.bellefen.mecool.ui.activity.PlayGameActivity;
import com.bellefen.mecool.ui.user.UserInfoActivity;
import com.bellefen.mecool.utils.CommonUtils;
import com.bellefen.mecool.utils.FacebookShareUtil;
import com.bellefen.mecool.utils.LoginUtil;
import com.bellefen.mecool.widget.FollowButton;
import com.bellefen.mecool.widget.TikTokView;
import com.bellefen.mecool.widget.likebutton.DYLikeView;
import com.bellefen.mecool.widget.likebutton.OnLikeListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 *
 * <code>TiktokAdapter</code>
 * <p>
 * Description:
 * 一些具体的数据填充
 * 对于列表子控件的一些热点事件
 */
public class TiktokAdapter extends PagerAdapter {

    /**
     * The list is held by reference, and getCount and page binding read it directly, so changes to
     * it appear only after a notify call.
     */
    private List<VideoListResultBean.DatalistBean> mVideoBeans;
    private Activity activity;
    /**
     * Holds detached page views kept by destroyItem; instantiateItem takes them from the front.
     */
    private List<View> mViewPool = new ArrayList<>();
    /**
     * This is the page last passed to setPrimaryItem, and it stays null until the pager first
     * calls that method.
     */
    private View mCurrentView;
    /**
     * This flag is true only while notifyDataSetChangedExceptCurrentPosition runs, and during that
     * time getItemPosition keeps the current page.
     */
    private boolean isNotRefreshCurrView;
    /**
     * Receives like and comment actions, identified by page position.
     */
    private OneAdapterListener oneAdapterListener;

    public TiktokAdapter(List<VideoListResultBean.DatalistBean> videoBeans, Activity activity, @NonNull VideoView mVideoView, OneAdapterListener oneAdapterListener) {
        mVideoBeans = videoBeans;
        this.activity = activity;
        this.oneAdapterListener = oneAdapterListener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mVideoBeans == null ? 0 : mVideoBeans.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Context context = container.getContext();
        View itemView = null;
        // A pooled view is used if one exists; otherwise a new layout is inflated, and its new
        // ViewHolder tags itself onto the view.
        if (mViewPool.size() > 0) {
            itemView = mViewPool.get(0);
            mViewPool.remove(0);
        }
        final ViewHolder viewHolder;
        if (itemView == null) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_tik_tok, container, false);
            viewHolder = new ViewHolder(itemView);
        } else {
            // A reused view carries the ViewHolder that its constructor stored as the tag.
            viewHolder = (ViewHolder) itemView.getTag();
        }
        VideoListResultBean.DatalistBean datalistBean = mVideoBeans.get(position);
        String playUrl = datalistBean.getVideourl();
        // The preload task is added under both URL and position, and destroyItem removes it by URL
        // alone.
        PreloadManager.getInstance(context).addPreloadTask(playUrl, position);
        // The loading indicator runs until Glide reports either success or failure for the cover
        // image.
        viewHolder.loadingVideoCover.start();
        viewHolder.loadingVideoCover.setVisibility(View.VISIBLE);
        Glide.with(context)
                .load(datalistBean.getCoverimage())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable final GlideException e, Object model, final Target<Drawable> target, final boolean isFirstResource) {
                        viewHolder.loadingVideoCover.setVisibility(View.GONE);
                        viewHolder.loadingVideoCover.stop();
                        // Returning false leaves Glide's normal handling in place, so a loaded
                        // cover still cross-fades into mThumb.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(final Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        viewHolder.loadingVideoCover.setVisibility(View.GONE);
                        viewHolder.loadingVideoCover.stop();
                        return false;
                    }
                })
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(viewHolder.mThumb);

        // Stores which entry this possibly recycled view now shows, for code that holds the
        // ViewHolder.
        viewHolder.mPosition = position;
        viewHolder.bellefenImageView.setBorderColor(activity.getResources().getColor(R.color.white));
        viewHolder.bellefenImageView.setBorderWidth(ConvertUtils.dp2px(1));

        viewHolder.im_user_head_01.setBorderColor(activity.getResources().getColor(R.color.white));
        viewHolder.im_user_head_01.setBorderWidth(ConvertUtils.dp2px(1));
        //user head url
        String uri = datalistBean.getUserinfo().getHeadimage();
        // An empty URL or the value default.head shows the bundled default avatar in both head
        // views without loading anything; a null URL throws NullPointerException at the length
        // check.
        if (0 == uri.length() || "default.head".equals(uri)) {
            viewHolder.bellefenImageView.setImageResource(R.drawable.default_head);
            viewHolder.im_user_head_01.setImageResource(R.drawable.default_head);
        } else {
            ImageLoaderHelper.loadImageNoAnim(activity, uri, viewHolder.bellefenImageView, R.drawable.default_head);
            ImageLoaderHelper.loadImageNoAnim(activity, uri, viewHolder.im_user_head_01, R.drawable.default_head);
        }
        //gameicon url
        String logoUrl = datalistBean.getGameinfo().getLogo();
        ImageLoaderHelper.loadImage(activity, logoUrl, viewHolder.iv_goto_game);

        //关注 判断
        viewHolder.mBtnFollow.setVisibility(!datalistBean.isFollow() && !CommonUtils.isCurrUser(datalistBean.getUserinfo().getUserid()) ? View.VISIBLE : View.GONE);
        //喜爱的判断
        viewHolder.tv_home_like_mumber.setText(num_UI(datalistBean.getLikenumber()));
        viewHolder.iv_home_like_mumber.setLiked(datalistBean.isLike());
        // An entry that is already liked disables the like view, so it cannot be unliked from this
        // page.
        viewHolder.iv_home_like_mumber.setEnabled(!datalistBean.isLike());
        viewHolder.tv_home_msg_mumber.setText(num_UI(datalistBean.getCommentnumber()));
        // Only unliked entries get a like listener; liked entries clear it so that a reused view
        // does not keep the listener from its previous entry.
        if (!datalistBean.isLike()) {
            viewHolder.iv_home_like_mumber.setOnLikeListener(new OnLikeListener() {
                @Override
                public void liked(DYLikeView likeButton) {
                    // When login is needed, the login prompt opens and the callback ends by
                    // throwing, so addLike is not reached.
                    if (CommonUtils.isNeedLogin()) {
                        LoginUtil.showLogin(activity, Constant.REQ_LOGIN_LIKE);
                        throw new IllegalStateException("真他妈的");
                    }
                    oneAdapterListener.addLike(position);
                }

                @Override
                public void unLiked(DYLikeView likeButton) {

                }
            });
        } else {
            viewHolder.iv_home_like_mumber.setOnLikeListener(null);
        }
        //title descript
        viewHolder.tv_user_name_01.setText(datalistBean.getUserinfo().getNickname());
        viewHolder.tv_game_title.setText(datalistBean.getDescription());
        viewHolder.tv_user_name_02.setText(datalistBean.getGameinfo().getName());

        // The game's video number is printed as returned, while the like and comment counts go
        // through num_UI.
        viewHolder.tv_games_count.setText(String.format(Locale.getDefault(), "%s video(s)", datalistBean.getGameinfo().getVideonumber()));
        TypefaceUtil.replaceFont(viewHolder.tv_play, "fonts/AlibabaSans-Medium.otf");

        // Listeners are attached again on every bind, so a pooled view acts on the current entry
        // and position.
        initListener(viewHolder, datalistBean, position);
        container.addView(itemView);
        return itemView;
    }

    /**
     * The profile is started from the application's main activity, not from this adapter's
     * activity.
     */
    private void gotoUserPage(int userId) {
        UserInfoActivity.start(BellefenApplication.getMainActivity(), userId);
    }

    private void initListener(ViewHolder viewHolder, VideoListResultBean.DatalistBean info, int position) {
        // One listener is shared by both avatars and the nickname, and each of these views ignores
        // a repeat click within 1000 ms.
        View.OnClickListener onClickListener = v -> gotoUserPage(info.getUserinfo().getUserid());
        ClickUtils.applySingleDebouncing(viewHolder.bellefenImageView, 1000, onClickListener);
        ClickUtils.applySingleDebouncing(viewHolder.im_user_head_01, 1000, onClickListener);
        ClickUtils.applySingleDebouncing(viewHolder.tv_user_name_01, 1000, onClickListener);
        //关注
        ClickUtils.applySingleDebouncing(viewHolder.mBtnFollow, 1000, v -> BellefenApplication.getMainActivity().followUser(position));
        //查看评论
        ClickUtils.applySingleDebouncing(viewHolder.iv_home_msg_mumber, 1000, v -> oneAdapterListener.lookComment(position));
        //分享
        ClickUtils.applySingleDebouncing(viewHolder.im_share, 1000, v -> FacebookShareUtil.showShareDialogForPost(activity, info.getPostid()));
        //跳转游戏界面
        ClickUtils.applySingleDebouncing(viewHolder.ll_goto_game, 1000, v -> PlayGameActivity.start(activity, info.getGameinfo(), "tiktok"));
    }

    /**
     * Shortens a count to one decimal place by truncating, not rounding: values below 1000 stay as
     * they are, then k covers thousands, w covers ten-thousands and m covers millions. For
     * example, 1234 gives 1 and (1234-1000)/100=2, so 1.2k. Likewise, 12345 gives 1 and
     * 2345/1000=2, so 1.2w, and 2500000 gives 2.5m. Negative values take the first branch and
     * print unchanged.
     */
    private String num_UI(int like) {
        if (like < 1000) {
            return "" + like;
        } else if (like < 10000) {
            return (like / 1000) + "." + (like - (like / 1000) * 1000) / 100 + "k";
        } else if (like < 1000000) {
            return (like / 10000) + "." + (like - (like / 10000) * 10000) / 1000 + "w";
        } else {
            return (like / 1000000) + "." + (like - (like / 1000000) * 1000000) / 100000 + "m";
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        View itemView = (View) object;
        container.removeView(itemView);
        // The range check covers a list that shrank before the pager destroyed this page, and the
        // view is pooled in either case.
        if (position >= 0 && position < getCount()) {
            VideoListResultBean.DatalistBean videoBean = mVideoBeans.get(position);
            PreloadManager.getInstance(container.getContext()).removePreloadTask(videoBean.getVideourl());
        }
        mViewPool.add(itemView);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Each page object is its item view itself, so an identity comparison is enough.
        return view == object;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        // Feeds getCurrentViewHolder and the check for the current page in getItemPosition.
        mCurrentView = (View) object;
    }

    public ViewHolder getCurrentViewHolder() {
        // This works only after setPrimaryItem has run; the tag is the ViewHolder set when the
        // view was created.
        return (ViewHolder) mCurrentView.getTag();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    public void notifyDataSetChangedExceptCurrentPosition() {
        // The flag must be set around the super call because the pager asks getItemPosition for
        // each page during that call; clearing it afterward makes later refreshes rebuild every
        // page.
        isNotRefreshCurrView = true;
        super.notifyDataSetChanged();
        isNotRefreshCurrView = false;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the pager destroy the page and create it again, binding it afresh
        // from the list, while POSITION_UNCHANGED keeps the current view untouched.
        if (isNotRefreshCurrView && mCurrentView.equals(object)) {
            return POSITION_UNCHANGED;
        } else {
            return POSITION_NONE;
        }
    }

    /**
     * Holds a page's child views, looked up once for each inflated layout and kept as the root
     * view's tag.
     */
    public static class ViewHolder {
        public TikTokView mTikTokView;
        private ImageView mThumb;
        public int mPosition;
        public FrameLayout mPlayerContainer;
        private CircleImageView bellefenImageView;
        public FollowButton mBtnFollow;
        private ImageView iv_home_msg_mumber;
        public DYLikeView iv_home_like_mumber;
        public TextView tv_home_like_mumber;
        public TextView tv_home_msg_mumber;
        private ImageView im_share;
        private CircleImageView im_user_head_01;
        private TextView tv_user_name_01;
        private TextView tv_game_title;
        private TextView tv_play;
        private ImageView iv_goto_game;
        private TextView tv_user_name_02;
        private TextView tv_games_count;
        private LinearLayout ll_goto_game;
        public DYLoadingView loadingVideoCover;

        ViewHolder(View itemView) {
            // Most children are found under the TikTokView, while the player container and the
            // loading view are found under the page root.
            mTikTokView = itemView.findViewById(R.id.tiktok_View);
            mThumb = mTikTokView.findViewById(R.id.iv_thumb);
            mPlayerContainer = itemView.findViewById(R.id.container);
            bellefenImageView = mTikTokView.findViewById(R.id.im_user_head_02);
            mBtnFollow = mTikTokView.findViewById(R.id.btn_follow);
            iv_home_msg_mumber = mTikTokView.findViewById(R.id.iv_home_msg_mumber);
            iv_home_like_mumber = mTikTokView.findViewById(R.id.iv_home_like_mumber);
            tv_home_like_mumber = mTikTokView.findViewById(R.id.tv_home_like_mumber);
            tv_home_msg_mumber = mTikTokView.findViewById(R.id.tv_home_msg_mumber);
            im_share = mTikTokView.findViewById(R.id.im_share);
            im_user_head_01 = mTikTokView.findViewById(R.id.im_user_head_01);
            tv_user_name_01 = mTikTokView.findViewById(R.id.tv_user_name_01);
            tv_game_title = mTikTokView.findViewById(R.id.tv_game_title);
            tv_play = mTikTokView.findViewById(R.id.tv_play);
            iv_goto_game = mTikTokView.findViewById(R.id.iv_goto_game);
            tv_user_name_02 = mTikTokView.findViewById(R.id.tv_user_name_02);
            tv_games_count = mTikTokView.findViewById(R.id.tv_games_count);
            ll_goto_game = mTikTokView.findViewById(R.id.ll_goto_game);
            loadingVideoCover = itemView.findViewById(R.id.loading_video_cover);
            // The tag lets instantiateItem and getCurrentViewHolder get the holder back from the
            // view.
            itemView.setTag(this);
        }
    }

}
