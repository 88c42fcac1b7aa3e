/*
 * HTTP request initializer that gives each request a JsonObjectParser over the fetch task's shared
 * JSON factory, so that responses can be parsed into model objects.
 */
package com.soldenix.android.foxtube.youtube;

import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.json.JsonObjectParser;

final class JsonParserInitializer implements HttpRequestInitializer {

	final YouTubeFetchTask task;
	
	JsonParserInitializer(YouTubeFetchTask task) {
		this.task = task;
	}

	@Override
	public final void initialize(HttpRequest request) {
		request.setParser(new JsonObjectParser(YouTubeFetchTask.jsonFactory));
	}
}
