package com.brineno.lpcpro.libs.okaeri.postprocessor;

import java.util.List;

public interface ConfigSectionWalker {

    /**
     * Check if line is a key (not a comment or value)
     */
    boolean isKey(String line);

    /**
     * Check if line contains multiline value
     */
    boolean isKeyMultilineStart(String line);

    /**
     * Read key name
     */
    String readName(String line);

    /**
     * Update line in config file
     */
    String update(String line, ConfigLineInfo info, List<ConfigLineInfo> dataLines);

}
