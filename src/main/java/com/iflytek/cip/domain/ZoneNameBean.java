/*
 * Has no fields or methods; an instance carries nothing but its type.
 */
package com.iflytek.cip.domain;

public class ZoneNameBean implements java.io.Serializable {

}
