/*
 * Fills a mixed discover list in which each entity reports its own item type. The constructor maps
 * four types to layouts, and convert fills the views by type. A game row shows its icon, name and
 * video count, and a tap either opens the game screen or asks the user to log in. The two header
 * types only register child clicks, which go to the adapter's item-child click listener outside
 * this class.
 */
package com.bellefen.mecool.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.velvitix.base.helper.ImageLoaderHelper;
import com.bellefen.mecool.Constant;
import com.bellefen.mecool.R;
import com.bellefen.mecool.bean.DiscoverItemHeadBean;
import com.bellefen.mecool.resultbean.GameBean;
import com.bellefen.mecool.ui.activity.PlayGameActivity;
import com.bellefen.mecool.utils.CommonUtils;
import com.bellefen.mecool.utils.LoginUtil;
import com.ruffian.library.widget.iface.RHelper;

import java.util.List;

public class NewDiscoverAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * These codes must equal the values the entities return from getItemType, because both the
     * layout map and the switch in convert key on them.
     */
    public static final int ITEM_GAME = 27;
    public static final int ITEM_EMPTY = 28;
    public static final int ITEM_HEAD = 30;
    public static final int ITEM_GAME_FOR_YOU_HEAD = 26;

    public NewDiscoverAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(ITEM_GAME_FOR_YOU_HEAD, R.layout.item_discover_game_for_you_head);
        addItemType(ITEM_GAME, R.layout.item_new_discover_game);
        addItemType(ITEM_EMPTY, R.layout.item_discover_empty_state);
        addItemType(ITEM_HEAD, R.layout.item_discover_head);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // ITEM_EMPTY has a layout but no case here, so its row is shown exactly as inflated, with
        // nothing bound.
        switch (item.getItemType()) {
            case ITEM_GAME:
                // The cast assumes every ITEM_GAME entity is a GameBean.
                GameBean bean = (GameBean) item;
                ImageLoaderHelper.loadImage((Activity) mContext, bean.getLogo(), (ImageView) helper.getView(R.id.iv_game_icon));
                helper.setText(R.id.tv_game_name, bean.getName());
                // Integer.parseInt throws NumberFormatException when the video number string is
                // null, empty or not a decimal integer.
                helper.setText(R.id.tv_game_video_num, String.format("%s Videos", CommonUtils.num2Str(Integer.parseInt(bean.getVideonumber()))));
                RHelper rHelper = helper.getView(R.id.ll_game_bottom);
                // A random drawable is chosen on every bind, so a recycled or rebound row can show
                // a different bottom background.
                rHelper.getHelper().setBackgroundDrawableNormal(mContext.getResources().getDrawable(GameBean.generateRandomDrawable()));
                // Each bind sets a new debouncing listener that replaces the old one, so a
                // recycled row acts on its current item, and quick repeat taps are ignored.
                helper.getView(R.id.rl_root).setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        if (CommonUtils.isNeedLogin()) {
                            LoginUtil.showLogin((Activity) mContext, Constant.REQ_LOGIN_PLAY_GAME);
                            return;
                        }
                        PlayGameActivity.start((Activity) mContext, (GameBean) item, "discover");
                    }
                });
                break;
            case ITEM_HEAD:
                DiscoverItemHeadBean headBean = (DiscoverItemHeadBean) item;
                helper.setText(R.id.tv_head_title, headBean.getTitle());
                // The check-all label's visibility follows whether the head bean reports data.
                helper.setGone(R.id.tv_check_all, headBean.isHaveData());
                helper.addOnClickListener(R.id.fl_head);
                break;
            case ITEM_GAME_FOR_YOU_HEAD:
                helper.addOnClickListener(R.id.fl_discover_game_for_you_head);
                break;
        }
    }
}
