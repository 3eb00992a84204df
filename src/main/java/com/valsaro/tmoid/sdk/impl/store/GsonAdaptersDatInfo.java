/*
 * Gson type adapter factory that converts DatInfo values to and from a JSON object with twelve
 * named keys. create returns a DatInfoTypeAdapter for DatInfo or ImmutableDatInfo and null for
 * anything else, which is how DatInfoSerializer's Gson routes both types here. Writing puts every
 * accessor into the object in a fixed order. Reading walks the object key by key, sends each known
 * key to a readIn method that sets one builder property, skips the rest, and builds an
 * ImmutableDatInfo. The datType, status and pushType values go through adapters taken from the
 * same Gson.
 */
package com.valsaro.tmoid.sdk.impl.store;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.valsaro.tmoid.sdk.PushType;
import com.valsaro.tmoid.sdk.impl.inbound.dat.DatType;

import java.io.IOException;

/**
 * Adapter for {@link DatInfo}
 * <p>
 * Add to your {@link com.google.gson.GsonBuilder GsonBuilder} like this:
 * <pre>{@code
 * Gson adapters = new GsonBuilder().registerTypeAdapterFactory(new GsonAdaptersDatInfo()).create()
 * }</pre>
 */
public final class GsonAdaptersDatInfo implements TypeAdapterFactory {
  @Override
  public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
    return DatInfoTypeAdapter.adapts(type)
        ? (TypeAdapter<T>) new DatInfoTypeAdapter(gson)
        : null;
  }

  @Override
  public String toString() {
    return "GsonAdaptersDatInfo(DatInfo)";
  }

  private static class DatInfoTypeAdapter extends TypeAdapter<DatInfo> {
    public final DatType datTypeTypeSample = null;
    public final DatInfo.Status statusTypeSample = null;
    public final PushType pushTypeTypeSample = null;
    private final TypeAdapter<DatType> datTypeTypeAdapter;
    private final TypeAdapter<DatInfo.Status> statusTypeAdapter;
    private final TypeAdapter<PushType> pushTypeTypeAdapter;

    /**
     * The adapters for the three non-string fields come from the Gson that created this adapter,
     * so their JSON form follows whatever that Gson resolves for DatType, DatInfo.Status and
     * PushType. For an enum with no custom adapter, that is Gson's name-based form.
     */
    DatInfoTypeAdapter(Gson gson) {
      this.datTypeTypeAdapter = gson.getAdapter(TypeToken.get(DatType.class));
      this.statusTypeAdapter = gson.getAdapter(TypeToken.get(DatInfo.Status.class));
      this.pushTypeTypeAdapter = gson.getAdapter(TypeToken.get(PushType.class));
    }

    @Override
    public void write(JsonWriter out, DatInfo value) throws IOException {
      if (value == null) {
        out.nullValue();
      } else {
        writeDatInfo(out, value);
      }
    }

    @Override
    public DatInfo read(JsonReader in) throws IOException {
      // A JSON null is consumed and yields null, so a null DatInfo round-trips through write and
      // read.
      if (in.peek() == JsonToken.NULL) {
        in.nextNull(); return null;
      } else {
        return readDatInfo(in);
      }
    }

    static boolean adapts(TypeToken<?> type) {
      // The match is on the exact raw type, so any other subclass of DatInfo gets no adapter from
      // this factory.
      return DatInfo.class == type.getRawType()
          || ImmutableDatInfo.class == type.getRawType();
    }

    private void writeDatInfo(JsonWriter out, DatInfo instance) throws IOException {
      out.beginObject(); // DatInfo
      out.name("fcmId");
      out.value(instance.fcmId());
      out.name("publicKey");
      out.value(instance.publicKey());
      out.name("datToken");
      out.value(instance.datToken());
      out.name("datType");
      // The same adapter instances write here and read in readInDatType, readInStatus and
      // readInPushType, so both directions agree.
      this.datTypeTypeAdapter.write(out, instance.datType());
      out.name("status");
      this.statusTypeAdapter.write(out, instance.status());
      out.name("pushType");
      this.pushTypeTypeAdapter.write(out, instance.pushType());
      out.name("akaToken");
      out.value(instance.akaToken());
      out.name("previousDeviceId");
      out.value(instance.previousDeviceId());
      out.name("currentDeviceId");
      out.value(instance.currentDeviceId());
      out.name("saveNetworkDetails");
      // saveNetworkDetails is the only boolean and is written as a JSON true or false.
      out.value(instance.saveNetworkDetails());
      out.name("initDatPublicKey");
      out.value(instance.initDatPublicKey());
      out.name("previousValidDat");
      out.value(instance.previousValidDat());
      out.endObject();
    }

    private DatInfo readDatInfo(JsonReader in) throws IOException {
      ImmutableDatInfo.Builder builder = ImmutableDatInfo.builder();
      in.beginObject();
      // Keys may arrive in any order; each loop pass consumes one name and its value, ending at
      // the closing brace.
      while (in.hasNext()) {
        eachAttribute(in, builder);
      }
      in.endObject();
      // build runs on whatever properties the JSON supplied; keys absent from the input are never
      // set on the builder.
      return builder.build();
    }

    private void eachAttribute(JsonReader in, ImmutableDatInfo.Builder builder) throws IOException {
      String attributeName = in.nextName();

      // Switching on the first letter limits each name to a few string comparisons, at most four
      // under 'p'.
      switch (attributeName.charAt(0)) {
      case 'a': {
        if ("akaToken".equals(attributeName)) {
          readInAkaToken(in, builder);
          return;
        }
        break;
      }
      case 'c': {
        if ("currentDeviceId".equals(attributeName)) {
          readInCurrentDeviceId(in, builder);
          return;
        }
        break;
      }
      case 'd': {
        if ("datToken".equals(attributeName)) {
          readInDatToken(in, builder);
          return;
        }
        // datToken and datType share the letter 'd', so both are tested before falling through.
        if ("datType".equals(attributeName)) {
          readInDatType(in, builder);
          return;
        }
        break;
      }
      case 'f': {
        if ("fcmId".equals(attributeName)) {
          readInFcmId(in, builder);
          return;
        }
        break;
      }
      case 'i': {
        if ("initDatPublicKey".equals(attributeName)) {
          readInInitDatPublicKey(in, builder);
          return;
        }
        break;
      }
      case 'p': {
        if ("publicKey".equals(attributeName)) {
          readInPublicKey(in, builder);
          return;
        }
        if ("pushType".equals(attributeName)) {
          readInPushType(in, builder);
          return;
        }
        if ("previousDeviceId".equals(attributeName)) {
          readInPreviousDeviceId(in, builder);
          return;
        }
        if ("previousValidDat".equals(attributeName)) {
          readInPreviousValidDat(in, builder);
          return;
        }
        break;
      }
      case 's': {
        if ("status".equals(attributeName)) {
          readInStatus(in, builder);
          return;
        }
        if ("saveNetworkDetails".equals(attributeName)) {
          readInSaveNetworkDetails(in, builder);
          return;
        }
        break;
      }
      default:
        break;
      }
      // Any unrecognised name reaches here and its value is skipped whole, including nested
      // objects and arrays, so extra keys do not stop parsing.
      in.skipValue();
    }

    private void readInFcmId(JsonReader in, ImmutableDatInfo.Builder builder) throws IOException {
      // nextString also accepts a JSON number and returns its text, but throws on a null or
      // boolean token.
      builder.fcmId(in.nextString());
    }

    private void readInPublicKey(JsonReader in, ImmutableDatInfo.Builder builder) throws IOException {
      builder.publicKey(in.nextString());
    }

    private void readInDatToken(JsonReader in, ImmutableDatInfo.Builder builder) throws IOException {
      builder.datToken(in.nextString());
    }

    private void readInDatType(JsonReader in, ImmutableDatInfo.Builder builder) throws IOException {
      DatType value = this.datTypeTypeAdapter.read(in);
      builder.datType(value);
    }

    private void readInStatus(JsonReader in, ImmutableDatInfo.Builder builder) throws IOException {
      DatInfo.Status value = this.statusTypeAdapter.read(in);
      builder.status(value);
    }

    private void readInPushType(JsonReader in, ImmutableDatInfo.Builder builder) throws IOException {
      PushType value = this.pushTypeTypeAdapter.read(in);
      builder.pushType(value);
    }

    private void readInAkaToken(JsonReader in, ImmutableDatInfo.Builder builder) throws IOException {
      builder.akaToken(in.nextString());
    }

    private void readInPreviousDeviceId(JsonReader in, ImmutableDatInfo.Builder builder) throws IOException {
      builder.previousDeviceId(in.nextString());
    }

    private void readInCurrentDeviceId(JsonReader in, ImmutableDatInfo.Builder builder) throws IOException {
      builder.currentDeviceId(in.nextString());
    }

    private void readInSaveNetworkDetails(JsonReader in, ImmutableDatInfo.Builder builder) throws IOException {
      // nextBoolean requires a JSON true or false; a quoted "true" string is not accepted.
      builder.saveNetworkDetails(in.nextBoolean());
    }

    private void readInInitDatPublicKey(JsonReader in, ImmutableDatInfo.Builder builder) throws IOException {
      builder.initDatPublicKey(in.nextString());
    }

    private void readInPreviousValidDat(JsonReader in, ImmutableDatInfo.Builder builder) throws IOException {
      // previousValidDat is the second JWT string, the one that DatInfo.getPreviousDatExpiry
      // parses.
      builder.previousValidDat(in.nextString());
    }
  }
}
