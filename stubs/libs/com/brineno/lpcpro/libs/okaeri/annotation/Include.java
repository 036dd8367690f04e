/* Replacement for a piece of the relocated okaeri-configs library (not served by Maven Central): only what the plug-in calls. */
package com.brineno.lpcpro.libs.okaeri.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Repeatable(Includes.class)
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Include {
}
