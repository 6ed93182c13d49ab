/*
 * Exercises the navigation screen: each drawer item must start its own screen with the signed-in
 * user's data, back must close an open drawer before leaving, and the about item must start a
 * screen with no extras. Two parallel arrays pair each item with the screen class it must open.
 */
package com.jalratro.miprivada;

import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class frmNavMenuTest extends Privada {

    @Test
    public void cadaOpcionAbreSuPantallaConElUsuario() throws Exception {
        frmNavMenu menu = menu(ADMIN, ADMIN_PASSWORD);
        assertEquals("Laura Gomez Ruiz", ((TextView) menu.findViewById(R.id.nav_menu_lblNombre)).getText().toString());
        assertEquals(ADMIN, ((TextView) menu.findViewById(R.id.nav_menu_lblUsuario)).getText().toString());

        // opciones and pantallas are matched by index, so both must keep the same length and
        // order.
        int[] opciones = {R.id.nav_pagostarjeta, R.id.nav_estado, R.id.nav_consultaabonos, R.id.nav_capturaabonos,
                R.id.nav_capturagastos, R.id.nav_consultagastos, R.id.nav_area, R.id.nav_reuniones,
                R.id.nav_suspenciones, R.id.nav_saldos, R.id.nav_parametros};
        Class<?>[] pantallas = {frmPagoTarjeta.class, frmPagos.class, frmPagos.class, frmCapturaAbono.class,
                frmGastos.class, frmConsultaGastos.class, frmAreaComun.class, frmReuniones.class,
                frmSuspensiones.class, frmSaldosMensuales.class, frmParametros.class};
        for (int i = 0; i < opciones.length; i++) {
            menu.findViewById(opciones[i]).performClick();
            // getNextStartedActivity also removes the intent it returns, so each pass sees only
            // the intent of its own item.
            Intent intent = shadowOf(menu).getNextStartedActivity();
            assertEquals(pantallas[i].getName(), intent.getComponent().getClassName());
            assertEquals(ADMIN, intent.getStringExtra("usuario"));
            assertEquals(servicio.getSitio(), intent.getStringExtra("sitio"));
            // Every screen gets the same 23 extras, and frmPagos also gets "opcion", so its 24
            // extras count as 24 - 1 = 23.
            assertEquals(23, intent.getExtras().size() - (intent.hasExtra("opcion") ? 1 : 0));
            if (pantallas[i] == frmPagos.class) {
                // The statement item and the payments query item both open frmPagos, and "opcion"
                // tells them apart: "1" for the statement, "2" for the query.
                assertEquals(opciones[i] == R.id.nav_estado ? "1" : "2", intent.getStringExtra("opcion"));
            }
        }
    }

    @Test
    public void atrasCierraElMenuAbiertoAntesDeSalir() throws Exception {
        frmNavMenu menu = menu(VECINO, VECINO_PASSWORD);
        DrawerLayout drawer = (DrawerLayout) menu.findViewById(R.id.drawer_layout);
        ViewGroup toolbar = (ViewGroup) menu.findViewById(R.id.toolbar);
        // The drawer toggle is found by type among the toolbar's children, and clicking it opens
        // the drawer.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals(View.VISIBLE, menu.findViewById(R.id.nav_view).getVisibility());
        // The first back press only closes the drawer and keeps the activity, and only the second
        // one finishes it.
        menu.onBackPressed();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(menu.isFinishing());
        menu.onBackPressed();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void acercaDeMuestraSuTexto() throws Exception {
        frmNavMenu menu = menu(VECINO, VECINO_PASSWORD);
        menu.findViewById(R.id.nav_acerca).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        // The about screen gets no user data, so its intent has no extras at all.
        assertNull(intent.getExtras());
        frmAcercade acerca = Robolectric.buildActivity(frmAcercade.class, intent).setup().get();
        String texto = ((TextView) acerca.findViewById(R.id.lblDatosAcerca)).getText().toString();
        assertTrue(texto, texto.startsWith("Mi Privada"));
        assertTrue(texto, texto.contains("Usuario Básico:"));
    }
}
