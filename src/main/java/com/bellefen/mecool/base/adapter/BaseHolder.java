/*
 * Base view holder that keeps the row's root view and calls onInitView once at construction. On
 * each bind it unpacks the item's data as T and calls onBind. It also tracks the activity weakly,
 * so subclasses can check whether it is finishing.
 */
package com.bellefen.mecool.base.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

/**
 * 功能描述:BaseHolder
 * <br> 其中 泛型T 是对应每一个view对应的model数据类
 */

public abstract class BaseHolder<T> extends RecyclerView.ViewHolder {

    //子view root
    protected View rootView;
    //上下文对象
    protected Context context;
    //对应的activity
    protected WeakReference<Activity> activity;
    //第一个元素的索引值
    private int mFirstPosition;


    /**
     * 构造
     * @param itemView
     */
    public BaseHolder(View itemView) {
        super(itemView);
        this.rootView = itemView;
        // This runs inside the superclass constructor, so field initializers declared in a
        // subclass have not run yet when onInitView executes.
        onInitView();
    }

    /**
     * 初始化view
     * 开发者实现
     */
    public abstract void onInitView();

    /**
     * The method declares its own T, separate from the holder's data type. It is inferred from the
     * assignment target and cast unchecked, so a wrong target type fails at the call site with a
     * ClassCastException.
     */
    public <T extends View> T findViewById(int id) {
        return (T) rootView.findViewById(id);
    }

    /**
     * 绑定数据
     */
    public void Bind(BaseItemInfo itemInfo, int pos, WeakReference<Activity> activity) {
        // The application context is stored rather than the activity; if the activity is gone,
        // context keeps its value from an earlier bind.
        if(activity != null){
            Activity ac = activity.get();
            if(ac != null){
                this.context = ac.getApplicationContext();
            }
        }
        this.activity = activity;
        // With no item, onBind is skipped and the view keeps whatever the previous bind left in
        // it.
        if(itemInfo == null)
            return;
        // The cast is unchecked, so data of the wrong type surfaces only inside the subclass's
        // onBind.
        T data = (T)itemInfo.getData();
        this.mFirstPosition = itemInfo.firstPosition;
        onBind(data, pos);
    }

    /**
     * 绑定数据
     * 开发者实现
     */
    public abstract void onBind(T data, int pos);

    /**
     * 获取出入的activity
     * @return
     */
    public Activity getActivity(){
        if(activity!=null)
            return activity.get();
        else
            return null;
    }

    /**
     * 是否正在结束（activity已不存在时也返回true）
     * @return
     */
    public boolean isFinishing(){
        if(activity!=null) {
            Activity ac = activity.get();
            if(ac != null){
                return ac.isFinishing();
            }
        }
        return true;
    }

    /**
     * 返回第一个元素的索引值
     */
    public int getFirstPosition() {
        return mFirstPosition;
    }

    /**
     * 处理activity回调
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data){
    }
}
