/*
 * Pull-to-refresh container built on SuperSwipeRefreshLayout, with an animated header image. Once
 * a non-null listener is supplied, it registers itself as the base class's pull or push listener.
 * It forwards those events to the stored OnRefreshListener and to the nested
 * OnPushLoadMoreListener. On refresh it starts the header animation, calls onPrepareRefresh at
 * once and delivers onRefresh through a Handler message. On stop it halts the animation and swaps
 * in a static image.
 */
package com.bellefen.mecool.widget.endlessrecyclerview;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bellefen.mecool.R;

/**
 * The fully qualified name selects the package-level interface, because inside this class the
 * simple name OnPushLoadMoreListener refers to the nested one declared at the end.
 */
public class RefreshLayout extends SuperSwipeRefreshLayout implements OnPullRefreshListener,
        com.bellefen.mecool.widget.endlessrecyclerview.OnPushLoadMoreListener {
    public OnRefreshListener mOnRefreshListener;
    public OnPushLoadMoreListener childOnPushLoadMoreListener;

    private ImageView mHeaderImageView;
    private View headerView;
    /**
     * Created with no Looper argument, so it posts to the thread that constructs the layout; every
     * message, whatever its what value, calls onRefresh on the listener.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            mOnRefreshListener.onRefresh();
        }
    };

    public RefreshLayout(Context context) {
        super(context);
        initView(context);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setHeaderView(createHeaderView(context));
        setTargetScrollWithLayout(true);
    }

    private View createHeaderView(Context context) {
        // Inflated with no parent, so the root's layout params are not applied here; setHeaderView
        // receives the result.
        headerView = LayoutInflater.from(context).inflate(R.layout.recylewiew_header_layout, null);
        mHeaderImageView = (ImageView) headerView.findViewById(R.id.reload_rocket);
        return headerView;
    }

    @Override
    public void onRefresh() {
        if(headerView == null) return;
        if (mHeaderImageView!=null){
            try {
                // The cast fails, and is caught, when the background is not an AnimationDrawable;
                // the refresh still goes on.
                AnimationDrawable animationDrawable = (AnimationDrawable) mHeaderImageView.getBackground();
                animationDrawable.start();
            }catch (Exception e){

            }

        }
        if (mOnRefreshListener!=null){
            mOnRefreshListener.onPrepareRefresh();
            // A zero delay still queues the message, so the listener's onRefresh runs after this
            // method and onPrepareRefresh have returned.
            handler.sendEmptyMessageDelayed(1,0);
        }

    }

    @Override
    public void onRefreshStop() {
        if(headerView == null) return;
        if (mHeaderImageView!=null){
            try {
                AnimationDrawable animationDrawable = (AnimationDrawable) mHeaderImageView.getBackground();
                animationDrawable.stop();
            }catch (Exception e){

            }
            // Once the animation is stopped, the background becomes a static image in place of it.
            mHeaderImageView.setBackgroundDrawable(getResources().getDrawable(R.mipmap.ic_launcher_round));
        }

        mOnRefreshListener.onRefreshStop();
    }

    @Override
    public void onPullStart() {
        mOnRefreshListener.onPullStart();
    }


    @Override
    public void onPushDistance(int distance) {

    }

    @Override
    public void onPushEnable(boolean enable) {

    }

    @Override
    public void onPullDistance(int distance) {
        mOnRefreshListener.onPullDistance(distance);
    }

    @Override
    public void onPullEnable(boolean enable) {
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        if (onRefreshListener == null) {
            return;
        }
        // Registration with the base class happens only here, so pull events reach this class only
        // after a non-null listener is set; a null argument leaves any earlier listener in place.
        super.setOnPullRefreshListener(this);
        mOnRefreshListener = onRefreshListener;
    }

    public void setOnPushLoadMoreListener(OnPushLoadMoreListener onPushLoadMoreListeners) {
        if (onPushLoadMoreListeners == null) {
            return;
        }
        // Same pattern for push-to-load: a null argument is ignored and keeps any earlier
        // listener.
        super.setOnPushLoadMoreListener(this);
        childOnPushLoadMoreListener = onPushLoadMoreListeners;
    }

    @Override
    public void onLoadMore() {
        if(childOnPushLoadMoreListener == null) return;
        childOnPushLoadMoreListener.onLoadMore();
    }

    /**
     * Nested one-method listener that receives forwarded onLoadMore calls; it shadows the
     * package-level interface of the same name.
     */
    public interface OnPushLoadMoreListener {
        void onLoadMore();
    }

}
