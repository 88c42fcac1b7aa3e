/*
 * Fetches search suggestions for a query over HTTP and shows them in the search fragment. The
 * response is parsed as XML. The first attribute of each "suggestion" tag is collected, and a
 * SuggestionNotifyRunnable is posted to copy the results into the fragment's list. The owner's
 * suggestionFetchActive flag can stop the fetch at several points. The finally block then resets
 * the owner's thread state and starts any query that waited in pendingSuggestionQuery.
 */
package com.soldenix.android.foxtube;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.net.URLEncoder;

final class SuggestionFetchRunnable implements Runnable {
    final SearchResultFragment owner;
    final String query;
    /**
     * This is filled on the worker thread and copied into historyKeywords only by
     * SuggestionNotifyRunnable.
     */
    final java.util.ArrayList<String> keywords = new java.util.ArrayList<String>(); // shown on the UI thread

    SuggestionFetchRunnable(SearchResultFragment owner, String query) {
        this.owner = owner;
        this.query = query;
    }

    @Override
    public final void run() {
        // maybe non-UI thread
        HttpClient client = new DefaultHttpClient();
        try {
            // A cleared flag stops the fetch before any request is sent, and the finally block
            // below still runs.
            if( !this.owner.suggestionFetchActive ) return;

            // The query is URL-encoded as UTF-8, so spaces and symbols are safe in the query
            // string.
            String url_suggest = Constants.base("http://suggestqueries.google.com") + "/complete/search?ds=yt&output=toolbar&hl=en-US&q=" + URLEncoder.encode(this.query, "UTF-8");

            HttpGet request = new HttpGet(url_suggest);

            HttpResponse response = client.execute(request);
            // The flag is checked again after the blocking request, so a fetch that was cancelled
            // meanwhile posts nothing.
            if( !this.owner.suggestionFetchActive ) return;

            HttpEntity entity = response.getEntity();
            if( entity != null ) {

                XmlPullParserFactory xmlFactoryObject;
                try {
                    xmlFactoryObject = XmlPullParserFactory.newInstance();
                    XmlPullParser myparser = xmlFactoryObject.newPullParser();
                    myparser.setInput(entity.getContent(), "UTF-8");

                    int event = myparser.getEventType();
                    while (event != XmlPullParser.END_DOCUMENT) {
                        // getName is null for non-tag events, but it is only compared inside the
                        // START_TAG case.
                        String name = myparser.getName();
                        switch (event) {
                            case XmlPullParser.START_TAG:
                                if(name.equals("suggestion") ) {
                                    if( myparser.getAttributeCount() > 0 ) {
                                        // Only a suggestion tag with at least one attribute adds a
                                        // keyword, and only its first attribute value is taken.
                                        String key_word = myparser.getAttributeValue(0);
                                        this.keywords.add(key_word);
                                    }

                                }
                                break;
                        }

                        event = myparser.next();
                        // The flag is checked after every parse event, so cancellation can stop
                        // even a long response part-way.
                        if( !this.owner.suggestionFetchActive ) return;
                    }
                }
                catch (Exception e1) {
                    throw e1;
                }

                // The keywords are published only when the entity was present and parsing
                // finished. An exception skips straight to the catch, and nothing is shown.
                this.owner.getActivity().runOnUiThread(new SuggestionNotifyRunnable(this));
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            client.getConnectionManager().shutdown();
            // suggestionThread is cleared and the flag is set back to true, which makes the owner
            // ready for the next fetch.
            this.owner.suggestionThread = null;
            this.owner.suggestionFetchActive = true;
            // A query that arrived during this fetch is started on the UI thread through
            // PendingQueryRunnable.
            if( this.owner.pendingSuggestionQuery != null ) {
                this.owner.getActivity().runOnUiThread(new PendingQueryRunnable(this));
            }
        }
    }
}
