/*
 * Runtime-visible field annotation holding a string value, empty by default, and a boolean def,
 * false by default.
 */
package com.brineno.lpcpro.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Permission {
    String value() default "";
    boolean def() default false;
}
