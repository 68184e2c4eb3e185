package cn.org.bjca.anysign.core;

/**
 * Receives text read from a captured image.
 */
public interface BJCAAnySignOCRCapture {
}
