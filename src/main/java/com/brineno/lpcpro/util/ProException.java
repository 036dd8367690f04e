/*
 * Unchecked exception used across the plugin; getMessage adds the prefix "Report: " to the stored
 * message.
 */
package com.brineno.lpcpro.util;

import lombok.Getter;
import lombok.Setter;

public class ProException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	@Setter
	@Getter
	private static boolean errorSavedAutomatically = true;

	public ProException(Throwable throwable) {
		super(throwable);
	}

	public ProException(String message) {
		super(message);
	}

	/**
	 * The report flag is currently ignored
	 */
	public ProException(String message, boolean report) {
		super(message);
	}

	public ProException(String message, Throwable exception) {
		// Delegates to the constructor with the arguments reversed, so both orders give the same
		// message and cause.
		this(exception, message);
	}

	public ProException(Throwable exception, String message) {
		super(message, exception);
	}

	/**
	 * The report flag is currently ignored
	 */
	public ProException(Throwable exception, String message, boolean report) {
		super(message, exception);
	}

	public ProException() {
	}

	@Override
	public String getMessage() {
		// A null message is concatenated as text, so the no-argument constructor yields "Report:
		// null".
		return "Report: " + super.getMessage();
	}
}
