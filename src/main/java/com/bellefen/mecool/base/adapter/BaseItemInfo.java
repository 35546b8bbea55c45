/*
 * Wraps one row's data together with the view type its adapter reports and the firstPosition value
 * that BaseHolder copies on bind.
 */
package com.bellefen.mecool.base.adapter;

/**
 * 功能描述:用于组装单个条目
 */
public abstract class BaseItemInfo<T> {
    public static final int DEFAULT_VIEW_TYPE = -1;

    public int firstPosition;

    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public abstract int getViewType();

}
