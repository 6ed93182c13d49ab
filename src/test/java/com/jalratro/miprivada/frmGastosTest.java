/*
 * Drives the expense-capture screen as the administrator: it fills amount, description and date,
 * attaches a camera photo, saves, and then reads the expense back through the expenses query
 * screen, so the two screens and the service must agree. A second test checks the order of the
 * save checks, amount before date.
 */
package com.jalratro.miprivada;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static com.jalratro.miprivada.frmCapturaAbonoTest.fechaDeHoy;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class frmGastosTest extends Privada {

    @Test
    public void grabaUnGastoConLaFotoDelRecibo() throws Exception {
        frmGastos gastos = abrir(ADMIN, ADMIN_PASSWORD, R.id.nav_capturagastos, frmGastos.class);
        fechaDeHoy(gastos.btnFecha);
        gastos.txtImporte.setText("750");
        gastos.txtDescrip.setText("Pintura de la entrada");
        gastos.btnFoto.performClick();
        // The photo button must start a camera capture for a result, and the request is taken from
        // the activity's shadow so the test can answer it.
        ShadowActivity.IntentForResult camara = shadowOf(gastos).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camara.intent.getAction());
        Bitmap foto = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        foto.eraseColor(0xFF336699);
        // Answers with the bitmap under the "data" extra, the key a camera thumbnail result uses,
        // and the screen must keep that same object in bmRecibo.
        shadowOf(gastos).receiveResult(camara.intent, Activity.RESULT_OK, new Intent().putExtra("data", foto));
        assertEquals(foto, gastos.bmRecibo);

        // Clears earlier toasts so the latest toast after the save is the save's own message.
        ShadowToast.reset();
        gastos.btnGrabar.performClick();
        esperarToast();
        assertEquals("Gasto grabado.", ShadowToast.getTextOfLatestToast());
        // A successful save resets the form: the amount is empty, the date button is back to its
        // prompt and there is no receipt photo.
        assertEquals("", gastos.txtImporte.getText().toString());
        assertEquals("Sel. Fecha", gastos.btnFecha.getText().toString());
        assertNull(gastos.bmRecibo);

        Calendar hoy = Calendar.getInstance();
        frmConsultaGastos consulta = frmConsultaGastosTest.consultar(this, hoy.get(Calendar.MONTH),
                "" + hoy.get(Calendar.YEAR), 1);
        clsListadoGastos gasto = (clsListadoGastos) consulta.lstGastos.getAdapter().getItem(0);
        assertEquals("750", gasto.getImporte());
        assertEquals("Pintura de la entrada", gasto.getDescrip());
        ImageView recibo = frmConsultaGastosTest.verRecibo(consulta, 0);
        // Width 40 is the width of the bitmap made above, so the receipt was stored and read back
        // at its own size.
        assertEquals(40, ((android.graphics.drawable.BitmapDrawable) recibo.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void rechazaSinImporteImporteCeroOSinFecha() throws Exception {
        frmGastos gastos = abrir(ADMIN, ADMIN_PASSWORD, R.id.nav_capturagastos, frmGastos.class);
        gastos.btnGrabar.performClick();
        assertEquals("El importe debe ser mayor a cero..", ShadowToast.getTextOfLatestToast());
        gastos.txtImporte.setText("0");
        gastos.btnGrabar.performClick();
        assertEquals("El importe debe ser mayor a cero..", ShadowToast.getTextOfLatestToast());
        gastos.txtImporte.setText("300");
        gastos.btnGrabar.performClick();
        assertEquals("Debe seleccionar una fecha..", ShadowToast.getTextOfLatestToast());
        // Three toasts, one per click, relies on the toast record starting empty for this test.
        assertEquals(3, ShadowToast.shownToastCount());
    }
}
