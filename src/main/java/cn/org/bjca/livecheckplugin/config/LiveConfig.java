package cn.org.bjca.livecheckplugin.config;

/**
 * Settings of the liveness screen.
 */
public class LiveConfig {
    public static final LiveConfig defaultConfig = new LiveConfig();
}
