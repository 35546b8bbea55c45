/*
 * Adapts a list of BaseItemInfo entries to RecyclerView. The item count, the view type and the
 * item for each position all come from that list. Binding hands the item, its position and a weak
 * reference to the activity to the holder's Bind. Subclasses create the holders and may fire the
 * stored listeners, which this class only keeps.
 */
package com.bellefen.mecool.base.adapter;

import android.app.Activity;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import com.bellefen.mecool.base.interfaces.OnRecyclerViewClickListener;
import com.bellefen.mecool.base.interfaces.OnRecyclerViewItemClickListener;
import com.bellefen.mecool.base.interfaces.OnRecyclerViewItemDeleteListener;
import com.bellefen.mecool.base.interfaces.OnRecyclerViewItemLongClickListener;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 功能描述:BaseAdapter
 */
public abstract class BaseAdapter  extends RecyclerView.Adapter<BaseHolder> {
    //data
    private List<BaseItemInfo> datas;
    //获取对应的activity
    protected WeakReference<Activity> activity;
    //inflate
    protected LayoutInflater inflate;
    /**
     * These listeners are stored for subclasses; nothing in this class invokes any of the four.
     */
    protected OnRecyclerViewClickListener mOnRecyclerViewClickListener;
    protected OnRecyclerViewItemClickListener mOnRecylerViewItemClickListener;
    protected OnRecyclerViewItemLongClickListener mOnRecyclerViewItemLongClickListener;
    protected OnRecyclerViewItemDeleteListener mOnRecyclerViewItemDeleteListener;

    public void setOnRecyclerViewClickListener(OnRecyclerViewClickListener listener) {
        this.mOnRecyclerViewClickListener = listener;
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnRecylerViewItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnRecyclerViewItemLongClickListener listener) {
        this.mOnRecyclerViewItemLongClickListener = listener;
    }

    public void setOnRecyclerViewItemDeleteListener(OnRecyclerViewItemDeleteListener listener) {
        this.mOnRecyclerViewItemDeleteListener = listener;
    }

    //构造
    public BaseAdapter(Activity activity) {
        // The inflater is created from the activity, while the activity itself is held only
        // weakly, so getActivity may return null once it has been collected.
        this.inflate = LayoutInflater.from(activity);
        this.activity = new WeakReference<>(activity);
    }

    //set data
    public void setData(List<BaseItemInfo>  datas){
        // The list is kept by reference, not copied, and no change notification is sent here, so
        // callers must refresh the RecyclerView themselves.
        this.datas = datas;
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        // getItem may give null for a position outside the list; Bind then stores the activity but
        // skips onBind.
        holder.Bind(getItem(position), position,activity);
    }

    public Activity getActivity(){
        // Null once the activity has been garbage-collected.
        return activity.get();
    }

    /**
     * getItemCount
     */
    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows show before setData.
        return datas != null?datas.size():0;
    }

    @Override
    public int getItemViewType(int position) {
        BaseItemInfo item = this.getItem(position);
        // Falls back to DEFAULT_VIEW_TYPE (-1) for a null entry or an out-of-range position; e.g.
        // with 3 items, position 3 gives -1.
        return item != null?item.getViewType():BaseItemInfo.DEFAULT_VIEW_TYPE;
    }

    /**
     * getItem
     */
    public BaseItemInfo getItem(int position) {
        // The bounds check returns null instead of throwing for positions such as -1 or size(),
        // but datas must already be set.
        if(position>=0 && position<datas.size()){
            return datas.get(position);
        }else {
            return null;
        }
    }

}
