/*
 * Converts RemTransaction values to and from JSON objects with Gson's streaming reader and writer,
 * covering fifteen scalar fields plus a list of actions. The factory answers Gson only for
 * RemTransaction and ImmutableRemTransaction. Each adapter it creates looks up Gson's adapter for
 * ArrayList<RemAction> once and uses it for the nested actions array in both directions. Writing
 * walks the accessors in a fixed order. Reading routes each incoming name to the matching setter
 * on an ImmutableRemTransaction builder, skips unknown names, and builds once the closing brace is
 * consumed.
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
import java.util.ArrayList;

public final class GsonAdaptersRemTransaction implements TypeAdapterFactory {
  @SuppressWarnings({"unchecked", "rawtypes"})
  @Override
  public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
    // A null result lets Gson fall through to its other factories for any type adapts rejects; the
    // cast is sound only because the raw type has just been checked.
    return RemTransactionTypeAdapter.adapts(type) ? (TypeAdapter<T>) new RemTransactionTypeAdapter(gson) : null;
  }
  
  @Override
  public String toString() {
    return "GsonAdaptersRemTransaction(RemTransaction)";
  }
  
  private static class RemTransactionTypeAdapter extends TypeAdapter<RemTransaction> {
    private final TypeAdapter<ArrayList<RemAction>> actionsTypeAdapter;
    RemTransactionTypeAdapter(Gson gson) {
      // The anonymous TypeToken subclass keeps the ArrayList<RemAction> type argument at runtime,
      // so Gson builds a list adapter whose elements go through whatever adapter Gson has for
      // RemAction.
      this.actionsTypeAdapter = gson.getAdapter(new TypeToken<ArrayList<RemAction>>() {});
    }
    
    static boolean adapts(TypeToken<?> type) {
      // Matching is on the exact raw class, so a different RemTransaction subclass is not handled
      // here.
      return RemTransaction.class == type.getRawType()
          || ImmutableRemTransaction.class == type.getRawType();
    }
    @Override
    public void write(JsonWriter out, RemTransaction value) throws IOException {
      if (value == null) {
        out.nullValue();
      } else {
        writeRemTransaction(out, value);
      }
    }
    
    @Override
    public RemTransaction read(JsonReader in) throws IOException {
      RemTransaction result;
      // Peeking first lets a JSON null map to a null result, and nextNull consumes that token so
      // the caller's reader advances past it.
      if (in.peek() == JsonToken.NULL) {
        in.nextNull();
        result = null;
      } else {
        result = readRemTransaction(in);
      }
      return result;
    }
    
    /**
     * Key names written here must match the literal names tested in eachAttribute, or a written
     * field would be skipped when read back.
     */
    private void writeRemTransaction(JsonWriter out, RemTransaction instance) throws IOException {
      out.beginObject();
      out.name("sdkId");
      out.value(instance.sdkId());
      out.name("userId");
      out.value(instance.userId());
      out.name("clientId");
      out.value(instance.clientId());
      out.name("transactionId");
      out.value(instance.transactionId());
      out.name("initiatingAction");
      out.value(instance.initiatingAction());
      out.name("startTime");
      out.value(instance.startTime());
      out.name("endTime");
      out.value(instance.endTime());
      out.name("ssoTtlRemaining");
      out.value(instance.ssoTtlRemaining());
      out.name("networkType");
      out.value(instance.networkType());
      out.name("userJwt");
      out.value(instance.userJwt());
      out.name("userScope");
      out.value(instance.userScope());
      out.name("userEntitlement");
      out.value(instance.userEntitlement());
      out.name("status");
      out.value(instance.status());
      out.name("errorCode");
      out.value(instance.errorCode());
      out.name("errorDescription");
      out.value(instance.errorDescription());
      out.name("actions");
      // The list adapter writes the actions as a JSON array, passing each element to Gson's
      // RemAction adapter.
      actionsTypeAdapter.write(out, instance.actions());
      out.endObject();
    }
    
    private RemTransaction readRemTransaction(JsonReader in) throws IOException {
      ImmutableRemTransaction.Builder builder = ImmutableRemTransaction.builder();
      
      in.beginObject();
      // Field order in the input does not matter, since each pass consumes exactly one name and
      // its value.
      while (in.hasNext()) {
        eachAttribute(in, builder);
      }
      in.endObject();
      
      // This method adds no check for missing fields of its own; any such check belongs to the
      // builder's build method.
      return builder.build();
    }
    
    private void eachAttribute(JsonReader in, ImmutableRemTransaction.Builder builder) throws IOException {
      String attributeName = in.nextName();
      
      // The first character picks a small group of names to compare exactly; for example "status"
      // goes to case 's', fails the sdkId, startTime and ssoTtlRemaining tests, and matches the
      // fourth.
      switch (attributeName.charAt(0)) {
      case 'a':
        if ("actions".equals(attributeName)) {
          readInActions(in, builder);
          return;
        }
        break;
      case 'c':
        if ("clientId".equals(attributeName)) {
          readInClientId(in, builder);
          return;
        }
        break;
      case 'e':
        if ("endTime".equals(attributeName)) {
          readInEndTime(in, builder);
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
      case 'i':
        if ("initiatingAction".equals(attributeName)) {
          readInInitiatingAction(in, builder);
          return;
        }
        break;
      case 'n':
        if ("networkType".equals(attributeName)) {
          readInNetworkType(in, builder);
          return;
        }
        break;
      case 's':
        if ("sdkId".equals(attributeName)) {
          readInSdkId(in, builder);
          return;
        }
        if ("startTime".equals(attributeName)) {
          readInStartTime(in, builder);
          return;
        }
        if ("ssoTtlRemaining".equals(attributeName)) {
          readInSsoTtlRemaining(in, builder);
          return;
        }
        if ("status".equals(attributeName)) {
          readInStatus(in, builder);
          return;
        }
        break;
      case 't':
        if ("transactionId".equals(attributeName)) {
          readInTransactionId(in, builder);
          return;
        }
        break;
      case 'u':
        if ("userId".equals(attributeName)) {
          readInUserId(in, builder);
          return;
        }
        if ("userJwt".equals(attributeName)) {
          readInUserJwt(in, builder);
          return;
        }
        if ("userScope".equals(attributeName)) {
          readInUserScope(in, builder);
          return;
        }
        if ("userEntitlement".equals(attributeName)) {
          readInUserEntitlement(in, builder);
          return;
        }
        break;
      default:
      }
      // Names with no match fall through here, whether their first letter has no case, as with
      // "deviceId", or has a case but no exact match, as with "userName"; skipValue drops the full
      // value, nested structures included, leaving the reader at the next name.
      in.skipValue();
    }
    
    private void readInSdkId(JsonReader in, ImmutableRemTransaction.Builder builder) throws IOException {
        String value = in.nextString();
        
        builder.sdkId(value);
    }
    
    private void readInUserId(JsonReader in, ImmutableRemTransaction.Builder builder) throws IOException {
        // nextString also returns numbers in their string form, so "userId": 42 becomes "42", but
        // a JSON null or an object throws IllegalStateException.
        String value = in.nextString();
        
        builder.userId(value);
    }
    
    private void readInClientId(JsonReader in, ImmutableRemTransaction.Builder builder) throws IOException {
        String value = in.nextString();
        
        builder.clientId(value);
    }
    
    private void readInTransactionId(JsonReader in, ImmutableRemTransaction.Builder builder) throws IOException {
        String value = in.nextString();
        
        builder.transactionId(value);
    }
    
    private void readInInitiatingAction(JsonReader in, ImmutableRemTransaction.Builder builder) throws IOException {
        String value = in.nextString();
        
        builder.initiatingAction(value);
    }
    
    private void readInStartTime(JsonReader in, ImmutableRemTransaction.Builder builder) throws IOException {
        // nextLong reads integral JSON numbers and also quoted integers such as "42"; a fractional
        // value like 1.5 throws NumberFormatException.
        long value = in.nextLong();
        
        builder.startTime(value);
    }
    
    private void readInEndTime(JsonReader in, ImmutableRemTransaction.Builder builder) throws IOException {
        long value = in.nextLong();
        
        builder.endTime(value);
    }
    
    private void readInSsoTtlRemaining(JsonReader in, ImmutableRemTransaction.Builder builder) throws IOException {
        // ssoTtlRemaining is read as a string, so a numeric value sent as 300 arrives as "300".
        String value = in.nextString();
        
        builder.ssoTtlRemaining(value);
    }
    
    private void readInNetworkType(JsonReader in, ImmutableRemTransaction.Builder builder) throws IOException {
        String value = in.nextString();
        
        builder.networkType(value);
    }
    
    private void readInUserJwt(JsonReader in, ImmutableRemTransaction.Builder builder) throws IOException {
        String value = in.nextString();
        
        builder.userJwt(value);
    }
    
    private void readInUserScope(JsonReader in, ImmutableRemTransaction.Builder builder) throws IOException {
        String value = in.nextString();
        
        builder.userScope(value);
    }
    
    private void readInUserEntitlement(JsonReader in, ImmutableRemTransaction.Builder builder) throws IOException {
        String value = in.nextString();
        
        builder.userEntitlement(value);
    }
    
    private void readInStatus(JsonReader in, ImmutableRemTransaction.Builder builder) throws IOException {
        String value = in.nextString();
        
        builder.status(value);
    }
    
    private void readInErrorCode(JsonReader in, ImmutableRemTransaction.Builder builder) throws IOException {
        String value = in.nextString();
        
        builder.errorCode(value);
    }
    
    private void readInErrorDescription(JsonReader in, ImmutableRemTransaction.Builder builder) throws IOException {
        String value = in.nextString();
        
        builder.errorDescription(value);
    }
    
    public final ArrayList<RemAction> actionsTypeSample = null;
    
    private void readInActions(JsonReader in, ImmutableRemTransaction.Builder builder) throws IOException {
        // The list adapter consumes the entire array, reads each element through Gson's RemAction
        // adapter, and hands the resulting ArrayList to the builder.
        ArrayList<RemAction> value = actionsTypeAdapter.read(in);
        
        builder.actions(value);
    }
  }
}
