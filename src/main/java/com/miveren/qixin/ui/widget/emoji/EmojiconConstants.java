package com.miveren.qixin.ui.widget.emoji;

public class EmojiconConstants {
    /**
     * Set when a screen with text input opens.
     */
    public static boolean IS_FIRST;
}
