/*
 * Checks, one rule per test, the pieces the screens rely on: menu dates and weekdays read by
 * xmlPACIENTES, timer and first-load settings in DataSource, survey answers in dsEncuestas, and
 * plate lookup in Paciente. Each test builds its own objects from files or the Robolectric
 * application, so no state is shared between tests.
 */
package com.fennenix.ictrebestabletv3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.fennenix.ictrebestabletv3.classBase.OpcionIngestaPaciente;
import com.fennenix.ictrebestabletv3.classBase.Paciente;
import com.fennenix.ictrebestabletv3.classBase.Plato;
import com.fennenix.ictrebestabletv3.classBaseEncuestas.RespuestaPaciente;
import com.fennenix.ictrebestabletv3.classDataSource.DataSource;
import com.fennenix.ictrebestabletv3.classDataSource.dsEncuestas;
import com.fennenix.ictrebestabletv3.classXmlParsers.xmlPACIENTES;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** The rules that the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class ReglasTest {

    @Test
    public void fechasYDiasDeLaSemanaDelMenu() throws Exception {
        xmlPACIENTES stub = new xmlPACIENTES("stubs/PACIENTESV2.XML");
        // The short forms are day-month and the long forms are yyyyMMdd, both read from the menu
        // file.
        assertEquals("17-12", stub.getHoyXML());
        assertEquals("18-12", stub.getMananaXML());
        assertEquals("20261217", stub.getHoyLargo());
        assertEquals("20261218", stub.getMananaLargo());

        String[] dias = {"LUNES", "MARTES", "MIÉRCOLES", "JUEVES", "VIERNES", "SÁBADO", "DOMINGO"};
        File f = File.createTempFile("menu", ".xml");
        for (int i = 0; i < 7; i++) {
            // 2026-12-14 is a Monday; the week runs into 2026-12-21
            Files.write(f.toPath(), ("<p><id>1</id><hoy>202612" + (14 + i) + "</hoy><manana>202612" + (15 + i)
                    + "</manana></p>").getBytes("UTF-8"));
            xmlPACIENTES menu = new xmlPACIENTES(f.getPath());
            assertEquals(dias[i], menu.generarDiaSemanaHoy());
            // At i = 6 the next-day index wraps by % 7 to 0, so the day after DOMINGO is LUNES.
            assertEquals(dias[(i + 1) % 7], menu.generarDiaSemanaManana());
        }
    }

    @Test
    public void configuracionTimerEnMinutosYPrimeraCargaDeEncuestas() {
        DataSource db = new DataSource(RuntimeEnvironment.getApplication());
        // The default is 7200000 ms, that is 120 minutes; setting 3 minutes stores 3 × 60000 =
        // 180000.
        assertEquals(7200000, db.getTimerCierre());
        db.updateTimerCierre(3);
        assertEquals(180000, db.getTimerCierre());
        assertTrue(db.isPrimeraVezEncuestas());
        db.updateCargaEncuestas();
        assertFalse(db.isPrimeraVezEncuestas());
    }

    @Test
    public void sinOpcionesDeIngestaLaListaQuedaVacia() {
        assertTrue(new DataSource(RuntimeEnvironment.getApplication()).selectOpcionesIngesta().isEmpty());
    }

    @Test
    public void respuestasUnaPorPreguntaFinDeEncuestaYBorradoPorFecha() {
        dsEncuestas encuestas = new dsEncuestas(RuntimeEnvironment.getApplication());
        encuestas.insertRespuestaPaciente(new RespuestaPaciente(1, 1, "101", "2026-12-16 20:00:00"));
        assertFalse(encuestas.comprobarFinEncuesta(2, "101"));
        // A second answer to question 1 for room 101 replaces the first, so the lookup returns
        // answer 2, and the survey is still not finished with one of two questions answered.
        encuestas.insertRespuestaPaciente(new RespuestaPaciente(1, 2, "101", "2026-12-16 20:00:00"));
        assertEquals(2, encuestas.buscarRespuestaPaciente("101", 1));
        assertFalse(encuestas.comprobarFinEncuesta(2, "101"));
        encuestas.insertRespuestaPaciente(new RespuestaPaciente(2, 3, "101", "2026-12-16 20:00:01"));
        // With both questions answered, the survey counts as finished.
        assertTrue(encuestas.comprobarFinEncuesta(2, "101"));

        // Removes the answer stamped at exactly that instant and keeps the one stamped a second
        // later.
        encuestas.deleteRegistrosEncuesta("2026-12-16 20:00:00");
        assertEquals(0, encuestas.buscarRespuestaPaciente("101", 1));
        assertEquals(3, encuestas.buscarRespuestaPaciente("101", 2));
    }

    @Test
    public void platoDeLaOpcionDebilPorPosicionOSuelto() {
        OpcionIngestaPaciente debil = new OpcionIngestaPaciente();
        Plato primero = new Plato();
        primero.setPosicion(1);
        debil.addPlato(primero);
        Paciente paciente = new Paciente();
        // The plate is found by matching its position, and with no match the result is null.
        assertSame(primero, paciente.localizarPlatoIngestaDebil(debil, 1));
        assertNull(paciente.localizarPlatoIngestaDebil(debil, 2));
        Plato suelto = new Plato();
        suelto.setPosicion(999);
        debil.addPlato(suelto);
        // After a plate with position 999 is added, asking for position 2 returns that plate.
        assertSame(suelto, paciente.localizarPlatoIngestaDebil(debil, 2));
    }
}
