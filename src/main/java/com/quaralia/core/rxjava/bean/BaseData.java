/*
 * Gson model for the common response envelope: status carries a numeric code and text, custom the
 * payload typed by T, and toJsonObject turns the whole object back into a Gson tree.
 */
package com.quaralia.core.rxjava.bean;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * 接口返回的统一结构：{"status":{"code":..,"text":..},"custom":..}
 */
public class BaseData<T> {

    private StatusBean status;

    private T custom;

    public StatusBean getStatus() {
        return status;
    }

    public void setStatus(StatusBean status) {
        this.status = status;
    }

    public T getCustom() {
        return custom;
    }

    public void setCustom(T custom) {
        this.custom = custom;
    }

    /**
     * 整个返回数据（status 和 custom）的 json
     */
    public JsonObject toJsonObject() {
        // A fresh Gson per call; by Gson's default null fields are left out, so a missing custom
        // gives a tree with only status.
        return new Gson().toJsonTree(this).getAsJsonObject();
    }

    public static class StatusBean {

        /**
         * Stays 0 when the JSON has no code.
         */
        private int code;

        private String text;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
