package com.quaralia.app.widget.chooseperson.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A personal or public contact group in the person chooser, with its members.
 */
public class GroupBean implements Serializable {
    public String groupguid;
    public String groupname;
    public String addresscount;
    public List<GroupUserBean> groupUsers = new ArrayList<>();
}
