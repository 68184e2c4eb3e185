/*
 * Lets a writing view tell its host that a stroke has started.
 */
package com.quaralia.epointhandwrite.adapter;

/**
 * 开始书写的监听
 */
public interface SignListener {
    void onSignStart();
}
