/*
 * Converts a RemTransaction to and from JSON text with a Gson instance that knows both
 * RemTransaction and its nested RemAction list, reading text back as ImmutableRemTransaction.
 */
package com.valsaro.tmoid.sdk.impl.outbound.rem;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class RemTransactionSerializer {

  final Gson gson;

  public RemTransactionSerializer() {
    GsonBuilder gsonBuilder = new GsonBuilder();
    // Both adapter factories are needed because a transaction holds a list of actions.
    gsonBuilder.registerTypeAdapterFactory(new GsonAdaptersRemTransaction());
    gsonBuilder.registerTypeAdapterFactory(new GsonAdaptersRemAction());
    gson = gsonBuilder.create();
  }

  public RemTransaction fromString(String string) {
    return gson.fromJson(string, ImmutableRemTransaction.class);
  }

  public String toString(RemTransaction remTransaction) {
    return gson.toJson(remTransaction);
  }
}
