/*
 * Couples a presenter whose requestCommentList starts a fetch with a view whose getCommentList
 * receives the resulting MessageBean list; getCommentList is a delivery callback, not a getter.
 */
package com.bellefen.mecool.contract.message;

import com.velvitix.base.presenter.BasePresenter;
import com.velvitix.base.view.BaseView;
import com.bellefen.mecool.bean.MessageBean;

import java.util.List;

public interface CommentListContract {

    interface View extends BaseView{

        /**
         * 获取 List<MessageBean>
         * @param messageBeans
         */
        void getCommentList(List<MessageBean> messageBeans);

    }

    interface Presenter extends BasePresenter{

        /**
         * 获取 用户评论消息列表
         */
        void requestCommentList();

    }

}
