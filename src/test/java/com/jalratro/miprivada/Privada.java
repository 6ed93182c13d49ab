package com.jalratro.miprivada;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import servicio.PasarelaPago;
import servicio.ServicioPrivada;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test gets its own web service and payment gateway stand-ins with the seed privada, and reaches
 * the screens as a person does: sign-in, then the menu.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Privada {
    static final String ADMIN = "admin@privada.example", ADMIN_PASSWORD = "admin123";
    static final String VECINO = "vecino@privada.example", VECINO_PASSWORD = "vecino123";

    ServicioPrivada servicio;
    PasarelaPago pasarela;

    @Before
    public void iniciarServicios() throws Exception {
        // A fresh service per test, so data changed by one test never reaches another.
        servicio = new ServicioPrivada();
        pasarela = new PasarelaPago();
        // Points the app at this test's payment gateway through the miprivada.pasarela property.
        System.setProperty("miprivada.pasarela", pasarela.getUrl());
    }

    @After
    public void detenerServicios() throws Exception {
        servicio.detener();
        pasarela.detener();
    }

    /** Signs in on the start screen and gives the screen it starts (null if none). */
    Intent entrar(String sitio, String usuario, String password) throws Exception {
        final frmLogin login = Robolectric.buildActivity(frmLogin.class).setup().get();
        ((EditText) login.findViewById(R.id.frmLogin_txtSitio)).setText(sitio);
        ((EditText) login.findViewById(R.id.frmLogin_txtUsuario)).setText(usuario);
        ((EditText) login.findViewById(R.id.frmLogin_txtPassword)).setText(password);
        // Drains screens started earlier, so the wait below sees only what this sign-in starts.
        while (shadowOf(login).getNextStartedActivity() != null) {
            // only what this sign-in starts counts
        }
        // Clears old messages so an earlier toast cannot end the wait.
        ShadowToast.reset();
        login.findViewById(R.id.frmLogin_btnEntrar).performClick();
        // One-element array because the anonymous Callable cannot assign a local variable.
        final Intent[] siguiente = new Intent[1];
        esperar(new Callable<Boolean>() {
            public Boolean call() {
                siguiente[0] = shadowOf(login).getNextStartedActivity();
                // Done on either outcome: a started screen on success, or a toast on failure.
                return siguiente[0] != null || ShadowToast.shownToastCount() > 0;
            }
        });
        return siguiente[0];
    }

    /** Opens the menu of a seed user. */
    frmNavMenu menu(String usuario, String password) throws Exception {
        Intent intent = entrar(servicio.getSitio(), usuario, password);
        // On failure, the assertion reports the last message shown.
        assertNotNull(ShadowToast.getTextOfLatestToast(), intent);
        return Robolectric.buildActivity(frmNavMenu.class, intent).setup().get();
    }

    /** Taps a menu item of a seed user and opens the screen it starts. */
    <T extends Activity> T abrir(String usuario, String password, int item, Class<T> pantalla) throws Exception {
        frmNavMenu menu = menu(usuario, password);
        menu.findViewById(item).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        return Robolectric.buildActivity(pantalla, intent).setup().get();
    }

    /** Runs the main looper until the background threads have given what is awaited. */
    static void esperar(Callable<Boolean> condicion) throws Exception {
        // At most 400 rounds of 25 ms, about 10 s, before failing.
        for (int i = 0; i < 400; i++) {
            // Runs what background threads posted with runOnUiThread.
            shadowOf(Looper.getMainLooper()).idle();
            if (condicion.call()) {
                return;
            }
            Thread.sleep(25);
        }
        fail("no llego la respuesta del servicio; ultimo mensaje: " + ShadowToast.getTextOfLatestToast());
    }

    /** Waits for the screens' background threads to end and runs what they left for the main looper. */
    static void esperarHilos() throws Exception {
        for (int i = 0; i < 400; i++) {
            // Threads are checked before idling and again after. A thread that ended before the
            // idle has its posts run, and any thread started by those posts keeps the loop going.
            boolean vivos = hilosVivos();
            shadowOf(Looper.getMainLooper()).idle();
            if (!vivos && !hilosVivos()) {
                return;
            }
            Thread.sleep(25);
        }
        fail("los hilos de la pantalla no terminaron");
    }

    private static boolean hilosVivos() {
        for (Thread hilo : Thread.getAllStackTraces().keySet()) {
            // Only threads whose class is in the app's package count, such as the screens'
            // anonymous Thread subclasses; plain java.lang.Thread instances are ignored.
            if (hilo.getClass().getName().startsWith("com.jalratro.miprivada.")) {
                return true;
            }
        }
        return false;
    }

    /** Waits for a message; tests reset ShadowToast before the action that shows it. */
    static void esperarToast() throws Exception {
        esperar(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.shownToastCount() > 0;
            }
        });
    }
}
