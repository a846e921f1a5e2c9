package com.fennenix.ictrebestabletv3.classBaseEncuestas;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;

import com.fennenix.ictrebestabletv3.R;

/**
 * Answers of one survey question. Each row carries its idrespuesta as an Integer tag, and the
 * row of ID_RESPUESTASELECCIONADA shows the checked image.
 */
public class AdapterRespuestasEncuesta extends SimpleCursorAdapter {

    public int ID_RESPUESTASELECCIONADA;

    public AdapterRespuestasEncuesta(Context context, int layout, Cursor c, String[] from, int[] to) {
        super(context, layout, c, from, to, 0);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        super.bindView(view, context, cursor);
        int idRespuesta = cursor.getInt(cursor.getColumnIndexOrThrow("idrespuesta"));
        view.setTag(idRespuesta);
        ImageView checkbox = (ImageView) view.findViewById(R.id.checkbox);
        checkbox.setImageResource(idRespuesta == ID_RESPUESTASELECCIONADA ? R.drawable.ic_checkbox : R.drawable.ic_uncheck);
    }
}
