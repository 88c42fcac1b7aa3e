/*
 * Builds the navigation drawer rows from a list of ListParams, where each field steers part of the
 * row. fromCache chooses between two title views and turns off the menu icon. position is a count
 * shown only when it is non-negative. includeHidden shows an expand arrow whose direction follows
 * ascending. The query id picks the icon. Only the playlists entry shows a button, which opens the
 * new-playlist dialog through one shared listener.
 */
package com.soldenix.android.foxtube.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import com.soldenix.android.foxtube.model.ListParams;
import com.soldenix.android.foxtubefree.R;

import java.util.ArrayList;

public final class DrawerMenuAdapter extends BaseAdapter {
   Context context;
   ArrayList<ListParams> items;
   View.OnClickListener newPlaylistListener;
   int layoutRes;
   LayoutInflater inflater;
   public DrawerMenuAdapter(Context context, ArrayList<ListParams> items) {
      // One listener instance serves every row, since it keeps no per-row state.
      this.newPlaylistListener = new NewPlaylistClickListener(this);
      this.context = context;
      this.items = items;
      this.layoutRes = R.layout.drawer_menu_item;
      // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
      this.inflater = (LayoutInflater)context.getSystemService("layout_inflater");
   }

   private ListParams getMenuItem(int index) {
      return items.get(index);
   }

   @Override
   public final int getCount() {
      return this.items.size();
   }

   @Override
   public final Object getItem(int position) {
      return this.getMenuItem(position);
   }

   @Override
   public final long getItemId(int position) {
      return (long)position;
   }

   @Override
   public final View getView(int position, View convertView, ViewGroup parent) {
      if(convertView == null) {
         convertView = this.inflater.inflate(this.layoutRes, parent, false);
      }


      ListParams param = this.getMenuItem(position);

      TextView mainTitle = (TextView)convertView.findViewById(R.id.drawer_menu_main_title);
      TextView queryTitle = (TextView)convertView.findViewById(R.id.drawer_menu_title);
      // Cached entries use drawer_menu_title and top-level entries use drawer_menu_main_title;
      // both visibilities are set on each bind because rows are recycled.
      if(param.fromCache) {
         queryTitle.setText(param.sortOrder);
         queryTitle.setVisibility(View.VISIBLE);
         mainTitle.setVisibility(View.GONE);
      } else {
         mainTitle.setText(param.sortOrder);
         queryTitle.setVisibility(View.GONE);
         mainTitle.setVisibility(View.VISIBLE);
      }

      ImageView playingIcon = (ImageView)convertView.findViewById(R.id.drawer_menu_playing);
      ImageView icon = (ImageView)convertView.findViewById(R.id.drawer_menu_icon);
      Space indentSpace = (Space)convertView.findViewById(R.id.drawer_menu_indent_space);
      // The indent space appears only for cached entries that are not yet fetched.
      indentSpace.setVisibility((param.fromCache && !param.fetched) ? View.VISIBLE : View.GONE);
      TextView countView = (TextView)convertView.findViewById(R.id.drawer_menu_count);
      // INVISIBLE rather than GONE keeps the count's space in the layout; a position of -1 still
      // sets the text "-1" but hides it, while 0 shows "0".
      countView.setVisibility(param.position >=0 ? View.VISIBLE : View.INVISIBLE);
      countView.setText(String.valueOf(param.position));

      ImageView arrowView = (ImageView)convertView.findViewById(R.id.tree_arrow);

      // Cached entries never show the menu icon, and their playing icon shows only once they are
      // fetched.
      if(param.fromCache) {
         playingIcon.setVisibility(param.fetched ? View.VISIBLE : View.GONE);
         icon.setVisibility(View.GONE);
      } else {
         playingIcon.setVisibility(View.GONE);
         // Top-level entries get an icon by menu id: search, tutorial, current playlist, settings,
         // my account or playlists; any other id hides the icon.
         if(param.query == "DRAWER_MENU_SEARCH_ID") {
            icon.setImageResource(R.drawable.leftmenu_search);
            icon.setVisibility(View.VISIBLE);
         } else if(param.query == "DRAWER_MENU_TUTORIAL_ID") {
            icon.setImageResource(R.drawable.leftmenu_tutorial);
            icon.setVisibility(View.VISIBLE);
         } else if(param.query == "DRAWER_MENU_CURRENT_PLAYLIST_ID") {
            icon.setImageResource(R.drawable.leftmenu_currentplaylist);
            icon.setVisibility(View.VISIBLE);
         } else if(param.query == "DRAWER_MENU_SETTINGS_ID") {
            icon.setImageResource(R.drawable.leftmenu_settings);
            icon.setVisibility(View.VISIBLE);
         } else if(param.query == "DRAWER_MENU_MY_ACCOUNT_ID") {
            icon.setImageResource(R.drawable.leftmenu_myaccount);
            icon.setVisibility(View.VISIBLE);
         } else if(param.query == "DRAWER_MENU_PLAYLIST_ID") {
            icon.setImageResource(R.drawable.leftmenu_playlist);
            icon.setVisibility(View.VISIBLE);
         } else {
            icon.setVisibility(View.GONE);
         }
      }

      // With includeHidden, ascending true shows the collapsed arrow and false shows the expanded
      // one; without includeHidden the arrow is hidden.
      if(param.includeHidden) {
         if(param.ascending) {
            arrowView.setImageResource(R.drawable.tree_arrow_collapsed);
         } else {
            arrowView.setImageResource(R.drawable.tree_arrow_expanded);
         }

         arrowView.setVisibility(View.VISIBLE);
      } else {
         arrowView.setVisibility(View.GONE);
      }

      ImageButton newPlaylistButton = (ImageButton)convertView.findViewById(R.id.new_playlist_button);
      // Only the playlists entry gets the new-playlist button; other rows hide it so a recycled
      // view doesn't keep it.
      if(param.query == "DRAWER_MENU_PLAYLIST_ID") {
         newPlaylistButton.setVisibility(View.VISIBLE);
         newPlaylistButton.setOnClickListener( newPlaylistListener);
      } else {
         newPlaylistButton.setVisibility(View.GONE);
      }

      return convertView;
   }
}
