/*
 * Checks the menu screen opened from the main screen's first unit on the stubs sample. It covers
 * the patient header, the day and meal headers, the room arrows and picker, and plate taps that
 * save to the database and SELECCIONES.xml and carry the weak option's plate along. It also covers
 * a unit without rooms, the allergies dialog and the sticky-header setting. Plate rows are found
 * by the numeric id built from selection and plate ids, and the resource behind their check image
 * tells whether they are chosen.
 */
package com.fennenix.ictrebestabletv3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennenix.ictrebestabletv3.classDataSource.DataSource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** What the menu screen does: opened from the main screen's unit list. */
@RunWith(RobolectricTestRunner.class)
public class PantallaMenuTest {

    private File sdcard;
    private DataSource db;

    @Before
    public void prepararSdcard() throws Exception {
        sdcard = Anfitrion.prepararSdcard(new File("stubs"));
        db = new DataSource(RuntimeEnvironment.getApplication());
    }

    private static String texto(actMenuActivity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    /** The plate row's id, as actMenuActivity.calcLayPlato gives it. */
    private static int plato(int idSeleccion, int idPlato) {
        // For selection 1 and plate 12: 1000000 + 10000 * 1 + 12 = 1010012. A plate id of 10000 or
        // more would collide with the next selection.
        return 1000000 + 10000 * idSeleccion + idPlato;
    }

    private static boolean marcado(actMenuActivity act, int idSeleccion, int idPlato) {
        ImageView check = (ImageView) act.findViewById(plato(idSeleccion, idPlato)).findViewById(R.id.imgCheck);
        // Compares the resource the image was created from, since drawables themselves cannot be
        // compared.
        return shadowOf(check.getDrawable()).getCreatedFromResId() == R.drawable.ic_checkbox;
    }

    @Test
    public void muestraPacienteMenuYFlechas() throws Exception {
        actMenuActivity act = Anfitrion.abrirUnidad();
        assertEquals("PLANTA 1", texto(act, R.id.lblUnidad));
        assertEquals("101", texto(act, R.id.lblPaciente));
        assertEquals("GARCIA LOPEZ, ANA", texto(act, R.id.lblNombre));
        assertEquals("1/2", texto(act, R.id.txtPosicion));
        assertEquals(Color.parseColor("#ff3d3d"), ((TextView) act.findViewById(R.id.lblPaciente)).getCurrentTextColor());
        assertTrue(Anfitrion.muestra(act, "HOY JUEVES 17-12\nCOMIDA [BASAL]"));
        assertTrue(Anfitrion.muestra(act, "MAÑANA VIERNES 18-12\nCENA [BASAL]"));
        assertTrue(Anfitrion.muestra(act, "Primer plato triturado"));
        assertTrue(Anfitrion.muestra(act, "Sopa de fideos"));

        // On the first room the left arrow only shows R.string.primer. On the last room the right
        // arrow shows R.string.ultimo and stays on 102.
        act.findViewById(R.id.imgLeft).performClick();
        assertTrue(Anfitrion.muestra(act, act.getString(R.string.primer)));
        act.findViewById(R.id.imgRight).performClick();
        assertEquals("102", texto(act, R.id.lblPaciente));
        assertEquals("2/2", texto(act, R.id.txtPosicion));
        assertEquals(Color.WHITE, ((TextView) act.findViewById(R.id.lblPaciente)).getCurrentTextColor());
        act.findViewById(R.id.imgRight).performClick();
        assertTrue(Anfitrion.muestra(act, act.getString(R.string.ultimo)));
        assertEquals("102", texto(act, R.id.lblPaciente));

        Anfitrion.pulsarMenu(act, R.id.nav_habitacion);
        // Item 0 of the room picker jumps straight back to room 101.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("101", texto(act, R.id.lblPaciente));
    }

    @Test
    public void elegirPlatoGuardaYLaOpcionDebilLeSigue() throws Exception {
        actMenuActivity act = Anfitrion.abrirUnidad();
        assertTrue(marcado(act, 1, 11));
        // Plate 11 comes checked and stored before any tap.
        assertEquals(11, db.platoSeleccionado(1));

        act.findViewById(plato(1, 12)).performClick();
        Anfitrion.esperar();
        assertTrue(marcado(act, 1, 12));
        assertFalse(marcado(act, 1, 11));
        // Choosing plate 12 in selection 1 also moves selection 2, the weak option, to plate 22,
        // in the database, in the XML and on screen.
        assertTrue(marcado(act, 2, 22));
        assertFalse(marcado(act, 2, 21));
        assertEquals(12, db.platoSeleccionado(1));
        assertEquals(22, db.platoSeleccionado(2));
        String xml = Anfitrion.leer(new File(sdcard, "SELECCIONES.xml"));
        assertTrue(xml.contains("idopcioningesta=\"1\" idplato=\"12\""));
        assertTrue(xml.contains("idopcioningesta=\"2\" idplato=\"22\""));

        // the weak option's plates and a non-consumable plate show but take no tap
        assertFalse(act.findViewById(plato(2, 21)).performClick());
        assertFalse(act.findViewById(plato(5, 33)).performClick());
        assertTrue(Anfitrion.muestra(act, "Pan"));
    }

    @Test
    public void laOpcionDebilEsLaDeSuComidaYDiaSiLaTiene() throws Exception {
        actMenuActivity act = Anfitrion.abrirUnidad();
        // tomorrow's lunch (3, 4) has the same meal and options as today's (1, 2)
        act.findViewById(plato(3, 12)).performClick();
        Anfitrion.esperar();
        assertTrue(marcado(act, 4, 22));
        assertEquals(22, db.platoSeleccionado(4));
        // Today's weak option keeps its plate 21, because only selection 4, tomorrow's, follows
        // the tap.
        assertTrue(marcado(act, 2, 21));
        assertEquals(21, db.platoSeleccionado(2));

        // room 102's lunch has no weak option: its dessert (7) is left alone
        act.findViewById(R.id.imgRight).performClick();
        act.findViewById(plato(6, 12)).performClick();
        Anfitrion.esperar();
        assertEquals(12, db.platoSeleccionado(6));
        assertTrue(marcado(act, 7, 31));
        // Selection 7 keeps plate 31 after the tap on selection 6.
        assertEquals(31, db.platoSeleccionado(7));
    }

    @Test
    public void unidadSinHabitacionesAvisaYNoFalla() throws Exception {
        Anfitrion.arrancar();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), actMenuActivity.class)
                .putExtra("idUnidad", "PLANTA 3").putExtra("Unidad", "PLANTA 3");
        actMenuActivity act = Robolectric.buildActivity(actMenuActivity.class, i).setup().get();
        Anfitrion.esperar();
        // After the toast, tapping the room and the arrows must not throw.
        assertEquals("No hay habitaciones en esta unidad", ShadowToast.getTextOfLatestToast());
        act.findViewById(R.id.lblPaciente).performClick();
        act.findViewById(R.id.imgRight).performClick();
        assertTrue(Anfitrion.muestra(act, act.getString(R.string.ultimo)));
    }

    @Test
    public void tocarLaHabitacionMuestraAlergiasSoloSiHay() throws Exception {
        actMenuActivity act = Anfitrion.abrirUnidad();
        act.findViewById(R.id.lblPaciente).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("ALERGIAS/OBSERVACIONES", shadowOf(d).getTitle().toString());
        // Sections are separated by blank lines, and each heading sits above its text.
        assertEquals("ALERGIAS\nGluten\n\nINAPETENCIAS\nPescado\n\nOBSERVACIONES\nDieta blanda\n\nTomar sentada",
                shadowOf(d).getMessage().toString());
        d.dismiss();
        act.findViewById(R.id.imgRight).performClick();
        act.findViewById(R.id.lblPaciente).performClick();
        // Room 102 shows no new dialog, so the latest dialog is still the dismissed one.
        assertSame(d, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void cabecerasFijasSegunLaConfiguracion() throws Exception {
        actMenuActivity act = Anfitrion.abrirUnidad();
        StickyScrollView scroll = (StickyScrollView) act.findViewById(R.id.layscroll);
        LinearLayout layMain = (LinearLayout) act.findViewById(R.id.layMain);
        // Nothing has scrolled yet, so no header is pinned.
        assertNull(scroll.getCabeceraFija());
        scroll.scrollTo(0, layMain.getChildAt(2).getTop());
        // Scrolling to child 2's top pins child 1, the last sticky-tagged child above the top
        // edge.
        assertSame(layMain.getChildAt(1), scroll.getCabeceraFija());

        db.updateSticky(false);
        act = Anfitrion.abrirUnidad();
        scroll = (StickyScrollView) act.findViewById(R.id.layscroll);
        scroll.scrollTo(0, ((LinearLayout) act.findViewById(R.id.layMain)).getChildAt(2).getTop());
        // With the setting off, no child scrolled past the top is tagged sticky, so none is
        // pinned.
        assertNull(scroll.getCabeceraFija());
    }
}
