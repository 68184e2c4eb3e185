/*
 * Decides which IM module the app uses and which IM features follow from it. The constructor calls
 * setIMPluginName, which picks the first enabled plugin in the order qim, fastmsg, ccim, rongy. It
 * clears that pick when the user info is non-empty but has no sequenceid. Every is/enable check
 * reads the stored name, and getInstance keeps one shared instance, so the choice stands until
 * setIMPluginName runs again.
 */
package com.quaralia.app.util;

import android.text.TextUtils;

import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;

public class IMAuthUtil {
    public static final String              QIM        = "qim";              //qim im模块
    public static final String              FAST_MSG   = "fastmsg";             //fastmsg im模块
    public static final String              CCIM       = "ccim";            //ccim im模块
    public static final String              RONG_Y     = "rongy";         //融云y的模块
    public static final String          PIN_ENABLE = "im_pin_enalbe";       //应用管控中配置的参数
    private             String              imPluginName;
    private static      IMAuthUtil          instance;
    /**
     * Looked up once when the class initializes, then shared by every instance.
     */
    private final static ICommonInfoProvider sCommonInfoProvider  = EpointServiceLoader.get(ICommonInfoProvider.class);

    public IMAuthUtil() {
        imPluginName = null;
        setIMPluginName();
    }

    public static synchronized IMAuthUtil getInstance() {
        if (null == instance) {
            synchronized (IMAuthUtil.class) {
                if (null == instance) {
                    instance = new IMAuthUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 设置查询当前的IM模块
     * 用户信息不为空且其中没有sequenceid时，imPluginName置为空
     */
    public void setIMPluginName() {
        // If none of the four plugins is enabled, imPluginName keeps its previous value; when
        // called from the constructor, that value is null.
        if (sCommonInfoProvider.pluginEnable(QIM)) {
            imPluginName = QIM;
        } else if (sCommonInfoProvider.pluginEnable(FAST_MSG)) {
            imPluginName = FAST_MSG;
        } else if (sCommonInfoProvider.pluginEnable(CCIM)) {
            imPluginName = CCIM;
        } else if (sCommonInfoProvider.pluginEnable(RONG_Y)) {
            imPluginName = RONG_Y;
        }

        // keys().hasNext() separates a user info that has any field from an empty one. An empty
        // info leaves the choice as it is; a non-empty info without a sequenceid clears it.
        if (!TextUtils.isEmpty(imPluginName) && sCommonInfoProvider.getUserInfo().keys().hasNext()
                && TextUtils.isEmpty(sCommonInfoProvider.getUserInfo().optString("sequenceid"))) {
            imPluginName = null;
        }
    }

    public String getImPluginName() {
        return imPluginName;
    }

    public Boolean isIMAuth() {
        return !TextUtils.isEmpty(getImPluginName()) ? true : false;
    }

    public Boolean isCCIMAuth() {
        return TextUtils.equals(CCIM, getImPluginName());
    }

    public Boolean isQIMAuth() {
        return TextUtils.equals(QIM, getImPluginName());
    }

    public Boolean isRongYAuth() {
        return TextUtils.equals(RONG_Y, getImPluginName());
    }

    /**
     * 分离出来的独立功能模块
     */
    public Boolean enablePin() {
        // Requires RongY as the module and the app setting under PIN_ENABLE to equal exactly "1";
        // any other value, null included, gives false.
        return isRongYAuth() && TextUtils.equals("1",  sCommonInfoProvider.getAppStringValue(PIN_ENABLE));
    }

    public Boolean enableMulti() {
        // fastmsg and qim count as IM in isIMAuth, but they enable none of the multi, group,
        // search or file features.
        return isCCIMAuth() || isRongYAuth() ? true : false;
    }

    public Boolean enableGroup() {
        return isCCIMAuth() || isRongYAuth() ? true : false;
    }

    public Boolean enableSearch() {
        return isCCIMAuth() || isRongYAuth() ? true : false;
    }

    public Boolean enableFileMange() {
        return isCCIMAuth() || isRongYAuth() ? true : false;
    }
}
