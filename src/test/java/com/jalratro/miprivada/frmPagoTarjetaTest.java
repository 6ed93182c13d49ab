/*
 * Tests card payments. abrirPago opens the screen and waits until commissions, branch id and
 * movements are loaded; pagar fills the card form and presses pay; si confirms the dialog. A
 * confirmed charge must be recorded by pasarela with the payer's data and the total, while a
 * refused one must record nothing.
 */
package com.jalratro.miprivada;

import android.content.DialogInterface;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.Callable;

import static com.jalratro.miprivada.frmPagosTest.renglones;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class frmPagoTarjetaTest extends Privada {

    private frmPagoTarjeta abrirPago(String usuario, String password) throws Exception {
        final frmPagoTarjeta pago = abrir(usuario, password, R.id.nav_pagostarjeta, frmPagoTarjeta.class);
        esperar(new Callable<Boolean>() {
            public Boolean call() {
                return pago.jaComisiones != null && pago.sIdSucursal != null && pago.lstPagos.getAdapter().getCount() > 0;
            }
        });
        return pago;
    }

    /** Pays with a card type and gives the confirmation's text, or null when refused. */
    private static String pagar(frmPagoTarjeta pago, int tarjeta, String numero, String cvv, String importe) {
        pago.rgTipoTarjeta.check(tarjeta);
        pago.txtTarjeta.setText(numero);
        pago.txtCvt.setText(cvv);
        pago.txtImporte.setText(importe);
        ShadowToast.reset();
        pago.btnPagar.performClick();
        // A refused form shows a toast and no dialog, so any toast after the reset means refusal
        // and gives null; otherwise the method returns the confirmation dialog's message.
        return ShadowToast.shownToastCount() > 0 ? null
                : shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private static void si() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the main looper so work posted by the confirm click runs before the caller checks
        // its results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void elCargoConfirmadoLlegaALaPasarela() throws Exception {
        final frmPagoTarjeta pago = abrirPago(ADMIN, ADMIN_PASSWORD);
        esperar(renglones(pago.lstPagos, 4));
        assertEquals("0", pago.lblSaldo.getText().toString());
        String confirmacion = pagar(pago, R.id.frmPagoTarjeta_optVisa, "4111111111111111", "123", "100");
        // The total is amount plus commission, 100 + 14.94 = 114.94, the same amount the charge
        // must carry below.
        assertTrue(confirmacion, confirmacion.contains("Comisión $: 14.94\nTotal $: 114.94"));
        si();
        esperar(new Callable<Boolean>() {
            public Boolean call() {
                return pasarela.getCargos().size() == 1;
            }
        });
        Map<String, String> cargo = pasarela.getCargos().get(0);
        assertEquals("Laura", cargo.get("nombre"));
        assertEquals("Gomez Ruiz", cargo.get("apellidos"));
        assertEquals("114.94", cargo.get("monto"));
        assertEquals("usr-demo", cargo.get("idUsuario"));
        assertEquals("suc-demo", cargo.get("idSucursal"));
        assertEquals("Robles 101", cargo.get("calleyNumero"));
        // A completed charge clears the card number and the amount.
        assertEquals("", pago.txtTarjeta.getText().toString());
        assertEquals("", pago.txtImporte.getText().toString());
    }

    @Test
    public void comisionesFijasYPorcentualesPorTipoDeTarjeta() throws Exception {
        frmPagoTarjeta pago = abrirPago(ADMIN, ADMIN_PASSWORD);
        String confirmacion = pagar(pago, R.id.frmPagoTarjeta_optMasterCard, "5500000000000004", "123", "100");
        // Each card type has its own commission on the same 100: 6.01 for MasterCard and 23.20 for
        // Amex, against 14.94 for Visa.
        assertTrue(confirmacion, confirmacion.contains("Comisión $: 6.01\nTotal $: 106.01"));
        // The Amex number is entered with spaces and a four-digit CVV, and both are accepted.
        confirmacion = pagar(pago, R.id.frmPagoTarjeta_optAmex, "3700 0000 0000 0002", "1234", "100");
        assertTrue(confirmacion, confirmacion.contains("Comisión $: 23.20\nTotal $: 123.20"));
    }

    @Test
    public void rechazaDatosIncompletosYAlUsuarioSinPagoConTarjeta() throws Exception {
        frmPagoTarjeta pago = abrirPago(VECINO, VECINO_PASSWORD);
        // The checks run in the order card number, CVV, minimum amount; each call fixes the
        // previous fault so that the next check is reached, and 49 is one below the 50 minimum.
        pagar(pago, R.id.frmPagoTarjeta_optVisa, "4111", "123", "100");
        assertEquals("El numero de tarjeta esta mal escrito", ShadowToast.getTextOfLatestToast());
        pagar(pago, R.id.frmPagoTarjeta_optVisa, "4111111111111111", "", "100");
        assertEquals("El CVV esta incompleto.", ShadowToast.getTextOfLatestToast());
        pagar(pago, R.id.frmPagoTarjeta_optVisa, "4111111111111111", "123", "49");
        assertEquals("El importe minimo de pago es de $50.00 pesos.", ShadowToast.getTextOfLatestToast());

        pagar(pago, R.id.frmPagoTarjeta_optVisa, "4111111111111111", "123", "100");
        // Valid data passes the form, so this user's refusal comes only after the dialog is
        // confirmed.
        si();
        assertEquals("El usuario no tiene autorizado el pago por tarjeta.", ShadowToast.getTextOfLatestToast());
        // Waits so that a late charge would show; none may be recorded, and the card number stays,
        // unlike after a successful charge.
        Thread.sleep(300);
        assertEquals(0, pasarela.getCargos().size());
        assertEquals("4111111111111111", pago.txtTarjeta.getText().toString());
    }
}
