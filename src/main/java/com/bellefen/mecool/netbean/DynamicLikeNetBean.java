/*
 * Sets the like state of a post and decodes the reply, through Gson, into BaseResultBean3 wrapping
 * a LikeAfterBean. Each raw response is logged before it is parsed.
 */
package com.bellefen.mecool.netbean;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.reflect.TypeToken;
import com.bellefen.mecool.base.netbeanloader.NameValuePair;
import com.bellefen.mecool.bean.LikeAfterBean;
import com.bellefen.mecool.resultbean.BaseResultBean3;
import com.bellefen.mecool.utils.UtilsLog;

import java.util.List;

public class DynamicLikeNetBean extends BaseNetBean {

	private int postId;

	private int state;

	/**
	 * With this constructor, postId and state stay 0, so the request sends postid "0" and state
	 * "0".
	 */
	public DynamicLikeNetBean() {

	}

	/**
	 * The argument order is state first, then postId, which differs from the order of the
	 * parameters sent.
	 */
	public DynamicLikeNetBean(int state, int postId) {
		this.state = state;
		this.postId = postId;
	}

	@Override
	public Class getResultBeanClass() {
		return BaseResultBean3.class;
	}

	@Override
	public String getSuffix() {
		return "userclickpostlike";
	}

	@Override
	public List<NameValuePair> getParams() {
		List<NameValuePair> p = super.getParams();
		p.add(new NameValuePair("usertoken", SPUtils.getInstance().getString("userToken")));
		p.add(new NameValuePair("postid", String.valueOf(postId)));
		p.add(new NameValuePair("state", String.valueOf(state)));
		return p;
	}

	@Override
	public boolean parseJson(String result) {
		// Logs the whole response body before decoding it.
		UtilsLog.info("onHttpComplete :" + result);
		// Replaces the base fastjson parse; it always returns true, and a failure inside GsonUtils
		// is not caught here.
		this.result = GsonUtils.fromJson(result,new TypeToken<BaseResultBean3<LikeAfterBean>>(){}.getType());
		return true;
	}
}
