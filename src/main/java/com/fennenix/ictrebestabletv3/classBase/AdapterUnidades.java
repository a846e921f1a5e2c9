package com.fennenix.ictrebestabletv3.classBase;

import android.content.Context;
import android.database.Cursor;
import android.widget.SimpleCursorAdapter;

/**
 * Units list of the main screen: each "from" column of the cursor fills the view of the same
 * position in "to".
 */
public class AdapterUnidades extends SimpleCursorAdapter {

    public AdapterUnidades(Context context, int layout, Cursor c, String[] from, int[] to) {
        super(context, layout, c, from, to, 0);
    }
}
