package com.brineno.lpcpro.libs.okaeri.postprocessor;

public interface ConfigLineFilter {
    /**
     * Check if line should be removed. Return true to remove line.
     */
    boolean remove(String line);
}
