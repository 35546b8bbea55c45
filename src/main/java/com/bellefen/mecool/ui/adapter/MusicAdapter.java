/*
 * Lists MusicBean tracks with logo, name, artist and duration, and highlights one selected row.
 * setSelect repaints visible rows directly. convert repaints each row from mSelectPosition
 * whenever it is bound, so the selection survives recycling.
 */
package com.bellefen.mecool.ui.adapter;

import android.app.Activity;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velvitix.base.helper.ImageLoaderHelper;
import com.bellefen.mecool.R;
import com.bellefen.mecool.bean.MusicBean;
import com.bellefen.mecool.utils.CommonUtils;

/**
 * mSelectPosition starts at -1, so no row is highlighted until the first setSelect.
 */
public class MusicAdapter extends BaseQuickAdapter<MusicBean, BaseViewHolder> {
    private int mSelectPosition = -1;

    public MusicAdapter() {
        super(R.layout.item_music);
    }

    @Override
    protected void convert(BaseViewHolder helper, MusicBean item) {
        ImageLoaderHelper.loadImageNoAnim((Activity) mContext,item.getLogourl(), ((ImageView) helper.getView(R.id.civ_music_logo)));
        helper.setText(R.id.tv_music_name, item.getTrackname());
        helper.setText(R.id.tv_music_singer, item.getArtist());
        // ms2Str formats the track length, which is in milliseconds, for display.
        helper.setText(R.id.tv_duration, CommonUtils.ms2Str(item.getLength()));
        // Every bind paints the row by mSelectPosition, so a row scrolled back into view keeps
        // its highlight.
        helper.setBackgroundColor(R.id.fl_root, getRecyclerView().getResources().getColor(helper.getLayoutPosition() == mSelectPosition ? R.color.c_2e2e2e : R.color.c_212121));
    }

    /**
     * The newly selected position must have a laid-out view holder, because its background is
     * painted directly and the holder is not null-checked.
     */
    public void setSelect(int position) {
        if (mSelectPosition == -1) {
            BaseViewHolder viewHolder = (BaseViewHolder) getRecyclerView().findViewHolderForLayoutPosition(position);
            // The first selection has no earlier row to reset, so it only paints the new one.
            mSelectPosition = position;
            viewHolder.getView(R.id.fl_root).setBackgroundColor(getRecyclerView().getResources().getColor(R.color.c_2e2e2e));
        } else {
            // 先恢复之前选中项的背景，不可见时交给刷新处理
            BaseViewHolder vh = (BaseViewHolder) getRecyclerView().findViewHolderForLayoutPosition((mSelectPosition));
            if (vh != null) {
                vh.getView(R.id.fl_root).setBackgroundColor(getRecyclerView().getResources().getColor(R.color.c_212121));
            } else {
                notifyItemChanged(mSelectPosition);
            }
            // The field is updated before the queued rebind from notifyItemChanged runs, so that
            // rebind paints the old row normal. For example, selecting 3 and then 7 with row 3 off
            // screen queues a rebind of 3, sets 7, and row 3 later binds with c_212121.
            // Reselecting the same row resets it and then highlights it again.
            mSelectPosition=position;
            vh = (BaseViewHolder) getRecyclerView().findViewHolderForLayoutPosition(mSelectPosition);
            vh.getView(R.id.fl_root).setBackgroundColor(getRecyclerView().getResources().getColor(R.color.c_2e2e2e));
        }
    }
}
