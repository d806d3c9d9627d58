/*
 * Callback interface that reports a success flag with a string message.
 */
package com.rensalia.sdfloatnote.Base;

public interface OnBasicListener {
    void result(boolean b, String s);
}
