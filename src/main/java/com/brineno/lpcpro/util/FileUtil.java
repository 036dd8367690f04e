/*
 * Creates plugin folders, lists files by extension and seeds default format files by copying
 * bundled resources into the data folder. Each copy helper skips files that already exist and logs
 * a failed copy rather than throwing it. All helpers except copyInternalFormats read resources
 * through the BukkitPlugin singleton.
 */
package com.brineno.lpcpro.util;

import com.brineno.lpcpro.BukkitPlugin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import lombok.experimental.UtilityClass;

@UtilityClass
public final class FileUtil {

	/**
	 * mkdirs also creates missing parent folders. The same File is returned in every case.
	 */
	public static File getOrCreateDirectory(File directory) {
		if (!directory.exists()) {
			directory.mkdirs();
			Log.info("Created directory: " + directory.getPath());
		}

		return directory;
	}

	/**
	 * The extension is given without its dot: "yml" matches chat.yml but not chatyml. listFiles
	 * returns null when the path is not a readable directory, and that null becomes an empty list;
	 * otherwise the result is a fixed-size list backed by the array.
	 */
	public static List<File> getFilesWithExtension(File directory, String extension) {
		File[] files = directory.listFiles((dir, filename) -> filename.endsWith("." + extension));
		return files != null ? Arrays.asList(files) : Collections.emptyList();
	}

	public static void copyDefaultGlobalChatFormat(File formatsFolder) {
		String[] defaultFiles = {"chat.yml"};

		for (String filename : defaultFiles) {
			File file = new File(formatsFolder, filename);
			// Existing files are left untouched, so edits made to them survive later calls.
			if (!file.exists()) {
				try {
					copyResourceToFile("formats/" + filename, file);
					Log.info("Successfully copied default file: " + filename);
				} catch (IOException e) {
					Log.error("Failed to copy default file: " + filename, e);
				}
			}
		}
	}

	public static void copyInternalMsgReceiverFormat(File formatsFolder) {
		String[] defaultFiles = {"msg-receiver.yml"};

		for (String filename : defaultFiles) {
			File file = new File(formatsFolder, filename);
			if (!file.exists()) {
				try {
					copyResourceToFile("formats/" + filename, file);
					Log.info("Successfully copied default file: " + filename);
				} catch (IOException e) {
					Log.error("Failed to copy default file: " + filename, e);
				}
			}
		}
	}

	public static void copyInternalMsgSenderFormat(File formatsFolder) {
		String[] defaultFiles = {"msg-sender.yml"};

		for (String filename : defaultFiles) {
			File file = new File(formatsFolder, filename);
			if (!file.exists()) {
				try {
					copyResourceToFile("formats/" + filename, file);
					Log.info("Successfully copied default file: " + filename);
				} catch (IOException e) {
					Log.error("Failed to copy default file: " + filename, e);
				}
			}
		}
	}

	/**
	 * Group defaults come from formats/groups/ in the jar rather than formats/.
	 */
	public static void copyInternalGroupFormat (File groupsFolder) {
		String[] defaultFiles = {"rename-to-your-rank.yml"};

		for (String filename : defaultFiles) {
			File file = new File(groupsFolder, filename);
			if (!file.exists()) {
				try {
					copyResourceToFile("formats/groups/" + filename, file);
					Log.info("Successfully copied default file: " + filename);
				} catch (IOException e) {
					Log.error("Failed to copy default file: " + filename, e);
				}
			}
		}
	}

	/**
	 * Reads resources from the given plugin rather than the singleton, and looks for both files
	 * under formats/.
	 */
	public static void copyInternalFormats(File formatsFolder, BukkitPlugin plugin) {
		String[] defaultFiles = {"rename-to-your-rank.yml", "default.yml"};

		for (String filename : defaultFiles) {
			File file = new File(formatsFolder, filename);
			if (!file.exists()) {
				try {
					copyResourceToFile(plugin, "formats/" + filename, file);
					Log.info("Successfully copied default file: " + filename);
				} catch (IOException e) {
					Log.error("Failed to copy default file: " + filename, e);
				}
			}
		}
	}

	/**
	 * Both streams are closed by try-with-resources, even when a missing resource throws.
	 */
	private static void copyResourceToFile(String resourcePath, File destination) throws IOException {
		try (InputStream resourceStream = BukkitPlugin.getInstance().getResource(resourcePath);
				OutputStream outStream = Files.newOutputStream(destination.toPath())) {

			if (resourceStream == null) {
				throw new IOException("Resource not found: " + resourcePath);
			}

			// Copies in 1024-byte chunks until read returns -1. For example, a 2500-byte resource
			// is written as 1024, 1024 and 452 bytes, since only length bytes of each read are
			// written.
			byte[] buffer = new byte[1024];
			int length;
			while ((length = resourceStream.read(buffer)) != -1) {
				outStream.write(buffer, 0, length);
			}
		}
	}

	/**
	 * Public twin of the private copy that reads from the given plugin's jar. An unknown resource
	 * path throws IOException.
	 */
	public static void copyResourceToFile(BukkitPlugin plugin, String resourcePath, File destination) throws IOException {
		try (InputStream resourceStream = plugin.getResource(resourcePath);
				OutputStream outStream = Files.newOutputStream(destination.toPath())) {

			if (resourceStream == null) {
				throw new IOException("Resource not found: " + resourcePath);
			}

			byte[] buffer = new byte[1024];
			int length;
			while ((length = resourceStream.read(buffer)) != -1) {
				outStream.write(buffer, 0, length);
			}
		}
	}

}
