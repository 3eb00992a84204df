/*
 * A Gson factory that makes collection-typed values refuse an explicit JSON null. For any
 * Collection type it wraps the adapter from a Gson built with StrictTypeAdapter's builder. The
 * wrapper throws on a null token and otherwise passes reading and writing to that adapter. For
 * other types it returns null, which tells Gson to try its next factory.
 */
package com.dorrotro.android.client.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Collection;

public final class NullCheckCollectionAdapterFactory implements TypeAdapterFactory {
    public final <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
        if (!Collection.class.isAssignableFrom(typeToken.getRawType())) {
            return null;
        }

        // A new Gson is built from the strict builder on every call to create.
        @SuppressWarnings({ "unchecked", "rawtypes" })
        TypeAdapter<T> adapter = (TypeAdapter<T>)(new Adapter(StrictTypeAdapter.typeSafeGsonBuilder().create().getAdapter(typeToken)));

        return adapter;
    }

    private final class Adapter<E> extends TypeAdapter<Collection<E>> {
        public Adapter(TypeAdapter<Collection<E>> delegate) {
            this.delegate = delegate;
        }

        public final Collection<E> read(JsonReader jsonReader) throws IOException {
            // Only an explicit null is refused; a field missing from the JSON never reaches this
            // adapter and keeps its default value.
            if (jsonReader.peek() == JsonToken.NULL) {
                throw new JsonParseException("null is not accepted for json collections");
            }

            return delegate.read(jsonReader);
        }

        public final void write(JsonWriter jsonWriter, Collection<E> value)
            throws IOException {
            // Writing is not checked, so a null collection is written however the delegate writes
            // it.
            delegate.write(jsonWriter, value);
        }

        private final TypeAdapter<Collection<E>> delegate;
    }
}
