package com.valsaro.tmoid.sdk.impl.store.jedux;

/**
 * A store action: its type and an optional payload.
 */
public class Action {

  protected final Object type;
  public final Object value;

  public Action(Object type) {
    this(type, null);
  }

  public Action(Object type, Object value) {
    this.type = type;
    this.value = value;
  }

  @Override
  public String toString() {
    return "Action{type=" + type + ", value=" + value + "}";
  }
}
