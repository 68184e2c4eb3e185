/*
 * Describes one quick-choice entry as a title plus a search keyword, and builds the fixed list of
 * those entries.
 */
package com.iflytek.cip.domain;

public class FastChooseVo implements java.io.Serializable {

    private String title;
    private String keyword;

    public FastChooseVo() {
    }

    /**
     * Private, so fully set entries come only from getBeans; the public no-argument constructor
     * leaves both values null.
     */
    private FastChooseVo(String title, String keyword) {
        this.title = title;
        this.keyword = keyword;
    }

    public String getTitle() {
        return title;
    }

    public String getKeyword() {
        return keyword;
    }

    /** The nearby tab's fixed quick-choice items. */
    public java.util.List<FastChooseVo> getBeans() {
        // Builds a new list on every call and reads no instance state; each of the ten titles
        // doubles as its own keyword.
        java.util.List<FastChooseVo> beans = new java.util.ArrayList<>();
        String[] titles = {"美食", "酒店", "银行", "超市", "医院", "药店", "加油站", "停车场", "公交站", "景点"};
        for (String t : titles) {
            beans.add(new FastChooseVo(t, t));
        }
        return beans;
    }
}
