/*
 * Builds the userlogin request from device data instead of a stored user token. It sends a unique
 * device id from DeviceUtils and the signature from BellefenApplication, and maps the reply to
 * UserLoginResultBean.
 */
package com.bellefen.mecool.netbean;

import com.blankj.utilcode.util.DeviceUtils;
import com.bellefen.mecool.BellefenApplication;
import com.bellefen.mecool.base.netbeanloader.NameValuePair;
import com.bellefen.mecool.resultbean.UserLoginResultBean;
import com.bellefen.mecool.utils.UtilsLog;

import java.util.List;

public class UserLoginNetBean extends BaseNetBean {


    @Override
    public List<NameValuePair> getParams() {
        // The device id is fetched and logged on each getParams call, before the base params are
        // built.
        String item_uuid = DeviceUtils.getUniqueDeviceId();
        UtilsLog.info("设备id",item_uuid);
        List<NameValuePair> keyValueList = super.getParams();
        keyValueList.add(new NameValuePair("uuid", item_uuid));
        keyValueList.add(new NameValuePair("signature", BellefenApplication.getSignature()));
        return keyValueList;
    }

    @Override
    public Class getResultBeanClass() {
        return UserLoginResultBean.class;
    }

    @Override
    public String getSuffix() {
        return "userlogin";
    }
}
