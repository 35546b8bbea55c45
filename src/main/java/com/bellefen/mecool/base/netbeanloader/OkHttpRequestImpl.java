package com.bellefen.mecool.base.netbeanloader;

import android.content.Context;

import com.bellefen.mecool.base.Logger;
import com.bellefen.mecool.base.netbeanloader.baseNetBean.BaseBaseNetBean;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * IHttpRequest over OkHttp 2: a form-encoded POST (or a GET with the parameters in the query) with
 * the bean's User-Agent. The call runs on OkHttp's own threads and the callback is made from there;
 * BeanLoaderImpl moves the result to the main thread.
 */
public class OkHttpRequestImpl implements IHttpRequest {
    private static final String TAG = "OkHttpRequestImpl";

    // One client for the process, so requests share OkHttp's connection pool and threads.
    private static final OkHttpClient sClient = new OkHttpClient();

    static {
        // Each 15 s limit applies separately to connecting, reading and writing, so one request
        // can take well over 15 s in all.
        sClient.setConnectTimeout(15, TimeUnit.SECONDS);
        sClient.setReadTimeout(15, TimeUnit.SECONDS);
        sClient.setWriteTimeout(15, TimeUnit.SECONDS);
    }

    private final Context mContext;

    public OkHttpRequestImpl(Context context) {
        mContext = context;
    }

    /**
     * uploadFile is not sent: no bean returns one (files go to OSS through UploadManager).
     */
    @Override
    public void startRequest(String url, List<NameValuePair> params, final IHttpRequestCallback callback,
                             boolean isPost, final int tag, boolean saveCookie, boolean setCookie,
                             File uploadFile, BaseBaseNetBean baseBaseNetBean) {
        Request request;
        try {
            // Inside the try: a null bean or a null params list throws here and ends as
            // ERROR_CODE_PARAM_ERROR.
            Request.Builder builder = new Request.Builder()
                    .header("User-Agent", baseBaseNetBean.getUserAgent(mContext));
            if (isPost) {
                FormEncodingBuilder form = new FormEncodingBuilder();
                for (NameValuePair pair : params) {
                    // A null value is sent as an empty field.
                    form.add(pair.getName(), pair.getValue() == null ? "" : pair.getValue());
                }
                builder.url(url).post(form.build());
            } else {
                // HttpUrl.parse returns null for a URL it cannot parse, and the resulting
                // NullPointerException lands in the catch below.
                HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder();
                for (NameValuePair pair : params) {
                    urlBuilder.addQueryParameter(pair.getName(), pair.getValue());
                }
                builder.url(urlBuilder.build()).get();
            }
            request = builder.build();
        } catch (RuntimeException e) {
            // A bad URL or parameter: reported like any failed request.
            Logger.e(TAG, e);
            callback.onRequsetComplete(false, ERROR_CODE_PARAM_ERROR, null, tag);
            return;
        }

        OkHttpClient client = sClient;
        // The two flags only decide whether a cookie handler is attached at all; which cookies are
        // stored or sent is then up to the bean's saveCookie() and setCookie(). Only a clone gets
        // the handler, so sClient itself never handles cookies.
        if (saveCookie || setCookie) {
            // The clone keeps sClient's settings, including the timeouts, connection pool and
            // dispatcher.
            client = sClient.clone();
            client.setCookieHandler(new CookieManager(new BellefenCookieStore(mContext, baseBaseNetBean), CookiePolicy.ACCEPT_ALL));
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                Logger.e(TAG, "request failed: " + request.urlString() + " " + e);
                // Only a socket timeout maps to ERROR_CODE_TIME_OUT; every other I/O failure
                // counts as a network error.
                callback.onRequsetComplete(false, e instanceof SocketTimeoutException ? ERROR_CODE_TIME_OUT : ERROR_CODE_NET_ERROR, null, tag);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // The body is read into memory before the status check, so a failed status still
                // hands its body to the callback.
                String body = response.body().string();
                if (response.isSuccessful()) {
                    // Success here is only a 2xx status; the body is passed on unparsed.
                    callback.onRequsetComplete(true, ERROR_CODE_SUCCESS, body, tag);
                } else {
                    Logger.e(TAG, "HTTP " + response.code() + " from " + response.request().urlString());
                    callback.onRequsetComplete(false, ERROR_CODE_NET_ERROR, body, tag);
                }
            }
        });
    }
}
