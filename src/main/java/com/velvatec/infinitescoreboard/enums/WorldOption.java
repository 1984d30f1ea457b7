/*
 * Defines the single world option GLOBAL, pairing the keyword it is written as with a phrase
 * saying when it applies; both are set once and only read back.
 */
package com.velvatec.infinitescoreboard.enums;

/**
 * The Enum WorldOption.
 *
 */
public enum WorldOption {
    
    /** The option "global". */
    GLOBAL("global", "there is no other scoreboard active for that world");
    
    private String keyWord;
    private String whenUsed;
    
    WorldOption(String keyWord, String whenUsed) {
        this.keyWord = keyWord;
        this.whenUsed = whenUsed;
    }
    
    public String getKeyWord() {
        return keyWord;
    }
    
    public String getWhenUsed() {
        return whenUsed;
    }
    
    
    
}
