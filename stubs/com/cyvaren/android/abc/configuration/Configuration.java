// Stand-in for the abc engine library's engine configuration (callers only pass it on).
package com.cyvaren.android.abc.configuration;

public class Configuration {
}
