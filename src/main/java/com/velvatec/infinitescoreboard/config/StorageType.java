package com.velvatec.infinitescoreboard.config;

import com.velvatec.infinitescoreboard.storage.FileStorage;
import com.velvatec.infinitescoreboard.storage.PlayerStorage;
import com.velvatec.infinitescoreboard.storage.SQLiteStorage;

import java.util.function.Supplier;

/**
 * The stores that system.storage chooses from.
 */
public enum StorageType {
	YAML(FileStorage::new),
	SQLITE(SQLiteStorage::new);

	private final Supplier<PlayerStorage> storage;

	StorageType(Supplier<PlayerStorage> storage) {
		this.storage = storage;
	}

	/**
	 * Each call gives a new store of this type.
	 */
	public PlayerStorage getPlayerStorage() {
		return storage.get();
	}

	/**
	 * Matches the name whatever its case; an unknown name gives null.
	 */
	public static StorageType getStorage(String name) {
		for (StorageType type : values()) {
			if (type.name().equalsIgnoreCase(name))
				return type;
		}
		return null;
	}
}
