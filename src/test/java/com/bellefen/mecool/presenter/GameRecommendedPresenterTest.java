/*
 * Checks with the stub server that GameRecommendedPresenter still loads more after a manual
 * refresh was asked for while an automatic load-more was pending. Every view callback records its
 * name in calls, and only fail fails the test. Twelve posts are made, then an automatic load-more
 * from 10 and a refresh from 0 are started back to back. Once both have answered, a manual
 * load-more from 10 must end in loadMoreSuccess within 5 seconds.
 */
package com.bellefen.mecool.presenter;

import com.bellefen.mecool.StubClient;
import com.bellefen.mecool.contract.GameRecommendedContract;
import com.bellefen.mecool.resultbean.VideoListResultBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static com.bellefen.mecool.StubClient.waitFor;
import static com.bellefen.mecool.presenter.StubSession.login;

/** The game video list loads more after a refresh that was asked for during an automatic load-more. */
@RunWith(RobolectricTestRunner.class)
public class GameRecommendedPresenterTest implements GameRecommendedContract.View {
    /**
     * Names of the callbacks in the order they ran; the last step is checked by name.
     */
    private final List<String> calls = new ArrayList<>();

    @Rule
    public final TestRule stubServer = StubClient.server();

    @Test
    public void refreshDuringAnAutomaticLoadMoreLeavesLoadMoreWorking() {
        int author = login("author-device");
        for (int i = 0; i < 12; i++) {
            StubClient.post(author, "clip " + i);
        }
        login("viewer-device");
        GameRecommendedPresenter presenter = new GameRecommendedPresenter(this);
        // Not awaited, so the refresh below is requested while this call is pending.
        presenter.autoLoadMore(10);
        presenter.manualGetRecommendedList(0, 0);
        // Any two callbacks end this wait, whichever ones they are.
        waitFor("both replies", () -> calls.size() == 2);
        presenter.manualGetRecommendedList(1, 10);
        // 12 posts leave 2 past offset 10; only loadMoreSuccess ends this wait, and anything else
        // lets it time out after 5000 ms.
        waitFor("the next page", 5000, () -> calls.contains("loadMoreSuccess"));
    }

    @Override
    public void autoLoadMoreSuccess(List<VideoListResultBean.DatalistBean> result) {
        calls.add("autoLoadMoreSuccess");
    }

    @Override
    public void refreshSuccess(List<VideoListResultBean.DatalistBean> datas) {
        calls.add("refreshSuccess");
    }

    @Override
    public void loadMoreSuccess(List<VideoListResultBean.DatalistBean> datas) {
        calls.add("loadMoreSuccess");
    }

    @Override
    public void noneData() {
        calls.add("noneData");
    }

    @Override
    public void noneMore() {
        calls.add("noneMore");
    }

    @Override
    public void fail(String msg) {
        org.junit.Assert.fail(msg);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }
}
