/*
 * Shows a vertical, full-screen feed of recommended videos in which one VideoView is moved into
 * whichever page is selected and played there. The recommendation presenter returns batches
 * through refreshSuccess, loadMoreSuccess and autoLoadMoreSuccess. Each batch is shuffled and put
 * into mVideoList, the list the adapter was built with, and a refresh then starts play at page 0.
 * Page selection calls startPlay, switches pull-to-refresh and load-more on or off, and asks for
 * more items when the last page is reached. Like and follow requests store the page index they
 * were sent for, and their callbacks later read that index back to update the list and the visible
 * page.
 */
package com.bellefen.mecool.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.dueeeke.videoplayer.player.VideoView;
import com.velvitix.base.util.MeCoolToast;
import com.velvitix.base.widget.DYLoadingView;
import com.bellefen.mecool.BellefenApplication;
import com.bellefen.mecool.Constant;
import com.bellefen.mecool.R;
import com.bellefen.mecool.adapter.TiktokAdapter;
import com.bellefen.mecool.base.BaseActivity;
import com.bellefen.mecool.base.BaseFragment;
import com.bellefen.mecool.bean.LikeAfterBean;
import com.bellefen.mecool.cache.PreloadManager;
import com.bellefen.mecool.contract.FollowUserContract;
import com.bellefen.mecool.contract.GameRecommendedContract;
import com.bellefen.mecool.contract.LikeContract;
import com.bellefen.mecool.listener.OneAdapterListener;
import com.bellefen.mecool.netbean.VideoViewNetBean;
import com.bellefen.mecool.presenter.FollowUserPresenter;
import com.bellefen.mecool.presenter.GameRecommendedPresenter;
import com.bellefen.mecool.presenter.LikePresenter;
import com.bellefen.mecool.resultbean.VideoListResultBean;
import com.bellefen.mecool.ui.activity.OneActivity;
import com.bellefen.mecool.ui.activity.PlayGameActivity;
import com.bellefen.mecool.utils.CommonUtils;
import com.bellefen.mecool.utils.LoginUtil;
import com.bellefen.mecool.utils.Utils;
import com.bellefen.mecool.utils.UtilsLog;
import com.bellefen.mecool.widget.CommentPopupWindow;
import com.bellefen.mecool.widget.MeCoolFooter;
import com.bellefen.mecool.widget.TikTokController;
import com.bellefen.mecool.widget.VerticalViewPager;
import com.bellefen.mecool.widget.materialheader.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the view for three presenters. The recommendation presenter is created in initData,
 * while the like and follow presenters are created the first time they are needed.
 */
public class OneFragment extends BaseFragment implements GameRecommendedContract.View, FollowUserContract.View,
        LikeContract.View {

    /**
     * Every page index in this class indexes this list. It is changed in place and then followed
     * by an adapter notify call, so the pager and the list stay in step.
     */
    private List<VideoListResultBean.DatalistBean> mVideoList = new ArrayList<>();
    private VerticalViewPager mViewPager;
    private TiktokAdapter mTiktokAdapter;
    private TikTokController mController;
    private VideoView mVideoView;
    /**
     * Assigned at the end of initView. The page listener uses it to pause and resume preloading,
     * and startPlay uses it to turn a video URL into the URL that is played.
     */
    private PreloadManager mPreloadManager;
    /**
     * Page that currently holds the player. startPlay sets it after starting playback, and it
     * becomes -1 when the player reports STATE_IDLE.
     */
    private int mCurPos;
    /**
     * Starts as the initial mCurPos, which is 0, so resume() before any idle event replays page 0.
     * On each idle event it takes the old mCurPos.
     */
    private int mLastPos = mCurPos;
    private SmartRefreshLayout mSmartRefresh;
    private DYLoadingView loadingVideoCover;

    /**
     * 下次请求视频列表的起始数量
     */
    private int postsNumber = 0;
    /**
     * Created lazily in lookComment and reused for every page. Its refresh listener is replaced on
     * each call, so comment-count and follow callbacks go to the page that opened it last.
     */
    public CommentPopupWindow mCommentPopupWindow;

    /**
     * Index recorded by postFollow and read back in followSuccess. Only the latest request is
     * kept, so a second follow before the first response replaces it.
     */
    private int mCurrFollowPosition;
    /**
     * Index recorded by addLike and read by likeSuccess and likeFail to find the item the response
     * belongs to.
     */
    private int mCurrLikePosition;

    /**
     * 是否是反向滚动
     */
    private boolean mIsReverseScroll;

    /**
     * Pager item shown when the player last reported STATE_PAUSED. startPlayWhenPauseError reloads
     * the player there after an error.
     */
    private int mCurrentPausePosition;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_one_list;
    }

    @Override
    protected boolean isLazyLoad() {
        return true;
    }

    @Override
    protected void initView() {
        super.initView();
        // Pull-to-refresh starts enabled and load-more starts disabled. loadMoreOpenTime enables
        // load-more only while the last page is shown.
        mSmartRefresh = (SmartRefreshLayout) findViewById(R.id.smart_refresh);
        loadingVideoCover = (DYLoadingView) findViewById(R.id.loading_video_cover);

        mSmartRefresh.setEnableRefresh(true);
        mSmartRefresh.setEnableLoadMore(false);
        mSmartRefresh.setEnableScrollContentWhenRefreshed(true);
        mSmartRefresh.setReboundDuration(600);
        mSmartRefresh.resetNoMoreData();
        // Footer and header are cast to their concrete widget types and null-checked, so a layout
        // without them just skips this styling.
        MeCoolFooter footer = (MeCoolFooter) mSmartRefresh.getRefreshFooter();
        if (footer != null) {
            footer.setResetEveryTime(true);
            footer.showCenter();
        }

        MaterialHeader header = (MaterialHeader) mSmartRefresh.getRefreshHeader();
        if (header != null) {
            header.setColorSchemeResources(R.color.c_212121);
            header.setSize(0);
        }
        // Refresh always requests from offset 0. The presenter field is only assigned in initData,
        // so these listeners depend on initData having run before the user pulls.
        mSmartRefresh.setOnRefreshListener(refreshLayout -> {
            //刷新
            mGameRecommendedPresenter.manualGetRecommendedList(Constant.OPERATE_REFRESH, 0);
        });
        mSmartRefresh.setOnLoadMoreListener(refreshLayout -> {
            //加载更多
            mGameRecommendedPresenter.manualGetRecommendedList(Constant.OPERATE_LOADMORE, postsNumber);
        });

        // Order matters here. initViewPager creates mVideoView and initVideoView then configures
        // it and attaches the controller. The preload manager is assigned last, so no page-scroll
        // callback may need it before this point.
        initViewPager();
        initVideoView();
        mPreloadManager = PreloadManager.getInstance(getActivity());
    }


    @Override
    protected void initData() {
        // Shows the full-screen loader until refreshSuccess, noneData or fail hides it.
        showLoading();
        mGameRecommendedPresenter = new GameRecommendedPresenter(this);
        mGameRecommendedPresenter.manualGetRecommendedList(Constant.OPERATE_REFRESH, 0);
    }

    private GameRecommendedPresenter mGameRecommendedPresenter;

    @Override
    public void refreshSuccess(List<VideoListResultBean.DatalistBean> datalist) {
        UtilsLog.debug("getrecommendpostlist", String.format(Locale.ENGLISH, "%d items; number=%d", datalist.size
                (), postsNumber));
        // 打乱列表的顺序
        shuffle(datalist);

        // After a refresh the next load-more starts one request size in, whatever the batch size
        // was. For example, one refresh and then two load-mores leave postsNumber at 3 ×
        // DEFAULT_ASK_COUNT.
        postsNumber = Constant.DEFAULT_ASK_COUNT;


        // A refresh replaces the whole feed instead of merging, so earlier pages and their
        // positions are dropped.
        mVideoList.clear();
        mVideoList.addAll(datalist);
        mTiktokAdapter.notifyDataSetChanged();

        // 从第一条开始播放
        mViewPager.post(() -> {
            UtilsLog.info("startPlay", "mViewPager.post(new Runnable()  startPlay = 0");
            startPlay(0);
        });

        mSmartRefresh.finishRefresh();
        hideLoading();
        // Checks load-more for the page now shown. With a one-item batch, page 0 is also the last
        // page, so load-more is enabled at once.
        loadMoreOpenTime(mViewPager.getCurrentItem());
    }

    @Override
    public void loadMoreSuccess(List<VideoListResultBean.DatalistBean> datalist) {
        UtilsLog.debug("getrecommendpostlist", String.format(Locale.ENGLISH, "%d items; number=%d", datalist.size
                (), postsNumber));
        // 打乱列表的顺序
        shuffle(datalist);

        // Advances by the request size even when the batch is empty or all duplicates, so the next
        // request always asks further along.
        postsNumber += Constant.DEFAULT_ASK_COUNT;
        mSmartRefresh.finishLoadMore();

        for (VideoListResultBean.DatalistBean datalistBean : datalist) {
            if (!mVideoList.contains(datalistBean)) {
                mVideoList.add(datalistBean);
            }
        }
        // 新增新元素之后，刷新列表。如果不为空代表是有数据
        if (!datalist.isEmpty()) {
            mTiktokAdapter.notifyDataSetChanged();
            // 上拉加载更多成功，直接播放下一条
            if (mViewPager.getCurrentItem() < mVideoList.size() - 1) {
                mSmartRefresh.finishLoadMore(0);
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true, 1300);
            }
        } else {
            noneMore();
        }
    }

    @Override
    public void autoLoadMoreSuccess(List<VideoListResultBean.DatalistBean> datalist) {
        UtilsLog.debug("getrecommendpostlist", String.format(Locale.ENGLISH, "(auto) %d items; number=%d", datalist
                .size(), postsNumber));
        // 打乱列表的顺序
        shuffle(datalist);
        postsNumber += Constant.DEFAULT_ASK_COUNT;
        for (VideoListResultBean.DatalistBean datalistBean : datalist) {
            if (!mVideoList.contains(datalistBean)) {
                mVideoList.add(datalistBean);
            }
        }

        // 如果数据不为空
        if (!datalist.isEmpty()) {
            mTiktokAdapter.notifyDataSetChanged();
            mSmartRefresh.setEnableLoadMore(false);
            // 正在上拉加载时，直接播放下一条
            if (!(mSmartRefresh.getState() == RefreshState.Loading)) {
                // Not loading means the user is not pulling, so the new items are only appended
                // and the current page keeps playing.
                return;
            }
            if (mViewPager.getCurrentItem() < mVideoList.size() - 1) {
                mSmartRefresh.finishLoadMore(0);
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true, 1300);
            }
        } else {
            mSmartRefresh.setEnableLoadMore(true);
        }
    }

    @Override
    public void noneData() {
        mSmartRefresh.finishRefresh();
        hideLoading();
        if (CollectionUtils.isEmpty(mVideoList)) {
            MeCoolToast.showShort(R.string.wrong);
        }
    }

    @Override
    public void noneMore() {
        MeCoolFooter footer = (MeCoolFooter) mSmartRefresh.getRefreshFooter();
        if (footer != null) {
            footer.setNoMoreDataFromManual();
        }
        mSmartRefresh.finishLoadMoreWithNoMoreData();
    }

    @Override
    public void fail(String message) {
        MeCoolToast.showShort(message);
        mSmartRefresh.finishRefresh();
        mSmartRefresh.finishLoadMore();
        hideLoading();
    }

    @Override
    public void showLoading() {
        loadingVideoCover.setVisibility(View.VISIBLE);
        loadingVideoCover.start();
    }

    @Override
    public void hideLoading() {
        loadingVideoCover.stop();
        loadingVideoCover.setVisibility(View.GONE);
    }

    // <editor-fold defaultstate="collapsed" desc="VideoPlay">
    private void initViewPager() {
        // Callbacks raised from the adapter's pages. Each one receives the adapter position of the
        // page that was tapped.
        OneAdapterListener listener = new OneAdapterListener() {
            @Override
            public void addFollow(int position) {
                // Page buttons only follow; state 1 is always sent.
                postFollow(1, position);
            }

            //查看评论，记录是哪个位置的评论
            @Override
            public void lookComment(int position) {
                UtilsLog.info("OneAdapterListener", "position = " + position);
                if (mCommentPopupWindow == null)
                    mCommentPopupWindow = new CommentPopupWindow(getActivity(), 1);

                // Set on every call so the callbacks use this call's position. The new count is
                // stored on that item but written to the current view holder.
                mCommentPopupWindow.setOnRefreshListener(new CommentPopupWindow.onRefreshListener() {
                    //新增一条评论，更新评论数量
                    @Override
                    public void onRefreshCommentNumber(int commentnumber) {
                        UtilsLog.info("OneAdapterListener onRefreshCommentNumber", "position = " + position);
                        UtilsLog.info("OneAdapterListener onRefreshCommentNumber", "onRefreshCommentNumber = " +
                                commentnumber);
                        mVideoList.get(position).setCommentnumber(commentnumber);
                        mTiktokAdapter.getCurrentViewHolder().tv_home_msg_mumber.setText(CommonUtils.num2Str
                                (commentnumber));
                    }

                    @Override
                    public void onRefreshFollowState() {
                        syncFollowState(position, 1);
                    }
                });
                // The popup gets the item before the login check, so it already holds it whichever
                // branch runs.
                mCommentPopupWindow.setFirstComment(mVideoList.get(position));//传递评论弹窗
                //判断是否需要登录
                if (CommonUtils.isNeedLogin()) {
                    //跳转登录界面
                    LoginUtil.showLogin(getActivity(), Constant.REQ_LOGIN_COMMENT);
                } else {
                    mCommentPopupWindow.showPopupWindow();
                }
            }

            @Override
            public void addLike(int position) {
                // The guard reads the like state of the current pager item, while the request and
                // mCurrLikePosition use the tapped position.
                VideoListResultBean.DatalistBean currentVideoInfo = mVideoList.get(mViewPager.getCurrentItem());
                if (!currentVideoInfo.isLike()) {
                    if (mLikePresenter == null) {
                        mLikePresenter = new LikePresenter(OneFragment.this)
                                .setContainingActivity(getActivity());
                    }
                    mCurrLikePosition = position;
                    mLikePresenter.like(mVideoList.get(position).getPostid(), 1);

                    // Updates optimistically: shows the current item's count plus one and disables
                    // the like button. The list item itself changes only when likeSuccess arrives.
                    mTiktokAdapter.getCurrentViewHolder().tv_home_like_mumber.setText(CommonUtils.num2Str
                            (mVideoList.get(mViewPager.getCurrentItem()).getLikenumber() + 1));
                    mTiktokAdapter.getCurrentViewHolder().iv_home_like_mumber.setEnabled(false);
                }
            }
        };
        mViewPager = (VerticalViewPager) findViewById(R.id.vvp_view);
        // Keeps up to four pages on each side attached, which lets startPlay's scan of attached
        // children find pages near the current one.
        mViewPager.setOffscreenPageLimit(4);
        // One player instance for the whole feed. startPlay detaches it from its old page and adds
        // it to the new one.
        mVideoView = new VideoView<>(getActivity());
        mTiktokAdapter = new TiktokAdapter(mVideoList, getActivity(), mVideoView, listener);

        mViewPager.setAdapter(mTiktokAdapter);

        mViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // onPageScrolled reports the page before the scroll offset. While dragging back
                // from mCurPos 3 it reports 2, so the scroll counts as reverse. A forward drag
                // reports 3, so it does not.
                mIsReverseScroll = position < mCurPos;
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Skips a page that already holds the player. After an idle event mCurPos is -1,
                // so the same page can be selected and started again.
                if (position == mCurPos) return;
                UtilsLog.info("startPlay", "onPageSelected  startPlay = " + position);
                startPlay(position);
                // Pull-to-refresh is only offered on the first page.
                if (position == 0) {
                    mSmartRefresh.setEnableRefresh(true);
                } else {
                    mSmartRefresh.setEnableRefresh(false);
                }

                //到最后一个视频，开启下拉后再开启上拉，减一则开启上拉（从最后一个条目往前滑动的时候我们是永远不需要上拉刷新的）
                loadMoreOpenTime(position);
                //到最后一个视频时自动加载更多
                if (position == mVideoList.size() - 1) {
                    mGameRecommendedPresenter.autoLoadMore(postsNumber);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                // Preloading is paused while the pager is dragging or settling and resumes in the
                // scroll direction once it is idle.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    mPreloadManager.resumePreload(mCurPos, mIsReverseScroll);
                } else {
                    mPreloadManager.pausePreload(mCurPos, mIsReverseScroll);
                }
            }
        });

    }

    private void loadMoreOpenTime(int position) {
        // Load-more only on the last page. For an empty list size-1 is -1, so no position matches
        // and load-more stays off.
        if (position == mVideoList.size() - 1) {
            mSmartRefresh.setEnableLoadMore(true);
        } else {
            mSmartRefresh.setEnableLoadMore(false);
        }
    }

    private LikeContract.Presenter mLikePresenter;

    @Override
    public void likeSuccess(LikeAfterBean result) {
        UtilsLog.debug("likeSuccess mViewPager.getCurrentItem()=" + mViewPager.getCurrentItem());
        UtilsLog.debug("likeSuccess result=" + GsonUtils.toJson(result));
        // The result is applied to the page that sent the like. If another page is shown by the
        // time the response arrives, the other pages are redrawn from their items instead.
        mVideoList.get(mCurrLikePosition).setIslike(result.getState());
        mVideoList.get(mCurrLikePosition).setLikenumber(result.getLikenumber());
        if (mCurrLikePosition != mViewPager.getCurrentItem()) {
            mTiktokAdapter.notifyDataSetChangedExceptCurrentPosition();
            return;
        }
        // Still on the liked page: only the count text is refreshed from the server value. The
        // like button disabled in addLike is left as it is.
        mTiktokAdapter.getCurrentViewHolder().tv_home_like_mumber.setText(CommonUtils.num2Str(mVideoList.get(mViewPager
                .getCurrentItem()).getLikenumber()));
    }

    @Override
    public void likeFail(String errmessage) {
        MeCoolToast.showShort(errmessage);
        if (mCurrLikePosition != mViewPager.getCurrentItem()) {
            mTiktokAdapter.notifyDataSetChangedExceptCurrentPosition();
            return;
        }
        mTiktokAdapter.getCurrentViewHolder().iv_home_like_mumber.setLiked(false);
        mTiktokAdapter.getCurrentViewHolder().iv_home_like_mumber.setEnabled(true);
    }

    private void startPlay(int position) {
        // Plays only while the hosting activity's static index is 0. Otherwise the player is
        // released and nothing else changes.
        if (OneActivity.mCurrentIndex != 0) {
            UtilsLog.debug("startPlay", "\u4e0d\u5728\u63a8\u8350\u9875\u9762\uff0c\u4e0d\u64ad\u653e\u89c6\u9891");
            mVideoView.release();
            return;
        }
        UtilsLog.info("startPlay", "startPlay = " + position);
        // Searches the attached pages for the one whose holder has this position. If none is
        // attached, the method does nothing and mCurPos keeps its old value.
        int count = mViewPager.getChildCount();
        for (int i = 0; i < count; i++) {
            View itemView = mViewPager.getChildAt(i);
            TiktokAdapter.ViewHolder viewHolder = (TiktokAdapter.ViewHolder) itemView.getTag();
            if (viewHolder.mPosition == position) {
                // Releases and detaches the player before reattaching it, so it is never inside
                // two containers.
                mVideoView.release();
                Utils.removeViewFormParent(mVideoView);
                VideoListResultBean.DatalistBean videoListBean = mVideoList.get(position);
                String playUrl = mPreloadManager.getPlayUrl(videoListBean.getVideourl());
                mVideoView.setUrl(playUrl);
                mController.addControlComponent(viewHolder.mTikTokView, true);
                // Inserted at child index 0 so the page's own views are drawn above the video.
                viewHolder.mPlayerContainer.addView(mVideoView, 0);
                UtilsLog.info("startPlay", "startPlay = " + position);
                UtilsLog.info("startPlay", "viewHolder = " + viewHolder.toString());
                // Registered under the "list" tag, which onDetach releases by tag.
                getVideoViewManager().add(mVideoView, "list");
                mVideoView.start();
                // The play time is reported in whole seconds, truncated.
                VideoViewNetBean.updateVideoView(videoListBean.getPostid(), 1, (int) (mVideoView.getCurrentPosition() / 1000), 0);
                // Set only after start() so onPageSelected can tell that this page already plays.
                mCurPos = position;
                break;
            }
        }
    }

    /**
     * 播放出错时，在暂停时所在的位置重新装载播放器（不自动开始播放）。
     */
    private void startPlayWhenPauseError() {
        // Same reattachment as startPlay but for mCurrentPausePosition. It neither starts playback
        // nor reports a view, and it leaves mCurPos as it is.
        if (OneActivity.mCurrentIndex != 0) {
            UtilsLog.debug("startPlay", "\u4e0d\u5728\u63a8\u8350\u9875\u9762\uff0c\u4e0d\u64ad\u653e\u89c6\u9891");
            mVideoView.release();
            return;
        }
        UtilsLog.info("startPlay", "startPlayWhenPauseError = " + mCurrentPausePosition);
        int count = mViewPager.getChildCount();
        for (int i = 0; i < count; i++) {
            View itemView = mViewPager.getChildAt(i);
            TiktokAdapter.ViewHolder viewHolder = (TiktokAdapter.ViewHolder) itemView.getTag();
            if (viewHolder.mPosition == mCurrentPausePosition) {
                mVideoView.release();
                Utils.removeViewFormParent(mVideoView);
                VideoListResultBean.DatalistBean videoListBean = mVideoList.get(mCurrentPausePosition);
                String playUrl = mPreloadManager.getPlayUrl(videoListBean.getVideourl());
                mVideoView.setUrl(playUrl);
                mController.addControlComponent(viewHolder.mTikTokView, true);
                viewHolder.mPlayerContainer.addView(mVideoView, 0);
                getVideoViewManager().add(mVideoView, "list");
                break;
            }
        }
    }

    @Override
    public void rollToTheTop() {
        if (mViewPager == null) return;
        if (mViewPager.getCurrentItem() == 0) return;
        mViewPager.setCurrentItem(0, false);
    }

    private void initVideoView() {
        // Looping keeps one video repeating until the user pages away.
        mVideoView.setLooping(true);

        mVideoView.setScreenScaleType(VideoView.SCREEN_SCALE_CENTER_CROP);
        mVideoView.setPlayerBackgroundColor(getResources().getColor(R.color.c_212121));
        mVideoView.addOnStateChangeListener(new VideoView.SimpleOnStateChangeListener() {
            @Override
            public void onPlayStateChanged(int playState) {
                UtilsLog.info("onPlayStateChanged", "playState = " + playState);
                UtilsLog.info("onPlayStateChanged", "mLastPos = " + mLastPos);
                UtilsLog.info("onPlayStateChanged", "mCurPos = " + mCurPos);
                //监听VideoViewManager释放，重置状态
                if (playState == VideoView.STATE_IDLE) {
                    Utils.removeViewFormParent(mVideoView);
                    mLastPos = mCurPos;
                    mCurPos = -1;
                }
                if (playState == VideoView.STATE_PAUSED) {
                    UtilsLog.info("onPlayStateChanged", "mVideoView.getCurrentPosition() = " + mVideoView
                            .getCurrentPosition());
                    // Records the page shown at the moment of pausing, for example when onStop
                    // pauses the player, so an error can be recovered there.
                    mCurrentPausePosition = mViewPager.getCurrentItem();
                }
                if (playState == VideoView.STATE_ERROR) {
                    // On an error the player is reloaded at the paused page without starting, and
                    // the next onResume tries again through resume().
                    startPlayWhenPauseError();
                }

                if (playState == VideoView.STATE_PLAYING) {
                    // The first playing state hides the current page's own loading indicator.
                    mTiktokAdapter.getCurrentViewHolder().loadingVideoCover.setVisibility(View.GONE);
                    mTiktokAdapter.getCurrentViewHolder().loadingVideoCover.stop();
                    // Page 0 calls startBootVideo with a callback that moves to page 1 when a
                    // second item exists. Page 1 calls startBootPlayGames with a callback that
                    // opens the current item's game.
                    if (mViewPager.getCurrentItem() == 0) {
                        ((BaseActivity) getActivity()).startBootVideo(() -> {
                            if (mVideoList.size() > 1) {
                                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true, 1300);
                            }
                        });
                    }
                    if (mViewPager.getCurrentItem() == 1) {
                        ((BaseActivity) getActivity()).startBootPlayGames(() -> {
                            PlayGameActivity.start(getActivity(), mVideoList.get(mViewPager.getCurrentItem
                                    ()).getGameinfo(), "one");
                        });

                    }

                }
            }
        });
        // startPlay needs this controller to attach page controls, so initVideoView must run
        // before any startPlay.
        mController = new TikTokController(getActivity());
        mVideoView.setVideoController(mController);
    }
    // </editor-fold>

    @Override
    public void onDestroy() {
        // Releases the player, closes and drops the comment popup, detaches all three presenters
        // and removes pending preload tasks before the base teardown.
        if (mVideoView != null)
            mVideoView.release();

        //clear&destroy弹窗
        if (mCommentPopupWindow != null) {
            mCommentPopupWindow.clear();
            if (mCommentPopupWindow.isShowing()) mCommentPopupWindow.dismiss();
            mCommentPopupWindow = null;
        }

        CommonUtils.unSubscribePresenter(mGameRecommendedPresenter);
        CommonUtils.unSubscribePresenter(mFollowUserPresenter);
        CommonUtils.unSubscribePresenter(mLikePresenter);
        mPreloadManager.removeAllPreloadTask();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        UtilsLog.info("OneFragment", "onResume");
        // On the first pass the flag is set and resume() restarts the last page. Later resumes
        // continue the paused player in place, but an errored player is rebuilt through resume()
        // instead.
        if (OneActivity.is_first) {
            if (mVideoView != null) {
                UtilsLog.info("OneFragment", "  mVideoView.resume();");
                UtilsLog.info("OneFragment", " mVideoView.getCurrentPlayState() = " + mVideoView.getCurrentPlayState
                        ());
                if (mVideoView.getCurrentPlayState() == VideoView.STATE_ERROR) {
                    resume();
                } else {
                    mVideoView.resume();
                }
            }
        } else {
            UtilsLog.info("OneFragment", "  resume();");
            OneActivity.is_first = true;
            resume();
        }
        // Applies the cached follow state to every item whose user is cached. The item flag is
        // written inside the loop over attached pages, and only the attached page for that item
        // gets its follow button updated.
        for (int i = 0; i < mVideoList.size(); i++) {
            //关注的用户信息--是本地缓存--如果之前关注了用户信息，再次跳转到推荐页的时候，之前未关注界面应该变成已关注的页面
            int CurrentUserId = mVideoList.get(i).getUserid();
            //如果有关注该用户id

            if (BellefenApplication.cache().hasFollow(CurrentUserId)) {
                int follow = BellefenApplication.cache().isFollow(CurrentUserId) ? 1 : 0;
                int count = mViewPager.getChildCount();
                for (int ii = 0; ii < count; ii++) {
                    View itemView = mViewPager.getChildAt(ii);
                    TiktokAdapter.ViewHolder viewHolder = (TiktokAdapter.ViewHolder) itemView.getTag();
                    mVideoList.get(i).setIs_follow(follow);
                    if (viewHolder.mPosition == i) {
                        // The follow button is shown only while the user is not followed.
                        viewHolder.mBtnFollow.setVisibility(follow != 1 ? View.VISIBLE : View.GONE);
                    }
                }
            }


        }
    }

    private void resume() {
        // -1 means the player has gone idle twice with nothing playing in between, so there is no
        // page to restore. Restoring also requires the activity index to be 0.
        if (mLastPos == -1)
            return;
        if (OneActivity.mCurrentIndex != 0)
            return;
        UtilsLog.info("startPlay", "resume  startPlay = " + mLastPos);
        //恢复上次播放的位置
        startPlay(mLastPos);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UtilsLog.info("OneFragment", "onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        UtilsLog.info("OneFragment", "onCreateView");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        UtilsLog.info("OneFragment", "onViewCreated");
    }

    @Override
    public void onStop() {
        UtilsLog.info("OneFragment", "onStop");
        // Pausing here fires STATE_PAUSED, which records mCurrentPausePosition.
        if (mVideoView != null) {
            UtilsLog.info("OneFragment", "  mVideoView.pause()");
            mVideoView.pause();
        }
        super.onStop();

    }

    @Override
    public void onDetach() {
        UtilsLog.info("releaseByTag", "OneFragment onDetach");
        UtilsLog.info("releaseByTag", "onDetach()  releaseByTag");
        UtilsLog.info("releaseByTag", "onDetach()  mCurrentIndex = ");
        // Releases every player registered under the "list" and "seamless" tags.
        getVideoViewManager().releaseByTag("list");
        getVideoViewManager().releaseByTag("seamless");
        super.onDetach();
    }


    private FollowUserContract.Presenter mFollowUserPresenter;

    /**
     * 执行关注和取消关注
     *
     * @param followState        关注状态
     * @param currFollowPosition 当前选中位置
     */
    private void postFollow(int followState, int currFollowPosition) {
        // Out-of-range positions are ignored. The application cache is updated before the request,
        // and followFail does not undo that.
        if (currFollowPosition < 0 || currFollowPosition >= mVideoList.size()) return;

        int followId = mVideoList.get(currFollowPosition).getUserinfo().getUserid();

        BellefenApplication.cache().onFollowFromVideo(followId);
        if (mFollowUserPresenter == null) {
            mFollowUserPresenter = new FollowUserPresenter(this)
                    .setContainingActivity(getActivity());
        }
        // Recorded just before the request so followSuccess knows which item to update.
        mCurrFollowPosition = currFollowPosition;
        mFollowUserPresenter.followUser(followId, followState);
    }

    @Override
    public void followSuccess(int state) {
        UtilsLog.debug("\u5173\u6ce8\u6210\u529f mCurrFollowPosition=" + mCurrFollowPosition);
        UtilsLog.debug("\u5173\u6ce8\u6210\u529f  mViewPager.getCurrentItem()=" + mViewPager.getCurrentItem());
        UtilsLog.debug("\u5173\u6ce8\u6210\u529f  mViewPager.getChildCount()=" + mViewPager.getChildCount());
        syncFollowState(mCurrFollowPosition, state);
    }

    private void syncFollowState(int position, int state) {
        // Marks the current page's follow button as done, whatever the position is. The state is
        // then copied to every item by the same user. For example, a user with three videos in the
        // feed gets all three updated, and the other pages are redrawn.
        mVideoList.get(position).setIs_follow(state);
        mTiktokAdapter.getCurrentViewHolder().mBtnFollow.success();
        for (VideoListResultBean.DatalistBean datalistBean : mVideoList) {
            if (datalistBean.getUserinfo().getUserid() == mVideoList.get(position).getUserinfo().getUserid()) {
                datalistBean.setIs_follow(state);
            }
        }
        mTiktokAdapter.notifyDataSetChangedExceptCurrentPosition();
    }

    @Override
    public void followFail(String errmessage) {
        MeCoolToast.showShort(errmessage);
    }

    public void submitComment(Intent data) {
        // Empty text is ignored. Anything else is passed on only if a comment popup has been
        // created.
        if (data.getStringExtra("item_content").length() == 0) {//如果没有文字输入
            return;
        } else {
            if (mCommentPopupWindow != null)
                mCommentPopupWindow.submitComment(data);
        }
    }

    private static void shuffle(List<VideoListResultBean.DatalistBean> list) {
        // Shuffles in place using random swaps. For each index i from 1, a random index from 0 to
        // i is picked; Math.random() is below 1, so the cast never reaches i+1. For three items,
        // i=1 picks 0 or 1 and i=2 picks 0, 1 or 2. Lists of zero or one item are returned
        // unchanged.
        if (list.size() <= 1) {
            return;
        }
        VideoListResultBean.DatalistBean[] array = list.toArray(new VideoListResultBean.DatalistBean[0]);
        int len = array.length;
        for (int i = 1; i < len; i++) {
            int random = (int) (Math.random() * (i + 1));
            if (i != random) {
                VideoListResultBean.DatalistBean t = array[i];
                array[i] = array[random];
                array[random] = t;
            }
        }
        // The list is rewritten in place so the caller's list object holds the new order, which
        // requires a mutable list.
        list.clear();
        Collections.addAll(list, array);
    }

    /**
     * Public entry that follows the user of the given page, the same way the page's follow button
     * does.
     */
    public void addFollow(int postion) {
        postFollow(1, postion);
    }
}
