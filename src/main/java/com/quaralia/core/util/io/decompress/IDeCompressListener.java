package com.quaralia.core.util.io.decompress;

/**
 * 解压缩监听器,当前解析缩只支持zip，解压缩在子线程中进行
 */
public interface IDeCompressListener
{
    /**
     * 开始解压时调用
     */
    void onStartDeCompress();

    /**
     * 在解压过程时调用
     * 
     * @param current
     *            当前解压的文件个数
     * @param total
     *            总共需要解压的文件数
     */
    void onProgressDeCompress(int current, int total);

    /**
     * 解压结束时调用
     */
    void onEndDeCompress();

    /**
     * 解压失败时调用（不支持的压缩类型、文件不合法、密码错误等），此时不再调用onEndDeCompress
     *
     * @param errorMsg
     *            失败原因
     */
    void onErrorDeCompress(String errorMsg);
}
