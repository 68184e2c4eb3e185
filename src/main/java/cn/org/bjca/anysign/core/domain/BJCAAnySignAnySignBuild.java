package cn.org.bjca.anysign.core.domain;

public class BJCAAnySignAnySignBuild {
    /**
     * Scale of the stored signature on screens below 2.9 pixels per dp.
     */
    public static final float SIG_SCALE_RATIO = 1.5f;
}
