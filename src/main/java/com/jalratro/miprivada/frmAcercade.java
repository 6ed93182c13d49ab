/*
 * Shows the app's about text as formatted HTML in one scrollable TextView. onCreate inflates the
 * layout, finds the label, makes it scroll, then sets the same markup through whichever
 * Html.fromHtml overload the running Android version provides.
 */
package com.jalratro.miprivada;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

/**
 * Keeps no state beyond the label, and all of its work happens once in onCreate.
 */
public class frmAcercade extends AppCompatActivity {
    /**
     * Label that holds the rendered text; onCreate assigns it before anything else uses it.
     */
    TextView lblDatosAcerca;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frm_acercade);

        // The lookup must come after setContentView, because until then the view hierarchy does
        // not exist and findViewById returns null.
        lblDatosAcerca=(TextView)findViewById(R.id.lblDatosAcerca);
        // ScrollingMovementMethod lets the TextView scroll its own content, so the long text can
        // be reached without a surrounding ScrollView.
        lblDatosAcerca.setMovementMethod(new ScrollingMovementMethod());


        // Html.fromHtml(String, int) exists only from API 24 (N). FROM_HTML_MODE_COMPACT separates
        // block elements such as the heading, list items and paragraphs with single line breaks.
        // Older devices take the else branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            lblDatosAcerca.setText(Html.fromHtml("<h1>Mi Privada</h1> " +
                    "Es una aplicacion que te ayuda a estar en contacto con la administracion de tu privada, te brinda informacion relevante de las actividades y te permite conocer de manera rapida tus contribuciones." +
                    "La aplicación tiene dos maneras de uso:</br>        " +
                    "<ul>        " +
                    "<li ><b>  Administrador:</b> Este usuario es capaz de visualizar todos los pagos realizados por los integrantes de la comunidad, puede capturar abonos, informar de futuras suspensiones vía SMS a los integrantes de la comunidad e informar cuando se hizo una suspensión por adeudos pendientes. Además de contar con las opciones propias que lo identifican como un integrante más de la comunidad.</li>        " +
                    "<li><b>  Usuario Básico:</b> Este tipo de usuario es aquel que forma parte de la comunidad que necesita estar informado de los sucesos de la comunidad, a través de las minutas de las reuniones, de sus pagos y de las fechas en las cuales está disponible el área común y apartarla.</li>        " +
                    "</ul>        " +
                    "En ambos casos se debe de hacer un registro de usuario en el sitio web que le corresponde a su privada. </br>        " +
                    "<p>Para cualquier duda o sugerencia favor de comunicarla al administrador de su privada o directamente al correo electrónico: </p>        " +
                    "<p><b>soporte@app.example </b> </p>        " +
                    "<p>Cualquier comentario positivo será bien recibido. </p>        " +
                    "Saludos y esperemos que le sea muy útil.", Html.FROM_HTML_MODE_COMPACT));
        } else {

            // The single-argument fromHtml serves pre-N devices, and it is deprecated from N
            // onward, which is why the version check exists. The markup is identical to the branch
            // above, so any change to the text has to be made in both places.
            lblDatosAcerca.setText(Html.fromHtml("<h1>Mi Privada</h1> " +
                    "Es una aplicacion que te ayuda a estar en contacto con la administracion de tu privada, te brinda informacion relevante de las actividades y te permite conocer de manera rapida tus contribuciones." +
                    "La aplicación tiene dos maneras de uso:</br>        " +
                    "<ul>        " +
                    "<li ><b>  Administrador:</b> Este usuario es capaz de visualizar todos los pagos realizados por los integrantes de la comunidad, puede capturar abonos, informar de futuras suspensiones vía SMS a los integrantes de la comunidad e informar cuando se hizo una suspensión por adeudos pendientes. Además de contar con las opciones propias que lo identifican como un integrante más de la comunidad.</li>        " +
                    "<li><b>  Usuario Básico:</b> Este tipo de usuario es aquel que forma parte de la comunidad que necesita estar informado de los sucesos de la comunidad, a través de las minutas de las reuniones, de sus pagos y de las fechas en las cuales está disponible el área común y apartarla.</li>        " +
                    "</ul>        " +
                    "En ambos casos se debe de hacer un registro de usuario en el sitio web que le corresponde a su privada. </br>        " +
                    "<p>Para cualquier duda o sugerencia favor de comunicarla al administrador de su privada o directamente al correo electrónico: </p>        " +
                    "<p><b>soporte@app.example </b> </p>        " +
                    "<p>Cualquier comentario positivo será bien recibido. </p>        " +
                    "Saludos y esperemos que le sea muy útil."));
        }
    }

}
