/*
 * Converts UserInfo values to and from JSON for Gson. create hands out a UserInfoTypeAdapter only
 * for UserInfo or ImmutableUserInfo; write emits one JSON object with fourteen named fields in a
 * fixed order, and read walks the object's fields in whatever order they arrive, feeding each
 * known one into an ImmutableUserInfo builder and building at the end. A JSON null maps to a null
 * UserInfo in both directions. The adapter has no fields, so one instance can serve any number of
 * calls.
 */
package com.valsaro.tmoid.sdk.impl.store;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Adapter for {@link UserInfo}, in the form of {@link GsonAdaptersSitInfo}: every attribute is
 * written under its own name and read back through {@link ImmutableUserInfo.Builder}.
 */
public final class GsonAdaptersUserInfo implements TypeAdapterFactory {
  @Override
  public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
    // Returning null is how a Gson factory declines a type, so Gson moves on to its other
    // factories; the unchecked cast holds because adapts has just confirmed that T is UserInfo or
    // ImmutableUserInfo.
    return UserInfoTypeAdapter.adapts(type)
        ? (TypeAdapter<T>) new UserInfoTypeAdapter(gson)
        : null;
  }

  @Override
  public String toString() {
    return "GsonAdaptersUserInfo(UserInfo)";
  }

  private static class UserInfoTypeAdapter extends TypeAdapter<UserInfo> {
    UserInfoTypeAdapter(Gson gson) {
    }

    @Override
    public void write(JsonWriter out, UserInfo value) throws IOException {
      if (value == null) {
        out.nullValue();
      } else {
        writeUserInfo(out, value);
      }
    }

    @Override
    public UserInfo read(JsonReader in) throws IOException {
      // Peeking first lets a JSON null be consumed and turned into a null result; without it,
      // beginObject in readUserInfo would throw on the null token.
      if (in.peek() == JsonToken.NULL) {
        in.nextNull(); return null;
      } else {
        return readUserInfo(in);
      }
    }

    /**
     * Compares raw types exactly, so any other subclass of UserInfo is not matched and falls
     * through to whatever other adapter Gson finds.
     */
    static boolean adapts(TypeToken<?> type) {
      return UserInfo.class == type.getRawType()
          || ImmutableUserInfo.class == type.getRawType();
    }

    /**
     * The keys written here must match the case labels in eachAttribute character for character,
     * or a value written here would be skipped as unknown when read back.
     */
    private void writeUserInfo(JsonWriter out, UserInfo instance) throws IOException {
      out.beginObject();
      out.name("firstName");
      out.value(instance.firstName());
      out.name("isBioEnabled");
      out.value(instance.isBioEnabled());
      out.name("isBioRegistered");
      out.value(instance.isBioRegistered());
      out.name("keepMeLoggedIn");
      out.value(instance.keepMeLoggedIn());
      out.name("userId");
      out.value(instance.userId());
      out.name("clientId");
      out.value(instance.clientId());
      out.name("isPrimaryUser");
      out.value(instance.isPrimaryUser());
      out.name("transId");
      out.value(instance.transId());
      out.name("needsBioChangedEmail");
      out.value(instance.needsBioChangedEmail());
      out.name("bioUpdateEmail");
      out.value(instance.bioUpdateEmail());
      out.name("msisdn");
      out.value(instance.msisdn());
      out.name("email");
      out.value(instance.email());
      out.name("displayType");
      out.value(instance.displayType());
      out.name("logoutFlag");
      out.value(instance.logoutFlag());
      out.endObject();
    }

    /**
     * The loop consumes one name/value pair per pass until the object runs out; endObject then
     * consumes the closing brace so the reader is left positioned after this object.
     */
    private UserInfo readUserInfo(JsonReader in) throws IOException {
      ImmutableUserInfo.Builder builder = ImmutableUserInfo.builder();
      in.beginObject();
      while (in.hasNext()) {
        eachAttribute(in, builder);
      }
      in.endObject();
      return builder.build();
    }

    /**
     * Each call consumes exactly one name and its value. A name that appears twice calls the same
     * builder setter twice. nextBoolean throws IllegalStateException when the token is not a
     * boolean, so a type mismatch aborts the whole read.
     */
    private void eachAttribute(JsonReader in, ImmutableUserInfo.Builder builder) throws IOException {
      String attributeName = in.nextName();
      switch (attributeName) {
      case "firstName":
        builder.firstName(in.nextString());
        return;
      case "isBioEnabled":
        builder.isBioEnabled(in.nextBoolean());
        return;
      case "isBioRegistered":
        builder.isBioRegistered(in.nextBoolean());
        return;
      case "keepMeLoggedIn":
        builder.keepMeLoggedIn(in.nextBoolean());
        return;
      case "userId":
        builder.userId(in.nextString());
        return;
      case "clientId":
        builder.clientId(in.nextString());
        return;
      case "isPrimaryUser":
        builder.isPrimaryUser(in.nextBoolean());
        return;
      case "transId":
        builder.transId(in.nextString());
        return;
      case "needsBioChangedEmail":
        builder.needsBioChangedEmail(in.nextBoolean());
        return;
      case "bioUpdateEmail":
        builder.bioUpdateEmail(in.nextBoolean());
        return;
      case "msisdn":
        builder.msisdn(in.nextString());
        return;
      case "email":
        builder.email(in.nextString());
        return;
      case "displayType":
        builder.displayType(in.nextString());
        return;
      case "logoutFlag":
        builder.logoutFlag(in.nextBoolean());
        return;
      default:
        // skipValue consumes the unknown field's entire value, including any nested object or
        // array, so extra keys do not stop parsing.
        in.skipValue();
      }
    }
  }
}
