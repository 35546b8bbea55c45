/*
 * Builds the request for the getnotifications endpoint, which pages by a timestamp cursor in one
 * of two directions. The private constructor forces callers through before or after, and those two
 * factories fix the direction flag and the page size. getParams then turns the fields into form
 * pairs, and parseJson decodes the reply into BaseResultBean3 wrapping a list of NotificationBean.
 */
package com.bellefen.mecool.netbean;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.reflect.TypeToken;
import com.bellefen.mecool.Constant;
import com.bellefen.mecool.base.netbeanloader.NameValuePair;
import com.bellefen.mecool.bean.NotificationBean;
import com.bellefen.mecool.resultbean.BaseResultBean3;

import java.util.List;

public class NotificationsNetBean extends BaseNetBean {
    /**
     * Chooses whether the timestamp is sent under the before key or the after key, and exactly one
     * of the two is sent.
     */
    private final boolean isBefore;
    private final long timestamp;
    private final int limit;

    public static NotificationsNetBean before(long timestamp) {
        return new NotificationsNetBean(true, timestamp, Constant.DEFAULT_ASK_COUNT);
    }

    public static NotificationsNetBean after(long timestamp) {
        // Always sends limit 0, unlike before, which uses Constant.DEFAULT_ASK_COUNT.
        return new NotificationsNetBean(false, timestamp, 0);
    }

    private NotificationsNetBean(boolean isBefore, long timestamp, int limit) {
        this.isBefore = isBefore;
        this.timestamp = timestamp;
        this.limit = limit;
    }

    @Override
    public List<NameValuePair> getParams() {
        List<NameValuePair> keyValueList = super.getParams();
        keyValueList.add(new NameValuePair("usertoken", SPUtils.getInstance().getString("userToken")));
        if (isBefore) {
            keyValueList.add(new NameValuePair("before", String.valueOf(timestamp)));
        } else {
            keyValueList.add(new NameValuePair("after", String.valueOf(timestamp)));
        }
        // limit is sent in both directions, so after(1000) yields after=1000 and limit=0.
        keyValueList.add(new NameValuePair("limit", String.valueOf(limit)));
        return keyValueList;
    }

    @Override
    public boolean parseJson(String json) {
        result = GsonUtils.fromJson(
            json,
            new TypeToken<BaseResultBean3<List<NotificationBean>>>() {
            }.getType()
        );
        return true;
    }

    @Override
    public Class getResultBeanClass() {
        return BaseResultBean3.class;
    }

    @Override
    public String getSuffix() {
        return "getnotifications";
    }
}
