/*
 * Contract for converting objects of type T to and from serialization data, with the generic type
 * declaration passed to both directions; supports accepts T or any supertype class.
 */
package com.brineno.lpcpro.libs.okaeri.serdes;

import com.brineno.lpcpro.libs.okaeri.schema.GenericsDeclaration;

import lombok.NonNull;

public interface ObjectSerializer<T> {

    String VALUE = "$$__value__$$";

    boolean supports(@NonNull Class<? super T> type);

    void serialize(@NonNull T object, @NonNull SerializationData data, @NonNull GenericsDeclaration generics);

    T deserialize(@NonNull DeserializationData data, @NonNull GenericsDeclaration generics);
}
