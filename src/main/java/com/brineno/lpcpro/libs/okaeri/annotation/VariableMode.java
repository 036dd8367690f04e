/*
 * Two-valued enum, RUNTIME or WRITE, with no behaviour of its own.
 */
package com.brineno.lpcpro.libs.okaeri.annotation;

public enum VariableMode {
    RUNTIME, WRITE
}
