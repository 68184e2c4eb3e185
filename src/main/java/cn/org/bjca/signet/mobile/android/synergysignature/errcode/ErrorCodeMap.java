/*
 * Keeps a static lookup from platform return codes (keys) to the codes this interface returns
 * (values), filled once when the class loads.
 */
package cn.org.bjca.signet.mobile.android.synergysignature.errcode;

import java.util.HashMap;

/**
 * 此处进行证书服务平台和协同签名接口返回值的转换
 */
public class ErrorCodeMap {

    /**
     * Public and mutable; get returns null for an unmapped code, and keys match case-sensitively,
     * so "0x8120000a" does not find "0x8120000A".
     */
    public static HashMap<String, String> codeMap;

    static {
        //添加错误码
        codeMap = new HashMap<String, String>();
        codeMap.put("0x81400003", "0x81400001");
        codeMap.put("0x81400004", "0x81400002");
        codeMap.put("0x81400005", "0x81400003");
        codeMap.put("0x81400006", "0x81400004");
        codeMap.put("0x81400007", "0x81400005");
        codeMap.put("0x81400009", "0x81400006");
        // Put order has no effect because every key is distinct; here 0x81400009 maps to ...006
        // and 0x81400008 to ...007.
        codeMap.put("0x81400008", "0x81400007");
        codeMap.put("0x81400010", "0x81400008");
        codeMap.put("0x81400011", "0x81400009");
        codeMap.put("0x18000002", "0x14000001");
        codeMap.put("0x14200004", "0x14000002");
        codeMap.put("0x14200007", "0x14000003");
        codeMap.put("0x91200002", "0x14000004");
        codeMap.put("0x91200001", "0x14000005");
        codeMap.put("0x14300001", "0x13000001");
        codeMap.put("0x8120000A", "0x13000002");
        codeMap.put("0x80001003", "0x13000003");
        codeMap.put("0x12200001", "0x12000001");
        codeMap.put("0x14200008", "0x12000002");
        codeMap.put("0x81100002", "0x12000008");
        codeMap.put("0x80001012", "0x12000003");
        codeMap.put("0x80000000", "0x12000004");
        codeMap.put("0x15100001", "0x12000005");
        codeMap.put("0x81200001", "0x12000006");
        codeMap.put("0x80001009", "0x12000007");
        // This code maps to itself.
        codeMap.put("0x11000001", "0x11000001");
        codeMap.put("0x14100002", "0x11000002");
        // Two keys share the value 0x11000004, so the map cannot be inverted to recover the
        // platform code.
        codeMap.put("0x81800009", "0x11000004");
        codeMap.put("0x80003016", "0x11000004");
        codeMap.put("0x14100001", "0x11000003");
        codeMap.put("0x12200000", "0x10000001");
        codeMap.put("0x12100000", "0x10000002");
        // 0x10000001 is both a key and a value: 0x12200000 gives 0x10000001, and looking that up
        // again gives 0x10000002, so translate a code only once.
        codeMap.put("0x10000001", "0x10000002");
    }

}
