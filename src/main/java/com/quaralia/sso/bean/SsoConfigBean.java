package com.quaralia.sso.bean;

/**
 * OAuth client settings that the login and refresh requests send.
 */
public class SsoConfigBean {
    public String oauthclientid;
    public String oauthclientsecret;
    public String oauthscope;
}
