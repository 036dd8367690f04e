package com.brineno.lpcpro.util;

import com.brineno.lpcpro.platform.BukkitPlayer;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

public class CommandException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	private final Component[] components;

	public CommandException() {
		// The cast selects the varargs constructor with a null array, and getComponents then
		// yields an empty array.
		this((Component[]) null);
	}

	public CommandException(final Component... components) {
		// The empty message is never shown, because getMessage is overridden to serialize the
		// components.
		super("");
		this.components = components;
	}

	/**
	 * Return the messages stored in this exception, or an empty array if there are none
	 */
	public final Component[] getComponents() {
		return this.components == null ? new Component[0] : this.components;
	}

	/**
	 * Send stored messages (if any) to the specified audience
	 */
	public final void sendErrorMessage(final BukkitPlayer audience) {
		if (this.components != null) {

			// Send the message
			if (this.components.length == 1) {
				// A single component keeps its own colour, and an empty one sends nothing.
				final Component error = this.components[0];
				if (error.equals(Component.empty()))
					return;

				audience.sendMessage(this.components[0]);

			} else
				for (final Component component : this.components) {

					if (component.equals(Component.empty()))
						continue;

					// With several components, each non-empty one is forced red and empty ones are
					// skipped. A zero-length array sends nothing.
					audience.sendMessage(component.color(NamedTextColor.RED));
				}
		}
	}

	/**
	 * Return the stored messages joined as legacy text
	 */
	@Override
	public final String getMessage() {
		// Components are joined with no separator, so "a" and "b" give "ab". Null components give
		// "".
		final StringBuilder builder = new StringBuilder();

		if (this.components != null)
			for (final Component component : this.components)
				builder.append(LegacyComponentSerializer.legacySection().serialize(component));

		return builder.toString();
	}
}
