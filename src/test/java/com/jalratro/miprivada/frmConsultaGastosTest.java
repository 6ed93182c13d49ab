/*
 * Tests the expense listing as the administrator and as a resident: listing a month, viewing and
 * saving a receipt, cancelling an expense, and the empty case where no year has expenses.
 */
package com.jalratro.miprivada;

import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;

import static com.jalratro.miprivada.frmPagosTest.renglones;
import static com.jalratro.miprivada.frmPagosTest.texto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class frmConsultaGastosTest extends Privada {

    /** Opens the expenses of a month (0 is January) and year as the administrator. */
    static frmConsultaGastos consultar(Privada prueba, int mes, final String anno, int cuantos) throws Exception {
        // The screen fills both spinners, so the helper waits for their adapters before choosing.
        // The month is picked by position and the year by matching its text.
        final frmConsultaGastos consulta = prueba.abrir(ADMIN, ADMIN_PASSWORD, R.id.nav_consultagastos, frmConsultaGastos.class);
        esperar(new Callable<Boolean>() {
            public Boolean call() {
                return consulta.cboAnnos.getAdapter() != null && consulta.cboMeses.getAdapter() != null;
            }
        });
        consulta.cboMeses.setSelection(mes);
        for (int i = 0; i < consulta.cboAnnos.getCount(); i++) {
            if (consulta.cboAnnos.getItemAtPosition(i).equals(anno)) {
                consulta.cboAnnos.setSelection(i);
            }
        }
        consulta.btnConsultar.performClick();
        // The wait holds once the list has the expected number of rows.
        esperar(renglones(consulta.lstGastos, cuantos));
        return consulta;
    }

    /** Taps the receipt button of a listed expense and gives the image of the dialog it shows. */
    static ImageView verRecibo(frmConsultaGastos consulta, int renglon) throws Exception {
        // The row view is built from the adapter so its receipt button can be tapped. The dialog
        // is read once it holds the image view.
        consulta.lstGastos.getAdapter().getView(renglon, null, consulta.lstGastos)
                .findViewById(R.id.imbMostrarRecibo).performClick();
        esperar(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dlg_imagen_gastos_ivRecibo) != null;
            }
        });
        return (ImageView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dlg_imagen_gastos_ivRecibo);
    }

    @Test
    public void gastosDelMesConSuReciboYCancelacion() throws Exception {
        // Month position 9 is October, and the seed has two expenses in October 2026.
        frmConsultaGastos consulta = consultar(this, 9, "2026", 2);
        assertEquals("Consultando: Octubre 2026", texto(consulta, R.id.frmConsultaGastos_lblMesAnno));
        clsListadoGastos gasto = (clsListadoGastos) consulta.lstGastos.getAdapter().getItem(0);
        assertEquals("10-10-2026", gasto.getFecha());
        assertEquals("Jardineria", gasto.getDescrip());

        ImageView recibo = verRecibo(consulta, 0);
        // The receipt shown is 64 pixels wide. Showing it also saves exactly one non-empty file in
        // mPath, named with digits and .jpg.
        assertEquals(64, ((BitmapDrawable) recibo.getDrawable()).getBitmap().getWidth());
        assertEquals("Archivo descargado..", ShadowToast.getTextOfLatestToast());
        File[] guardados = new File(consulta.mPath).listFiles();
        assertEquals(1, guardados.length);
        assertTrue(guardados[0].getName().matches("\\d+\\.jpg"));
        assertTrue(guardados[0].length() > 0);

        // A long press on the first row asks for confirmation, and confirming removes the row. A
        // fresh query still shows one row, so the service really cancelled the expense.
        consulta.lstGastos.getOnItemLongClickListener().onItemLongClick(consulta.lstGastos, null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        esperar(renglones(consulta.lstGastos, 1));
        consulta.btnConsultar.performClick();
        esperar(renglones(consulta.lstGastos, 1));
        assertEquals("Luz del area comun", ((clsListadoGastos) consulta.lstGastos.getAdapter().getItem(0)).getDescrip());
    }

    @Test
    public void sinAnnosDeGastosConsultarNoHaceNada() throws Exception {
        for (int id = 1; id <= 3; id++) {
            // Cancelling expenses 1 to 3 straight on the service leaves no year with expenses, so
            // the year spinner is empty and consultar lists nothing.
            clsJSON.fEjecutarJSON("http://" + servicio.getSitio() + "/includesmovil/android.php?txtAccion=cancelagasto&txtId=" + id);
        }
        final frmConsultaGastos consulta = abrir(ADMIN, ADMIN_PASSWORD, R.id.nav_consultagastos, frmConsultaGastos.class);
        esperar(new Callable<Boolean>() {
            public Boolean call() {
                return consulta.cboAnnos.getAdapter() != null;
            }
        });
        assertEquals(0, consulta.cboAnnos.getCount());
        consulta.btnConsultar.performClick();
        assertEquals(0, consulta.lstGastos.getCount());
    }

    @Test
    public void elResidenteNoCancelaGastos() throws Exception {
        frmConsultaGastos consulta = abrir(VECINO, VECINO_PASSWORD, R.id.nav_consultagastos, frmConsultaGastos.class);
        // The resident gets no long-press listener on the list, so there is no way to cancel an
        // expense.
        assertNull(consulta.lstGastos.getOnItemLongClickListener());
    }
}
