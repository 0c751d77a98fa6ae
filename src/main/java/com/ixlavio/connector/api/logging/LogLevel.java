package com.ixlavio.connector.api.logging;

/**
 * Level of a detail log line; DetailParms stores its number.
 */
public enum LogLevel {
    /**
     * Always worth showing.
     */
    ESSENTIAL(1),
    /**
     * Progress notes of low importance.
     */
    LOW(2);

    private final int level;

    LogLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }
}
