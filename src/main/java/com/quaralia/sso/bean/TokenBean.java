package com.quaralia.sso.bean;

/**
 * Token as the server issues it (Gson); expires_since1970 is the expiry time in ms that SsoModel
 * works out when it saves the token.
 */
public class TokenBean {
    public String access_token;
    public String refresh_token;
    public long expires_in;
    public long expires_since1970;
}
