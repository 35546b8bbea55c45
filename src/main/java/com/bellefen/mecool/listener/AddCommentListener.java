/*
 * Receives an Intent carrying the data for adding a comment.
 */
package com.bellefen.mecool.listener;

import android.content.Intent;

/**
 * 描述：添加评论回调
 */

public interface AddCommentListener {

    void addComment(Intent data);

}
