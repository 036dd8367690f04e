/* Replacement for a piece of the relocated okaeri-configs library (not served by Maven Central): only what the plug-in calls. */
package com.brineno.lpcpro.libs.okaeri.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Lines written above the field's key; an empty line stays empty. */
@Repeatable(Comments.class)
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Comment {
    String[] value() default "";
}
