/*
 * Tests monthly balances: the administrator generates a month from the month before it, while a
 * resident only sees the list and the generate panel is gone.
 */
package com.jalratro.miprivada;

import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static com.jalratro.miprivada.frmPagosTest.renglones;
import static org.junit.Assert.assertEquals;

public class frmSaldosMensualesTest extends Privada {

    @Test
    public void generaElSaldoDeUnMesDesdeElAnterior() throws Exception {
        final frmSaldosMensuales saldos = abrir(ADMIN, ADMIN_PASSWORD, R.id.nav_saldos, frmSaldosMensuales.class);
        esperar(renglones(saldos.lstSaldos, 2));
        esperar(new Callable<Boolean>() {
            public Boolean call() {
                return saldos.cboMeses.getCount() == 12 && saldos.cboAnnos.getCount() == 1;
            }
        });
        // Index 10 of the twelve months, with January as 0, is November, the month the toast and
        // the new row name.
        saldos.cboMeses.setSelection(10);
        ShadowToast.reset();
        saldos.btnGenerar.performClick();
        esperar(renglones(saldos.lstSaldos, 3));
        assertEquals("Saldos generados: Noviembre 2026", ShadowToast.getTextOfLatestToast());
        clsListadoSaldosMensuales noviembre = (clsListadoSaldosMensuales) saldos.lstSaldos.getAdapter().getItem(2);
        assertEquals("Noviembre 2026", noviembre.getsDescrip());
        assertEquals("$9,900.00", noviembre.getsSaldoInicial());
        assertEquals("$1,200.00", noviembre.getsAbonos());
        assertEquals("$1,300.00", noviembre.getsGastos());
        // The final balance is initial plus deposits minus expenses: 9,900 + 1,200 - 1,300 =
        // 9,800.
        assertEquals("$9,800.00", noviembre.getsSaldoFinal());
    }

    @Test
    public void elResidenteSoloConsulta() throws Exception {
        frmSaldosMensuales saldos = abrir(VECINO, VECINO_PASSWORD, R.id.nav_saldos, frmSaldosMensuales.class);
        // Checked before the list loads, so the panel is hidden from the start and not only after
        // loading.
        assertEquals(View.GONE, saldos.lyGenerar.getVisibility());
        esperar(renglones(saldos.lstSaldos, 2));
    }
}
