package com.brineno.lpcpro.util;

import com.brineno.lpcpro.BukkitPlugin;

import java.util.logging.Level;
import java.util.logging.Logger;

import lombok.experimental.UtilityClass;

@UtilityClass
public class Log {

	/**
	 * The plugin's logger once onEnable has set the instance; before that, a logger of the same
	 * name, so classes that log while initialising still reach the server log.
	 */
	private static Logger logger() {
		BukkitPlugin plugin = BukkitPlugin.getInstance();
		return plugin != null ? plugin.getLogger() : Logger.getLogger("LPC-Pro");
	}

	public static void info(String message) {
		logger().info(message);
	}

	public static void warning(String message) {
		logger().warning(message);
	}

	public static void error(String message, Throwable throwable) {
		logger().log(Level.SEVERE, message, throwable);
	}
}
