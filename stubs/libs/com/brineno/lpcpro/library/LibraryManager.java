/* Replacement for a piece of the relocated library loader (not served by Maven Central): only what the plug-in calls. */
package com.brineno.lpcpro.library;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Fetches jars from Maven Central into a folder, reusing those already there, and puts them on the
 * class path. With transitive resolution, the compile and runtime dependencies that the pom names
 * with a version are loaded the same way, each once.
 */
public abstract class LibraryManager {
    private final Logger logger;
    private final Path saveDirectory;
    private final Set<String> loaded = new HashSet<>();

    protected LibraryManager(Logger logger, Path saveDirectory) {
        this.logger = logger;
        this.saveDirectory = saveDirectory;
    }

    protected abstract void addToClasspath(Path file);

    public void loadLibrary(Library library) {
        if (!loaded.add(library.getGroupId() + ":" + library.getArtifactId())) {
            return;
        }
        try {
            addToClasspath(download(library, ".jar"));
            if (library.resolveTransitiveDependencies()) {
                for (Library dependency : dependencies(download(library, ".pom"))) {
                    loadLibrary(dependency);
                }
            }
        } catch (Exception e) {
            // Any failure while downloading, parsing the pom or adding to the class path is only
            // logged here, and loadLibrary returns normally. Libby's loader instead throws a
            // RuntimeException when a library cannot be downloaded.
            logger.log(Level.SEVERE, "Failed to load library " + library, e);
        }
    }

    private Path download(Library library, String extension) throws IOException {
        Path file = saveDirectory.resolve(library.path() + extension);
        if (Files.exists(file)) {
            return file;
        }
        logger.info("Downloading " + library + extension);
        Files.createDirectories(file.getParent());
        Path part = file.resolveSibling(file.getFileName() + ".part");
        try (InputStream in = new URL(Repositories.MAVEN_CENTRAL + library.path() + extension).openStream()) {
            Files.copy(in, part, StandardCopyOption.REPLACE_EXISTING);
        }
        return Files.move(part, file, StandardCopyOption.REPLACE_EXISTING);
    }

    private static List<Library> dependencies(Path pom) throws Exception {
        Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(pom.toFile());
        Element project = document.getDocumentElement();
        Map<String, String> properties = new HashMap<>();
        properties.put("project.version", text(project, "version"));
        Element declared = child(project, "properties");
        NodeList propertyNodes = declared == null ? null : declared.getChildNodes();
        for (int i = 0; propertyNodes != null && i < propertyNodes.getLength(); i++) {
            if (propertyNodes.item(i) instanceof Element property) {
                properties.put(property.getTagName(), property.getTextContent().trim());
            }
        }
        List<Library> libraries = new ArrayList<>();
        Element dependencies = child(project, "dependencies");
        NodeList nodes = dependencies == null ? null : dependencies.getElementsByTagName("dependency");
        for (int i = 0; nodes != null && i < nodes.getLength(); i++) {
            Element dependency = (Element) nodes.item(i);
            String scope = text(dependency, "scope");
            String version = text(dependency, "version");
            for (Map.Entry<String, String> property : properties.entrySet()) {
                if (version != null && property.getValue() != null) {
                    version = version.replace("${" + property.getKey() + "}", property.getValue());
                }
            }
            if ("true".equals(text(dependency, "optional")) || version == null || version.contains("${")
                    || !(scope == null || scope.equals("compile") || scope.equals("runtime"))) {
                continue;
            }
            libraries.add(Library.builder().groupId(text(dependency, "groupId")).artifactId(text(dependency, "artifactId"))
                    .version(version).resolveTransitiveDependencies(true).build());
        }
        return libraries;
    }

    private static Element child(Element parent, String name) {
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element element && element.getTagName().equals(name)) {
                return element;
            }
        }
        return null;
    }

    private static String text(Element parent, String name) {
        Element element = child(parent, name);
        return element == null ? null : element.getTextContent().trim();
    }
}
