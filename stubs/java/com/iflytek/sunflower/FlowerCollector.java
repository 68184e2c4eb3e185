package com.iflytek.sunflower;

// Stand-in for the com.iflytek.sunflower SDK class of the same name (not served): only the members that com.iflytek.cip calls.
public class FlowerCollector {
}
