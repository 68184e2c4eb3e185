/*
 * Holds one serializable field, the sex string, with its accessors.
 */
package com.iflytek.cip.domain;

public class Account implements java.io.Serializable {
    private String sex;

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
