/*
 * View holder for the footer row shown while more items load; it binds no data and only lets
 * callers set the text color of its loading label.
 */
package com.bellefen.mecool.widget.endlessrecyclerview;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.bellefen.mecool.R;
import com.bellefen.mecool.base.adapter.BaseHolder;

public class LoadMoreLoadingHolder extends BaseHolder {

   private TextView loading;

    public LoadMoreLoadingHolder(View itemView) {
        super(itemView);
    }

    @Override
    public View findViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public void onInitView() {
        loading = (TextView) itemView.findViewById(R.id.loading);
    }

    @Override
    public void onBind(Object o, int pos) {

    }

    /**
     * Does nothing before onInitView has set the label. A string that Color.parseColor rejects is
     * caught, and the color stays unchanged; "#FF0000" is an example of a string it accepts.
     */
    public void setLoadingTextColor(String color){
        if (loading!=null){
            try {
                loading.setTextColor(Color.parseColor(color));
            }catch (Exception e){

            }
        }

    }
}
