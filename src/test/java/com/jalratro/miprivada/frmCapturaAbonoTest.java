/*
 * Tests the payment capture screen as the administrator. Saving a payment lowers a house's
 * balance, and reactivating a suspended house sends an email and stores the address in the local
 * configuration database.
 */
package com.jalratro.miprivada;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static com.jalratro.miprivada.frmPagosTest.texto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class frmCapturaAbonoTest extends Privada {

    /**
     * Builds a wait condition for esperar that holds once the given view shows exactly the given
     * text.
     */
    static Callable<Boolean> muestra(final android.app.Activity pantalla, final int id, final String valor) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return texto(pantalla, id).equals(valor);
            }
        };
    }

    /** Picks the date the date picker offers first, today. */
    static void fechaDeHoy(View boton) {
        boton.performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A balance of 0 on the label signals that the screen has loaded. The street and house are
     * then picked by spinner position, and the test waits for the threads those picks start so the
     * house's data is on screen.
     */
    private frmCapturaAbono abrirCasa(int calle, int numero) throws Exception {
        final frmCapturaAbono captura = abrir(ADMIN, ADMIN_PASSWORD, R.id.nav_capturaabonos, frmCapturaAbono.class);
        esperar(muestra(captura, R.id.frmCaptura_lblSaldo, "0"));
        captura.spCalles.setSelection(calle);
        captura.spNumeros.setSelection(numero);
        esperarHilos();
        return captura;
    }

    @Test
    public void grabaUnAbonoConImporteYFecha() throws Exception {
        frmCapturaAbono captura = abrirCasa(0, 1);
        // In the seed data, the house at position 1 of the first street owes 2400 and has a note.
        assertEquals("2400", texto(captura, R.id.frmCaptura_lblSaldo));
        assertEquals("Promete pagar en diciembre", texto(captura, R.id.frmCaptura_lblNotas));

        // Validation runs in order, each step reported by toast: no amount, then zero, then no
        // date.
        captura.btnGrabar.performClick();
        assertEquals("El importe debe ser mayor a cero..", ShadowToast.getTextOfLatestToast());
        captura.txtImporte.setText("0");
        captura.btnGrabar.performClick();
        assertEquals("El importe debe ser mayor a cero..", ShadowToast.getTextOfLatestToast());
        captura.txtImporte.setText("500");
        captura.btnGrabar.performClick();
        assertEquals("Debe seleccionar una fecha..", ShadowToast.getTextOfLatestToast());

        fechaDeHoy(captura.btnFecha);
        captura.txtNota.setText("Pago en efectivo");
        captura.btnGrabar.performClick();
        // Paying 500 of 2400 leaves 1900. After the save, the date button resets and the notes
        // label shows the note just sent.
        esperar(muestra(captura, R.id.frmCaptura_lblSaldo, "1900"));
        assertEquals("Abono grabado.", ShadowToast.getTextOfLatestToast());
        assertEquals("Sel. Fecha", captura.btnFecha.getText().toString());
        assertEquals("Pago en efectivo", texto(captura, R.id.frmCaptura_lblNotas));

        // A payment on another street, picked after the first save, also goes through.
        captura.spCalles.setSelection(3);
        esperarHilos();
        captura.txtImporte.setText("500");
        fechaDeHoy(captura.btnFecha);
        captura.btnGrabar.performClick();
        esperarHilos();
        assertEquals("Abono grabado.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void activaUnaCasaSuspendidaYGuardaElCorreo() throws Exception {
        // A configuration row is written straight into the DBConfig database first, so the screen
        // finds a stored suspension email.
        SQLiteDatabase db = new BDSQLiteHelper(org.robolectric.RuntimeEnvironment.getApplication(), "DBConfig", null, 1).getWritableDatabase();
        db.execSQL("INSERT INTO configuracion (id,usuario,password,correosuspension,saldosuspension,cuotamantenimiento)"
                + " VALUES (1,?,?,?,?,?)", new Object[]{"admin", "secreto", "viejo@accesos.example", 1500, 600});
        db.close();

        frmCapturaAbono captura = abrirCasa(1, 0);
        // The first house of the second street is suspended, so the activation panel appears with
        // the stored address filled in.
        assertEquals("Suspendido", texto(captura, R.id.frmCaptura_lblEstaus));
        assertEquals(View.VISIBLE, captura.lyActivacion.getVisibility());
        assertEquals("viejo@accesos.example", captura.txtCorreo.getText().toString());

        captura.txtCorreo.setText("nuevo@accesos.example");
        captura.btnActivacion.performClick();
        // Confirming the dialog activates the house. The status turns Activo, the panel hides, and
        // an ACTION_SEND intent goes to the newly typed address with Encinos 201 in its text.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        esperar(muestra(captura, R.id.frmCaptura_lblEstaus, "Activo"));
        assertEquals(View.GONE, captura.lyActivacion.getVisibility());
        Intent correo = shadowOf(captura).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, correo.getAction());
        assertEquals("nuevo@accesos.example", correo.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(correo.getStringExtra(Intent.EXTRA_TEXT).contains("Encinos 201"));

        // The typed address has replaced the old one in configuration row 1.
        db = new BDSQLiteHelper(captura, "DBConfig", null, 1).getReadableDatabase();
        Cursor configuracion = db.rawQuery("select correosuspension from configuracion where id=1", null);
        configuracion.moveToFirst();
        assertEquals("nuevo@accesos.example", configuracion.getString(0));
        configuracion.close();
        db.close();
    }
}
