package com.quaralia.app.v820.main.usercenter.setting.login_setting;

import java.util.List;

/**
 * The login OU setting: whether a default OU is used at login ("1") and the user's OUs, one of
 * them marked isdefaultlogin "1".
 */
public class LoginSettingBean {
    private String isopendefault;
    private List<OuList> oulist;

    public String getIsopendefault() {
        return isopendefault;
    }

    public List<OuList> getOulist() {
        return oulist;
    }

    /**
     * An OU of the user.
     */
    public static class OuList {
        private String ouguid;
        private String title;
        private String fullouname;
        private String isdefaultlogin;

        public String getOuguid() {
            return ouguid;
        }

        public String getTitle() {
            return title;
        }

        public String getFullouname() {
            return fullouname;
        }

        public String getIsdefaultlogin() {
            return isdefaultlogin;
        }

        public void setIsdefaultlogin(String isdefaultlogin) {
            this.isdefaultlogin = isdefaultlogin;
        }
    }
}
