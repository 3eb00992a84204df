/*
 * Gson type adapter factory that converts AppToWeb values to and from a JSON object with
 * isAppToWeb and redirectUri keys. create gives Gson an AppToWebTypeAdapter only for AppToWeb or
 * ImmutableAppToWeb, and returns null otherwise so that Gson tries its other factories. Writing
 * reads the two accessors. Reading fills an ImmutableAppToWeb.Builder key by key and builds the
 * result.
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
 * Adapter for {@link AppToWeb}
 * <p>
 * Add to your {@link com.google.gson.GsonBuilder GsonBuilder} like this:
 * <pre>{@code
 * Gson adapters = new GsonBuilder().registerTypeAdapterFactory(new GsonAdaptersAppToWeb()).create()
 * }</pre>
 */
public final class GsonAdaptersAppToWeb implements TypeAdapterFactory {
  @Override
  public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
    return AppToWebTypeAdapter.adapts(type)
        ? (TypeAdapter<T>) new AppToWebTypeAdapter(gson)
        : null;
  }

  @Override
  public String toString() {
    return "GsonAdaptersAppToWeb(AppToWeb)";
  }

  private static class AppToWebTypeAdapter extends TypeAdapter<AppToWeb> {
    AppToWebTypeAdapter(Gson gson) {
    }

    @Override
    public void write(JsonWriter out, AppToWeb value) throws IOException {
      if (value == null) {
        out.nullValue();
      } else {
        writeAppToWeb(out, value);
      }
    }

    @Override
    public AppToWeb read(JsonReader in) throws IOException {
      // A JSON null is consumed before returning null, so the reader stays positioned on the next
      // token.
      if (in.peek() == JsonToken.NULL) {
        in.nextNull(); return null;
      } else {
        return readAppToWeb(in);
      }
    }

    static boolean adapts(TypeToken<?> type) {
      return AppToWeb.class == type.getRawType()
          || ImmutableAppToWeb.class == type.getRawType();
    }

    private void writeAppToWeb(JsonWriter out, AppToWeb instance) throws IOException {
      // Keys are written in a fixed order, but the reader accepts them in any order.
      out.beginObject(); // AppToWeb
      out.name("isAppToWeb");
      out.value(instance.isAppToWeb());
      out.name("redirectUri");
      out.value(instance.redirectUri());
      out.endObject();
    }

    private AppToWeb readAppToWeb(JsonReader in) throws IOException {
      ImmutableAppToWeb.Builder builder = ImmutableAppToWeb.builder();
      in.beginObject();
      // Each pass consumes one name and its value, so the loop ends at the closing brace.
      while (in.hasNext()) {
        eachAttribute(in, builder);
      }
      in.endObject();
      return builder.build();
    }

    private void eachAttribute(JsonReader in, ImmutableAppToWeb.Builder builder) throws IOException {
      String attributeName = in.nextName();

      // The first character narrows the candidate names before the full string comparison.
      switch (attributeName.charAt(0)) {
      case 'i': {
        if ("isAppToWeb".equals(attributeName)) {
          readInIsAppToWeb(in, builder);
          return;
        }
        break;
      }
      case 'r': {
        if ("redirectUri".equals(attributeName)) {
          readInRedirectUri(in, builder);
          return;
        }
        break;
      }
      default:
        break;
      }
      // Unknown names, and names that share a known first letter but do not match, fall through
      // here and their values are discarded, so extra keys in the input are ignored.
      in.skipValue();
    }

    private void readInIsAppToWeb(JsonReader in, ImmutableAppToWeb.Builder builder) throws IOException {
      builder.isAppToWeb(in.nextBoolean());
    }

    private void readInRedirectUri(JsonReader in, ImmutableAppToWeb.Builder builder) throws IOException {
      builder.redirectUri(in.nextString());
    }
  }
}
