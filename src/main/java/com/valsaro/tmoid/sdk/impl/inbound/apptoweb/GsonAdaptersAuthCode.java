/*
 * Lets Gson convert AuthCode values to and from JSON. The factory's create returns an adapter only
 * for AuthCode or ImmutableAuthCode, and returns null for every other type so that Gson asks its
 * other factories. Writing emits a fixed set of nine named attributes and hands the nested
 * UserInput to the adapter Gson supplies for that type. Reading walks the object's attributes in
 * any order and feeds each recognised name into an ImmutableAuthCode builder. It skips unknown
 * names and then builds the value.
 */
package com.valsaro.tmoid.sdk.impl.inbound.apptoweb;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.valsaro.tmoid.sdk.UserInput;

import java.io.IOException;

@SuppressWarnings({"ImmutableEnumChecker", "unchecked"})
public final class GsonAdaptersAuthCode implements TypeAdapterFactory {
  @Override
  @SuppressWarnings({"unchecked", "deprecation"})
  public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
    // A new adapter is created on each call, and it looks up its UserInput adapter from this same
    // Gson instance.
    return AuthCodeTypeAdapter.adapts(type) ? (TypeAdapter<T>) new AuthCodeTypeAdapter(gson) : null;
  }

  @Override
  public String toString() {
    return "GsonAdaptersAuthCode(AuthCode)";
  }

  private static class AuthCodeTypeAdapter extends TypeAdapter<AuthCode> {
    public final UserInput userInputTypeSample = null;
    private final TypeAdapter<UserInput> userInputTypeAdapter;

    AuthCodeTypeAdapter(Gson gson) {
      // Fetching the UserInput adapter from the given Gson makes nested values follow whatever
      // adapters that Gson has registered.
      this.userInputTypeAdapter = gson.getAdapter(TypeToken.get(UserInput.class));
    }

    static boolean adapts(TypeToken<?> type) {
      // Matching is on the exact raw class, so only these two classes are adapted; any other
      // subclass of AuthCode gets null from create.
      return AuthCode.class == type.getRawType()
          || ImmutableAuthCode.class == type.getRawType();
    }

    @Override
    public void write(JsonWriter out, AuthCode value) throws IOException {
      // A null AuthCode is written as JSON null rather than an empty object.
      if (value == null) {
        out.nullValue();
        return;
      }

      writeAuthCode(out, value);
    }

    @Override
    public AuthCode read(JsonReader in) throws IOException {
      // A JSON null is consumed and mapped to a null AuthCode, without a builder being created.
      if (in.peek() == JsonToken.NULL) {
        in.nextNull();
        return null;
      }
      return readAuthCode(in);
    }

    private void writeAuthCode(JsonWriter out, AuthCode instance)
        throws IOException {
      // All nine attributes are written in this order, including null ones, which go through
      // JsonWriter's null handling; the names here, including session_number, must match those
      // checked in eachAttribute for a round trip to work.
      out.beginObject();
      out.name("code");
      out.value(instance.code());
      out.name("ssoSessionId");
      out.value(instance.ssoSessionId());
      out.name("ssoSessionTtl");
      out.value(instance.ssoSessionTtl());
      out.name("uuid");
      out.value(instance.uuid());
      out.name("session_number");
      out.value(instance.session_number());
      out.name("userInput");
      userInputTypeAdapter.write(out, instance.userInput());
      out.name("statusCode");
      out.value(instance.statusCode());
      out.name("redirectUri");
      out.value(instance.redirectUri());
      out.name("refreshToken");
      out.value(instance.refreshToken());
      out.endObject();
    }

    private AuthCode readAuthCode(JsonReader in) throws IOException {
      // Attributes can arrive in any order, because each one sets its own builder property as it
      // is read.
      ImmutableAuthCode.Builder builder = ImmutableAuthCode.builder();

      in.beginObject();
      while (in.hasNext()) {
        eachAttribute(in, builder);
      }
      in.endObject();
      return builder.build();
    }

    private void eachAttribute(JsonReader in, ImmutableAuthCode.Builder builder)
        throws IOException {
      String attributeName = in.nextName();
      // Switching on the first letter limits the string comparisons; for example, "statusCode"
      // takes the 's' branch and is tested after three other names. An empty attribute name makes
      // charAt(0) throw StringIndexOutOfBoundsException.
      switch (attributeName.charAt(0)) {
      case 'c':
        if ("code".equals(attributeName)) {
          readInCode(in, builder);
          return;
        }
        break;
      case 'r':
        if ("redirectUri".equals(attributeName)) {
          readInRedirectUri(in, builder);
          return;
        }
        if ("refreshToken".equals(attributeName)) {
          readInRefreshToken(in, builder);
          return;
        }
        break;
      case 's':
        if ("ssoSessionId".equals(attributeName)) {
          readInSsoSessionId(in, builder);
          return;
        }
        if ("ssoSessionTtl".equals(attributeName)) {
          readInSsoSessionTtl(in, builder);
          return;
        }
        if ("session_number".equals(attributeName)) {
          readInSession_number(in, builder);
          return;
        }
        if ("statusCode".equals(attributeName)) {
          readInStatusCode(in, builder);
          return;
        }
        break;
      case 'u':
        if ("uuid".equals(attributeName)) {
          readInUuid(in, builder);
          return;
        }
        if ("userInput".equals(attributeName)) {
          readInUserInput(in, builder);
          return;
        }
        break;
      default:
        break;
      }
      // Names that match no case fall through to here, and skipValue consumes the whole value,
      // including any nested object or array, so the next nextName call stays aligned.
      in.skipValue();
    }

    private void readInCode(JsonReader in, ImmutableAuthCode.Builder builder) throws IOException {
      // nextString accepts a JSON string or number, but it throws IllegalStateException on a JSON
      // null.
      builder.code(in.nextString());
    }

    private void readInSsoSessionId(JsonReader in, ImmutableAuthCode.Builder builder) throws IOException {
      builder.ssoSessionId(in.nextString());
    }

    /**
     * A numeric TTL is read as its text, so "ssoSessionTtl": 3600 sets the string "3600".
     */
    private void readInSsoSessionTtl(JsonReader in, ImmutableAuthCode.Builder builder) throws IOException {
      builder.ssoSessionTtl(in.nextString());
    }

    private void readInUuid(JsonReader in, ImmutableAuthCode.Builder builder) throws IOException {
      builder.uuid(in.nextString());
    }

    private void readInSession_number(JsonReader in, ImmutableAuthCode.Builder builder) throws IOException {
      builder.session_number(in.nextString());
    }

    private void readInUserInput(JsonReader in, ImmutableAuthCode.Builder builder) throws IOException {
      // The UserInput adapter consumes the entire nested value, which leaves the reader positioned
      // at the next attribute name.
      UserInput value = userInputTypeAdapter.read(in);
      builder.userInput(value);
    }

    private void readInStatusCode(JsonReader in, ImmutableAuthCode.Builder builder) throws IOException {
      builder.statusCode(in.nextString());
    }

    private void readInRedirectUri(JsonReader in, ImmutableAuthCode.Builder builder) throws IOException {
      builder.redirectUri(in.nextString());
    }

    private void readInRefreshToken(JsonReader in, ImmutableAuthCode.Builder builder) throws IOException {
      builder.refreshToken(in.nextString());
    }
  }
}
