package com.brineno.lpcpro.libs.okaeri.postprocessor;

public interface ConfigContextManipulator {
    /**
     * Convert line in config file.
     */
    String convert(String line);
}
