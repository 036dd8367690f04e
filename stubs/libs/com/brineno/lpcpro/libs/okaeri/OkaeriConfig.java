/* Replacement for a piece of the relocated okaeri-configs library (not served by Maven Central): only what the plug-in calls. */
package com.brineno.lpcpro.libs.okaeri;

import com.brineno.lpcpro.libs.okaeri.annotation.Comment;
import com.brineno.lpcpro.libs.okaeri.annotation.Header;
import com.brineno.lpcpro.libs.okaeri.annotation.NameModifier;
import com.brineno.lpcpro.libs.okaeri.annotation.Names;
import com.brineno.lpcpro.libs.okaeri.serdes.OkaeriSerdesPack;
import com.brineno.lpcpro.libs.okaeri.serdes.SerdesRegistry;
import com.brineno.lpcpro.libs.okaeri.yaml.bukkit.YamlBukkitConfigurer;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A config whose public fields are its settings, keyed by the class's @Names, with @Header on top
 * of the file and each field's @Comment lines above its key.
 */
public abstract class OkaeriConfig {
    private YamlBukkitConfigurer configurer;
    private File bindFile;
    private boolean removeOrphans;
    private final Map<String, Object> orphans = new LinkedHashMap<>();

    public OkaeriConfig withConfigurer(YamlBukkitConfigurer configurer, OkaeriSerdesPack... serdesPacks) {
        this.configurer = configurer;
        SerdesRegistry registry = new SerdesRegistry();
        for (OkaeriSerdesPack pack : serdesPacks) {
            pack.register(registry);
        }
        return this;
    }

    public OkaeriConfig withBindFile(File bindFile) {
        this.bindFile = bindFile;
        return this;
    }

    public OkaeriConfig withRemoveOrphans(boolean removeOrphans) {
        this.removeOrphans = removeOrphans;
        return this;
    }

    /** Writes the file with the defaults when it does not exist yet. */
    public OkaeriConfig saveDefaults() throws Exception {
        if (!bindFile.exists()) {
            save();
        }
        return this;
    }

    /** Reads the file into the fields; with update, writes it back so missing keys get their defaults. */
    public OkaeriConfig load(boolean update) throws Exception {
        Map<String, Object> values = configurer.read(bindFile);
        for (Field field : settings()) {
            Object value = values.remove(key(field));
            if (value == null) {
                continue;
            }
            if (!field.getType().isInstance(value)) {
                throw new IllegalArgumentException("Invalid value for " + key(field) + ": " + value);
            }
            field.set(this, value);
        }
        orphans.clear();
        orphans.putAll(values);
        if (update) {
            save();
        }
        return this;
    }

    /** Writes every setting; keys the class does not declare stay only without removeOrphans. */
    public OkaeriConfig save() throws Exception {
        StringBuilder text = new StringBuilder();
        for (Header header : getClass().getAnnotationsByType(Header.class)) {
            appendComments(text, header.value());
        }
        for (Field field : settings()) {
            Comment[] comments = field.getAnnotationsByType(Comment.class);
            for (Comment comment : comments) {
                appendComments(text, comment.value());
            }
            text.append(configurer.entry(key(field), field.get(this)));
        }
        if (!removeOrphans) {
            orphans.forEach((key, value) -> text.append(configurer.entry(key, value)));
        }
        bindFile.getAbsoluteFile().getParentFile().mkdirs();
        Files.writeString(bindFile.toPath(), text);
        return this;
    }

    private static void appendComments(StringBuilder text, String[] lines) {
        for (String line : lines) {
            text.append(line.isEmpty() ? "" : "# " + line).append('\n');
        }
    }

    private List<Field> settings() {
        List<Field> fields = new ArrayList<>();
        for (Field field : getClass().getFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && field.getDeclaringClass() != OkaeriConfig.class) {
                fields.add(field);
            }
        }
        return fields;
    }

    private String key(Field field) {
        Names names = getClass().getAnnotation(Names.class);
        if (names == null) {
            return field.getName();
        }
        String key = names.strategy().apply(field.getName());
        if (names.modifier() == NameModifier.TO_LOWER_CASE) {
            return key.toLowerCase();
        }
        return names.modifier() == NameModifier.TO_UPPER_CASE ? key.toUpperCase() : key;
    }
}
