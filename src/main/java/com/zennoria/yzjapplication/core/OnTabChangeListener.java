/*
 * Callback the host implements; it receives the current tab position and a scroll offset.
 */
package com.zennoria.yzjapplication.core;

/**
 * Told by the home page when its category tabs change, so the host can recolour its status bar.
 */
public interface OnTabChangeListener {
    void onScrollChange(int position, int scrollOffset);
}
