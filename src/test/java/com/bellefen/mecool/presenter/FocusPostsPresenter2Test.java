/*
 * Checks with the stub server that FocusPostsPresenter2 pages the feed without repeats. The class
 * acts as the view: both success callbacks put the page into the field page, and noneData,
 * noneMore and fail fail the test. One user makes thirteen posts and a viewer loads the first
 * page. A fourteenth post is then added and the next page is asked for from offset 10. All
 * thirteen earlier posts must be seen exactly once, and the late post not at all.
 */
package com.bellefen.mecool.presenter;

import com.bellefen.mecool.StubClient;
import com.bellefen.mecool.contract.FocusPostsContract;
import com.bellefen.mecool.resultbean.ServerDynamicInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static com.bellefen.mecool.StubClient.waitFor;
import static com.bellefen.mecool.presenter.StubSession.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Loading more of the video feed brings the posts after the loaded ones, none twice. */
@RunWith(RobolectricTestRunner.class)
public class FocusPostsPresenter2Test implements FocusPostsContract.View {
    /**
     * Latest page from either success callback; null while a request is pending.
     */
    private List<ServerDynamicInfo> page;

    @Rule
    public final TestRule stubServer = StubClient.server();

    @Test
    public void loadMoreBringsNoRepeats() throws Exception {
        int author = login("author-device");
        for (int i = 0; i < 13; i++) {
            StubClient.post(author, "clip " + i);
        }
        login("viewer-device");
        FocusPostsPresenter2 presenter = new FocusPostsPresenter2(this);
        Set<Integer> seen = new HashSet<>();
        load(presenter, 0, 0, seen);
        // The first page must hold exactly 10 distinct posts.
        assertEquals(10, seen.size());
        // This post is newer than every loaded one, and the next page must not include it.
        int late = StubClient.post(author, "posted while paging");
        // The feed screen asks for the next page at the count it has loaded.
        load(presenter, 1, 10, seen);
        // 10 from the first page plus the remaining 3 make 13.
        assertEquals(13, seen.size());
        assertFalse(seen.contains(late));
    }

    private void load(FocusPostsPresenter2 presenter, int type, int number, Set<Integer> seen) {
        page = null;
        presenter.getFocusPostList(type, number);
        waitFor("the server's reply", () -> page != null);
        for (ServerDynamicInfo post : page) {
            // Set.add returns false for an id already seen, so a post that appears on two pages
            // fails the test with its id.
            assertTrue("repeated post " + post.getPostid(), seen.add(post.getPostid()));
        }
    }

    @Override
    public void refreshSuccess(List<ServerDynamicInfo> datas) {
        page = datas;
    }

    @Override
    public void loadMoreSuccess(List<ServerDynamicInfo> datas) {
        page = datas;
    }

    @Override
    public void noneData() {
        org.junit.Assert.fail("empty feed");
    }

    @Override
    public void noneMore() {
        org.junit.Assert.fail("no more posts");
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
