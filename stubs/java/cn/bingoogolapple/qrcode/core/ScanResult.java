package cn.bingoogolapple.qrcode.core;

// Stand-in for BGAQRCode's scan result (not served): the decoded text.

public class ScanResult {
    public String result;

    public ScanResult(String result) {
        this.result = result;
    }
}
