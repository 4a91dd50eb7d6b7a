/*
 * Gson asks each factory for an adapter per type. This one answers only for RequestType and
 * returns null otherwise, which lets Gson use its other adapters. The adapter writes the
 * constant's name as a JSON string and reads it back with valueOf, passing JSON null through in
 * both directions.
 */
package com.calvirel.app.network;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.calvirel.app.RequestType;

import java.io.IOException;

/**
 * Reads and writes a RequestType as its constant name, the same text StartFragment turns back into
 * a RequestType with valueOf; other types are left to Gson.
 */
public class RequestTypeAdapterFactory implements TypeAdapterFactory {

    @Override
    @SuppressWarnings("unchecked")
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        if (type.getRawType() != RequestType.class) {
            return null;
        }
        // The unchecked cast holds because T is RequestType whenever this line is reached.
        // "GET_SESSION" round-trips, while "get_session" fails because valueOf is case-sensitive.
        return (TypeAdapter<T>) new TypeAdapter<RequestType>() {
            @Override
            public void write(JsonWriter out, RequestType value) throws IOException {
                if (value == null) {
                    out.nullValue();
                } else {
                    out.value(value.name());
                }
            }

            @Override
            public RequestType read(JsonReader in) throws IOException {
                // nextNull consumes the token, so the reader moves past it.
                if (in.peek() == JsonToken.NULL) {
                    in.nextNull();
                    return null;
                }
                // An unknown name throws IllegalArgumentException, as StartFragment's valueOf does.
                return RequestType.valueOf(in.nextString());
            }
        };
    }
}
