package com.iflytek.cip.util.frameconfig;

public class CrossLadder {
}
