/*
 * Empty marker interface; EmojiManager.install keeps one instance as the current provider.
 */
package com.lorrator.keyboard.kbemojies;

public interface EmojiProvider {
}
