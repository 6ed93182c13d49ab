/*
 * Tests booking the common area through the menu: a free date is stored and listed, while no date,
 * a paid date and an already booked date are refused.
 */
package com.jalratro.miprivada;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static com.jalratro.miprivada.frmPagosTest.renglones;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class frmAreaComunTest extends Privada {

    /** Picks the date some days from today in the booking's date picker. */
    private static Calendar elegir(frmAreaComun area, int dias) {
        // The date is counted from today, so the test holds on any day. After confirming, the
        // looper is idled so the screen's date listener has run before the date is used.
        Calendar fecha = Calendar.getInstance();
        fecha.add(Calendar.DATE, dias);
        area.btnFecha.performClick();
        DatePickerDialog dialogo = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialogo.updateDate(fecha.get(Calendar.YEAR), fecha.get(Calendar.MONTH), fecha.get(Calendar.DAY_OF_MONTH));
        dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return fecha;
    }

    private static String mensaje() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void apartaUnaFechaLibre() throws Exception {
        frmAreaComun area = abrir(VECINO, VECINO_PASSWORD, R.id.nav_area, frmAreaComun.class);
        // The seed service lists two bookings before any is made, and the first one is Reservado.
        esperar(renglones(area.lstFechas, 2));
        assertEquals("Reservado", ((android.widget.TextView) area.lstFechas.getAdapter().getView(0, null, area.lstFechas)
                .findViewById(R.id.lstFecha_lblEstatus)).getText().toString());

        Calendar fecha = elegir(area, 30);
        assertTrue(area.btnGrabar.isEnabled());
        area.btnGrabar.performClick();
        // The new booking is the third row, under the resident's name and shown as dd-MM-yyyy. The
        // save button is off afterwards.
        esperar(renglones(area.lstFechas, 3));
        clsListadoFechas apartada = (clsListadoFechas) area.lstFechas.getAdapter().getItem(2);
        assertEquals("Carlos Perez Soto", apartada.getNombre());
        assertEquals(String.format("%1$02d-%2$02d-%3$d", fecha.get(Calendar.DAY_OF_MONTH), fecha.get(Calendar.MONTH) + 1,
                fecha.get(Calendar.YEAR)), apartada.getFechamostrar());
        assertFalse(area.btnGrabar.isEnabled());

        // Reopening the screen shows three rows, so the booking was stored by the service and not
        // only added on screen.
        frmAreaComun otraVez = abrir(VECINO, VECINO_PASSWORD, R.id.nav_area, frmAreaComun.class);
        esperar(renglones(otraVez.lstFechas, 3));
    }

    @Test
    public void rechazaSinFechaFechaPagadaOApartada() throws Exception {
        frmAreaComun area = abrir(ADMIN, ADMIN_PASSWORD, R.id.nav_area, frmAreaComun.class);
        esperar(renglones(area.lstFechas, 2));
        // The button is disabled, yet performClick still runs its listener, which shows the
        // no-date alert.
        assertFalse(area.btnGrabar.isEnabled());
        area.btnGrabar.performClick();
        assertEquals("Debe seleccionar una fecha valida.", mensaje());

        elegir(area, 20);
        area.btnGrabar.performClick();
        // The date 20 days ahead is refused in an alert. The date 10 days ahead is refused by the
        // service as a toast, and the list stays at two rows.
        assertEquals("La fecha ya fue pagada, favor de seleecionar otra.", mensaje());

        elegir(area, 10);
        ShadowToast.reset();
        area.btnGrabar.performClick();
        esperarToast();
        assertEquals("La fecha ya esta apartada.", ShadowToast.getTextOfLatestToast());
        assertEquals(2, area.lstFechas.getAdapter().getCount());
    }
}
