package com.lormebex;

public final class BuildConfig {
}
