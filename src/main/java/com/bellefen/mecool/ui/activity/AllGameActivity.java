/*
 * Shows a three-column grid of games, either recently used or favorites, chosen by the flag in the
 * DiscoverItemHeadBean passed through start(). initData builds the list, adapter and grid, reads
 * the bean from the intent, shows loading and asks the presenter for one of the two lists. The
 * presenter answers through the matching success or fail callback; both success callbacks write
 * into the adapter's data and refresh it, and every callback hides the loading view shown in
 * initData.
 */
package com.bellefen.mecool.ui.activity;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.CollectionUtils;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.velvitix.base.util.MeCoolToast;
import com.bellefen.mecool.R;
import com.bellefen.mecool.adapter.NewDiscoverAdapter;
import com.bellefen.mecool.base.BaseActivity;
import com.bellefen.mecool.bean.DiscoverItemHeadBean;
import com.bellefen.mecool.contract.AllGameContract;
import com.bellefen.mecool.presenter.AllGamePresenter;
import com.bellefen.mecool.resultbean.GameBean;

import java.util.ArrayList;
import java.util.List;

public class AllGameActivity extends BaseActivity<AllGameContract.View, AllGameContract.Presenter> implements AllGameContract.View {


    public static final String GAMES_OF_RECENT = "recent";//used to load recent used games
    public static final String GAMES_OF_FAVORITE = "favorite";//used to load favorite games
    @BindView(R.id.rv_discover)
    RecyclerView mRvDiscover;
    List<MultiItemEntity> mList;
    NewDiscoverAdapter mNewDiscoverAdapter;
    DiscoverItemHeadBean mDiscoverHead;

    @Override
    protected boolean showTitleBar() {
        return true;
    }

    /**
     * Stores the head bean under the "discoverPageHeadBean" key that initData reads back with
     * getParcelableExtra, so the two key strings must stay identical.
     */
    public static void start(Activity mActivity, DiscoverItemHeadBean discoverPageHeadBean) {
        Intent intent = new Intent(mActivity, AllGameActivity.class);
        intent.putExtra("discoverPageHeadBean", discoverPageHeadBean);
        mActivity.startActivity(intent);
    }

    @Override
    protected void initView() {
        titleBar.setTitle("All My Games");
    }

    @Override
    protected void initData() {
        mList = new ArrayList<>();
        mNewDiscoverAdapter = new NewDiscoverAdapter(mList);
        mRvDiscover.setAdapter(mNewDiscoverAdapter);
        // Three spans per row; the lookup below decides how many each item takes.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Reads the adapter's own data, so the adapter must be set before layout asks for
                // span sizes. With four games the grid puts three in the first row and one in the
                // second, while an ITEM_EMPTY entry fills a whole row.
                MultiItemEntity multiItemEntity = mNewDiscoverAdapter.getData().get(position);
                // game items take one column, everything else the full row
                if (multiItemEntity.getItemType() == NewDiscoverAdapter.ITEM_GAME) {
                    return 1;
                } else {
                    return 3;
                }
            }
        });
        mRvDiscover.setLayoutManager(gridLayoutManager);
        mNewDiscoverAdapter.openLoadAnimation();
        // The head bean is required here, because its title and game flag are both read straight
        // after.
        mDiscoverHead = getIntent().getParcelableExtra("discoverPageHeadBean");
        titleBar.setTitle(mDiscoverHead.getTitle());
        showLoading();
        // Calling equals on the constant keeps a null flag from throwing; any other value, null
        // included, loads favorites.
        if (GAMES_OF_RECENT.equals(mDiscoverHead.getFlagOfGame())) {
            presenter.getRecentGames();
        } else {
            presenter.getFavoriteGames();
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void getRecentGamesSuccess(List<GameBean> gameList) {
        // A null or empty result appends one item of type ITEM_EMPTY in place of games. Items
        // already in the list are not cleared in this branch.
        if (CollectionUtils.isEmpty(gameList)) {
            mNewDiscoverAdapter.getData().add(new MultiItemEntity() {
                @Override
                public int getItemType() {
                    return NewDiscoverAdapter.ITEM_EMPTY;
                }
            });
        } else {
            // A non-empty result replaces whatever the adapter held, so repeated callbacks do not
            // stack duplicate games.
            mNewDiscoverAdapter.getData().clear();
            mNewDiscoverAdapter.getData().addAll(gameList);
        }
        mNewDiscoverAdapter.notifyDataSetChanged();
        hideLoading();
    }


    @Override
    public void getRecentGamesFail(String msg) {
        MeCoolToast.showShort(msg);
        hideLoading();
    }

    /**
     * Same handling as getRecentGamesSuccess: null or empty appends one ITEM_EMPTY entry,
     * otherwise the list is replaced.
     */
    @Override
    public void getFavoriteGamesSuccess(List<GameBean> gameList) {
        if (CollectionUtils.isEmpty(gameList)) {
            mNewDiscoverAdapter.getData().add(new MultiItemEntity() {
                @Override
                public int getItemType() {
                    return NewDiscoverAdapter.ITEM_EMPTY;
                }
            });
        } else {
            mNewDiscoverAdapter.getData().clear();
            mNewDiscoverAdapter.getData().addAll(gameList);
        }
        mNewDiscoverAdapter.notifyDataSetChanged();
        hideLoading();
    }

    @Override
    public void getFavoriteGamesFail(String msg) {
        MeCoolToast.showShort(msg);
        hideLoading();
    }

    @Override
    protected AllGameContract.Presenter getPresenter() {
        // The presenter receives this activity as its view, which is how the callbacks below reach
        // it.
        return new AllGamePresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_all_game;
    }
}
