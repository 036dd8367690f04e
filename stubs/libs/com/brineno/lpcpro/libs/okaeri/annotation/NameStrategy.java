/* Replacement for a piece of the relocated okaeri-configs library (not served by Maven Central): only what the plug-in calls. */
package com.brineno.lpcpro.libs.okaeri.annotation;

/** IDENTITY keeps the field name; the others split it where a capital follows, e.g. checkForUpdates to check-For-Updates. */
public enum NameStrategy {
    IDENTITY(""), SNAKE_CASE("_"), HYPHEN_CASE("-");

    private final String separator;

    NameStrategy(String separator) {
        this.separator = separator;
    }

    public String apply(String name) {
        return this == IDENTITY ? name : name.replaceAll("([a-z0-9])([A-Z])", "$1" + separator + "$2");
    }
}
