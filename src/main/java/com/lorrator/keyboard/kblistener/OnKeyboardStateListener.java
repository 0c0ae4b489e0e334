/*
 * Method-less type the application stores with addOnKeyboardStateListener and clears with
 * removeOnKeyboardStateListener.
 */
package com.lorrator.keyboard.kblistener;

public interface OnKeyboardStateListener {
}
