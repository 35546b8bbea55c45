/*
 * Couples a presenter, named Presenrer here, whose requestChatList starts a fetch with a view
 * whose getChatList receives the ChatBean list; implementers reference MessagesContract.Presenrer
 * exactly.
 */
package com.bellefen.mecool.contract.message;

import com.velvitix.base.presenter.BasePresenter;
import com.velvitix.base.view.BaseView;
import com.bellefen.mecool.bean.ChatBean;

import java.util.List;

public interface MessagesContract {

    interface View extends BaseView{

        /**
         * 获取 List<ChatBean>
         * @param chatBeans
         */
        void getChatList(List<ChatBean> chatBeans);

    }

    interface Presenrer extends BasePresenter{

        /**
         * 获取 聊天列表
         */
        void requestChatList();

    }

}
