/*
 * Uploads pictures and videos to Alibaba Cloud OSS through one shared client, and initOss must run
 * before any upload. It builds the static client with a credential provider that fetches temporary
 * STS tokens from the app server using the saved user token, and it sets the bucket names and the
 * progress bean. A video post runs picture first: asyncMultipartUploadPicture puts the cover, and
 * on success starts asyncMultipartUploadVideo with the cover's key. That multipart upload asks OSS
 * to call the app server back with the post's fields. Progress goes into the shared VideoBean, and
 * results reach callers only through the listener interfaces.
 */
package com.bellefen.mecool.manager;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.model.CompleteMultipartUploadResult;
import com.alibaba.sdk.android.oss.model.MultipartUploadRequest;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.bellefen.mecool.BellefenApplication;
import com.bellefen.mecool.base.API;
import com.bellefen.mecool.base.netbeanloader.BellefenCookieStore;
import com.bellefen.mecool.listener.UploadHeadPictureListener;
import com.bellefen.mecool.listener.UploadVideoListener;
import com.bellefen.mecool.netbean.STSTokenNetBean;
import com.bellefen.mecool.resultbean.STSTokenResultBean;
import com.bellefen.mecool.resultbean.VideoBean;
import com.bellefen.mecool.utils.CommonUtils;
import com.bellefen.mecool.utils.UtilsLog;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.text.NumberFormat;
import java.util.HashMap;

/**
 * 描述：上传图片与视频
 */

public class UploadManager extends BaseUploadManager {

    private static final String TAG = "UploadManager";
    private static UploadManager mInstance = null;

    /**
     * Lazily creates the single instance; the lock is taken only while none exists, and the second
     * null check inside it stops two threads that both saw null from each building one.
     */
    public static UploadManager getInstance() {
        if (mInstance == null) {
            synchronized (UploadManager.class) {
                if (mInstance == null) {
                    mInstance = new UploadManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Both buckets get the same API.getOssBucket() value in initOss and stay null until that
     * branch runs.
     */
    private String mVideoBucket;
    private String mPictureBucket;
    /**
     * Key of the latest video upload; it is both the OSS object name and the x:videoname callback
     * value.
     */
    private String mVideoFile;
    private String mPictureFile;
    /**
     * Target of the video progress callback; created in initOss and exposed through getmVideoBean.
     */
    private VideoBean mVideoBean;

    private UploadManager() {
    }

    /**
     * 初始化OSS
     */
    public void initOss() {
        // The client is static, so later calls do nothing; the buckets and progress bean are
        // assigned only when this branch runs, including when setOss has already supplied a
        // client.
        if (oss == null) {
            mVideoBean = new VideoBean();
            mVideoBucket = API.getOssBucket();
            mPictureBucket = API.getOssBucket();
            String endpoint = API.getOssEndpoint();
            // The OSS SDK asks this provider for temporary credentials; each call makes a blocking
            // POST to the endpoint from STSTokenNetBean and builds a token from the response's
            // datalist.
            OSSFederationCredentialProvider credentialProvider = new OSSFederationCredentialProvider() {

                @Override
                public OSSFederationToken getFederationToken() {
                    OkHttpClient client = new OkHttpClient();
                    STSTokenNetBean netBean = new STSTokenNetBean();
                    // Cookies go through BellefenCookieStore so the token request carries the app's
                    // session.
                    client.setCookieHandler(new CookieManager(new BellefenCookieStore(BellefenApplication.getInstance(), netBean), CookiePolicy.ACCEPT_ALL));
                    try {
                        FormEncodingBuilder formEncodingBuilder = new FormEncodingBuilder();
                        // The server identifies the user by the token saved under "userToken" in
                        // preferences.
                        formEncodingBuilder.add("usertoken", SPUtils.getInstance().getString("userToken"));
                        RequestBody requestBody = formEncodingBuilder.build();
                        Request.Builder builder = new Request.Builder();
                        Request request = builder.post(requestBody)
                                .addHeader("User-Agent", BellefenApplication.getUserAgent())
                                .url(netBean.getUrl()).build();
                        try {
                            com.squareup.okhttp.Response response = client.newCall(request).execute();
                            // A status other than 200, an empty body, or a null bean or datalist
                            // all end in null, meaning no credentials this time.
                            if (response.code() == 200) {
                                String result = response.body().string();
                                if (!TextUtils.isEmpty(result)) {
                                    STSTokenResultBean resultBean = JSONObject.parseObject(result, STSTokenResultBean.class);
                                    // The four datalist fields map in order to key id, key secret,
                                    // security token and expiration.
                                    return resultBean == null || resultBean.datalist == null ? null : new OSSFederationToken(resultBean.datalist.accessKeyId, resultBean.datalist.accessKeySecret, resultBean.datalist.securityToken, resultBean.datalist.expiration);
                                }
                            }
                        } catch (IOException e) {
                            // IO failures are printed and other exceptions swallowed; both end in
                            // a null token.
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        return null;
                    }
                    return null;
                }
            };

            // Each request gets 15 s to connect and 15 s per socket read, at most 5 requests run
            // at once, and a failed request is retried up to 2 more times.
            ClientConfiguration clientConf = new ClientConfiguration();
            clientConf.setConnectionTimeout(15 * 1000);
            clientConf.setSocketTimeout(15 * 1000);
            clientConf.setMaxConcurrentRequest(5);
            clientConf.setMaxErrorRetry(2);
            oss = new OSSClient(BellefenApplication.getInstance(), endpoint, credentialProvider, clientConf);
        }

    }

    /**
     * Multipart-uploads videoSource to the video bucket and reports the result to
     * uploadVideoListener. cover is the key of an already uploaded picture; with description,
     * gameId and musicId it reaches the app server through the OSS callback.
     */
    public void asyncMultipartUploadVideo(File videoSource, final String cover, final String description, final int gameId, final int musicId, final UploadVideoListener uploadVideoListener) {

        if (videoSource != null) {
            // The file name's own extension is kept; a name without one gets .mp4.
            if (videoSource.getPath() != null && videoSource.getName().lastIndexOf('.') > 0) {
                // Key layout is video_1_<millis>_<md5 of path><ext>, so clip.mov becomes
                // video_1_<millis>_<md5>.mov. A name whose only dot is at index 0, such as .mp4,
                // fails the > 0 test and takes the default branch.
                mVideoFile = "video_1_" + System.currentTimeMillis() + "_" + CommonUtils.md5(videoSource.getPath()) + videoSource.getName().substring(videoSource.getName().lastIndexOf('.'));
            } else {
                mVideoFile = "video_1_" + System.currentTimeMillis() + "_" + CommonUtils.md5(videoSource.getPath()) + ".mp4";
            }
        }

        MultipartUploadRequest request = new MultipartUploadRequest(mVideoBucket, mVideoFile, videoSource.getPath());
        // With CRC64 on, the SDK compares client and server checksums, so a corrupted transfer
        // ends in onFailure instead of onSuccess.
        request.setCRC64(OSSRequest.CRC64Config.YES);
        // After the upload completes, OSS posts callbackBody to callbackUrl with each ${x:...}
        // placeholder replaced by the matching entry from setCallbackVars, so the keys of the two
        // maps must stay in step.
        request.setCallbackParam(new HashMap<String, String>() {
            {
                put("callbackUrl", API.getHost());
                put("callbackBody", "action=${x:action}&name=${x:name}&userid=${x:userid}&coverimage=${x:coverimage}&videoname=${x:videoname}&type=${x:type}&description=${x:description}&gameid=${x:gameid}&musicid=${x:musicid}");
            }
        });
        request.setCallbackVars(new HashMap<String, String>() {
            {
                put("x:action", "api");
                put("x:name", "uploadcallback");
                // The user id is read from local preferences at upload time, not taken from the
                // credentials.
                put("x:userid", String.valueOf(SPUtils.getInstance().getInt("userId")));
                put("x:coverimage", cover);
                put("x:videoname", mVideoFile);
                put("x:type", "0");
                put("x:description", description);
                put("x:gameid", String.valueOf(gameId));
                put("x:musicid", String.valueOf(musicId));
            }
        });

        request.setProgressCallback(new OSSProgressCallback<MultipartUploadRequest>() {
            @Override
            public void onProgress(MultipartUploadRequest request, long currentSize, long totalSize) {
                NumberFormat numberFormat = NumberFormat.getInstance();
                numberFormat.setMaximumFractionDigits(2);
                // The division runs on longs before formatting, so 3,000,000 of 12,000,000 bytes
                // gives 25. The two-fraction-digit setting never adds decimals, and values up to
                // 100 carry no grouping separator, so parseInt can read the result.
                String result = numberFormat.format(currentSize * 100 / totalSize);
                UtilsLog.debug("byron", "onProgress(): " + result);
                UtilsLog.debug("[testMultipartUpload] - " + result);
                // Writes to whatever bean mVideoBean holds at that moment, so calling
                // setmVideoBean mid-upload redirects later updates.
                mVideoBean.percent = Integer.parseInt(result);
            }
        });
        // Both outcomes reach the listener without details; the exceptions appear only in the
        // debug log.
        oss.asyncMultipartUpload(request, new OSSCompletedCallback<MultipartUploadRequest, CompleteMultipartUploadResult>() {
            @Override
            public void onSuccess(MultipartUploadRequest request, CompleteMultipartUploadResult result) {
                UtilsLog.debug("byron", "onSuccess(): " + request.toString());
                uploadVideoListener.onSuccess();
            }

            @Override
            public void onFailure(MultipartUploadRequest request, ClientException clientException, ServiceException serviceException) {
                UtilsLog.debug("byron", "onFailure(): " + request.toString() + "; clientException = " + clientException + "; serviceException = " + serviceException);
                uploadVideoListener.onFailure();
            }
        });
    }

    /**
     * 上传视频到OSS（先上传视频缩略图到OSS）
     *
     * @param pictureFile         要上传的缩略图
     * @param asyncTaskVideoFile  缩略图上传成功后要上传的视频
     * @param description         视频描述
     * @param gameId
     * @param musicId
     * @param uploadVideoListener 回调
     */
    public void asyncMultipartUploadPicture(File pictureFile, final File asyncTaskVideoFile, final String description, final int gameId, final int musicId, final UploadVideoListener uploadVideoListener) {
        // A null picture fails at once through the listener, and no video upload starts. Otherwise
        // the key follows the video scheme with the prefix picture_1_ and a default of .jpg.
        if (pictureFile != null) {
            if (pictureFile.getPath() != null && pictureFile.getName().lastIndexOf('.') > 0) {
                mPictureFile = "picture_1_" + System.currentTimeMillis() + "_" + CommonUtils.md5(pictureFile.getPath()) + pictureFile.getName().substring(pictureFile.getName().lastIndexOf('.'));
            } else {
                mPictureFile = "picture_1_" + System.currentTimeMillis() + "_" + CommonUtils.md5(pictureFile.getPath()) + ".jpg";
            }
            // A single put with no progress callback and no server callback attached.
            PutObjectRequest request = new PutObjectRequest(mPictureBucket, mPictureFile, pictureFile.getPath());
            request.setCRC64(OSSRequest.CRC64Config.YES);
            // The video upload starts only on success, so the listener hears either the cover
            // failure or the video upload's outcome.
            oss.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    // Passes this request's object name as the cover name, which another upload
                    // started in between cannot change.
                    asyncMultipartUploadVideo(asyncTaskVideoFile, request.getObjectKey(), description, gameId, musicId, uploadVideoListener);
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                    uploadVideoListener.onFailure();
                    UtilsLog.debug("byron", "picture onFailure(): " + request.toString() + "; clientException = " + clientException + "; serviceException = " + serviceException);
                }
            });
        } else {
            UtilsLog.error(TAG, "pictureFile is null");
            uploadVideoListener.onFailure();
        }
    }

    /**
     * 上传头像到OSS
     *
     * @param fileName     文件名
     * @param needToUpload 要上传的文件
     */
    public void asyncUploadHeadPicture(String fileName,File needToUpload,final UploadHeadPictureListener uploadHeadPictureListener) {
        // fileName is used unchanged as the object key in the picture bucket, so reusing a name
        // overwrites that object.
        PutObjectRequest request = new PutObjectRequest(mPictureBucket, fileName, needToUpload.getPath());
        request.setCRC64(OSSRequest.CRC64Config.YES);
        oss.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                UtilsLog.debug("byron", "picture onSuccess(): " + GsonUtils.toJson(result));
                // The listener gets no key or URL; the caller already holds fileName.
                uploadHeadPictureListener.onSuccess();
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                UtilsLog.debug("byron", "picture onFailure(): " + request.toString() + "; clientException = " + clientException + "; serviceException = " + serviceException);
                uploadHeadPictureListener.onFailure();
            }
        });
    }

    /**
     * Same as the overload above, plus a progress callback the SDK reports to while the put runs.
     */
    public void asyncUploadHeadPicture(String fileName,File needToUpload,OSSProgressCallback<PutObjectRequest> progress,final UploadHeadPictureListener uploadHeadPictureListener) {
        PutObjectRequest request = new PutObjectRequest(mPictureBucket, fileName, needToUpload.getPath());
        request.setCRC64(OSSRequest.CRC64Config.YES);
        request.setProgressCallback(progress);
        oss.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                UtilsLog.debug("byron", "picture onSuccess(): " + GsonUtils.toJson(result));
                uploadHeadPictureListener.onSuccess();
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                UtilsLog.debug("byron", "picture onFailure(): " + request.toString() + "; clientException = " + clientException + "; serviceException = " + serviceException);
                uploadHeadPictureListener.onFailure();
            }
        });
    }

    /**
     * Returns the bean the progress callback updates, so a caller can read percent while a video
     * uploads.
     */
    public VideoBean getmVideoBean() {
        return mVideoBean;
    }

    /**
     * Replaces the target of later progress writes; the bean created by initOss is no longer
     * updated.
     */
    public void setmVideoBean(VideoBean mVideoBean) {
        this.mVideoBean = mVideoBean;
    }
}
