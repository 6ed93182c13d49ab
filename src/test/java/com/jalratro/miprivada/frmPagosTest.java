/*
 * Tests the payments screen in two modes: a resident's own account statement, and the
 * administrator's query of any house, where a long press can cancel a deposit. texto reads a
 * label, and renglones gives esperar a condition that holds once a list has exactly the given
 * number of rows.
 */
package com.jalratro.miprivada;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

public class frmPagosTest extends Privada {

    static String texto(android.app.Activity pantalla, int id) {
        return ((TextView) pantalla.findViewById(id)).getText().toString();
    }

    static Callable<Boolean> renglones(final ListView lista, final int cuantos) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // A null adapter counts as not ready, so the condition can be checked before the
                // screen has loaded any list.
                return lista.getAdapter() != null && lista.getAdapter().getCount() == cuantos;
            }
        };
    }

    @Test
    public void estadoDeCuentaDeLaCasaPropia() throws Exception {
        frmPagos pagos = abrir(VECINO, VECINO_PASSWORD, R.id.nav_estado, frmPagos.class);
        esperar(renglones(pagos.lstPagos, 3));
        assertEquals("Estado de Cuenta: Encinos 202", pagos.getTitle().toString());
        assertEquals("1800", texto(pagos, R.id.lblSaldo));
        assertEquals("Activo", texto(pagos, R.id.lblEstaus));
        assertEquals("Adeudo de cuotas", texto(pagos, R.id.lblObservaciones));
        clsListadoPagos abono = (clsListadoPagos) pagos.lstPagos.getAdapter().getItem(1);
        assertEquals("A", abono.getTipo());
        assertEquals("20-10-2026", abono.getFecha());
        assertEquals("1200", abono.getSaldo());
    }

    @Test
    public void movimientosDeCualquierCasaYCancelacionDeAbonos() throws Exception {
        final frmPagos pagos = abrir(ADMIN, ADMIN_PASSWORD, R.id.nav_consultaabonos, frmPagos.class);
        final Spinner calles = (Spinner) pagos.findViewById(R.id.cboCalle);
        esperar(new Callable<Boolean>() {
            public Boolean call() {
                return calles.getAdapter() != null && calles.getAdapter().getCount() == 4;
            }
        });
        // Choosing a street loads its house numbers; waiting for "201" in first place makes sure
        // the numbers belong to the chosen street before one is picked.
        calles.setSelection(1);
        esperar(new Callable<Boolean>() {
            public Boolean call() {
                return pagos.spNumeros.getAdapter().getItem(0).equals("201");
            }
        });
        pagos.spNumeros.setSelection(1);
        pagos.btnConsultar.performClick();
        esperar(renglones(pagos.lstPagos, 3));
        assertEquals("Domicilio Encinos 202", texto(pagos, R.id.lblCasa));
        assertEquals("1800", texto(pagos, R.id.lblSaldo));

        // Row 0 is not a deposit, so the long press is refused with a toast.
        pagos.lstPagos.getOnItemLongClickListener().onItemLongClick(pagos.lstPagos, null, 0, 0);
        assertEquals("Solo se puecen cancelar abonos.", ShadowToast.getTextOfLatestToast());

        pagos.lstPagos.getOnItemLongClickListener().onItemLongClick(pagos.lstPagos, null, 1, 1);
        AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming the cancellation of the deposit in row 1 removes that row and raises the
        // balance from 1800 to 2400, so the deposit was 600.
        dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        esperar(renglones(pagos.lstPagos, 2));
        assertEquals("2400", texto(pagos, R.id.lblSaldo));

        // A second query shows the same two rows and balance, so the cancellation held outside the
        // screen's list.
        pagos.btnConsultar.performClick();
        esperar(renglones(pagos.lstPagos, 2));
        assertEquals("2400", texto(pagos, R.id.lblSaldo));

        calles.setSelection(3);
        esperar(new Callable<Boolean>() {
            public Boolean call() {
                return pagos.spNumeros.getAdapter().getCount() == 0;
            }
        });
        // The fourth street has no house numbers, and querying then leaves the previous address on
        // screen.
        pagos.btnConsultar.performClick();
        assertEquals("Domicilio Encinos 202", texto(pagos, R.id.lblCasa));
    }
}
