/*
 * ListView adapter for a single-choice option list: each row shows a title and a selected or
 * unselected circle. Tapping an unselected row makes it the only selected entry and redraws the
 * list. The caller's list is held directly, so selection flags are written into the caller's
 * beans. getSelect returns the first selected bean, or a new default bean when none is selected.
 */
package com.bellefen.mecool.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bellefen.mecool.R;
import com.bellefen.mecool.bean.WhoCanSeeBean;

import java.util.List;

public class WhoCanSeeAdapter extends BaseAdapter {
    /**
     * The caller's list, assigned without copying. getData returns this same instance.
     */
    List<WhoCanSeeBean> list;


    public WhoCanSeeAdapter(List<WhoCanSeeBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A recycled row reuses the ViewHolder stored in its tag, so views are inflated and bound
        // only once per row view.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_who_can_see, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tvItemName.setText(list.get(position).getTitle());
        if (list.get(position).isSelect()) {
            viewHolder.ivSelector.setImageResource(R.drawable.circle_selected);
        } else {
            viewHolder.ivSelector.setImageResource(R.drawable.circle_unselect);
        }
        // The listener is replaced on every bind so it captures the current position. A tap on the
        // already selected row does nothing.
        convertView.setOnClickListener(v -> {
            if (list.get(position).isSelect()) {
                return;
            }
            setSelect(position);
        });
        return convertView;
    }

    public List<WhoCanSeeBean> getData() {
        return list;
    }

    /**
     * 设置选中，如果有只能选中一个
     *
     * @param selectPostion 选中位置
     */
    public void setSelect(int selectPostion) {
        // Rewrites every flag, so at most one stays true. Selecting 1 in a three-item list gives
        // false, true, false. An out-of-range index clears them all.
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setSelect(i == selectPostion);
        }
        notifyDataSetChanged();
    }

    public WhoCanSeeBean getSelect() {
        for (WhoCanSeeBean bean : list) {
            if (bean.isSelect())
                return bean;
        }
        // The fallback is a new bean built from getDefault() and is not in list, so nothing in the
        // adapter is marked selected by it.
        return new WhoCanSeeBean(WhoCanSeeBean.getDefault());
    }

    static class ViewHolder {
        @BindView(R.id.tv_item_name)
        TextView tvItemName;
        @BindView(R.id.iv_selector)
        ImageView ivSelector;

        ViewHolder(View view) {
            // Fills tvItemName and ivSelector through the matching binding class; the returned
            // Unbinder is not kept.
            ButterKnife.bind(this, view);
        }
    }
}
