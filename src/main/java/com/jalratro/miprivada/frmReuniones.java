/*
 * Shows meeting notes for the user's site. onCreate rebuilds a clsUsuario from the launching
 * intent's extras, then asks the site's android.php endpoint for the meeting dates on a background
 * thread. The returned dates are turned from year-month-day text into day-month-year text, stored
 * in listaFechas and bound to the spinner on the UI thread. Choosing a date converts it back to
 * year-month-day and requests that meeting's text, which goes into a read-only EditText. Each
 * network call runs on its own Thread and posts results or error toasts back with runOnUiThread,
 * because views may only be touched on the UI thread.
 */
package com.jalratro.miprivada;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class frmReuniones extends AppCompatActivity {
    final frmReuniones activity = this;

    private static final int COL_FECHA = 0;
    private static final int COL_TEXTO = 1;

    clsUsuario objUsuario;

    ArrayAdapter<String> aaFechas;

    Spinner spFechas;
    EditText txtTexto;

    int dia;
    int mes;
    int anno;

    private List<String> listaFechas = new ArrayList<String>();
    private List<String> listaTexto = new ArrayList<String>();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frm_reuniones);

        // Each extra is read with getString and then toString, so a missing key gives null and
        // throws a NullPointerException here, which ends onCreate. The launching activity must
        // supply all 23 keys.
        objUsuario=new clsUsuario(getIntent().getExtras().getString("usuario").toString(),getIntent().getExtras().getString("password").toString(),
                getIntent().getExtras().getString("nombre").toString(),getIntent().getExtras().getString("appat").toString(),
                getIntent().getExtras().getString("apmat").toString(),getIntent().getExtras().getString("calle").toString(),getIntent().getExtras().getString("calledescrip").toString(),
                getIntent().getExtras().getString("numero").toString(),getIntent().getExtras().getString("permiso").toString(),getIntent().getExtras().getString("sitio").toString(),
                getIntent().getExtras().getString("telefonofijo").toString(),getIntent().getExtras().getString("telefonomovil").toString(),getIntent().getExtras().getString("cp").toString(),
                getIntent().getExtras().getString("idsucursal").toString(),getIntent().getExtras().getString("colonia").toString(),getIntent().getExtras().getString("estado").toString(),
                getIntent().getExtras().getString("descripestado").toString(),getIntent().getExtras().getString("municipio").toString(),getIntent().getExtras().getString("descripmunicipio").toString(),
                getIntent().getExtras().getString("pagostarjeta").toString(),getIntent().getExtras().getString("dia").toString(),getIntent().getExtras().getString("mes").toString(),
                getIntent().getExtras().getString("anno").toString());
        spFechas=(Spinner)findViewById(R.id.spFechaReunion);
        txtTexto=(EditText)findViewById(R.id.txtTextoReunion);
        // The field is not focusable, so the meeting text can be shown but not edited from the
        // keyboard.
        txtTexto.setFocusable(false);

        // The dates load asynchronously, so the spinner has no adapter and no items until the
        // background request finishes and listaFechas has been filled.
        fInicializarFechas(objUsuario.getSitio());

        spFechas.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes listaFechas directly because the spinner's adapter is built
                // over that same list, which keeps the two aligned. The date passed on is still in
                // the displayed dd-MM-yyyy form.
                fTraerTexto(objUsuario.getSitio(),listaFechas.get(position).toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Converts the chosen dd-MM-yyyy date to the service's yyyy-MM-dd form on the calling thread,
     * then fetches that date's text in the background. A date that does not parse throws before
     * any thread starts, and the outer catch reports it.
     */
    private void fTraerTexto(final String sSitio,String sFechaSeleccionada){
        SimpleDateFormat sdfMostrar=new SimpleDateFormat("dd-MM-yyyy");
        SimpleDateFormat sdfServicio=new SimpleDateFormat("yyyy-MM-dd");

        try {
            final String sFecha = sdfServicio.format(sdfMostrar.parse(sFechaSeleccionada));

            Thread tr = new Thread() {
                @Override
                public void run() {
                    try{
                        // sFecha is appended to the query string as txtFecha next to the action
                        // name, which tells the endpoint which meeting's text to return.
                        final String sRespuesta = clsJSON.fEjecutarJSON("http://" + sSitio + "/includesmovil/android.php"+"?txtFecha="+sFecha+"&txtAccion=selecttextoreuniones");

                        final clsJSON objJSONTexto = new clsJSON(sRespuesta);
                        if(objJSONTexto.getbRespuesta()){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        JSONObject jsonObject;
                                        // Each row overwrites the field, so when several rows come
                                        // back only the last row's texto stays visible. An empty
                                        // array leaves the previous text in place.
                                        for (int i = 0; i < objJSONTexto.getJaRenglones().length(); i++) {
                                            jsonObject = objJSONTexto.getJaRenglones().getJSONObject(i);
                                            txtTexto.setText(jsonObject.getString("texto"));
                                        }
                                    }catch (Exception err){
                                        // A row without a texto key throws a JSONException here,
                                        // and it is toasted directly because this runnable already
                                        // runs on the UI thread.
                                        Toast.makeText(getApplicationContext(), err.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }else{
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getApplicationContext(), objJSONTexto.getsMensaje(), Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }catch (final Exception err){
                        // Exceptions from the request or from building clsJSON arrive here on the
                        // worker thread, so the toast has to be posted to the UI thread. err is
                        // final so that the runnable can capture it.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(),err.getMessage(),Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            };
            tr.start();
        }catch (Exception err){
            Toast.makeText(getApplicationContext(), err.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Requests the list of meeting dates. On success, filling the list and binding the adapter
     * happen inside one UI-thread runnable, so the spinner gets the list only after it is
     * complete.
     */
    private void fInicializarFechas(final String sSitio){
        try {
            Thread tr = new Thread() {
                @Override
                public void run() {
                    try{
                        final String sRespuesta = clsJSON.fEjecutarJSON("http://" + sSitio + "/includesmovil/android.php"+"?txtAccion=selectfechasreuniones");

                        final clsJSON objJSONReuniones = new clsJSON(sRespuesta);
                        if(objJSONReuniones.getbRespuesta()){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    fLlenarListas(objJSONReuniones.getJaRenglones());
                                    fAdaptadorFechas();
                                }
                            });
                        }else{
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getApplicationContext(), objJSONReuniones.getsMensaje(), Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }catch (final Exception err){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(),err.getMessage(),Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            };
            tr.start();
        }catch (Exception err){
            Toast.makeText(getApplicationContext(), err.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reformats each row's fecha from yyyy-MM-dd to dd-MM-yyyy and appends it to the existing list
     * without clearing it. A row that fails to parse stops the loop, the rows already added stay,
     * and the error is toasted.
     */
    public void fLlenarListas(JSONArray ja){
        JSONObject jsonObject;
        SimpleDateFormat sdfServicio=new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdfMostrar=new SimpleDateFormat("dd-MM-yyyy");
        try {
            for(int i=0; i<ja.length(); i++){
                jsonObject = ja.getJSONObject(i);
                String sFecha = sdfMostrar.format(sdfServicio.parse(jsonObject.getString("fecha")));
                listaFechas.add(sFecha);
            }
        }catch (Exception e){
            Toast.makeText(getApplicationContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }

    public void fAdaptadorFechas() {
        // The adapter is built over listaFechas, the same list the selection listener indexes by
        // spinner position.
        aaFechas = new ArrayAdapter<String>(activity, R.layout.spinner_azul, listaFechas);
        spFechas.setAdapter(aaFechas);
    }
}
