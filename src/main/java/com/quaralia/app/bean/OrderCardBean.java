package com.quaralia.app.bean;

import org.jetbrains.annotations.NotNull;

/**
 * A home card the user may add, remove or reorder (usercard/getcanoperatecard).
 */
public class OrderCardBean implements ICardBean {
    private String iconurl = "";
    private String title = "";
    private String id = "";

    @NotNull
    @Override
    public String getIconurl() {
        return iconurl;
    }

    @NotNull
    @Override
    public String getTitle() {
        return title;
    }

    @NotNull
    @Override
    public String getId() {
        return id;
    }
}
