/*
 * Has no fields or methods, so an instance carries nothing beyond its type.
 */
package com.iflytek.cip.domain;

public class Region implements java.io.Serializable {

}
