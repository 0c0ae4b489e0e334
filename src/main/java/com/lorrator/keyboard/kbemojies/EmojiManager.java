package com.lorrator.keyboard.kbemojies;

/**
 * Keeps the emoji provider that the keyboard's emoji views draw from.
 */
public final class EmojiManager {

    private static EmojiProvider emojiProvider;

    public static void install(EmojiProvider provider) {
        emojiProvider = provider;
    }
}
