/*
 * Checks the meetings screen: on opening it shows one meeting's minutes, the date list holds two
 * dates, and picking the second date replaces the text with that meeting's minutes.
 */
package com.jalratro.miprivada;

import org.junit.Test;

import static com.jalratro.miprivada.frmCapturaAbonoTest.muestra;
import static org.junit.Assert.assertEquals;

public class frmReunionesTest extends Privada {

    @Test
    public void muestraLaMinutaDeLaFechaElegida() throws Exception {
        frmReuniones reuniones = abrir(VECINO, VECINO_PASSWORD, R.id.nav_reuniones, frmReuniones.class);
        esperar(muestra(reuniones, R.id.txtTextoReunion, "Se aprueba la cuota de 600 pesos y el cambio de la bomba."));
        assertEquals(2, reuniones.spFechas.getCount());
        assertEquals("20-11-2026", reuniones.spFechas.getItemAtPosition(1));
        reuniones.spFechas.setSelection(1);
        esperar(muestra(reuniones, R.id.txtTextoReunion, "Se acuerda suspender las tarjetas de los domicilios con adeudo."));
    }
}
