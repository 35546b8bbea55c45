/*
 * Abstract base for request beans that need no login, upload or cache: getUrl builds the full
 * address by passing the subclass's getSuffix to API.getApiUrl, and the cookie, upload and cache
 * hooks return false or null. Subclasses supply getSuffix and getResultBeanClass, and must still
 * implement getHttpMethod, getUserAgent and parseJson from INetBean. getResult returns the result
 * field as subclasses leave it, so it stays null until a subclass assigns it.
 */
package com.bellefen.mecool.base.netbeanloader.baseNetBean;

import com.bellefen.mecool.base.API;
import com.bellefen.mecool.base.netbeanloader.NameValuePair;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 抽象了无需登录、无需上传、无需缓存、无需cookie的方式，然后实现基本的network bean
 */
public abstract class BaseBaseNetBean<T> implements INetBean {
	public String body = "";
    public static long TIMESTAMP = 0;
    private List<NameValuePair> sParams = new ArrayList<>();

	/**
	 * Assigned only by subclasses, typically while parsing the response; getResult hands it back
	 * unchanged and uncast.
	 */
	protected Object result;

	@Override
	public String toJson() {
		return null;
	}

	@Override
	public List<NameValuePair> getParams() {
		// Clearing first and then copying means each call returns a new empty list, so callers
		// that add to the returned list never change the shared field.
		sParams.clear();
		return new ArrayList<>(sParams);
	}

	@Override
	public File getUploadFile() {
		return null;
	}

	/**
	 * 无需登录
	 */
	@Override
	public boolean setCookie() {
		return false;
	}

	/**
	 * 无需登录
	 */
	@Override
	public boolean saveCookie() {
		return false;
	}

	/**
	 * 无需本地缓存json,只是单纯的显示到adapter
	 */
	@Override
	public String getCacheFileName() {
		return null;
	}

	/**
	 * 无需本地缓存json,只是单纯的显示到adapter
	 */
	@Override
	public String getCachePath() {
		return null;
	}


	@Override
	public Object getResult() {
		return result;
	}

	@Override
	public String getUrl() {
		return API.getApiUrl(getSuffix());
	}

	/**
	 * @return 返回网址的后缀，由API拼接成完整的请求网址
	 */
	public abstract String getSuffix();

	/**
	 * 返回当前bean对应的服务器返回结果所转换的bean
	 * @return 当前bean对应的服务器返回结果所转换的bean
	 */
	public abstract Class<T> getResultBeanClass();
}
