/*
 * Holds a single static cart listener behind a WeakReference. register replaces whatever was
 * there, and current() returns null when nothing was registered or the registered screen has
 * already been garbage collected.
 */
package com.zennoria.yzjapplication.callback;

import java.lang.ref.WeakReference;

/**
 * Where a shop's goods list finds its cart: the shop screen registers itself as the cart listener
 * just before it builds the list, and the list's adapter takes the listener registered last.
 */
public class CartListenerRegistry {
    private static WeakReference<CartChangeListener> current;

    public static void register(CartChangeListener listener) {
        current = new WeakReference<>(listener);
    }

    public static CartChangeListener current() {
        return current == null ? null : current.get();
    }
}
