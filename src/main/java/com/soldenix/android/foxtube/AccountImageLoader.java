/*
 * Fetches the signed-in account's profile data in the background and loads its picture into the
 * drawer's profile button. doInBackground requests the OAuth2 userinfo JSON with the current
 * credential's token, using JsonParserInitializer so the response can be parsed as GenericJson.
 * onPostExecute reads the picture URL, caches it in Prefs per account name, and falls back to the
 * cached URL when the fetch yields nothing. Picasso then delivers the resized image to an
 * AccountImageTarget.
 */
package com.soldenix.android.foxtube;

import android.os.AsyncTask;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestFactory;
import com.google.api.client.http.HttpResponse;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.GenericJson;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.soldenix.android.foxtube.ui.Prefs;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.IOException;

final class AccountImageLoader extends AsyncTask {
	String accountName;
	final NavigationDrawerFragment fragment;
	final HttpTransport transport = new NetHttpTransport();
	final JsonFactory jsonFactory = new JacksonFactory();
	private Target imageTarget = new AccountImageTarget(this);


	private AccountImageLoader(NavigationDrawerFragment n_fragment) {
		this.fragment = n_fragment;
	}

	/**
	 * The byte argument is ignored; it only selects this package-visible constructor over the
	 * private one.
	 */
	AccountImageLoader(NavigationDrawerFragment n_fragment, byte marker) {
		this(n_fragment);
	}

	private GenericJson fetchAccountInfo() {
		HttpRequestFactory requestFactory = transport.createRequestFactory(new JsonParserInitializer(this));
		try {
			GoogleAccountCredential credential = MainActivity.getCredential();
			// This is recorded before the network call so onPostExecute can build the per-account
			// Prefs key, even when the request afterwards fails.
			this.accountName = credential.getSelectedAccountName();
			String v2url = Constants.base("https://www.googleapis.com") + "/oauth2/v1/userinfo?alt=json&access_token="
					+ credential.getToken();
			HttpRequest request = requestFactory.buildGetRequest(new GenericUrl(v2url));
			HttpResponse response = request.execute();
			GenericJson userInfo = response.parseAs(GenericJson.class);

			return userInfo;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (GoogleAuthException e) {
			e.printStackTrace();
		}

		// A null result makes onPostExecute fall back to the cached URL.
		return null;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return fetchAccountInfo();
	}

	@Override
	protected final void onPostExecute(Object result) {
		GenericJson userInfo = (GenericJson) result;
		super.onPostExecute(userInfo);
		String photoUrl = null;
		if (userInfo != null) {
			photoUrl = (String) userInfo.get("picture");
			if (photoUrl != null) {
				Prefs.putString("accountImage_" + this.accountName, photoUrl);
			}
		}
		if (photoUrl == null) {
			photoUrl = Prefs.getString2("accountImage_" + this.accountName);
		}
		if ((photoUrl != null) && (photoUrl.length() > 0)) {
			fragment.profileButton.setTag(imageTarget); // Picasso holds its target weakly: the button keeps it
			Picasso.with(MainActivity.instance).load(photoUrl).resize(120, 120)
					.into(imageTarget);
		}
	}
}
