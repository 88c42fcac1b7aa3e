package com.soldenix.android.foxtube;

public final class Constants {
}
