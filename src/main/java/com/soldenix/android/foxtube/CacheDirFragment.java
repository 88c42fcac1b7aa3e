/*
 * Builds the screen for choosing where cached media is stored. It offers four choices: the app
 * cache directory, the app external files directory, and up to two further storage roots found on
 * the device. The path currently configured in AppUtils selects its radio button. Each choice is
 * wired to its own click listener, which receives this fragment and, for the first two choices,
 * the path. Choices that are unavailable are hidden.
 */
package com.soldenix.android.foxtube;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.soldenix.android.foxtube.ui.PlaylistMenus;
import com.soldenix.android.foxtube.ui.AppUtils;
import com.soldenix.android.foxtubefree.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class CacheDirFragment extends Fragment {


    /**
     * Options-menu participation is switched on here so that onCreateOptionsMenu runs and can hide
     * the activity's shared action items on this screen.
     */
    public CacheDirFragment() {
        setHasOptionsMenu(true);
    }

    /**
     * These are the cache paths for the third and fourth radio buttons. Each stays null when fewer
     * qualifying storage roots exist, and a click listener is attached to a button only when its
     * path is non-null.
     */
    String sdCardCachePath1;
    String sdCardCachePath2;

    /**
     * An empty argument Bundle is attached so that getArguments returns non-null in onCreate.
     */
    public static CacheDirFragment newInstance() {
        CacheDirFragment fragment = new CacheDirFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * This holds the configured cache path read in onViewCreated, and it decides which radio
     * button starts out checked.
     */
    public String cachePath;
    public String savedCachePath;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_cache_path, container, false);
    }

    /**
     * The menu is expected to already contain the search, history and settings items, because
     * findItem returns null for an item that is missing.
     */
    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        MenuItem item;

        item = menu.findItem(R.id.action_search_btn);
        item.setVisible(false);

        item = menu.findItem(R.id.action_searchhistory);
        item.setVisible(false);

        item = menu.findItem(R.id.action_settings);
        item.setVisible(false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        cachePath = AppUtils.getCacheDir();
        // "/cache/" is appended so that this string has the same form as a stored cache path,
        // since the selection check below uses exact string equality.
        String internalPath = MainActivity.instance.getCacheDir().toString() + "/cache/";
        File externalDir = MainActivity.instance.getExternalFilesDir(null); // null while shared storage is not mounted
        // When no external files directory exists, the path becomes the empty string and the
        // second choice is hidden further down.
        String externalPath = externalDir == null ? "" : externalDir.toString() + "/cache/";


        Button applyButton = (Button)view.findViewById(R.id.applyButton);
        Button testButton1 = (Button)view.findViewById(R.id.testButton1);
        Button testButton2 = (Button)view.findViewById(R.id.testButton2);

        RadioButton radioBtn1 = (RadioButton)view.findViewById(R.id.radioButton1);
        RadioButton radioBtn2 = (RadioButton)view.findViewById(R.id.radioButton2);
        RadioButton radioBtn3 = (RadioButton)view.findViewById(R.id.radioButton3);
        RadioButton radioBtn4 = (RadioButton)view.findViewById(R.id.radioButton4);

        TextView textView1 = (TextView)view.findViewById(R.id.textView1);
        TextView textView2 = (TextView)view.findViewById(R.id.textView2);
        TextView textView3 = (TextView)view.findViewById(R.id.textView3);
        TextView textView4 = (TextView)view.findViewById(R.id.textView4);

        textView1.setText(internalPath);
        textView2.setText(externalPath);
        if (externalDir == null) {
            radioBtn2.setVisibility(View.GONE);
            textView2.setVisibility(View.GONE);
        }

        List<String> lst = new ArrayList<String>();
        List<String> lst2 = new ArrayList<String>();

        // On API 19 and above, getExternalFilesDirs returns one entry per volume, with null for a
        // volume that is unavailable. Older releases fall back to AppUtils' primary and secondary
        // path lists.
        if (Build.VERSION.SDK_INT >= 19) {
            File [] in = getActivity().getExternalFilesDirs(null);
            for(File f : in) {
                if (f != null) { // an unavailable volume
                    lst2.add(f.toString());
                }
            }
        }
        else {
            String all[] = AppUtils.getStoragePaths();
            for(String i : all) {
                lst2.add(i);
            }
            String all2[] = AppUtils.getSecondaryStoragePaths();
            for(String i : all2) {
                lst2.add(i);
            }
        }

        // keep only readable storage roots that do not already hold the internal or external path
        for(String j : lst2) {
            // For example, with internalPath "/data/x/cache/cache/" and externalPath
            // "/mnt/a/files/cache/", the candidate "/mnt/a/files" is skipped as a prefix of
            // externalPath, while "/mnt/b/files" goes on to the readability test.
            if (internalPath.startsWith(j)) {
                continue;
            } else if (externalPath.startsWith(j)) {
                continue;
            }

            File f1 = new File(j);
            // File.list returns null when the path is not a readable directory, so such roots are
            // dropped.
            String[] flist = f1.list();
            if (flist != null) {
                lst.add(j);
            }
        }



        // With no roots, both SD choices are hidden. With one, only the fourth is hidden. With two
        // or more, only the first two are used. For example, lst ["/mnt/b/files"] gives
        // sdCardCachePath1 "/mnt/b/files/foxtube/cache/" and leaves sdCardCachePath2 null.
        int o2 = lst.size();
        if( o2 == 0 ) {
            radioBtn3.setVisibility(View.GONE);
            textView3.setVisibility(View.GONE);

            radioBtn4.setVisibility(View.GONE);
            textView4.setVisibility(View.GONE);
        }
        else if( o2 == 1 ) {
            radioBtn4.setVisibility(View.GONE);
            textView4.setVisibility(View.GONE);

            String g1 = (lst.get(0)) + "/foxtube/cache/";
            sdCardCachePath1 = g1;
            textView3.setText(g1);

        }
        else if(o2 >= 2 ) {
            String g1 = (lst.get(0)) + "/foxtube/cache/";
            String g2 = (lst.get(1)) + "/foxtube/cache/";
            sdCardCachePath1 = g1;
            sdCardCachePath2 = g2;

            textView3.setText(g1);
            textView4.setText(g2);
        }

        // Matches are checked in order: internal, external, then the first and second SD paths. A
        // null SD path never equals cachePath. When nothing matches, an alert is shown and no
        // button is checked.
        if (cachePath.equals(internalPath)) {
            radioBtn1.toggle();
        } else if (cachePath.equals(externalPath)) {
            radioBtn2.toggle();
        } else if (cachePath.equals(sdCardCachePath1)) {
            radioBtn3.toggle();
        } else if (cachePath.equals(sdCardCachePath2)) {
            radioBtn4.toggle();
        } else {
            PlaylistMenus.showAlert("configured SD Card not found!");
        }


        // Only the first two listeners receive a path directly. The SD listeners receive just the
        // fragment, which holds sdCardCachePath1 and sdCardCachePath2.
        radioBtn1.setOnClickListener(new QualityClickListener(this, internalPath));
        radioBtn2.setOnClickListener(new SetPathClickListener(this, externalPath));

        if( sdCardCachePath1 != null ) {
            radioBtn3.setOnClickListener(new ShowAllTabListener(this));
        }
        if( sdCardCachePath2 != null ) {
            radioBtn4.setOnClickListener(new ShowSecondTabListener(this));
        }

        applyButton.setOnClickListener(new ProOnlyClickListener(this));



        boolean b = true;
        if( b ) {
            testButton1.setVisibility(View.GONE);
            testButton2.setVisibility(View.GONE);
        }
        else {
            testButton1.setOnClickListener(new ListFilesClickListener(this, lst));
            testButton2.setOnClickListener(new ExternalDirsClickListener(this, getActivity()));
        }
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The title is set in onResume so that it is restored each time this fragment returns to
        // the foreground.
        getActivity().setTitle("Cache Directory");
    }
}
