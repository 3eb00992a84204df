/*
 * Serializes RemAction values to JSON objects and reads them back through Gson's streaming API.
 * Gson asks the factory for an adapter per type, and the factory answers only for RemAction and
 * ImmutableRemAction. Each adapter it creates holds Gson's JSONObject adapter for the responseBody
 * field. Writing emits eight named fields in a fixed order. Reading feeds each incoming field into
 * an ImmutableRemAction builder, in whatever order the fields arrive, and builds once the object
 * closes.
 */
package com.valsaro.tmoid.sdk.impl.outbound.rem;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import org.json.JSONObject;

public final class GsonAdaptersRemAction implements TypeAdapterFactory {
  @SuppressWarnings({"unchecked", "rawtypes"})
  @Override
  public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
    // Returning null tells Gson this factory does not handle the type, so Gson keeps searching its
    // other factories; the unchecked cast holds because adapts has just matched the raw type.
    return RemActionTypeAdapter.adapts(type) ? (TypeAdapter<T>) new RemActionTypeAdapter(gson) : null;
  }
  
  @Override
  public String toString() {
    return "GsonAdaptersRemAction(RemAction)";
  }
  
  private static class RemActionTypeAdapter extends TypeAdapter<RemAction> {
    private final TypeAdapter<JSONObject> responseBodyTypeAdapter;
    RemActionTypeAdapter(Gson gson) {
      // The JSONObject adapter is looked up once per adapter instance and reused for every
      // responseBody read and write, so whatever Gson resolves for JSONObject decides that field's
      // JSON shape.
      this.responseBodyTypeAdapter = gson.getAdapter(TypeToken.get(JSONObject.class));
    }
    
    static boolean adapts(TypeToken<?> type) {
      return RemAction.class == type.getRawType()
          || ImmutableRemAction.class == type.getRawType();
    }
    @Override
    public void write(JsonWriter out, RemAction value) throws IOException {
      if (value == null) {
        out.nullValue();
      } else {
        writeRemAction(out, value);
      }
    }
    
    @Override
    public RemAction read(JsonReader in) throws IOException {
      RemAction result;
      // A JSON null is consumed with nextNull so the reader moves past it, and it maps to a null
      // RemAction without reaching the builder.
      if (in.peek() == JsonToken.NULL) {
        in.nextNull();
        result = null;
      } else {
        result = readRemAction(in);
      }
      return result;
    }
    
    private void writeRemAction(JsonWriter out, RemAction instance) throws IOException {
      out.beginObject();
      out.name("name");
      out.value(instance.name());
      out.name("value");
      out.value(instance.value());
      out.name("apiName");
      out.value(instance.apiName());
      out.name("keepLogIn");
      out.value(instance.keepLogIn());
      out.name("eventTime");
      out.value(instance.eventTime());
      out.name("errorCode");
      out.value(instance.errorCode());
      out.name("errorDescription");
      out.value(instance.errorDescription());
      out.name("responseBody");
      responseBodyTypeAdapter.write(out, instance.responseBody());
      out.endObject();
    }
    
    private RemAction readRemAction(JsonReader in) throws IOException {
      ImmutableRemAction.Builder builder = ImmutableRemAction.builder();
      
      in.beginObject();
      // Each pass consumes one name and its value; if a name repeats, the builder setter runs
      // again and the last value wins.
      while (in.hasNext()) {
        eachAttribute(in, builder);
      }
      in.endObject();
      
      // build throws IllegalStateException naming every field that never appeared, so a partial
      // JSON object cannot become a RemAction.
      return builder.build();
    }
    
    private void eachAttribute(JsonReader in, ImmutableRemAction.Builder builder) throws IOException {
      String attributeName = in.nextName();
      
      // The first character narrows the candidates before the exact string compares; for example
      // "errorCode" goes to case 'e', fails the eventTime test and matches the second check.
      switch (attributeName.charAt(0)) {
      case 'a':
        if ("apiName".equals(attributeName)) {
          readInApiName(in, builder);
          return;
        }
        break;
      case 'e':
        if ("eventTime".equals(attributeName)) {
          readInEventTime(in, builder);
          return;
        }
        if ("errorCode".equals(attributeName)) {
          readInErrorCode(in, builder);
          return;
        }
        if ("errorDescription".equals(attributeName)) {
          readInErrorDescription(in, builder);
          return;
        }
        break;
      case 'k':
        if ("keepLogIn".equals(attributeName)) {
          readInKeepLogIn(in, builder);
          return;
        }
        break;
      case 'n':
        if ("name".equals(attributeName)) {
          readInName(in, builder);
          return;
        }
        break;
      case 'r':
        if ("responseBody".equals(attributeName)) {
          readInResponseBody(in, builder);
          return;
        }
        break;
      case 'v':
        if ("value".equals(attributeName)) {
          readInValue(in, builder);
          return;
        }
        break;
      default:
      }
      // Names that match no field end up here, such as "extra" in default or "apiKey" failing the
      // 'a' check; skipValue discards the whole value, nested objects included, so parsing stays
      // aligned.
      in.skipValue();
    }
    
    private void readInName(JsonReader in, ImmutableRemAction.Builder builder) throws IOException {
        String value = in.nextString();
        
        builder.name(value);
    }
    
    private void readInValue(JsonReader in, ImmutableRemAction.Builder builder) throws IOException {
        String value = in.nextString();
        
        builder.value(value);
    }
    
    private void readInApiName(JsonReader in, ImmutableRemAction.Builder builder) throws IOException {
        String value = in.nextString();
        
        builder.apiName(value);
    }
    
    private void readInKeepLogIn(JsonReader in, ImmutableRemAction.Builder builder) throws IOException {
        boolean value = in.nextBoolean();
        
        builder.keepLogIn(value);
    }
    
    private void readInEventTime(JsonReader in, ImmutableRemAction.Builder builder) throws IOException {
        // nextLong also accepts a quoted integer such as "42", and throws NumberFormatException
        // for a value like 1.5 that cannot be read as a long.
        long value = in.nextLong();
        
        builder.eventTime(value);
    }
    
    private void readInErrorCode(JsonReader in, ImmutableRemAction.Builder builder) throws IOException {
        String value = in.nextString();
        
        builder.errorCode(value);
    }
    
    private void readInErrorDescription(JsonReader in, ImmutableRemAction.Builder builder) throws IOException {
        String value = in.nextString();
        
        builder.errorDescription(value);
    }
    
    public final JSONObject responseBodyTypeSample = null;
    
    private void readInResponseBody(JsonReader in, ImmutableRemAction.Builder builder) throws IOException {
        // The JSONObject adapter must consume exactly one JSON value here for the surrounding name
        // loop to stay in step.
        JSONObject value = responseBodyTypeAdapter.read(in);
        
        builder.responseBody(value);
    }
  }
}
