/*
 * Lets a resident view and reserve dates for the community's common area on a server reached over
 * HTTP. onCreate rebuilds the user from intent extras, wires the two buttons and calls
 * fInicializar. fInicializar fetches existing dates on a worker thread, then on the UI thread
 * loads them through fLlenarFechas and binds them with fAdaptadorFechas. Picking a date stores it
 * on btnFecha and enables btnGrabar. Pressing btnGrabar runs fValidaDatos, sends an insert request
 * on a worker thread and appends the returned rows as reservations. listaFechas is the shared
 * state: it is changed only inside UI-thread callbacks and read by the adapter.
 */
package com.jalratro.miprivada;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Network calls go through clsJSON.fEjecutarJSON on plain Threads. Every view or list update is
 * posted back with runOnUiThread, because Android forbids network I/O on the main thread and view
 * access off it.
 */
public class frmAreaComun extends AppCompatActivity {

    /**
     * User rebuilt from the extras. It supplies the server host (getSitio) and the user name and
     * full name sent and shown with new reservations.
     */
    clsUsuario objUsuario;
    /**
     * Backing list for the ListView. MyListAdapter wraps this same instance, so the list is
     * changed first and fAdaptadorFechas rebinds afterwards.
     */
    private List<clsListadoFechas> listaFechas = new ArrayList<>();
    Button btnGrabar;
    Button btnFecha;
    ListView lstFechas;

    private DatePickerDialog.OnDateSetListener mDateSetListener;
    /**
     * Today's day, 0-based month and year, refreshed on each btnFecha press and used as the
     * picker's starting date.
     */
    int dia;
    int mes;
    int anno;
    /**
     * Explicit reference to the activity for building the dialog inside an anonymous listener,
     * where this would refer to the listener.
     */
    final frmAreaComun activity = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frm_area_comun);

        // Every listed extra must be present. A null from getExtras() or from any missing key
        // makes the toString() call throw NullPointerException, which aborts onCreate.
        objUsuario = new clsUsuario(getIntent().getExtras().getString("usuario").toString(), getIntent().getExtras().getString("password").toString()
                , getIntent().getExtras().getString("nombre").toString(), getIntent().getExtras().getString("appat").toString()
                , getIntent().getExtras().getString("apmat").toString(), getIntent().getExtras().getString("calle").toString()
                , getIntent().getExtras().getString("calledescrip").toString()
                , getIntent().getExtras().getString("numero").toString(), getIntent().getExtras().getString("permiso").toString()
                , getIntent().getExtras().getString("sitio").toString(), getIntent().getExtras().getString("telefonofijo").toString()
                , getIntent().getExtras().getString("telefonomovil").toString(), getIntent().getExtras().getString("cp").toString()
                , getIntent().getExtras().getString("idsucursal").toString(), getIntent().getExtras().getString("colonia").toString()
                , getIntent().getExtras().getString("estado").toString(), getIntent().getExtras().getString("descripestado").toString()
                , getIntent().getExtras().getString("municipio").toString(), getIntent().getExtras().getString("descripmunicipio").toString()
                , getIntent().getExtras().getString("pagostarjeta").toString(), getIntent().getExtras().getString("dia").toString()
                , getIntent().getExtras().getString("mes").toString(), getIntent().getExtras().getString("anno").toString());

        lstFechas = (ListView) findViewById(R.id.lstFechas);
        btnFecha = (Button) findViewById(R.id.btnFecha);
        btnGrabar = (Button) findViewById(R.id.btnGrabar);
        btnGrabar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Validation runs on the UI thread first because it may show dialogs; the request
                // is sent only when it passes.
                if (fValidaDatos()) {

                    new Thread() {
                        public void run() {
                            try {
                                // The date comes from btnFecha's tag (yyyy-MM-dd), not from its
                                // text. Each value is URL-encoded as UTF-8, so the spaces in the
                                // full name become '+'. The host comes from the user record, so
                                // the request goes to that user's community site.
                                String sURL = "http://" + objUsuario.getSitio() + "/includesmovil/android.php?txtUsuario=" + URLEncoder.encode(objUsuario.getUsuario(), "UTF-8") + "&txtNombre=" + URLEncoder.encode(objUsuario.getNombre() + " " + objUsuario.getApPat() + " " + objUsuario.getApMat(), "UTF-8") + "&txtFecha=" + URLEncoder.encode(btnFecha.getTag().toString(), "UTF-8") + "&txtAccion=insertpalapa";
                                String respuesta = clsJSON.fEjecutarJSON(sURL);
                                final clsJSON objJSONGrabar = new clsJSON(respuesta);

                                if (objJSONGrabar.getbRespuesta()) {
                                    // Each returned row adds one entry. The id comes from the row,
                                    // while the user, name and date are filled in locally, and
                                    // status "R" marks the entry as reserved for the adapter.
                                    final JSONArray jaFechas = objJSONGrabar.getJaRenglones();
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {

                                            try {
                                                JSONObject joRenglon;
                                                for (int x = 0; x < jaFechas.length(); x++) {
                                                    joRenglon = jaFechas.getJSONObject(x);

                                                    listaFechas.add(new clsListadoFechas(joRenglon.getString("id"), objUsuario.getUsuario(), objUsuario.getNombre() + " " + objUsuario.getApPat() + " " + objUsuario.getApMat(), btnFecha.getTag().toString(), btnFecha.getText().toString(), "R"));
                                                }

                                                // Binding a new adapter makes the ListView re-read
                                                // listaFechas. Disabling btnGrabar requires a new
                                                // date choice before the next save.
                                                fAdaptadorFechas();
                                                btnGrabar.setEnabled(false);
                                                btnFecha.setText("SEL. FECHA");

                                            } catch (final Exception e) {
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {

                                                        Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();

                                                    }
                                                });
                                            }
                                        }
                                    });

                                } else {
                                    // When the server's success flag is false, its message is
                                    // shown and listaFechas is left untouched.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(getApplicationContext(), objJSONGrabar.getsMensaje(), Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            } catch (final Exception err) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(getApplicationContext(), err.getMessage(), Toast.LENGTH_SHORT).show();

                                    }
                                });
                            }
                        }
                    }.start();

                } else {
                    Toast.makeText(getApplicationContext(), "Datos No Validos", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btnFecha.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {


                // Today's date is captured before calendario is advanced below, so the picker
                // opens on the current date.
                Calendar calendario = Calendar.getInstance();
                dia = calendario.get(Calendar.DAY_OF_MONTH);
                mes = calendario.get(Calendar.MONTH);

                anno = calendario.get(Calendar.YEAR);

                // Selectable range: from tomorrow up to five months ahead
                calendario.add(Calendar.MONTH, 5);
                // fMaxima is today plus five months. Calendar.add clamps the day when the target
                // month is shorter, so the 31st moved into a 30-day month becomes the 30th.
                Date fMaxima = calendario.getTime();

                Calendar cal = Calendar.getInstance();
                // A separate Calendar is needed because calendario was already advanced. Adding
                // one DATE rolls over correctly at month and year ends.
                cal.add(Calendar.DATE, 1);
                final Date fMinima = cal.getTime();


                mDateSetListener =
                        new DatePickerDialog.OnDateSetListener() {
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // The picker reports a 0-based month, and this local 1-based mes
                                // shadows the field. For example, dayOfMonth 7 and monthOfYear 2
                                // give mes 3, display text "07-03-<year>" and tag "<year>-03-07",
                                // which is used for the server and for matching in fValidaDatos.
                                int mes = monthOfYear + 1;
                                String texto =
                                        String.format("%1$02d-%2$02d-%3$d", dayOfMonth,
                                                mes, year);

                                String fecha = String.format("%1$d-%2$02d-%3$02d", year, mes, dayOfMonth);
                                btnFecha.setText(texto);
                                btnFecha.setTag(fecha);
                                // Enabling btnGrabar only here keeps it unusable until a date has
                                // been picked.
                                btnGrabar.setEnabled(true);

                            }
                        };
                DatePickerDialog dialog =
                        new DatePickerDialog(activity, android.R.style.Theme_Holo_Light_Dialog,
                                mDateSetListener, anno, mes, dia);
                // The limits are epoch milliseconds and include the time of day captured when the
                // button was pressed.
                dialog.getDatePicker().setMaxDate(fMaxima.getTime());
                dialog.getDatePicker().setMinDate(fMinima.getTime());
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable
                        (Color.TRANSPARENT));
                dialog.show();
            }
        });

        // btnGrabar starts disabled, and onDateSet is the only place that enables it.
        btnGrabar.setEnabled(false);
        fInicializar();
    }

    /**
     * Runs once from onCreate. On success the server's rows replace the contents of listaFechas.
     */
    public void fInicializar() {

        new Thread() {
            public void run() {
                try {
                    String respuesta = "";
                    String sURL = "http://" + objUsuario.getSitio() + "/includesmovil/android.php?txtAccion=selectfechas";
                    respuesta = clsJSON.fEjecutarJSON(sURL);

                    final clsJSON objJSONFechas = new clsJSON(respuesta);

                    // Only a true success flag fills the list. Otherwise the server message is
                    // shown and listaFechas keeps its current contents.
                    if (objJSONFechas.getbRespuesta())
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                fLlenarFechas(objJSONFechas.getJaRenglones());
                                fAdaptadorFechas();

                            }

                        });
                    else

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), objJSONFechas.getsMensaje(), Toast.LENGTH_LONG).show();

                            }
                        });


                } catch (final Exception err) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            Toast.makeText(getApplicationContext(), err.getMessage(), Toast.LENGTH_LONG).show();

                        }
                    });
                }
            }
        }.start();
    }

    /**
     * Builds a fresh adapter on each call rather than notifying the existing one. Both callers
     * invoke it on the UI thread after changing listaFechas.
     */
    public void fAdaptadorFechas() {

        MyListAdapter adapter = new MyListAdapter();
        ListView list = (ListView) findViewById(R.id.lstFechas);
        list.setAdapter(adapter);
    }

    /**
     * Renders each clsListadoFechas as a row showing the display date, the name and a status word.
     */
    private class MyListAdapter extends ArrayAdapter<clsListadoFechas> {
        public MyListAdapter() {
            super(frmAreaComun.this, R.layout.item_view_pago, listaFechas);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled row views are reused as they are; item_view_fecha is inflated only when
            // convertView is null.
            if (convertView == null)
                convertView = getLayoutInflater().inflate(R.layout.item_view_fecha, parent, false);

            clsListadoFechas itemActual = listaFechas.get(position);

            TextView lblFecha = (TextView) convertView.findViewById(R.id.lstFecha_lblFecha);
            lblFecha.setText(itemActual.getFechamostrar());


            TextView lblNombre = (TextView) convertView.findViewById(R.id.lstFecha_lblNombre);
            lblNombre.setText(itemActual.getNombre());

            TextView lblEstatus = (TextView) convertView.findViewById(R.id.lstFecha_lblEstatus);

            // Status "R" becomes "Reservado" and "P" becomes "Pagado". Any other code leaves
            // whatever text the label already holds.
            switch (itemActual.getEstatus()) {

                case "R":
                    lblEstatus.setText("Reservado");
                    break;

                case "P":
                    lblEstatus.setText("Pagado");
                    break;

            }

            return convertView;
        }
    }

    /**
     * Returns true only when a date was chosen and no entry with that date has status "P". An
     * existing "R" reservation on the same date does not block. Each blocking entry opens its own
     * dialog.
     */
    private boolean fValidaDatos() {

        boolean bExito = true;

        // Button text exactly equal to "Sel. Fecha" counts as no date chosen, and any other text
        // moves on to the duplicate check.
        if (!btnFecha.getText().equals("Sel. Fecha")) {

            for (int x = 0; x <= listaFechas.size() - 1; x++) {
                // Matches on the yyyy-MM-dd tag, the same format both fill paths store in
                // clsListadoFechas.fecha.
                if (listaFechas.get(x).fecha.equals(btnFecha.getTag()) && listaFechas.get(x).getEstatus().equals("P")) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("La fecha ya fue pagada, favor de seleecionar otra.");
                    builder.setTitle("Mensaje.");
                    builder.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                    bExito = false;
                }
            }
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Debe seleccionar una fecha valida.");
            builder.setTitle("Mensaje.");
            builder.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
            bExito = false;
        }

        return bExito;
    }

    /**
     * Expects each row to have id, usuario, nombre, fecha (yyyy-MM-dd) and estatus. The date is
     * reformatted for display, so "<year>-03-07" becomes "07-03-<year>".
     */
    public void fLlenarFechas(JSONArray jaFechas) {
        JSONObject joRenglon;
        final SimpleDateFormat fecBase = new SimpleDateFormat("yyyy-MM-dd");
        final SimpleDateFormat fecAmostrar = new SimpleDateFormat("dd-MM-yyyy");
        String fechamostrar = "";
        try {
            // Clearing first makes the server rows replace any earlier contents instead of adding
            // to them.
            listaFechas.clear();
            for (int x = 0; x < jaFechas.length(); x++) {
                joRenglon = jaFechas.getJSONObject(x);
                fechamostrar = fecAmostrar.format(fecBase.parse(joRenglon.getString("fecha")));
                listaFechas.add(new clsListadoFechas(joRenglon.getString("id"), joRenglon.getString("usuario"), joRenglon.getString("nombre"), joRenglon.getString("fecha"), fechamostrar, joRenglon.getString("estatus")));
            }

        } catch (Exception e) {
            // A missing key or an unparsable date stops the loop, keeping the rows added so far,
            // and the message is shown. The only caller runs this on the UI thread, so showing a
            // toast here is allowed.
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
