/*
 * Checks with the stub server that CommentPresenter nests a reply under its parent comment. The
 * test class is itself the CommentContract.View: userCommentPostSuccess and refreshSuccess store
 * the server's results in the fields sent and comments, which the test polls with waitFor, while
 * the failure callbacks and noneData fail the test. Two devices log in, the fan comments on the
 * author's post and the author replies. The post's comment list must then hold only the parent,
 * with the one reply as its child.
 */
package com.bellefen.mecool.presenter;

import com.bellefen.mecool.StubClient;
import com.bellefen.mecool.contract.CommentContract;
import com.bellefen.mecool.resultbean.CommentLikeResultBean;
import com.bellefen.mecool.resultbean.CommentResultBeen;
import com.bellefen.mecool.resultbean.CommentResultBeen.DatalistBean;
import com.bellefen.mecool.resultbean.CommentSendResultBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.bellefen.mecool.presenter.StubSession.as;
import static com.bellefen.mecool.StubClient.waitFor;
import static com.bellefen.mecool.presenter.StubSession.login;
import static org.junit.Assert.assertEquals;

/** A reply is listed under its parent comment, not as a comment of its own. */
@RunWith(RobolectricTestRunner.class)
public class CommentPresenterTest implements CommentContract.View {
    /**
     * Last send result; send resets it to null first so that waitFor reacts only to the new reply.
     */
    private CommentSendResultBean sent;
    /**
     * Set by refreshSuccess; stays null until the comment list arrives.
     */
    private List<DatalistBean> comments;

    @Rule
    public final TestRule stubServer = StubClient.server();

    @Test
    public void replyIsListedUnderItsParent() throws Exception {
        int author = login("author-device");
        int post = StubClient.post(author, "first clip");
        // login leaves the last logged-in device signed in, so the first comment is made as the
        // fan.
        int fan = login("fan-device");
        CommentPresenter presenter = new CommentPresenter(this);
        // Parent 0 makes a top-level comment, addressed to the author.
        int parent = send(presenter, post, "Nice one", 0, author);
        // Switches back to the author, so the reply comes from the author and is aimed at the fan.
        as(author);
        int reply = send(presenter, post, "Thanks", parent, fan);

        // The list must arrive through refreshSuccess; noneData or fail would end the test with a
        // failure.
        presenter.getPostCommentList(post, 0);
        waitFor("the server's reply", () -> comments != null);
        assertEquals(1, comments.size());
        assertEquals(parent, comments.get(0).getCommentid());
        List<DatalistBean.ChildcommentsBean> children = comments.get(0).getChildcomments();
        assertEquals(1, children.size());
        assertEquals(reply, children.get(0).getCommentid());
        assertEquals(parent, children.get(0).getParentid());
        assertEquals("Thanks", children.get(0).getContent());
    }

    /** Sends a comment, or a reply when parent is set, the way the comment window does. */
    private int send(CommentPresenter presenter, int post, String text, int parent, int targetUser) {
        sent = null;
        // The same parent id fills both of the presenter's id arguments; 0 for a top-level
        // comment.
        presenter.userCommentPost(post, text, parent, parent, targetUser);
        waitFor("the server's reply", () -> sent != null);
        // The server's new comment id is used as the parent of the next send or compared with the
        // child list.
        return sent.getDatalist().getNewcommentid();
    }

    @Override
    public void userCommentPostSuccess(CommentSendResultBean result) {
        sent = result;
    }

    @Override
    public void userCommentPostFail(String errorMsg) {
        // Passes the server's message to fail below, which fails the test.
        fail(errorMsg);
    }

    @Override
    public void refreshSuccess(List<DatalistBean> datas) {
        comments = datas;
    }

    @Override
    public void fail(String msg) {
        org.junit.Assert.fail(msg);
    }

    @Override
    public void noneData() {
        org.junit.Assert.fail("no comments");
    }

    /**
     * Left empty because this test never loads more comments or likes one.
     */
    @Override
    public void loadMoreSuccess(List<DatalistBean> datas) {
    }

    @Override
    public void noneMore() {
    }

    @Override
    public void userClickCommentLikeSuccess(CommentLikeResultBean result, int commentId, int clickUserId,
                                            int currentLikeCount, int currentLikeState) {
    }

    @Override
    public void userClickCommentLikeFail(String errorMsg) {
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }
}
