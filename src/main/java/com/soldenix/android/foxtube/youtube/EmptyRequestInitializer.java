/*
 * HTTP request initializer whose initialize leaves each request exactly as it was built, with no
 * settings added.
 */
package com.soldenix.android.foxtube.youtube;

import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;

final class EmptyRequestInitializer implements HttpRequestInitializer {

	final YouTubeFetchTask task;

	EmptyRequestInitializer(YouTubeFetchTask task) {
		this.task = task;
	}

	public final void initialize(HttpRequest request) {
	}
}
