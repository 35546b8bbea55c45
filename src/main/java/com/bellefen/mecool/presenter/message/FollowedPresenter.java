/*
 * Supplies a follow list to a FollowedContract view. requestFollowList builds a list of six
 * default-constructed MessageBean objects and hands it directly to the view, with no network
 * request. subscribe and unSubscribe are empty, and the view reference is never cleared.
 */
package com.bellefen.mecool.presenter.message;

import com.bellefen.mecool.bean.MessageBean;
import com.bellefen.mecool.contract.message.FollowedContract;

import java.util.ArrayList;
import java.util.List;

public class FollowedPresenter implements FollowedContract.Presenter {
    private FollowedContract.View view;

    public FollowedPresenter(FollowedContract.View view) {
        this.view = view;
    }
    @Override
    public void subscribe() {

    }

    @Override
    public void unSubscribe() {

    }

    @Override
    public void requestFollowList(){
        List<MessageBean> list =new ArrayList<>();
        list.add(new MessageBean());
        list.add(new MessageBean());
        list.add(new MessageBean());
        list.add(new MessageBean());
        list.add(new MessageBean());
        list.add(new MessageBean());
        view.getFollowList(list);
    }

}
