/*
 * Public interface that declares no methods, so implementing it adds no behaviour.
 */
package com.brineno.lpcpro.api;

public interface LPC {

}
