package com.bellefen.mecool.base.netbeanloader.baseNetBean;

import android.content.Context;

import com.bellefen.mecool.base.netbeanloader.NameValuePair;

import java.io.File;
import java.util.List;

/**
 * 所有需要与网络通信的bean都需要实现此接口
 */
public interface INetBean {
	/**
	 * 使用网络框架搜索此字段即可解决好多请求方式的方法、请求网址
	 */
	String HTTPGET = "GET";
	/**
	 * Implementations of getHttpMethod should return one of these two constants.
	 */
	String HTTPPOST = "POST";

	/**
	 * 服务器网址
	 * @return 服务器网址
	 */
	String getUrl();

	/**
	 * get：请求
	 * post：提交
	 * @return HTTPGET、HTTPPOST
	 */
	String getHttpMethod();

	/**
	 * The context is passed in so an implementation can build the agent string from app or device
	 * resources.
	 */
	String getUserAgent(Context context);
	
	/**
	 * 获取提交参数
	 * @return 提交参数
	 */
	List<NameValuePair> getParams();
	
	/**
	 * 上传的文件
	 * @return 上传的文件
	 */
	File getUploadFile();

	/**
	 * 把bean转化为string
	 * @return 转化后的string
	 */
	String toJson();

	/**
	 * 把string转化为对应请求bean的结果bean
	 * @param json json
	 * @return 是否解析成功
	 */
	boolean parseJson(String json);

	/**
	 * 获取当前请求的结果
	 * @return 当前请求的结果
	 */
	Object getResult();

	/**
	 * 设置cookie
	 * @return cookie
	 */
	boolean setCookie();

	/**
	 * 保存cookie
	 * @return true：保存成功，false：保存失败
	 */
	boolean saveCookie();

	/**
	 * 获取当前缓存入sql里面的数据name
	 * @return 当前缓存入sql里面的数据name
	 */
	String getCacheFileName();

	/**
	 * 使用网络框架搜索此字段即可
	 * @return 设置当前缓存的路径
	 */
	String getCachePath();
}
