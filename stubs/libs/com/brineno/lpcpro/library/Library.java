/* Replacement for a piece of the relocated library loader (not served by Maven Central): only what the plug-in calls. */
package com.brineno.lpcpro.library;

/** One Maven artifact to load: its coordinates and whether its own dependencies come too. */
public final class Library {
    private final String groupId;
    private final String artifactId;
    private final String version;
    private final boolean resolveTransitiveDependencies;

    private Library(Builder builder) {
        this.groupId = builder.groupId;
        this.artifactId = builder.artifactId;
        this.version = builder.version;
        this.resolveTransitiveDependencies = builder.resolveTransitiveDependencies;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getGroupId() {
        return groupId;
    }

    public String getArtifactId() {
        return artifactId;
    }

    public boolean resolveTransitiveDependencies() {
        return resolveTransitiveDependencies;
    }

    /** The artifact's path in a Maven repository, without the extension, e.g. org/yaml/snakeyaml/2.0/snakeyaml-2.0. */
    String path() {
        return groupId.replace('.', '/') + "/" + artifactId + "/" + version + "/" + artifactId + "-" + version;
    }

    @Override
    public String toString() {
        return groupId + ":" + artifactId + ":" + version;
    }

    public static final class Builder {
        private String groupId;
        private String artifactId;
        private String version;
        private boolean resolveTransitiveDependencies;

        public Builder groupId(String groupId) {
            this.groupId = groupId;
            return this;
        }

        public Builder artifactId(String artifactId) {
            this.artifactId = artifactId;
            return this;
        }

        public Builder version(String version) {
            this.version = version;
            return this;
        }

        public Builder resolveTransitiveDependencies(boolean resolveTransitiveDependencies) {
            this.resolveTransitiveDependencies = resolveTransitiveDependencies;
            return this;
        }

        public Library build() {
            return new Library(this);
        }
    }
}
