/*
 * Gson type adapter factory that converts SitInfo values to and from a JSON object with four
 * string keys: akaToken, msisdn, fingerprint and appToken. create returns a SitInfoTypeAdapter
 * only for SitInfo or ImmutableSitInfo, and null for other types so that Gson keeps looking.
 * Writing emits the four accessors in a fixed order. Reading fills an ImmutableSitInfo.Builder
 * from the keys in any order, skips unknown ones, and builds the result.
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
 * Adapter for {@link SitInfo}
 * <p>
 * Add to your {@link com.google.gson.GsonBuilder GsonBuilder} like this:
 * <pre>{@code
 * Gson adapters = new GsonBuilder().registerTypeAdapterFactory(new GsonAdaptersSitInfo()).create()
 * }</pre>
 */
public final class GsonAdaptersSitInfo implements TypeAdapterFactory {
  @Override
  public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
    return SitInfoTypeAdapter.adapts(type)
        ? (TypeAdapter<T>) new SitInfoTypeAdapter(gson)
        : null;
  }

  @Override
  public String toString() {
    return "GsonAdaptersSitInfo(SitInfo)";
  }

  private static class SitInfoTypeAdapter extends TypeAdapter<SitInfo> {
    SitInfoTypeAdapter(Gson gson) {
    }

    @Override
    public void write(JsonWriter out, SitInfo value) throws IOException {
      if (value == null) {
        out.nullValue();
      } else {
        writeSitInfo(out, value);
      }
    }

    @Override
    public SitInfo read(JsonReader in) throws IOException {
      // Consuming the null token before returning keeps the reader in step with the enclosing
      // document.
      if (in.peek() == JsonToken.NULL) {
        in.nextNull(); return null;
      } else {
        return readSitInfo(in);
      }
    }

    static boolean adapts(TypeToken<?> type) {
      return SitInfo.class == type.getRawType()
          || ImmutableSitInfo.class == type.getRawType();
    }

    private void writeSitInfo(JsonWriter out, SitInfo instance) throws IOException {
      out.beginObject(); // SitInfo
      out.name("akaToken");
      // A null accessor value is written as a JSON null.
      out.value(instance.akaToken());
      out.name("msisdn");
      out.value(instance.msisdn());
      out.name("fingerprint");
      out.value(instance.fingerprint());
      out.name("appToken");
      out.value(instance.appToken());
      out.endObject();
    }

    private SitInfo readSitInfo(JsonReader in) throws IOException {
      ImmutableSitInfo.Builder builder = ImmutableSitInfo.builder();
      in.beginObject();
      // Each pass handles one name and its value until the object's closing brace.
      while (in.hasNext()) {
        eachAttribute(in, builder);
      }
      in.endObject();
      // Keys missing from the input are never set on the builder; build then decides the outcome.
      return builder.build();
    }

    private void eachAttribute(JsonReader in, ImmutableSitInfo.Builder builder) throws IOException {
      String attributeName = in.nextName();

      // The first letter narrows the choice; 'a' covers two names, akaToken and appToken, so both
      // are compared.
      switch (attributeName.charAt(0)) {
      case 'a': {
        if ("akaToken".equals(attributeName)) {
          readInAkaToken(in, builder);
          return;
        }
        if ("appToken".equals(attributeName)) {
          readInAppToken(in, builder);
          return;
        }
        break;
      }
      case 'f': {
        if ("fingerprint".equals(attributeName)) {
          readInFingerprint(in, builder);
          return;
        }
        break;
      }
      case 'm': {
        if ("msisdn".equals(attributeName)) {
          readInMsisdn(in, builder);
          return;
        }
        break;
      }
      default:
        break;
      }
      // Any unrecognised name ends here and its whole value is skipped, so extra keys are
      // tolerated.
      in.skipValue();
    }

    private void readInAkaToken(JsonReader in, ImmutableSitInfo.Builder builder) throws IOException {
      // nextString takes a JSON string or number, returning a number's text, and throws on null,
      // boolean, object or array tokens.
      builder.akaToken(in.nextString());
    }

    private void readInMsisdn(JsonReader in, ImmutableSitInfo.Builder builder) throws IOException {
      builder.msisdn(in.nextString());
    }

    private void readInFingerprint(JsonReader in, ImmutableSitInfo.Builder builder) throws IOException {
      builder.fingerprint(in.nextString());
    }

    private void readInAppToken(JsonReader in, ImmutableSitInfo.Builder builder) throws IOException {
      builder.appToken(in.nextString());
    }
  }
}
