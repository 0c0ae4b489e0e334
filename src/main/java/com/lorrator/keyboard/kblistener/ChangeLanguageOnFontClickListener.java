/*
 * Single callback that MyApplication.onFontClicked forwards to when a listener is set.
 */
package com.lorrator.keyboard.kblistener;

public interface ChangeLanguageOnFontClickListener {

    void onFontClicked();
}
