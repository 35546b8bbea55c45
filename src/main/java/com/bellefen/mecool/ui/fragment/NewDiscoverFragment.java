/*
 * Shows a three-column discover list whose adapter items are built in order: favorites, then
 * recent games, then a recommended section that must stay last. onResume picks the data source:
 * the in-memory "discoverPage" cache, the local database, or the network through
 * DiscoverPresenter, and every path ends in getDiscoverPageSuccess. The presenter answers through
 * the DiscoverContract.View callbacks. A tap on the recommended header starts a refresh that
 * replaces only the tail of the adapter list.
 */
package com.bellefen.mecool.ui.fragment;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.CacheMemoryStaticUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.velvitix.base.util.MeCoolToast;
import com.velvitix.base.widget.DYLoadingView;
import com.bellefen.mecool.R;
import com.bellefen.mecool.adapter.NewDiscoverAdapter;
import com.bellefen.mecool.base.BaseFragment;
import com.bellefen.mecool.bean.DiscoverItemHeadBean;
import com.bellefen.mecool.bean.DiscoverPageBean;
import com.bellefen.mecool.contract.DiscoverContract;
import com.bellefen.mecool.presenter.DiscoverPresenter;
import com.bellefen.mecool.resultbean.GameBean;
import com.bellefen.mecool.ui.activity.AllGameActivity;
import com.bellefen.mecool.utils.CommonUtils;
import com.bellefen.mecool.utils.UtilsLog;
import com.bellefen.mecool.utils.database.GamesDbUtils;

import java.util.ArrayList;
import java.util.List;

public class NewDiscoverFragment extends BaseFragment implements DiscoverContract.View {

    @BindView(R.id.rv_discover)
    RecyclerView mRvDiscover;

    @BindView(R.id.dy_load_view)
    DYLoadingView mDyLoadView;

    private Animation rotateAnim;
    private FrameLayout mFlRefreshCommended;
    private ImageView mIvRefreshCommended;
    /**
     * Single header instance kept across rebuilds so getRecommendedGamesSuccess can remove it from
     * mRecommendedGameList by identity.
     */
    private MultiItemEntity mGameForYouHead;
    /**
     * Items of the recommended section currently at the end of the adapter list; its size tells
     * the refresh how many trailing items to drop.
     */
    private List<MultiItemEntity> mRecommendedGameList;
    private NewDiscoverAdapter mNewDiscoverAdapter;
    private DiscoverContract.Presenter mDiscoverPresenter;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_new_discover_list;
    }

    @Override
    protected void initView() {
        // Binding must come first because showLoading and the RecyclerView setup below use the
        // bound fields.
        ButterKnife.bind(this, mRootView);
        showLoading();
        mRecommendedGameList = new ArrayList<>();
        mNewDiscoverAdapter = new NewDiscoverAdapter(new ArrayList<>());
        mRvDiscover.setAdapter(mNewDiscoverAdapter);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                int size;
                // Looks up the live adapter data by position, so every item type must be covered
                // by this check.
                int itemType = mNewDiscoverAdapter.getData().get(i).getItemType();
                // 游戏条目占一列,其余条目占满一行
                if (NewDiscoverAdapter.ITEM_GAME == itemType) {
                    size = 1;
                } else {
                    // Full width equals the span count of 3 set on the grid above.
                    size = 3;
                }
                return size;
            }
        });
        mRvDiscover.setLayoutManager(gridLayoutManager);

        rotateAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_anim);
        LinearInterpolator lin = new LinearInterpolator();
        rotateAnim.setInterpolator(lin);

        mNewDiscoverAdapter.setOnItemChildClickListener((baseQuickAdapter, view, i) -> {
            switch (view.getId()) {
                case R.id.fl_discover_game_for_you_head:
                    // Saved so the presenter callbacks can stop the spinner and re-enable the
                    // header later.
                    mFlRefreshCommended = (FrameLayout) view;
                    mIvRefreshCommended = mFlRefreshCommended.findViewById(R.id.iv_refresh_recommended);
                    mIvRefreshCommended.setAnimation(rotateAnim);
                    mIvRefreshCommended.startAnimation(rotateAnim);
                    // Disabled until a success or fail callback runs, so repeated taps cannot send
                    // overlapping requests.
                    view.setEnabled(false);
                    //刷新
                    mDiscoverPresenter.getRecommendedGames();
                    break;
                case R.id.fl_head:
                    DiscoverItemHeadBean discoverItemHd = (DiscoverItemHeadBean) baseQuickAdapter.getData().get(i);
                    // Only sections that had games at build time open the full list.
                    if (discoverItemHd.isHaveData()) {
                        AllGameActivity.start(getActivity(), discoverItemHd);
                    }
                    break;
            }
        });

        mNewDiscoverAdapter.openLoadAnimation();
        mDiscoverPresenter = new DiscoverPresenter(this);
    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    public void rollToTheTop() {
        // The view may not be bound yet when this is called.
        if (mRvDiscover == null) return;
        if (!mRvDiscover.canScrollVertically(-1)) return;
        mRvDiscover.smoothScrollToPosition(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without a cached page, the database is used when GamesDbUtils.isExit() reports stored
        // data, otherwise the network.
        if (CacheMemoryStaticUtils.get("discoverPage") == null) {
            if (GamesDbUtils.isExit()) {
                UtilsLog.info("从数据库取");
                mDiscoverPresenter.getDiscoverFromLocal();
            } else {
                UtilsLog.info("从网络库取");
                mDiscoverPresenter.getDiscoverPage();
            }
        } else {
            // A cached page with no recommended games is refetched rather than shown.
            if (CommonUtils.isNotHaveRecommendedGamesDataOfMemory()) {
                UtilsLog.info("从内存取,发现没有推荐的游戏,向网络请求发现页数据");
                mDiscoverPresenter.getDiscoverPage();
            } else {
                UtilsLog.info("从内存取");
                getDiscoverPageSuccess((DiscoverPageBean) CacheMemoryStaticUtils.get("discoverPage"));
            }
        }
    }

    @Override
    public void getRecommendedGamesSuccess(List<GameBean> gameBeanList) {
        // Relies on the header click having set these two fields before the request was made.
        mIvRefreshCommended.clearAnimation();
        mFlRefreshCommended.setEnabled(true);
        // Dropping the header first leaves only the items to delete, so the header row stays in
        // the adapter; with a header and 4 games, 4 trailing items are removed.
        mRecommendedGameList.remove(mGameForYouHead);
        for (int i = 0; i < mRecommendedGameList.size(); i++) {
            // Stops early if the adapter holds fewer items than the old section.
            if (mNewDiscoverAdapter.getData().isEmpty()) {
                break;
            }
            mNewDiscoverAdapter.remove(mNewDiscoverAdapter.getData().size() - 1);//移除最后一条
        }
        mRecommendedGameList.clear();
        if (CollectionUtils.isEmpty(gameBeanList)) {
            //如果没有数据
            mRecommendedGameList.add(() -> NewDiscoverAdapter.ITEM_EMPTY);
        } else {
            mRecommendedGameList.addAll(gameBeanList);
        }
        // The new list has no header, so the next refresh removes exactly these items.
        mNewDiscoverAdapter.addData(mRecommendedGameList);
    }

    /**
     * Appends straight to the adapter's backing list without notifying; getDiscoverPageSuccess
     * notifies once after all sections are added.
     */
    private void addRecent(List<GameBean> recentList) {
        // 最近
        mNewDiscoverAdapter.getData().add(new DiscoverItemHeadBean.Builder()
            .title(getString(R.string.recent_games))
            .flagOfGame("recent")
            .isHaveData(CollectionUtils.isNotEmpty(recentList))
            .build());
        // An empty or null list gets one full-width ITEM_EMPTY placeholder row.
        if (CollectionUtils.isEmpty(recentList)) {
            mNewDiscoverAdapter.getData().add(() -> NewDiscoverAdapter.ITEM_EMPTY);
        } else {
            mNewDiscoverAdapter.getData().addAll(recentList);
        }
    }

    private void addFavorites(List<GameBean> favoriteList) {
        // 收藏
        mNewDiscoverAdapter.getData().add(new DiscoverItemHeadBean.Builder()
            .title(getString(R.string.favourite_games))
            .flagOfGame("favorite")
            .isHaveData(CollectionUtils.isNotEmpty(favoriteList))
            .build());
        if (CollectionUtils.isEmpty(favoriteList)) {
            mNewDiscoverAdapter.getData().add(() -> NewDiscoverAdapter.ITEM_EMPTY);
        } else {
            mNewDiscoverAdapter.getData().addAll(favoriteList);
        }
    }

    private void addRecommended(List<GameBean> recommendedList) {
        // Rebuilt from scratch each time the page is built, with the shared header first.
        mRecommendedGameList.clear();
        if (mGameForYouHead == null) mGameForYouHead = () -> NewDiscoverAdapter.ITEM_GAME_FOR_YOU_HEAD;
        mRecommendedGameList.add(mGameForYouHead);
        if (CollectionUtils.isEmpty(recommendedList)) {
            //如果没有数据
            mRecommendedGameList.add(() -> NewDiscoverAdapter.ITEM_EMPTY);
        } else {
            mRecommendedGameList.addAll(recommendedList);
        }
        mNewDiscoverAdapter.getData().addAll(mRecommendedGameList);
    }

    @Override
    public void getDiscoverPageSuccess(DiscoverPageBean discoverPageBean) {
        UtilsLog.debug("getDiscoverPageSuccess = " + GsonUtils.toJson(discoverPageBean));
        // Full rebuild: old items are cleared before the three sections are appended.
        mNewDiscoverAdapter.getData().clear();
        List<GameBean> recentList = discoverPageBean.getRecent();
        List<GameBean> favoriteList = discoverPageBean.getFavorites();
        List<GameBean> recommendedList = discoverPageBean.getRecommended();
        addFavorites(favoriteList);
        addRecent(recentList);
        // Recommended must be added last, because the refresh trims items from the end of the
        // adapter list.
        addRecommended(recommendedList);
        // A single notify covers every item the add methods appended silently.
        mNewDiscoverAdapter.notifyDataSetChanged();
        hideLoading();
    }

    @Override
    public void showLoading() {
        mDyLoadView.start();
        mDyLoadView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        mDyLoadView.setVisibility(View.GONE);
        mDyLoadView.stop();
    }

    @Override
    public void getDiscoverPageFail(String msg) {
        MeCoolToast.showShort(msg);
        hideLoading();
    }

    @Override
    public void getRecommendedGamesFail(String msg) {
        MeCoolToast.showShort(msg);
        // 停止刷新动画并恢复按钮
        if (mIvRefreshCommended != null) {
            mIvRefreshCommended.clearAnimation();
        }
        if (mFlRefreshCommended != null) {
            mFlRefreshCommended.setEnabled(true);
        }
    }
}
