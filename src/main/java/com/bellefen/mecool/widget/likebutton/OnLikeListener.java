package com.bellefen.mecool.widget.likebutton;

/**
 * Told when a DYLikeView is tapped. liked may throw IllegalStateException to refuse the like;
 * the view then stays unliked.
 */
public interface OnLikeListener {

    /**
     * Throwing IllegalStateException here turns the heart back to white.
     */
    void liked(DYLikeView likeButton);

    /**
     * Cannot veto: the view has already turned white.
     */
    void unLiked(DYLikeView likeButton);
}
