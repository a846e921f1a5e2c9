package com.fennenix.ictrebestabletv3;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.fennenix.ictrebestabletv3.classDataSource.DataSource;

/**
 * Settings screen: storage path, modules, sticky headers and close timer, saved in the config
 * row of DataSource. The last export date is only shown.
 */
public class actConfiguracion extends AppCompatActivity {

    private DataSource db;
    private EditText txtSdcard, txtTimer;
    private CheckBox chkMenu, chkEncuestas, chkSticky;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_configuracion);

        db = new DataSource(this);

        txtSdcard = (EditText) findViewById(R.id.txtSdcard);
        txtTimer = (EditText) findViewById(R.id.txtTimer);
        chkMenu = (CheckBox) findViewById(R.id.chkMenu);
        chkEncuestas = (CheckBox) findViewById(R.id.chkEncuestas);
        chkSticky = (CheckBox) findViewById(R.id.chkSticky);

        txtSdcard.setText(db.getSdcard());
        chkMenu.setChecked(db.isMenuOpcional());
        chkEncuestas.setChecked(db.isEncuestas());
        chkSticky.setChecked(db.isSticky());
        // Stored in milliseconds, shown in minutes as updateTimerCierre takes them.
        txtTimer.setText(String.valueOf(db.getTimerCierre() / 60000));
        ((TextView) findViewById(R.id.lblUltimaExportacion)).setText("Última exportación: " + db.getUltimaExportacion());

        findViewById(R.id.btnGuardar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guardar();
            }
        });
    }

    private void guardar() {
        String ruta = txtSdcard.getText().toString().trim();
        String minutos = txtTimer.getText().toString().trim();
        if (ruta.isEmpty() || minutos.isEmpty()) {
            icDialogos.showWarning(this, "Datos incompletos",
                    "Indique la ruta de los archivos XML y los minutos de cierre por inactividad.");
            return;
        }
        // The file names are appended to the path, so it must end with a separator.
        if (!ruta.endsWith("/")) {
            ruta = ruta + "/";
        }
        db.setSdcard(ruta);
        db.updateModulos(chkMenu.isChecked(), chkEncuestas.isChecked());
        db.updateSticky(chkSticky.isChecked());
        db.updateTimerCierre(Long.parseLong(minutos));
        finish();
    }
}
