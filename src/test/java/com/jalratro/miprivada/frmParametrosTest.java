/*
 * Tests the parameters screen: llenar fills every field and presses save, and the first test
 * reopens the screen to see what was kept. Saved values must come back on the next opening, while
 * rejected input and a save the service fails must leave nothing stored.
 */
package com.jalratro.miprivada;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import servicio.ServicioPrivada;

import static org.junit.Assert.assertEquals;

public class frmParametrosTest extends Privada {

    private static void llenar(frmParametros parametros, String usuario, String saldo, String cuota) {
        parametros.txtUsuario.setText(usuario);
        parametros.txtPassword.setText("secreto");
        parametros.txtCorreo.setText("accesos@proveedor.example");
        parametros.txtSaldo.setText(saldo);
        parametros.txtCuota.setText(cuota);
        // Resets toasts before saving so the latest toast belongs to this save.
        ShadowToast.reset();
        parametros.btnGuardar.performClick();
    }

    @Test
    public void guardaLocalmenteLoQueElServidorAcepta() throws Exception {
        frmParametros parametros = abrir(ADMIN, ADMIN_PASSWORD, R.id.nav_parametros, frmParametros.class);
        assertEquals("", parametros.txtSaldo.getText().toString());
        llenar(parametros, "admin", "2000", "650");
        esperarToast();
        assertEquals("Datos Guardados..", ShadowToast.getTextOfLatestToast());

        frmParametros otraVez = abrir(ADMIN, ADMIN_PASSWORD, R.id.nav_parametros, frmParametros.class);
        assertEquals("admin", otraVez.txtUsuario.getText().toString());
        assertEquals("accesos@proveedor.example", otraVez.txtCorreo.getText().toString());
        // Saldo and cuota are compared as numbers, so the shown text may carry decimals.
        assertEquals(2000, Double.parseDouble(otraVez.txtSaldo.getText().toString()), 0);
        assertEquals(650, Double.parseDouble(otraVez.txtCuota.getText().toString()), 0);
    }

    @Test
    public void rechazaUsuarioCortoYLoQueElServidorNoAcepta() throws Exception {
        frmParametros parametros = abrir(ADMIN, ADMIN_PASSWORD, R.id.nav_parametros, frmParametros.class);
        llenar(parametros, "a", "2000", "650");
        assertEquals("Debe proporcionar un usuario.", ShadowToast.getTextOfLatestToast());
        llenar(parametros, "admin", "1", "650");
        assertEquals("Debe proporcionar un saldo mayor a 1", ShadowToast.getTextOfLatestToast());

        // An empty saldo gets the same message as "1", and cuota "0" and non-numeric text share
        // one message too.
        llenar(parametros, "admin", "", "650");
        assertEquals("Debe proporcionar un saldo mayor a 1", ShadowToast.getTextOfLatestToast());
        llenar(parametros, "admin", "2000", "0");
        assertEquals("Debe proporcionar una cuota mayor a 1", ShadowToast.getTextOfLatestToast());
        llenar(parametros, "admin", "2000", "seiscientos");
        assertEquals("Debe proporcionar una cuota mayor a 1", ShadowToast.getTextOfLatestToast());

        // With the service stopped, the save fails and its toast is the connection error.
        servicio.detener();
        llenar(parametros, "admin", "2000", "650");
        esperarToast();
        assertEquals("Error: Connection refused", ShadowToast.getTextOfLatestToast());
        // A new service is started before abrir is called again, and the reopened screen's empty
        // user shows that the failed save stored nothing locally.
        servicio = new ServicioPrivada();
        frmParametros otraVez = abrir(ADMIN, ADMIN_PASSWORD, R.id.nav_parametros, frmParametros.class);
        assertEquals("", otraVez.txtUsuario.getText().toString());
    }
}
