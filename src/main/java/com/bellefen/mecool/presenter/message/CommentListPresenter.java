/*
 * Supplies a comment list to a CommentListContract view. requestCommentList builds a list of six
 * default-constructed MessageBean objects and passes it straight to the view, with no network
 * call. subscribe and unSubscribe do nothing, and the presenter keeps its view reference for its
 * whole lifetime.
 */
package com.bellefen.mecool.presenter.message;

import com.bellefen.mecool.bean.MessageBean;
import com.bellefen.mecool.contract.message.CommentListContract;

import java.util.ArrayList;
import java.util.List;

public class CommentListPresenter implements CommentListContract.Presenter {
    private CommentListContract.View view;

    public CommentListPresenter(CommentListContract.View view) {
        this.view = view;
    }
    @Override
    public void subscribe() {

    }

    @Override
    public void unSubscribe() {

    }

    @Override
    public void requestCommentList(){
        List<MessageBean> list = new ArrayList<>();
        list.add(new MessageBean());
        list.add(new MessageBean());
        list.add(new MessageBean());
        list.add(new MessageBean());
        list.add(new MessageBean());
        list.add(new MessageBean());
        view.getCommentList(list);
    }


}
