package cn.org.bjca.identifycore.config;

import cn.org.bjca.identifycore.enums.CtidModelEnum;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

/**
 * The authentication models: 0x12 and 0x42 add a face check (liveness plugin); 0x10 and 0x40 do not.
 */
public class AuthModeTable {
    public static final Set<CtidModelEnum> biometricModels = EnumSet.of(CtidModelEnum.MODEL_0X12, CtidModelEnum.MODEL_0X42);
    public static final Set<CtidModelEnum> nonBiometricModels = EnumSet.of(CtidModelEnum.MODEL_0X10, CtidModelEnum.MODEL_0X40);
    public static final Set<CtidModelEnum> pluginRequiredModels = biometricModels;
    public static final Map<CtidModelEnum, String> authModeMap = new EnumMap<>(CtidModelEnum.class);

    static {
        authModeMap.put(CtidModelEnum.MODEL_0X10, "0x10");
        authModeMap.put(CtidModelEnum.MODEL_0X12, "0x12");
        authModeMap.put(CtidModelEnum.MODEL_0X40, "0x40");
        authModeMap.put(CtidModelEnum.MODEL_0X42, "0x42");
    }
}
