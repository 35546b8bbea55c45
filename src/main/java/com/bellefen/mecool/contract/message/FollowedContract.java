/*
 * Couples a presenter whose requestFollowList starts a fetch with a view whose getFollowList
 * receives the resulting MessageBean list; getFollowList is a delivery callback, not a getter.
 */
package com.bellefen.mecool.contract.message;

import com.velvitix.base.presenter.BasePresenter;
import com.velvitix.base.view.BaseView;
import com.bellefen.mecool.bean.MessageBean;

import java.util.List;

public interface FollowedContract {

    interface View extends BaseView{

        /**
         * 获取 List<MessageBean>
         * @param messageBeans
         */
        void getFollowList(List<MessageBean> messageBeans);

    }

    interface Presenter extends BasePresenter{

        /**
         * 获取 好友消息列表
         */
        void requestFollowList();

    }

}
