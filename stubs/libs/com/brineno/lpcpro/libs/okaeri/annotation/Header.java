/* Replacement for a piece of the relocated okaeri-configs library (not served by Maven Central): only what the plug-in calls. */
package com.brineno.lpcpro.libs.okaeri.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Comment lines written at the top of the file. */
@Repeatable(Headers.class)
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Header {
    String[] value() default "";
}
