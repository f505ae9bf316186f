package com.solteto.nxtoolkits;

public final class BuildConfig {}
