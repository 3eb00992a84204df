/*
 * Enum singleton used as a Dagger-style factory; each get or createParser call builds a new
 * AamvaParser, which matters because parser instances hold per-parse state.
 */
package com.cyvaren.mobile.sdk.license2;

import dagger.internal.Factory;

public enum AamvaParserFactory implements Factory<AamvaParser>
{
  INSTANCE;

  @Override
  public AamvaParser get()
  {
    return createParser();
  }

  public AamvaParser createParser()
  {
    return new AamvaParser();
  }

  public static Factory<AamvaParser> create()
  {
    return INSTANCE;
  }
}
