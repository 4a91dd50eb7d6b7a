/*
 * Builds the Gson type adapters that AppModule registers for booleans, date-times and error
 * bodies. Each static method returns a new anonymous TypeAdapter whose reader accepts loosely
 * typed JSON and whose writer emits a single value. The date reader expects epoch seconds and
 * throws DateParsingException on anything else. The boolean reader maps numbers and strings onto
 * true or false. The error reader takes either a string message or a string array, from a bare
 * value or from the first property of an object, and skips the rest.
 */
package com.calvirel.data.di;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.calvirel.data.exception.DateParsingException;
import com.calvirel.data.model.ValidationErrors;
import com.calvirel.helpers.DateUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.LocalDateTime;

public class TypeAdapterUtil {

    /**
     * Deserialise JSON dates given as seconds and serialise them as formatted strings.
     */
    public static TypeAdapter<LocalDateTime> dateTimeAdapter() {
        return new TypeAdapter<LocalDateTime>() {
            @Override
            public void write(JsonWriter out, LocalDateTime value) throws IOException {
                if (out != null) {
                    // Writes the string DateUtils.formatDate returns; when the writer is null,
                    // nothing is written and no error is raised.
                    out.value(DateUtils.formatDate(value));
                }
            }

            @Override
            public LocalDateTime read(JsonReader in) throws IOException {
                // The current time only fills the exception message if nextLong itself fails; a
                // successful read never returns it.
                long timestamp = DateTime.now().getMillis();
                if (in.peek() == JsonToken.NUMBER) {
                    try {
                        // Input is epoch seconds, so 1700000000 becomes 1700000000000 milliseconds
                        // before conversion.
                        timestamp = in.nextLong() * 1000L;
                        return DateUtils.fromMillis(timestamp);
                    }catch (Exception e){
                        // Wraps any failure, such as a fractional number that nextLong rejects,
                        // together with the millisecond value reached so far.
                        throw new DateParsingException(timestamp,e);
                    }
                } else {
                    // Strings and JSON null are rejected as well, and the token is left
                    // unconsumed.
                    throw new DateParsingException(timestamp, null);
                }
            }
        };
    }

    /**
     * Deserialise boolean values from boolean, number or string tokens.
     */
    public static TypeAdapter<Boolean> booleanAdapter() {
        return new TypeAdapter<Boolean>() {
            @Override
            public void write(JsonWriter out, Boolean value) throws IOException {
                if (out != null) {
                    // This is the Boolean overload of JsonWriter.value, so a null value is written
                    // as JSON null.
                    out.value(value);
                }
            }

            @Override
            public Boolean read(JsonReader in) throws IOException {
                JsonToken jsonToken = in.peek();
                switch (jsonToken) {
                    case NUMBER:
                        // Any non-zero integer is true, e.g. 2 or -1; a fractional number such as
                        // 0.5 makes nextInt throw.
                        return (in.nextInt() != 0);
                    case STRING:
                        // Only "true", in any letter case, gives true; "1" or "yes" give false.
                        return Boolean.parseBoolean(in.nextString());
                    case BOOLEAN:
                        return in.nextBoolean();
                    case NULL:
                        // Consumes the null token so the stream stays aligned before returning
                        // null.
                        in.nextNull();
                        return null;
                    default:
                        throw new IllegalStateException("Expected BOOLEAN or NUMBER but was " + jsonToken);
                }
            }

        };
    }

    /**
     * Deserialise error response object.
     */
    public static TypeAdapter<ValidationErrors> errorResponseAdapter() {
        return new TypeAdapter<ValidationErrors>() {
            @Override
            public void write(JsonWriter out, ValidationErrors value) throws IOException {
                if (out != null) {
                    out.value(value.getMessage());
                }
            }
            @Override
            public ValidationErrors read(JsonReader in) throws IOException {
                ValidationErrors errorBag = new ValidationErrors();
                // Remembers whether this reader opened an object, so that it closes only that one.
                boolean opened = false;
                if(in.peek() == JsonToken.BEGIN_OBJECT) {
                    in.beginObject();
                    opened = true;
                }
                // The first key is skipped whatever its name, so {"message":"x","code":1} sets
                // message x and code is drained later.
                if(in.peek() == JsonToken.NAME) {
                    in.nextName();
                }

                JsonToken jsonToken = in.peek();
                switch (jsonToken) {
                    case STRING:
                        // A failure here leaves the message unset and is not reported.
                        try {
                            String message = in.nextString();
                            errorBag.setMessage(message);
                        } catch (Exception ignored) {
                        }
                        break;
                    case BEGIN_ARRAY:
                        try {
                            // A plain Gson without this parser's adapters reads the array, and the
                            // result is stored under the fixed key error, so ["a","b"] gives
                            // {error=[a, b]}; on failure the errors stay unset.
                            TypeToken<List<String>> type2 = new TypeToken<List<String>>() {
                            };

                            Gson gson = new Gson();
                            List<String> errorList = gson.fromJson(in, type2.getType());

                            HashMap<String, List<String>> errors = new HashMap<>();
                            errors.put("error", errorList);

                            errorBag.setErrors(errors);
                        } catch (Exception ignored) {
                        }
                        break;
                    case NULL:
                    case NUMBER:
                    case BOOLEAN:
                    case BEGIN_OBJECT:
                        // These value types are consumed and leave both message and errors unset.
                        in.skipValue();
                        break;
                }

                // Drains any remaining properties and closes the object; {} reaches here with
                // nothing read and returns a ValidationErrors with nothing set.
                if (opened) {
                    while (in.hasNext()) {
                        in.nextName();
                        in.skipValue();
                    }
                    in.endObject();
                }

                return errorBag;
            }

        };
    }
}
