/*
 * Loads images into ImageViews through Glide from URLs, local file paths and resource ids, with
 * one overload family bound to an Activity and a parallel one bound to a Fragment. Glide ties each
 * request to that host. Every public method returns at once when the host is null. Otherwise it
 * builds its options from getDefaultRequestOptions (center crop, full disk caching, the shared
 * placeholder and error ids, high priority) and may add a circle crop, rounded corners or a custom
 * placeholder or error. Many overloads pass their options on to the RequestOptions overloads.
 * Several Activity-side loads add a cross-fade, but no Fragment-side load does.
 */
package com.velvitix.base.helper;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.velvitix.base.R;

public class ImageLoaderHelper {
    /**
     * Default placeholder and error resources, both the c_333333 color. getDefaultRequestOptions
     * reads them each time it builds options, and some URL loads also set them directly on the
     * request.
     */
    private static int mErrorId = R.color.c_333333;
    private static int mPlaceholderId = R.color.c_333333;
    // Declared after the ids so the shared options pick up the placeholder and error resources
    private static RequestOptions mRequestOptions = getDefaultRequestOptions();

    /**
     * Activity 的图片加载
     */
    public static void loadImage(Activity activity, String url, ImageView target) {
        if (activity == null) {
            return;
        }

        // Builds its settings inline instead of from mRequestOptions, so it keeps the default
        // crop, cache, placeholder and error. It does not raise the priority, and it adds a
        // cross-fade.
        Glide.with(activity).load(url).centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(mPlaceholderId)
                .error(mErrorId)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(target);
    }

    public static void loadImageNoAnim(Activity activity, String url, ImageView target) {
        if (activity == null) {
            return;
        }
        // Applies the one shared options instance and adds no transition, so the image appears
        // without a fade.
        Glide.with(activity).load(url).apply(mRequestOptions).into(target);
    }

    public static void loadImageNoAnim(Activity activity, String url, ImageView target, int placeholderId) {
        if (activity == null) {
            return;
        }
        // The placeholder is set on the request builder after apply, so for this call it overrides
        // the shared placeholder.
        Glide.with(activity).load(url).apply(mRequestOptions).placeholder(placeholderId).into(target);
    }

    public static void loadImage(Activity activity, String url, ImageView target, RequestOptions options) {
        if (activity == null) {
            return;
        }

        // The caller's options decide the crop, cache, placeholder and error; this method only
        // adds the cross-fade.
        Glide.with(activity).load(url).apply(options).transition(DrawableTransitionOptions.withCrossFade()).into(target);
    }

    public static void loadImage(Activity activity, String url, ImageView target, int errorId) {
        if (activity == null) {
            return;
        }
        // Uses a fresh defaults object so that setting the error id cannot change the shared
        // mRequestOptions used by other loads.
        loadImage(activity, url, target, getDefaultRequestOptions().error(errorId));
    }

    public static void loadImage(Activity activity, String url, ImageView target, int placeholderId, int errorId) {
        if (activity == null) {
            return;
        }
        // An empty URL skips the remote request and shows errorId through the resource overload;
        // for example, loadImage(a, "", iv, p, e) displays e with a cross-fade.
        if (TextUtils.isEmpty(url)) {
            loadImage(activity, errorId, target);
        } else {
            loadImage(activity, url, target, getDefaultRequestOptions().error(errorId).placeholder(placeholderId));
        }
    }

    public static void loadImage(Activity activity, int id, ImageView target) {
        if (activity == null) {
            return;
        }
        // Id 0 is not a usable resource, so it falls back to the c_333333 color, which in turn
        // goes through the cross-fade path.
        if (id == 0) {
            loadImage(activity, R.color.c_333333, target);
        } else {
            Glide.with(activity).load(id).transition(DrawableTransitionOptions.withCrossFade()).into(target);
        }

    }

    public static void loadImage(Activity activity, int id, ImageView target, RequestOptions options) {
        if (activity == null) {
            return;
        }
        if (id == 0) {
            loadImage(activity, R.color.c_333333, target);
        } else {
            Glide.with(activity).load(id).apply(options).into(target);
        }
    }

    public static void loadCircleImage(Activity activity, String url, ImageView target) {
        if (activity == null) {
            return;
        }
        // Goes through the options overload, so the circle-cropped image also cross-fades.
        loadImage(activity, url, target, getDefaultRequestOptions().circleCrop());
    }

    public static void loadCircleImage(Activity activity, String url, ImageView target, int errorId) {
        if (activity == null) {
            return;
        }
        loadImage(activity, url, target, getDefaultRequestOptions().circleCrop().error(errorId));
    }

    public static void loadCircleImage(Activity activity, int id, ImageView target) {
        if (activity == null) {
            return;
        }
        if (id == 0) {
            loadImage(activity, R.color.c_333333, target);
        } else {
            // The int options overload adds no transition, so resource images shown as circles
            // appear without a fade.
            loadImage(activity, id, target, getDefaultRequestOptions().circleCrop());
        }
    }

    public static void loadRoundImage(Activity activity, String url, ImageView target, int roundingRadius) {
        if (activity == null) {
            return;
        }
        // CenterCrop runs before RoundedCorners, so the corners are rounded on the already cropped
        // bitmap; roundingRadius is in pixels.
        RequestOptions opts = getDefaultRequestOptions().transform(new CenterCrop(), new RoundedCorners(roundingRadius));
        Glide.with(activity).load(url).apply(opts).placeholder(mPlaceholderId).error(mErrorId).transition(DrawableTransitionOptions.withCrossFade())
                .into(target);
    }

    public static void loadRoundImage(Activity activity, int id, ImageView target, int roundingRadius) {
        if (activity == null) {
            return;
        }
        // The delegate handles id 0 by showing the default color, so the rounded corners are not
        // applied in that case.
        loadImage(activity, id, target, getDefaultRequestOptions().transforms(new CenterCrop(), new RoundedCorners(roundingRadius)));
    }

    public static void loadFileImage(Activity activity, String file, ImageView target) {
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(file)) {
            loadImage(activity, R.color.c_333333, target);
        } else {
            loadImage(activity, "file://" + file, target);
        }
    }

    /**
     * Fragment 的图片加载
     */
    public static void loadImage(Fragment fragment, String url, ImageView target) {
        if (fragment == null) {
            return;
        }
        // Fragment loads use the shared options and no transition.
        Glide.with(fragment).load(url).apply(mRequestOptions).into(target);
    }

    public static void loadImage(Fragment fragment, String url, ImageView target, RequestOptions options) {
        if (fragment == null) {
            return;
        }
        Glide.with(fragment).load(url).apply(options).into(target);
    }

    public static void loadImage(Fragment fragment, String url, ImageView target, int errorId) {
        if (fragment == null) {
            return;
        }
        loadImage(fragment, url, target, getDefaultRequestOptions().error(errorId));
    }

    public static void loadImage(Fragment fragment, String url, ImageView target, int placeholderId, int errorId) {
        if (fragment == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            // An empty URL shows errorId through the int overload, which applies the shared
            // defaults.
            loadImage(fragment, errorId, target);
        } else {
            loadImage(fragment, url, target, getDefaultRequestOptions().error(errorId).placeholder(placeholderId));
        }
    }

    public static void loadImage(Fragment fragment, int id, ImageView target) {
        if (fragment == null) {
            return;
        }
        if (id == 0) {
            loadImage(fragment, R.color.c_333333, target);
        } else {
            // Resource loads here get the shared defaults, so a missing image still gets the
            // placeholder and error color.
            Glide.with(fragment).load(id).apply(mRequestOptions).into(target);
        }

    }

    public static void loadImage(Fragment fragment, int id, ImageView target, RequestOptions options) {
        if (fragment == null) {
            return;
        }
        if (id == 0) {
            loadImage(fragment, R.color.c_333333, target);
        } else {
            Glide.with(fragment).load(id).apply(options).into(target);
        }
    }

    public static void loadCircleImage(Fragment fragment, String url, ImageView target) {
        if (fragment == null) {
            return;
        }
        loadImage(fragment, url, target, getDefaultRequestOptions().circleCrop());
    }

    public static void loadCircleImage(Fragment fragment, int id, ImageView target) {
        if (fragment == null) {
            return;
        }
        if (id == 0) {
            loadImage(fragment, R.color.c_333333, target);
        } else {
            loadImage(fragment, id, target, getDefaultRequestOptions().circleCrop());
        }
    }

    public static void loadRoundImage(Fragment fragment, String url, ImageView target, int roundingRadius) {
        if (fragment == null) {
            return;
        }
        // An empty URL gets the default color instead of a rounded placeholder.
        if (TextUtils.isEmpty(url)) {
            loadImage(fragment, R.color.c_333333, target);
        } else {
            loadImage(fragment, url, target, getDefaultRequestOptions().transforms(new CenterCrop(), new RoundedCorners(roundingRadius)));
        }
    }

    public static void loadRoundImage(Fragment fragment, int id, ImageView target, int roundingRadius) {
        if (fragment == null) {
            return;
        }
        loadImage(fragment, id, target, getDefaultRequestOptions().transforms(new CenterCrop(), new RoundedCorners(roundingRadius)));
    }

    public static void loadFileImage(Fragment fragment, String file, ImageView target) {
        if (fragment == null) {
            return;
        }
        if (TextUtils.isEmpty(file)) {
            loadImage(fragment, R.color.c_333333, target);
        } else {
            // Uses the same file scheme prefix and then the Fragment URL overload with the shared
            // options.
            loadImage(fragment, "file://" + file, target);
        }
    }

    /**
     * Returns a new instance on each call, so callers can chain error, placeholder or crop changes
     * without affecting other requests. It reads the id fields at call time.
     */
    private static RequestOptions getDefaultRequestOptions() {
        RequestOptions options = new RequestOptions();
        options.centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(mPlaceholderId).error(mErrorId).priority(Priority.HIGH);

        return options;
    }
}
