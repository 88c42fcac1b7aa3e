/*
 * Request initializer that gives each HTTP request a JSON object parser built from the loader's
 * JsonFactory, which lets response.parseAs decode GenericJson.
 */
package com.soldenix.android.foxtube;

import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.json.JsonObjectParser;

final class JsonParserInitializer implements HttpRequestInitializer {
	final AccountImageLoader loader;

	JsonParserInitializer(AccountImageLoader n_loader) {
		this.loader = n_loader;
	}

	@Override
	public final void initialize(HttpRequest request) {
		request.setParser(new JsonObjectParser(this.loader.jsonFactory));
	}
}
