package com.zennoria.yzjapplication.adapter;

/**
 * Names the adapters' log tag: AppLog.class.getSimpleName().
 */
public class AppLog {
}
