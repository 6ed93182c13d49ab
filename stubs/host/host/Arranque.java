// The host's part of the README's start command (the app's host here is Robolectric): starts the web
// service stand-in with its seed privada, launches the app's launcher activity, signs in with the user and
// password given as -Dusuario and -Dpassword, follows into the screen it opens and prints its texts,
// or the message shown when the sign-in is refused.
package host;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jalratro.miprivada.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import servicio.ServicioPrivada;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Arranque {

    @Test
    public void arrancar() throws Exception {
        ServicioPrivada servicio = new ServicioPrivada();
        try {
            Intent lanzador = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Activity inicio = Robolectric.buildActivity(Class.forName(lanzador.getComponent().getClassName())
                    .asSubclass(Activity.class), lanzador).setup().get();
            ((EditText) inicio.findViewById(R.id.frmLogin_txtSitio)).setText(servicio.getSitio());
            ((EditText) inicio.findViewById(R.id.frmLogin_txtUsuario)).setText(System.getProperty("usuario", ""));
            ((EditText) inicio.findViewById(R.id.frmLogin_txtPassword)).setText(System.getProperty("password", ""));
            inicio.findViewById(R.id.frmLogin_btnEntrar).performClick();
            Intent siguiente = null;
            for (int i = 0; i < 400 && siguiente == null && ShadowToast.shownToastCount() == 0; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
                siguiente = shadowOf(inicio).getNextStartedActivity();
            }
            if (siguiente == null) {
                System.out.println("Mensaje: " + ShadowToast.getTextOfLatestToast());
                return;
            }
            Activity pantalla = Robolectric.buildActivity(Class.forName(siguiente.getComponent().getClassName())
                    .asSubclass(Activity.class), siguiente).setup().get();
            View menu = pantalla.findViewById(R.id.drawer_layout);
            if (menu instanceof DrawerLayout) {
                ((DrawerLayout) menu).openDrawer(GravityCompat.START);
            }
            imprimir(pantalla.getWindow().getDecorView());
        } finally {
            servicio.detener();
        }
    }

    private static void imprimir(View vista) {
        if (vista.getVisibility() != View.VISIBLE) {
            return;
        }
        if (vista instanceof TextView && ((TextView) vista).getText().length() > 0) {
            System.out.println(((TextView) vista).getText());
        }
        if (vista instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++) {
                imprimir(((ViewGroup) vista).getChildAt(i));
            }
        }
    }
}
