package com.soldenix.android.foxtube;

// The YouTube Data API v3 key for the requests made without an account.
public final class ApiKeyProvider {
    private static final String API_KEY = "YOUR_YOUTUBE_API_KEY";

    public static String getApiKey() {
        return API_KEY;
    }
}
