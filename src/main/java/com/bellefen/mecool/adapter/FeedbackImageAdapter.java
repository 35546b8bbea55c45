/*
 * Lists picked feedback images followed by an add-image tile, choosing the layout by item type.
 * Delete, image and add taps are only registered as child clicks here; the host handles them
 * through the adapter's item-child click listener. Image loading casts mContext to Activity, so
 * the adapter must be used in an Activity.
 */
package com.bellefen.mecool.adapter;

import android.app.Activity;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.velvitix.base.helper.ImageLoaderHelper;
import com.bellefen.mecool.R;
import com.bellefen.mecool.bean.FeedbackImageBean;

import java.util.List;

public class FeedbackImageAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity,BaseViewHolder> {

    public static final int ITEM_IMG = 25;
    public static final int ITEM_ADD_IMG = 26;

    public FeedbackImageAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(ITEM_IMG, R.layout.item_feedback_image);
        addItemType(ITEM_ADD_IMG,R.layout.item_feedback_add_image);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()){
            case ITEM_IMG:
                FeedbackImageBean bean = (FeedbackImageBean) item;
                ImageLoaderHelper.loadImage((Activity) mContext,bean.getImgPath(),(ImageView) helper.getView(R.id.iv_img));
                helper.addOnClickListener(R.id.iv_delete).addOnClickListener(R.id.iv_img);
                // Uploaded images hide the progress overlay; others show it. The text is reset to
                // 0% in both cases.
                if (bean.isUploadSuccessful()){
                    helper.setGone(R.id.ll_progress_root,false);
                    helper.setText(R.id.tv_progress,"0%");
                }else {
                    helper.setText(R.id.tv_progress,"0%");
                    helper.setGone(R.id.ll_progress_root,true);
                }
                break;
            case ITEM_ADD_IMG:
                helper.addOnClickListener(R.id.rfl_add_image);
                break;
        }

    }
}
