/*
 * Gives empty defaults for four of the five OnRefresh methods, so a subclass has to supply only
 * onRefresh.
 */
package com.bellefen.mecool.widget.endlessrecyclerview;

public abstract class OnRefreshListener implements OnRefresh {

    @Override
    public void onPullStart() {

    }


    @Override
    public void onPrepareRefresh() {

    }

    @Override
    public void onRefreshStop() {

    }

    @Override
    public void onPullDistance(int distance) {

    }

}
