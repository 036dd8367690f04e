/*
 * Implemented by objects that write themselves into SerializationData, given the generic type
 * declaration they are serialized under.
 */
package com.brineno.lpcpro.libs.okaeri.serdes.serializable;

import com.brineno.lpcpro.libs.okaeri.schema.GenericsDeclaration;
import com.brineno.lpcpro.libs.okaeri.serdes.SerializationData;

import lombok.NonNull;

public interface ConfigSerializable {

    void serialize(@NonNull SerializationData data, @NonNull GenericsDeclaration generics);
}
