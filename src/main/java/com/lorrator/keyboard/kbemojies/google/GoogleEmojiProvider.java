/*
 * Empty EmojiProvider implementation, usable wherever EmojiManager.install takes a provider.
 */
package com.lorrator.keyboard.kbemojies.google;

import com.lorrator.keyboard.kbemojies.EmojiProvider;

public class GoogleEmojiProvider implements EmojiProvider {
}
