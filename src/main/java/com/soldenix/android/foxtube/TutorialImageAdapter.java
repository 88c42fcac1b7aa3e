/*
 * Feeds the tutorial gallery six fixed drawables, each shown as a stretched square image view.
 */
package com.soldenix.android.foxtube;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.soldenix.android.foxtubefree.R;

public final class TutorialImageAdapter extends BaseAdapter {
    private Context context;
    
    /**
     * Array order is the order the tutorial pages appear, and getCount follows its length.
     */
    private Integer[] thumbnails = {
    		R.drawable.tutorial_e1,
    		R.drawable.tutorial_e2,
    		R.drawable.tutorial_e3,
    		R.drawable.tutorial_e4,
    		R.drawable.tutorial_e5,
    		R.drawable.tutorial_e6
    };
    
    

    final TutorialFragment owner ;
    public TutorialImageAdapter(TutorialFragment owner, Context c) {
        super();
    	this.owner = owner;
        context = c;
    }

    @Override
    public int getCount() {
        return thumbnails.length;
    }

    @Override
    public Object getItem(int arg0) {
        // Item and id are just the position, because the gallery needs no other data per page.
        return arg0;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int index, View reuseView, ViewGroup arg2) {
        // A new ImageView is built on every call; reuseView is ignored.
        ImageView imageView = new ImageView(context);
        
        imageView.setImageResource(thumbnails[index]);
        
        // The 320 passed to dpToPx sets both sides of the square cell. FIT_XY stretches each
        // drawable to fill it, whatever its aspect ratio.
        int d = MainActivity.instance.dpToPx(320);
        imageView.setLayoutParams(new Gallery.LayoutParams(d, d)); 
        
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        return imageView;
    }
}
