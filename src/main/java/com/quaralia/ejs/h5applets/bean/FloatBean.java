/*
 * Wraps an Epth5Bean as one entry of the floating list and exposes its id, text and icon, with
 * empty-string fallbacks when the bean or its detail is absent. APP_BASE_BEAN is a single entry
 * for the host app itself, built with no Epth5Bean and overriding all three getters. Equality and
 * hash code depend only on getId and the runtime class, which is how the list adapter recognises
 * the host entry.
 */
package com.quaralia.ejs.h5applets.bean;

import com.quaralia.core.util.EpointUtil;
import com.quaralia.ejs.R;
import com.quaralia.ejs.epth5.bean.Epth5Bean;
import com.quaralia.ejs.epth5.bean.Epth5DetailBean;
import com.quaralia.ejs.epth5.bean.IEpth5DetailBean;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;

import java.util.Objects;

public class FloatBean {
    /**
     * The id comes from the task id supplied by the ICommonInfoProvider service and, like the app
     * name, is looked up again on every call.
     */
    public static final FloatBean APP_BASE_BEAN = new FloatBean(null) {
        @Override
        public String getId() {
            return "" + EpointServiceLoader.get(ICommonInfoProvider.class).getTaskId();
        }

        @Override
        public String getText() {
            return EpointUtil.getApplication().getString(R.string.app_name);
        }

        @Override
        public String getIcon() {
            return "http://files.example/EMP8/rest/webapi/file/getfile?fileguid=ebdd0840-a6a2-4ca4-8386-ee16125a5de1";
        }
    };

    protected Epth5Bean epth5Bean;

    public FloatBean(Epth5Bean epth5Bean) {
        this.epth5Bean = epth5Bean;
    }


    public Epth5Bean getEpth5Bean() {
        return epth5Bean;
    }

    public String getId() {
        // Every bean without an Epth5Bean gets the empty id, so all such beans compare equal to
        // each other.
        return epth5Bean != null ? epth5Bean.getAppid() : "";
    }

    public String getText() {
        if (epth5Bean != null && epth5Bean.epth5Detail != null) {
            return epth5Bean.epth5Detail.getName();
        }
        return "";
    }

    public String getIcon() {
        if (epth5Bean != null) {
            IEpth5DetailBean epth5Detail = epth5Bean.epth5Detail;
            // Only an Epth5DetailBean carries an icon; any other IEpth5DetailBean gives an empty
            // string.
            if (epth5Detail instanceof Epth5DetailBean) {
                return ((Epth5DetailBean) epth5Detail).getIcon();
            }
        }
        return "";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Because of the getClass comparison, a plain FloatBean never equals APP_BASE_BEAN, even
        // when both have the same id.
        if (o == null || getClass() != o.getClass()) return false;
        FloatBean floatBean = (FloatBean) o;
        return Objects.equals(getId(), floatBean.getId());
    }

    @Override
    public int hashCode() {
        return Objects.hash(getId());
    }
}
