/*
 * Exposes Java methods to a WebView's JavaScript through the dsbridge library. getSystemInfoSync
 * answers synchronously with a JSON object of device and screen details. asyn hands the incoming
 * message straight back through the completion handler. The activity passed to the constructor
 * supplies the display metrics.
 */
package com.bellefen.mecool.base.webview;

import android.os.Build;
import android.util.DisplayMetrics;
import android.webkit.JavascriptInterface;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;

public class JsAdapter {
    AppCompatActivity _activity;
    public JsAdapter(AppCompatActivity activity) {
        _activity = activity;
    }

    @JavascriptInterface
    public Object getSystemInfoSync(Object msg) throws JSONException {
        JSONObject result = new JSONObject();
        result.put("brand", Build.BRAND);
        result.put("model", Build.MODEL);
        result.put("system","android 1.0.0");
        DisplayMetrics dm = _activity.getResources().getDisplayMetrics();
        // Reports the screen density, which the user's font-size setting does not change.
        result.put("pixelRatio", dm.density);
        result.put("screenWidth",dm.widthPixels);
        result.put("screenHeight",dm.heightPixels);
        // Window size is reported as the full screen size in pixels, so both pairs always match.
        result.put("windowWidth",dm.widthPixels);
        result.put("windowHeight",dm.heightPixels);
        result.put("language","zh-cn");
        result.put("platform","android");
        result.put("version","6.3.9");
        return result;
    }

    @JavascriptInterface
    public void asyn(Object msg, CompletionHandler<Object> handler) {
        // Echoes the call's argument back to JavaScript unchanged.
        handler.complete(msg);
    }
}
