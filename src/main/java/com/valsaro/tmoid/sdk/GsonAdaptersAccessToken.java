/*
 * Converts AccessToken values to and from JSON objects for Gson. The factory hands Gson an
 * AccessTokenTypeAdapter only when the requested raw type is AccessToken or ImmutableAccessToken.
 * Writing emits fourteen named attributes in a fixed order. Reading loops over whatever keys
 * arrive and routes each one through eachAttribute into an ImmutableAccessToken.Builder, which is
 * built once the object closes. Nested map, UserInfoDetails and UserInput values go to adapters
 * fetched from the same Gson, so their JSON shape follows that Gson's own configuration.
 */
package com.valsaro.tmoid.sdk;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.valsaro.tmoid.sdk.impl.userInfoDetails.UserInfoDetails;

import java.io.IOException;
import java.util.HashMap;

public final class GsonAdaptersAccessToken implements TypeAdapterFactory {

    /**
     * Returning null for any other type tells Gson to try the next registered factory; the cast is
     * guarded by adapts, so T is one of the two token types when it happens.
     */
    @SuppressWarnings("unchecked") // safe uncheckd as checks are present
    @Override
    public <T> TypeAdapter<T> create(final Gson gson, final TypeToken<T> type) {
        if (AccessTokenTypeAdapter.adapts(type)) {
            return (TypeAdapter<T>) new AccessTokenTypeAdapter(gson);
        }
        return null;
    }

    @Override
    public String toString() {
        return "GsonAdaptersAccessToken(" + "AccessToken" + ")";
    }

    private static class AccessTokenTypeAdapter extends TypeAdapter<AccessToken> {
        public final HashMap<String, String> idTokensTypeSample = null;
        public final UserInfoDetails userInfoDetailsTypeSample = null;
        public final UserInput userInputTypeSample = null;
        private final TypeAdapter<HashMap<String, String>> idTokensTypeAdapter;
        private final TypeAdapter<UserInfoDetails> userInfoDetailsTypeAdapter;
        private final TypeAdapter<UserInput> userInputTypeAdapter;

        /**
         * The three nested adapters are looked up once per adapter instance and reused for every
         * read and write.
         */
        AccessTokenTypeAdapter(final Gson gson) {
            // The anonymous TypeToken subclass keeps the generic HashMap<String, String> type,
            // which a plain class literal would erase.
            this.idTokensTypeAdapter = gson.getAdapter(new TypeToken<HashMap<String, String>>() {
            });
            this.userInfoDetailsTypeAdapter = gson.getAdapter(TypeToken.get(UserInfoDetails.class));
            this.userInputTypeAdapter = gson.getAdapter(TypeToken.get(UserInput.class));
        }

        /**
         * Exact class comparison means subclasses of either type are not adapted by this factory.
         */
        static boolean adapts(final TypeToken<?> type) {
            return AccessToken.class == type.getRawType() || ImmutableAccessToken.class == type.getRawType();
        }

        @Override
        public void write(final JsonWriter out, final AccessToken value) throws IOException {
            if (value == null) {
                out.nullValue();
            } else {
                writeAccessToken(out, value);
            }
        }

        /**
         * A JSON null yields a null AccessToken; any other token is read as an object, so a string
         * or array here makes beginObject throw.
         */
        @Override
        public AccessToken read(final JsonReader in) throws IOException {
            AccessToken _value = null;
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            _value = readAccessToken(in);
            return _value;
        }

        /**
         * Keys are written in the fixed order below, while the reader accepts them in any order,
         * so changing this order does not break reading.
         */
        private void writeAccessToken(final JsonWriter out, final AccessToken instance) throws IOException {
            out.beginObject();
            out.name("token");
            out.value(instance.token());
            out.name("tokenType");
            out.value(instance.tokenType());
            out.name("tokenTtl");
            out.value(instance.tokenTtl());
            out.name("ssoSessionId");
            out.value(instance.ssoSessionId());
            out.name("ssoSessionTtl");
            out.value(instance.ssoSessionTtl());
            out.name("scope");
            out.value(instance.scope());
            out.name("uuid");
            out.value(instance.uuid());
            out.name("tmobileId");
            out.value(instance.tmobileId());
            out.name("session_number");
            out.value(instance.session_number());
            out.name("refresh_token");
            out.value(instance.refresh_token());
            out.name("idTokens");
            idTokensTypeAdapter.write(out, instance.idTokens());
            out.name("userInfoDetails");
            userInfoDetailsTypeAdapter.write(out, instance.userInfoDetails());
            out.name("userInput");
            userInputTypeAdapter.write(out, instance.userInput());
            out.name("firstName");
            out.value(instance.firstName());
            out.endObject();
        }

        /**
         * Every key of the object is consumed before build() runs, so a repeated key simply calls
         * the same builder setter again.
         */
        private AccessToken readAccessToken(final JsonReader in) throws IOException {
            ImmutableAccessToken.Builder builder = ImmutableAccessToken.builder();
            in.beginObject();
            while (in.hasNext()) {
                eachAttribute(in, builder);
            }
            in.endObject();
            return builder.build();
        }

        /**
         * The switch on the first character narrows the string comparisons; for example
         * "session_number" starts with 's' and is matched by the fourth check in that branch,
         * while "sub" also starts with 's' but matches nothing there and falls through to
         * skipValue.
         */
        private void eachAttribute(final JsonReader in, final ImmutableAccessToken.Builder builder) throws IOException {
            String attributeName = in.nextName();
            // An empty key makes charAt(0) throw StringIndexOutOfBoundsException before any
            // matching happens.
            switch (attributeName.charAt(0)) {
                case 't': {
                    if ("token".equals(attributeName)) {
                        readInToken(in, builder);
                        return;
                    }
                    if ("tokenType".equals(attributeName)) {
                        readInTokenType(in, builder);
                        return;
                    }
                    if ("tokenTtl".equals(attributeName)) {
                        readInTokenTtl(in, builder);
                        return;
                    }
                    if ("tmobileId".equals(attributeName)) {
                        readInTmobileId(in, builder);
                        return;
                    }
                    break;
                }
                case 's': {
                    if ("ssoSessionId".equals(attributeName)) {
                        readInSsoSessionId(in, builder);
                        return;
                    }
                    if ("ssoSessionTtl".equals(attributeName)) {
                        readInSsoSessionTtl(in, builder);
                        return;
                    }
                    if ("scope".equals(attributeName)) {
                        readInScope(in, builder);
                        return;
                    }
                    if ("session_number".equals(attributeName)) {
                        readInSession_number(in, builder);
                        return;
                    }
                    break;
                }
                case 'u': {
                    if ("uuid".equals(attributeName)) {
                        readInUuid(in, builder);
                        return;
                    }
                    if ("userInfoDetails".equals(attributeName)) {
                        readInUserInfoDetails(in, builder);
                        return;
                    }
                    if ("userInput".equals(attributeName)) {
                        readInUserInput(in, builder);
                        return;
                    }
                    break;
                }
                case 'r': {
                    if ("refresh_token".equals(attributeName)) {
                        readInRefresh_token(in, builder);
                        return;
                    }
                    break;
                }
                case 'i': {
                    if ("idTokens".equals(attributeName)) {
                        readInIdTokens(in, builder);
                        return;
                    }
                    break;
                }
                case 'f': {
                    if ("firstName".equals(attributeName)) {
                        readInFirstName(in, builder);
                        return;
                    }
                    break;
                }
                // Keys starting with any other letter, such as "expires", land here and also reach
                // skipValue.
                default: {
                }
            }
            // Skipping the unread value keeps the reader positioned on the next key, so unknown
            // attributes, including nested objects, are ignored rather than breaking the loop.
            in.skipValue();
        }

        /**
         * nextString requires a string or number token, so a JSON null for this attribute throws
         * instead of leaving the field unset; the other nextString readers below behave the same
         * way.
         */
        private void readInToken(final JsonReader in, final ImmutableAccessToken.Builder builder) throws IOException {
            builder.token(in.nextString());
        }

        private void readInTokenType(final JsonReader in, final ImmutableAccessToken.Builder builder) throws IOException {
            builder.tokenType(in.nextString());
        }

        /**
         * Unlike ssoSessionTtl, which is read as a string, tokenTtl must be an integer in the
         * JSON, and a value outside int range makes nextInt throw NumberFormatException.
         */
        private void readInTokenTtl(final JsonReader in, final ImmutableAccessToken.Builder builder) throws IOException {
            builder.tokenTtl(in.nextInt());
        }

        private void readInSsoSessionId(final JsonReader in, final ImmutableAccessToken.Builder builder) throws IOException {
            builder.ssoSessionId(in.nextString());
        }

        private void readInSsoSessionTtl(final JsonReader in, final ImmutableAccessToken.Builder builder) throws IOException {
            builder.ssoSessionTtl(in.nextString());
        }

        private void readInScope(final JsonReader in, final ImmutableAccessToken.Builder builder) throws IOException {
            builder.scope(in.nextString());
        }

        private void readInUuid(final JsonReader in, final ImmutableAccessToken.Builder builder) throws IOException {
            builder.uuid(in.nextString());
        }

        private void readInTmobileId(final JsonReader in, final ImmutableAccessToken.Builder builder) throws IOException {
            builder.tmobileId(in.nextString());
        }

        private void readInSession_number(final JsonReader in, final ImmutableAccessToken.Builder builder) throws IOException {
            builder.session_number(in.nextString());
        }

        private void readInRefresh_token(final JsonReader in, final ImmutableAccessToken.Builder builder) throws IOException {
            builder.refresh_token(in.nextString());
        }

        /**
         * Delegates to the Gson map adapter, so the whole nested object is consumed here, and a
         * JSON null becomes a null map passed to the builder.
         */
        private void readInIdTokens(final JsonReader in, final ImmutableAccessToken.Builder builder) throws IOException {
            HashMap<String, String> value = idTokensTypeAdapter.read(in);
            builder.idTokens(value);
        }

        /**
         * The nested object is parsed by whatever adapter the Gson instance holds for
         * UserInfoDetails, including any custom one registered with it.
         */
        private void readInUserInfoDetails(final JsonReader in, final ImmutableAccessToken.Builder builder) throws IOException {
            UserInfoDetails value = userInfoDetailsTypeAdapter.read(in);
            builder.userInfoDetails(value);
        }

        /**
         * As with the other nested attributes, the delegate adapter consumes the full nested value
         * before control returns to the read loop.
         */
        private void readInUserInput(final JsonReader in, final ImmutableAccessToken.Builder builder) throws IOException {
            UserInput value = userInputTypeAdapter.read(in);
            builder.userInput(value);
        }

        /**
         * firstName is the last attribute written, but because matching is by name it can appear
         * anywhere in the input object.
         */
        private void readInFirstName(final JsonReader in, final ImmutableAccessToken.Builder builder) throws IOException {
            builder.firstName(in.nextString());
        }
    }
}
