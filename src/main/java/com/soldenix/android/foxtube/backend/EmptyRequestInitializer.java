/*
 * Supplies a request initializer that leaves every HTTP request unchanged; it holds the
 * VideoStreamTask that built it, which initialize never reads.
 */
package com.soldenix.android.foxtube.backend;

import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;

final class EmptyRequestInitializer implements HttpRequestInitializer {
    EmptyRequestInitializer(VideoStreamTask videoStreamTask) {
        this.task = videoStreamTask;
    }

    final VideoStreamTask task;

    @Override
    public final void initialize(HttpRequest httprequest) {
    }
}
