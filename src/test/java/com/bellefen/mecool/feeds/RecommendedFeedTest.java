/*
 * Seeds fifteen posts by one user, signs a second user in and opens the home activity, then checks
 * its post list twice. The first load must hold exactly the ten newest posts, newest first. After
 * scrolling to the last row and pulling up, it must hold all fifteen in that order. Each check
 * compares whole lists of descriptions, so a missing, repeated or misplaced post fails it.
 */
package com.bellefen.mecool.feeds;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bellefen.mecool.AppHost;
import com.bellefen.mecool.StubClient;
import com.bellefen.mecool.R;
import com.bellefen.mecool.resultbean.ServerDynamicInfo;
import com.bellefen.mecool.ui.activity.OneActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Job 21/22: the home screen's first tab loads the recommended posts from the server, newest
 * first, and a pull-up at the end of the list loads the next page after them.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendedFeedTest {

    /**
     * JUnit wraps each test in this rule; the StubClient calls below run inside it.
     */
    @Rule
    public final TestRule stubServer = StubClient.server();

    @Before
    public void setUp() throws Exception {
        new AppHost(); // the manifest's content providers, as Android creates them at process start
    }

    @Test
    public void recommendedFeedLoadsPostsAndPagesWithoutRepeats() throws Exception {
        int author = StubClient.user("author-device", "Author");
        int viewer = StubClient.user("viewer-device", "Viewer");
        for (int i = 1; i <= 15; i++) StubClient.post(author, "post" + i);
        FeedsTestSupport.signIn(viewer, "Viewer");

        OneActivity activity = Robolectric.buildActivity(OneActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_focus_post);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // Polls until the adapter holds ten items, the size of the first page.
        StubClient.waitFor("first page", () -> adapter.getData().size() == 10);
        assertEquals(descriptions(15, 6), descriptions(adapter.getData()));

        // Scroll to the end of the list and pull up.
        FeedsTestSupport.settle(2000);
        // The pull-up only loads more at the end of the list, so the last row is shown first and
        // given time to settle.
        list.scrollToPosition(adapter.getItemCount() - 1);
        FeedsTestSupport.settle(500);
        View refresh = activity.findViewById(R.id.smart_refresh);
        FeedsTestSupport.pullUp(refresh);
        // Waits for any growth past ten; the exact content is checked after the settle, once late
        // loads have finished.
        StubClient.waitFor("second page", () -> adapter.getData().size() > 10);
        FeedsTestSupport.settle(1000);
        assertEquals(descriptions(15, 1), descriptions(adapter.getData()));
    }

    /**
     * Names from post+from down to post+to, both ends included: (15, 6) gives post15 to post6, ten
     * names.
     */
    private static List<String> descriptions(int from, int to) {
        List<String> names = new ArrayList<>();
        for (int i = from; i >= to; i--) names.add("post" + i);
        return names;
    }

    /**
     * Reads each adapter item as a ServerDynamicInfo; any other item type throws
     * ClassCastException.
     */
    private static List<String> descriptions(List<?> posts) {
        List<String> names = new ArrayList<>();
        for (Object post : posts) names.add(((ServerDynamicInfo) post).getDescription());
        return names;
    }
}
