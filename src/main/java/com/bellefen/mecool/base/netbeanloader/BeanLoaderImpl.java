/*
 * Loads a net bean's data from two sources: a cache file read on a background thread, and an HTTP
 * request made through OkHttpRequestImpl. Both paths parse JSON through the bean, then post a
 * message to a handler on the main looper, which turns it into onCacheComplete or onHttpComplete
 * on the registered callback. A successful HTTP parse also rewrites the cache file. A static lock
 * keeps cache reads and writes from overlapping. Beans are looked up by an integer tag in
 * mNetBeans, and both load paths use tag 0.
 */
package com.bellefen.mecool.base.netbeanloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.alibaba.fastjson.JSONException;
import com.bellefen.mecool.BellefenApplication;
import com.bellefen.mecool.base.Logger;
import com.bellefen.mecool.base.netbeanloader.baseNetBean.BaseBaseNetBean;
import com.bellefen.mecool.base.netbeanloader.baseNetBean.INetBean;
import com.bellefen.mecool.utils.CommonUtils;
import com.google.gson.JsonParseException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

public class BeanLoaderImpl implements IBeanLoader {
    private final static String TAG="NetworkResponse";

    /**
     * Message codes: success messages carry the parsed result in obj, failure messages carry none.
     */
    private final static int MSG_FLAGS_CACHE_COMPLETE_SUCCESS = 0x01;
    private final static int MSG_FLAGS_HTTP_COMPLETE_SUCCESS = 0x02;

    private final static int MSG_FLAGS_HTTP_COMPLETE_FAIL = 0x03;
    private final static int MSG_FLAGS_CACHE_COMPLETE_FAIL = 0x04;

    private Context mContext;
    private LoadHandler mHandler;

    private ILoadCallback mCallback;
    /**
     * Maps tag to bean. A later load overwrites the entry under the same tag, and the cache thread
     * and the HTTP callback read it only when they run.
     */
    private SparseArray<INetBean> mNetBeans = new SparseArray<>();

    /**
     * This lock is static, so it serializes cache file access across every loader instance, not
     * just this one.
     */
    private final static Object LOCK = new Object();

    private BeanLoaderImpl(Context context) {
        if (context == null)
            return;
        // The passed context only gates setup, and the application instance is stored instead;
        // with a null context, neither field is set.
        mContext  = BellefenApplication.getInstance();
        // The handler uses the main looper, so every callback runs on the UI thread.
        mHandler = new LoadHandler(Looper.getMainLooper());
    }

    public static IBeanLoader getBeanLoader(Context context){
        // Each call returns a fresh loader, so callbacks and beans are not shared between loaders.
        return new BeanLoaderImpl(context);
    }

    /**
     * 设置加载回调接口
     *
     * @param callBack
     */
    @Override
    public void setCallback(ILoadCallback callBack) {
        mCallback = callBack;
    }

    /**
     * 启动缓存数据加载
     *
     * @param netBean
     */
    @Override
    public void loadCache(BaseBaseNetBean netBean) {
        if (netBean == null)
            return;
        // With no cache location there is no cache read and no cache callback at all.
        if (TextUtils.isEmpty(netBean.getCachePath()) ||
                TextUtils.isEmpty(netBean.getCacheFileName()))
            return;
        // The tag is fixed: the HTTP load stores the same bean under the same key.
        int tag = 0;
        mNetBeans.put(tag, netBean);
        new LoadCacheThread(tag).start();
    }

    /**
     * 启动网络数据加载
     *
     * @param netBean
     */
    @Override
    public void loadHttp(BaseBaseNetBean netBean) {
        if(netBean == null)
            return;

        IHttpRequest mHttpRequest;
        // A new request object is made for each load, built with the application context.
        mHttpRequest = new OkHttpRequestImpl(mContext);

        final int tag = 0;
        mNetBeans.put(tag, netBean);
        // isPost comes from an exact, case-sensitive comparison with "POST", so "post" goes out as
        // non-POST. The tag lets the callback find the bean again.
        mHttpRequest.startRequest(
                netBean.getUrl(),
                netBean.getParams(),
                new HttpRequestCall(),
                netBean.getHttpMethod().equals("POST"),
                tag,
                netBean.saveCookie(),
                netBean.setCookie(),
                netBean.getUploadFile(),
                netBean
                );
    }

    @Override
    public void loadData(BaseBaseNetBean netBean) {
        if(netBean != null){
            // The cache read starts on its own thread before the request is sent, but nothing
            // orders the two callbacks, so a fast HTTP reply can arrive first.
            loadCache(netBean);
            loadHttp(netBean);
        }
    }

    /**
     * Reads and parses the cache file off the main thread and posts the outcome to mHandler.
     */
    class LoadCacheThread extends Thread {

        private int mTag;

        LoadCacheThread(int tag) {
            mTag = tag;
        }

        @Override
        public void run() {

            if (mNetBeans == null)
                return;
            INetBean mNetBean = mNetBeans.get(mTag);
            // Besides empty values, a path that is only the separator is skipped; these early
            // returns post no message.
            if (TextUtils.isEmpty(mNetBean.getCachePath()) || File.separator.equals(mNetBean.getCachePath()) || TextUtils.isEmpty(mNetBean.getCacheFileName()))
                return;
            // The path and the file name are joined without a separator, so the path must end with
            // one, e.g. "cache/" + "list.json".
            String cacherul = mNetBean.getCachePath() + mNetBean.getCacheFileName();

            String jsonContent = null;
            try {
                jsonContent = readJsonCache(cacherul);
                // A missing file gives null content, which is passed to parseJson as it is.
                boolean flag = mNetBean.parseJson(jsonContent);
                if (flag) {
                    Message message = mHandler.obtainMessage();
                    message.arg1 = mTag;
                    // The parsed result is taken from the bean after parseJson, not returned by
                    // it.
                    message.obj = mNetBean.getResult();
                    message.what = MSG_FLAGS_CACHE_COMPLETE_SUCCESS;
                    mHandler.sendMessage(message);
                } else {
                    Message message = mHandler.obtainMessage();
                    message.arg1 = mTag;
                    message.what = MSG_FLAGS_CACHE_COMPLETE_FAIL;
                    mHandler.sendMessage(message);
                }

            } catch (IOException | JSONException | JsonParseException e) {
                // I/O errors and either JSON library's parse error all end as a cache failure with
                // no result.
                Message message = mHandler.obtainMessage();
                message.arg1 = mTag;
                message.what = MSG_FLAGS_CACHE_COMPLETE_FAIL;
                mHandler.sendMessage(message);
            }
        }

        /**
         * 从缓存文件读取缓存
         *
         * @param cachefilePath
         * @return
         */
        private String readJsonCache(String cachefilePath) throws IOException {
            // The shared lock keeps a read from seeing a file that writeJsonCache has deleted or
            // only partly written.
            synchronized (LOCK){
                File dirfile = new File(cachefilePath);
                if (!dirfile.exists() || dirfile.isDirectory())
                    return null;
                BufferedReader bf = null;
                StringBuilder sb;
                try {
                    bf = new BufferedReader(new FileReader(dirfile));
                    sb = new StringBuilder();
                    String str = bf.readLine();

                    // Line breaks are dropped as the lines are joined; whitespace between JSON
                    // tokens doesn't affect parsing.
                    while (null != str) {
                        sb.append(str);
                        str = bf.readLine();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // Rethrown with only the message, so run reports a cache failure.
                    throw new IOException(e.getMessage());
                } finally {
                    try {
                        if (bf != null)
                            bf.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return sb.toString();
            }

        }
    }

    /**
     * Runs on the main looper and maps each message code to the matching callback; messages are
     * discarded while no callback is set.
     */
    public class LoadHandler extends Handler {

        private LoadHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if(mCallback == null)
                return;
            switch (msg.what) {
                case MSG_FLAGS_CACHE_COMPLETE_SUCCESS: {
                    mCallback.onCacheComplete(LOAD_STATE.LOAD_SUCCESS, msg.obj);
                }
                break;
                case MSG_FLAGS_HTTP_COMPLETE_SUCCESS: {
                    mCallback.onHttpComplete(LOAD_STATE.LOAD_SUCCESS, msg.obj);
                }
                break;
                case MSG_FLAGS_HTTP_COMPLETE_FAIL: {
                    // An HTTP failure always reports a null result, even when a parsed result was
                    // attached to the message.
                    mCallback.onHttpComplete(LOAD_STATE.LOAD_FAIL, null);
                }
                break;
                case MSG_FLAGS_CACHE_COMPLETE_FAIL: {
                    // msg.obj is null here, since no cache failure message sets it.
                    mCallback.onCacheComplete(LOAD_STATE.LOAD_FAIL, msg.obj);
                }
                break;
                default:
                    break;
            }
        }
    }



    /**
     * Receives the raw reply, and errorCode is not read. A failure or an unparsable reply becomes
     * an HTTP failure message, and a parsed reply also rewrites the cache.
     */
    class HttpRequestCall implements IHttpRequestCallback{

        @Override
        public void onRequsetComplete(boolean success, int errorCode, String json, int tag) {
            Log.d(TAG, "onRequestComplete: "+json);
            // Without a handler nothing is reported, not even the red-point update.
            if(mHandler == null)
                return;
            if (success) {
                // Every reply's extradata carries the unread counts behind the red dot.
                mHandler.post(() -> CommonUtils.handleRedPoint(json));
                // An unknown tag drops the reply without sending any message.
                INetBean mNetBean =  mNetBeans.get(tag);
                if (mNetBean != null) {
                    try {
                        boolean parseState = mNetBean.parseJson(json);

                        Message message = mHandler.obtainMessage();
                        message.arg1 = tag;
                        message.obj = mNetBean.getResult();
                        // Example: if parseJson returns false, the code is
                        // MSG_FLAGS_HTTP_COMPLETE_FAIL and the handler discards the attached
                        // result.
                        message.what = parseState ? MSG_FLAGS_HTTP_COMPLETE_SUCCESS : MSG_FLAGS_HTTP_COMPLETE_FAIL;
                        mHandler.sendMessage(message);

                        // The cache is written only after a successful parse of non-empty JSON, on
                        // the thread that delivers this callback.
                        if (parseState && !TextUtils.isEmpty(json)) {
                            writeJsonCache(json,mNetBean.getCachePath(),mNetBean.getCacheFileName());
                        }
                    } catch (JSONException | JsonParseException e) {
                        Logger.e("BeanLoaderImpl:", e.getMessage());
                        Message message = mHandler.obtainMessage();
                        message.arg1 = tag;
                        message.what = MSG_FLAGS_HTTP_COMPLETE_FAIL;
                        mHandler.sendMessage(message);
                    }
                }
            } else {

                Message message = mHandler.obtainMessage();
                message.arg1 = tag;
                message.what = MSG_FLAGS_HTTP_COMPLETE_FAIL;
                mHandler.sendMessage(message);
            }
        }

        @Override
        public List<NameValuePair> reloadParams(int tag) {
            // Gives the request the bean's current params for the tag.
            return mNetBeans.get(tag).getParams();
        }
    }

    /**
     * Replaces the cache file with json while holding LOCK. Errors are only printed, so a failed
     * write leaves either no file or a partial one.
     */
    private void writeJsonCache(String json, String rootPath, String fileName) {
        synchronized (LOCK){
            if (TextUtils.isEmpty(rootPath) || TextUtils.isEmpty(fileName))
                return;
            File cacheRoot = new File(rootPath + fileName);
            File cacheParent = cacheRoot.getParentFile();
            if (cacheParent == null)
                return;
            // Creates any missing parent directories first, e.g. for a file nested in a new
            // folder.
            if (!cacheParent.exists())
                cacheParent.mkdirs();
            if (cacheRoot.exists()) {
                // Deleting first and then appending to a new empty file amounts to an overwrite.
                cacheRoot.delete();
            }
            FileOutputStream fos = null;
            try {
                cacheRoot.createNewFile();
                fos = new FileOutputStream(cacheRoot, true);
                // getBytes uses the platform default charset.
                fos.write(json.getBytes());
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (fos != null)
                        fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }
}
