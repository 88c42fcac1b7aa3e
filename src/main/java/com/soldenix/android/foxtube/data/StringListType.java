/*
 * Gson type token for ArrayList<String>; VideoInfoStore builds one, but readInfo reads by
 * VideoInfo.class instead.
 */
package com.soldenix.android.foxtube.data;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

final class StringListType extends TypeToken<ArrayList<String>>
{

    StringListType(VideoInfoStore videoinfostore) {
        this.VideoInfoStore = videoinfostore;
    }

    final VideoInfoStore VideoInfoStore;
}
