package com.brineno.lpcpro.libs.okaeri.migrate;

import com.brineno.lpcpro.libs.okaeri.OkaeriConfig;
import com.brineno.lpcpro.libs.okaeri.migrate.view.RawConfigView;

import lombok.NonNull;

@FunctionalInterface
public interface ConfigMigration {
    /**
     * Migrates config schema.
     * Return true if config has been changed.
     */
    boolean migrate(@NonNull OkaeriConfig config, @NonNull RawConfigView data);
}
