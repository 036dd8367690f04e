package com.brineno.lpcpro.libs.okaeri.serdes;

// S - (S)ource type
// D - (D)estination type
public interface SimpleObjectTransformerExecutor<S, D> {
    D transform(S object);
}
