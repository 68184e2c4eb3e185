package cn.bingoogolapple.qrcode.core;

// Stand-in for BGAQRCode's barcode sets (not served): which formats a reader looks for.

public enum BarcodeType {
    ALL, ONE_DIMENSION, TWO_DIMENSION, ONLY_QR_CODE, ONLY_CODE_128, ONLY_EAN_13, HIGH_FREQUENCY, CUSTOM
}
