/*
 * Checks with the stub server that LikePresenter's like count counts users, not taps. likeSuccess
 * appends each reported like number to likeNumbers, likeFail fails the test, and the helper like
 * waits for the list to grow. A fan likes the author's post twice and the author likes it once, so
 * the counts must read 1, 1, 2.
 */
package com.bellefen.mecool.presenter;

import com.bellefen.mecool.StubClient;
import com.bellefen.mecool.bean.LikeAfterBean;
import com.bellefen.mecool.contract.LikeContract;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.bellefen.mecool.presenter.StubSession.as;
import static com.bellefen.mecool.StubClient.waitFor;
import static com.bellefen.mecool.presenter.StubSession.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/** A post's like is counted once per user, however often that user likes it. */
@RunWith(RobolectricTestRunner.class)
public class LikePresenterTest implements LikeContract.View {
    /**
     * One reported like number for each likeSuccess, in call order.
     */
    private final List<Integer> likeNumbers = new ArrayList<>();

    @Rule
    public final TestRule stubServer = StubClient.server();

    @Test
    public void likeIsCountedOncePerUser() throws Exception {
        int author = login("author-device");
        int post = StubClient.post(author, "first clip");
        login("fan-device");
        LikePresenter presenter = new LikePresenter(this);
        like(presenter, post);
        // A second like by the same fan must leave the count at 1.
        like(presenter, post);
        // The author, signed in again with as, is the second distinct user, which brings the count
        // to 2.
        as(author);
        like(presenter, post);
        assertEquals(Arrays.asList(1, 1, 2), likeNumbers);
    }

    private void like(LikePresenter presenter, int post) {
        // The size is read before the request, so the wait ends only on this call's callback.
        int before = likeNumbers.size();
        presenter.like(post, LikePresenter.STATE_LIKE);
        waitFor("the server's reply", () -> likeNumbers.size() > before);
    }

    @Override
    public void likeSuccess(LikeAfterBean result) {
        likeNumbers.add(result.getLikenumber());
    }

    @Override
    public void likeFail(String errorMsg) {
        fail(errorMsg);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }
}
