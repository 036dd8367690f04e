package com.brineno.lpcpro.util;

import java.util.Collection;

import lombok.experimental.UtilityClass;

/**
 * Every check throws the unchecked ProException, so callers need no throws clause.
 */
@UtilityClass
public final class Ensure {

	/**
	 * Throw {@link ProException} if the specified variable is null
	 */
	public static void notNull(final Object variable) {
		if (variable == null){
			// With no message, getMessage on this exception returns "Report: null".
			throw new ProException();
        }
	}

	/**
	 * Throw {@link ProException} with the specified message if the variable is null
	 */
	public static void notNull(final Object variable, final String error) {
		if (variable == null){
			throw new ProException(error);
        }
	}

	/**
	 * Throw {@link ProException} with the specified message if the collection is null or empty
	 */
	public static void notEmpty(final Collection<?> collection, final String error) {
		// An empty collection fails the same way as a null one.
		if (collection == null || collection.isEmpty()){
			throw new ProException(error);
        }
	}

	/**
	 * Throw {@link ProException} if the given expression is not true
	 */
	public static void isTrue(final boolean expression, final String error) {
		if (!expression){
			throw new ProException(error);
        }
	}

	/**
	 * Throw {@link ProException} if the given expression is true
	 */
	public static void isFalse(final boolean expression, final String error) {
		if (expression){
			throw new ProException(error);
        }
	}
}
