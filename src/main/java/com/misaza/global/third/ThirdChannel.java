package com.misaza.global.third;

/**
 * Login and pay channels; the int value is the userType the server knows the channel by.
 */
public enum ThirdChannel {
    /**
     * These are server userType codes: never renumber them, and keep them unique, since create
     * returns the first match.
     */
    FB(1),
    GOOGLE(2),
    WE_CHAT(3),
    TWITTER(4),
    TOURIST(5),
    ;

    private final int value;

    ThirdChannel(int value) {
        this.value = value;
    }

    public int getValueInt() {
        return value;
    }

    /**
     * The channel for a userType, or null when no channel has it.
     */
    public static ThirdChannel create(int value) {
        for (ThirdChannel channel : values()) {
            if (channel.value == value) {
                return channel;
            }
        }
        return null;
    }
}
