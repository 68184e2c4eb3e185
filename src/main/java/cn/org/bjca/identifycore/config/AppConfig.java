package cn.org.bjca.identifycore.config;

public class AppConfig {
    /**
     * The root certificate in assets that the downloaded app certificate must chain to.
     */
    public static final String certFileName = "ctid_root.cer";
}
