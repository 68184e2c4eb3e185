package com.quaralia.app.bean;

import java.util.List;

/**
 * A portal group of the home tab (system/getportal) with its portals.
 */
public class PortalBean {
    public String portalname;
    public String portalguid;
    public List<PortalChildrenBean> children;
}
