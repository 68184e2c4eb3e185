package cn.org.bjca.identifycore.helper;

import cn.org.bjca.identifycore.params.BJCAAuthModel;

import com.google.gson.Gson;

public class AuthUtil {

    public static boolean isLiveCheckPluginPresent() {
        try {
            Class.forName("cn.org.bjca.livecheckplugin.LiveCheckManager");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static String toJson2(Object object) {
        return new Gson().toJson(object);
    }

    /**
     * Name and id number are always needed; with the card picture also its validity dates.
     */
    public static boolean validateAuthModel(BJCAAuthModel model, boolean withPicture) {
        if (model == null || isEmpty(model.getName()) || isEmpty(model.getIdNumber())) {
            return false;
        }
        return !withPicture || !isEmpty(model.getValidFrom()) && !isEmpty(model.getValidEnd());
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
