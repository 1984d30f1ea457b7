package com.velvatec.infinitecore.compatibility;

import org.bukkit.Sound;

/**
 * Sounds the screens play, by their current names.
 */
public enum CompatibleSound {
    BLOCK_NOTE_BLOCK_PLING;

    public Sound getSound() {
        return Sound.valueOf(name());
    }
}
