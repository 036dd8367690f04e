/*
 * Runtime-visible type annotation that holds one string value, which defaults to the empty string.
 */
package com.brineno.lpcpro.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface PermissionGroup {
    String value() default "";
}
