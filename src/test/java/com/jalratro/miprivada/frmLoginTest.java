/*
 * Checks sign-in: entrar gives the intent the login screen starts, or null when it refuses, and
 * menu gives the navigation screen for a user, whose items depend on that user's permission.
 */
package com.jalratro.miprivada;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

public class frmLoginTest extends Privada {

    @Test
    public void cadaUsuarioEntraASuMenu() throws Exception {
        Intent intent = entrar(servicio.getSitio(), ADMIN, ADMIN_PASSWORD);
        // A valid login opens the navigation menu and passes on the site, the password and the
        // street description.
        assertEquals(frmNavMenu.class.getName(), intent.getComponent().getClassName());
        assertEquals(servicio.getSitio(), intent.getStringExtra("sitio"));
        assertEquals(ADMIN_PASSWORD, intent.getStringExtra("password"));
        assertEquals("Robles", intent.getStringExtra("calledescrip"));
        assertNotNull(menu(ADMIN, ADMIN_PASSWORD).findViewById(R.id.nav_parametros));

        frmNavMenu menuVecino = menu(VECINO, VECINO_PASSWORD);
        // The resident account has permission "2", which hides the parameters and payment-capture
        // items but keeps the account statement.
        assertEquals("2", menuVecino.getIntent().getStringExtra("permiso"));
        assertNotNull(menuVecino.findViewById(R.id.nav_estado));
        assertNull(menuVecino.findViewById(R.id.nav_parametros));
        assertNull(menuVecino.findViewById(R.id.nav_capturaabonos));
    }

    @Test
    public void rechazaCamposVaciosYContrasenaErronea() throws Exception {
        assertNull(entrar(servicio.getSitio(), ADMIN, ""));
        assertEquals("Debe proporcionar sitio, usuario y contraseña.", ShadowToast.getTextOfLatestToast());
        // Toasts are reset between attempts so each assertion reads only the message of its own
        // attempt.
        ShadowToast.reset();
        assertNull(entrar("", ADMIN, ADMIN_PASSWORD));
        assertEquals("Debe proporcionar sitio, usuario y contraseña.", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        assertNull(entrar(servicio.getSitio(), ADMIN, "otra"));
        assertEquals("Usuario o contraseña incorrectos.", ShadowToast.getTextOfLatestToast());
    }
}
