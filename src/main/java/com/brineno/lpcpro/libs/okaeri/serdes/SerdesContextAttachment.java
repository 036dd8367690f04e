package com.brineno.lpcpro.libs.okaeri.serdes;

/**
 * marker interface
 */
public interface SerdesContextAttachment {}
