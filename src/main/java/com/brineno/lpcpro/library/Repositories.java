/*
 * Holds Maven repository base URLs as string constants, each ending in a slash so paths can be
 * appended directly; the class cannot be instantiated.
 */
package com.brineno.lpcpro.library;

final class Repositories {

    public static final String MAVEN_CENTRAL = "https://repo1.maven.org/maven2/";
    public static final String OKAERI = "https://storehouse.okaeri.eu/repository/maven-public/";
    public static final String SONATYPE = "https://oss.sonatype.org/content/groups/public/";
    public static final String JCENTER = "https://jcenter.bintray.com/";
    public static final String JITPACK = "https://jitpack.io/";

    private Repositories() {
        // Throwing here also blocks creation through reflection.
        throw new UnsupportedOperationException("Private constructor");
    }

}
