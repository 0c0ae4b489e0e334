/*
 * Keyboard-update callbacks; the application forwards each call to the listener that was set last.
 */
package com.lorrator.keyboard.kblistener;

public interface OnUpdateKeyboardInfoListener {

    void onUpdateCandidateBackground();

    void onUpdateSoundVibrationDictionarySettings();

    void onChangeSize(int size);

    void onUpdateFonts();
}
