/*
 * Shows a house's balance, status, notes and list of charges and payments, all fetched from a
 * server whose host comes from the user's sitio value. onCreate rebuilds the user from intent
 * extras and picks a mode from the "opcion" extra. With "2" it loads the street and number lists,
 * lets the user pick a house and query it, and allows long-pressing an entry of type "A" to cancel
 * it; otherwise it queries the user's own street and number at once. Each server call runs on a
 * new worker thread and hands results or error messages back through runOnUiThread, since Android
 * views may only be changed on the UI thread.
 */
package com.jalratro.miprivada;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class frmPagos extends AppCompatActivity {

    /**
     * Rows shown in lstPagos. MyListAdapter wraps this same list, so each change here is followed
     * by fAdaptadorPagos, which sets a fresh adapter over it.
     */
    private List<clsListadoPagos> listaMisPagos = new ArrayList<>();
    clsUsuario  objUsuario;
    /**
     * Mode chosen by the caller through the "opcion" extra: "2" turns on the street and number
     * query panel; any other value shows the house stored in objUsuario.
     */
    String      sOpcion;
    TextView    lblEstatus;
    TextView    lblSaldo;
    TextView    lblObservaciones;
    TextView    lblCasa;
    /**
     * Street spinner position p stands for street key p+1 in every lookup below, so the order of
     * listaCalles must follow street keys 1, 2, 3 and so on.
     */
    Spinner     spCalles,spNumeros;
    ListView    lstPagos;
    ArrayAdapter<String> aaCalles,aaNumeros;
    LinearLayout lyConsulta;
    Button      btnConsultar;
    private List<String>    listaCalles         = new ArrayList<>();
    /**
     * Each entry is a street key and a number joined by "|", filled by fLlenarCallesNumeros and
     * filtered by fAdaptadorCallesNumeros.
     */
    private List<String>    listaCallesNumeros  = new ArrayList<>();
    /**
     * Indexes into the parts of a listaCallesNumeros entry after splitting on "|".
     */
    private static final int COL_CALLE   = 0;
    private static final int COL_NUMERO  = 1;
    /**
     * Lets the anonymous listeners pass the activity itself as the dialog context, since inside
     * them this is the listener.
     */
    final frmPagos activity = this;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frm_pagos);
        // Every extra is read with getString(...).toString(), so a missing key throws
        // NullPointerException and the screen fails to open; the caller must supply all of these
        // keys plus "opcion".
        objUsuario = new clsUsuario(getIntent().getExtras().getString("usuario").toString(),
                getIntent().getExtras().getString("password").toString(),
                getIntent().getExtras().getString("nombre").toString(),
                getIntent().getExtras().getString("appat").toString(),
                getIntent().getExtras().getString("apmat").toString(),
                getIntent().getExtras().getString("calle").toString(),
                getIntent().getExtras().getString("calledescrip").toString(),
                getIntent().getExtras().getString("numero").toString(),
                getIntent().getExtras().getString("permiso").toString(),
                getIntent().getExtras().getString("sitio").toString(),
                getIntent().getExtras().getString("telefonofijo").toString(),
                getIntent().getExtras().getString("telefonomovil").toString(),
                getIntent().getExtras().getString("cp").toString(),
                getIntent().getExtras().getString("idsucursal").toString(),
                getIntent().getExtras().getString("colonia").toString(),
                getIntent().getExtras().getString("estado").toString(),
                getIntent().getExtras().getString("descripestado").toString(),
                getIntent().getExtras().getString("municipio").toString(),
                getIntent().getExtras().getString("descripmunicipio").toString(),
                getIntent().getExtras().getString("pagostarjeta").toString(),
                getIntent().getExtras().getString("dia").toString(),
                getIntent().getExtras().getString("mes").toString(),
                getIntent().getExtras().getString("anno").toString());
        sOpcion = getIntent().getExtras().getString("opcion").toString();

        // Inicializamos todo los elemetos
        lblEstatus       = (TextView) findViewById(R.id.lblEstaus);
        lblSaldo         = (TextView) findViewById(R.id.lblSaldo);
        lblObservaciones = (TextView) findViewById(R.id.lblObservaciones);
        lstPagos         = (ListView) findViewById(R.id.lstPagos);
        lyConsulta       = (LinearLayout) findViewById(R.id.lyConsultar);
        if (sOpcion.equals("2")) {
            setTitle("Consulta de Movimientos");
            lyConsulta.setVisibility(View.VISIBLE);
            // These views are only looked up in query mode, so they stay null in the other mode
            // and must only be used inside this branch.
            lblCasa     = (TextView) findViewById(R.id.lblCasa);
            spCalles    = (Spinner) findViewById(R.id.cboCalle);
            spNumeros   = (Spinner) findViewById(R.id.cboNumero);
            btnConsultar= (Button) findViewById(R.id.btnConsultar);
            // Without a connection the query screen closes at once instead of loading the lists.
            if (clsJSON.fHayInternet()) {
                // Funcion para Cancelar Abonos.
                lstPagos.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                        // Only entries whose tipo is "A" can be cancelled; other types just get a
                        // toast. Returning true consumes the long press, so no normal item click
                        // follows.
                        if (listaMisPagos.get(position).getTipo().equals("A")) {
                            AlertDialog.Builder dialogo = new AlertDialog.Builder(activity);
                            dialogo.setMessage("¿Desea cancelar el abono?");
                            dialogo.setTitle("Cancelar Abono.");
                            dialogo.setPositiveButton("SI",new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The entry object itself is passed along, and fCancelaAbono
                                    // removes it by that object rather than by its index.
                                    fCancelaAbono(objUsuario.getSitio(),listaMisPagos.get(position),position);
                                }
                            });
                            dialogo.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            dialogo.create().show();
                        } else {
                            Toast.makeText(getApplicationContext(), "Solo se puecen cancelar abonos.", Toast.LENGTH_SHORT).show();
                        }
                        return true;
                    }
            });
                // Starts loading streets and numbers in the background; the spinner listener below
                // then filters numbers each time a street is picked.
                fInicializarConsulta(objUsuario.getSitio());
                spCalles.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Turns the zero-based spinner position into a street key, e.g. the third
                        // street (position 2) filters the numbers for key 3.
                        fAdaptadorCallesNumeros((position+1));
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            btnConsultar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A street with no numbers leaves the number spinner without a selection, so
                    // nothing is queried.
                    if (spNumeros.getSelectedItem() == null) return;
                    fLlenarDatos(objUsuario.getSitio(),
                            ""+(spCalles.getSelectedItemPosition()+1),
                            spNumeros.getSelectedItem().toString());
                    // Header joins the street text from listaCalles and the chosen number, e.g. a
                    // street named "Centro" at position 0 and number "12" give "Domicilio Centro
                    // 12".
                    lblCasa.setText("Domicilio "+listaCalles.get(spCalles.getSelectedItemPosition()).toString()+" "+spNumeros.getSelectedItem().toString());
                }
            });
            } else {
                Toast.makeText(getApplicationContext(), "Revise su conexion a internet", Toast.LENGTH_SHORT).show();
                this.finish();
            }
        } else {
            // Outside query mode the title and the query use the street and number stored in
            // objUsuario.
            setTitle("Estado de Cuenta: "+objUsuario.getCalleDescrip()+" "+objUsuario.getNumero());
            lyConsulta.setVisibility(View.GONE);
            if (clsJSON.fHayInternet()) {
                fLlenarDatos(objUsuario.getSitio(),objUsuario.getCalle(),objUsuario.getNumero());
            } else {
                Toast.makeText(getApplicationContext(), "Revise su conexion a internet", Toast.LENGTH_SHORT).show();
                this.finish();
            }
        }
    }
    /**
     * Asks the server on a worker thread to cancel the entry with pPago's id. On success it
     * removes the entry from listaMisPagos, rebuilds the list and adds its importe back to the
     * shown balance; a refused answer or an exception only shows a toast.
     */
    private void fCancelaAbono(String sSitio,final clsListadoPagos pPago, final int iIndex) {
        final String sId = pPago.getId();
        Thread   tr;
        final String sURL = "http://"+sSitio+ "/includesmovil/android.php?txtId="+sId+"&txtAccion=cancelarabono";
        tr = new Thread() {
            @Override
            public void run() {
                try {
                    String sResultado = clsJSON.fEjecutarJSON(sURL);
                    final clsJSON objJSONCancelar = new clsJSON(sResultado);
                    if (objJSONCancelar.getbRespuesta()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // If the entry is already gone, for example because a second
                                // confirmation for the same entry finished first, nothing else
                                // changes, so the balance is not credited twice.
                                if (!listaMisPagos.remove(pPago)) return;
                                fAdaptadorPagos();
                                // parseInt accepts only whole numbers, so both the label and
                                // importe must be integer text; e.g. a balance of "500" and an
                                // importe of "150" give "650".
                                int iSaldoAux = Integer.parseInt(lblSaldo.getText().toString())+
                                                Integer.parseInt(pPago.getImporte());
                                lblSaldo.setText(""+iSaldoAux);
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), objJSONCancelar.getsMensaje(), Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                } catch (final Exception err){
                    // Errors are reported on the UI thread because a toast cannot be shown from
                    // this worker thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), err.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        };
        tr.start();
    }

    /**
     * Fetches the streets, and then fetches the numbers only if the streets call succeeded. Both
     * spinners are filled together on the UI thread, so numbers are never filtered before the
     * streets exist. A failure in either call shows that response's message and leaves both
     * spinners empty.
     */
    private void fInicializarConsulta(String sSitio) {
        Thread   tr;
        final String sURLCalles = "http://"+sSitio+"/includesmovil/android.php?txtAccion=selectcalles";
        tr = new Thread() {
            @Override
            public void run() {
                try {
                    String sResultado = clsJSON.fEjecutarJSON(sURLCalles);
                    final clsJSON objJSONCalles = new clsJSON(sResultado);
                    if (objJSONCalles.getbRespuesta()){
                        final String sURLNumeros = "http://"+sSitio+"/includesmovil/android.php?txtAccion=selectnumeros";
                        String sResultadoNumeros = clsJSON.fEjecutarJSON(sURLNumeros);
                        final clsJSON objJSONNumeros = new clsJSON(sResultadoNumeros);
                        if (objJSONNumeros.getbRespuesta()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The lists are appended to without being cleared; onCreate
                                    // calls this method once.
                                    fLlenarCalles(objJSONCalles.getJaRenglones());
                                    fAdaptadorCalles();
                                    fLlenarCallesNumeros(objJSONNumeros.getJaRenglones());
                                    // Shows the numbers of street key 1, which matches the
                                    // spinner's initial position 0.
                                    fAdaptadorCallesNumeros(1);
                                }
                            });
                        } else {
                            // Error en el JSON de Numeros
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getApplicationContext(), objJSONNumeros.getsMensaje(), Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    } else {
                        // Error en el JSON de Calles
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), objJSONCalles.getsMensaje(), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } catch (final Exception err){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), err.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        };
        tr.start();
    }
    /**
     * Appends each row's "calle" text to listaCalles in server order; that order fixes the
     * position-to-key mapping used by the spinners. A row without the field stops the loop, keeps
     * the rows already added and shows the error.
     */
    public void fLlenarCalles(JSONArray pJC){
        try{
            int i = 0;
            JSONObject rowAux;
            while (i < pJC.length()){
                rowAux = pJC.getJSONObject(i);
                listaCalles.add(rowAux.getString("calle"));
                i++;
            }
        } catch (final Exception err){
            Toast.makeText(getApplicationContext(), err.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Stores each row as its calle and numero values joined by "|", e.g. calle "2" and numero "15"
     * become "2|15". A bad row stops the loop and keeps the earlier entries.
     */
    public void fLlenarCallesNumeros(JSONArray pJC){
        try{
            int i = 0;
            JSONObject rowAux;
            while (i < pJC.length()){
                rowAux = pJC.getJSONObject(i);
                listaCallesNumeros.add(rowAux.getString("calle")+"|"+rowAux.getString("numero"));
                i++;
            }
        } catch (final Exception err){
            Toast.makeText(getApplicationContext(), err.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Must run on the UI thread after fLlenarCalles; the adapter wraps listaCalles itself.
     */
    public void fAdaptadorCalles(){
        // Generamos el adaptador
        aaCalles = new ArrayAdapter<String> (this,R.layout.spinner_azul,listaCalles);
        spCalles.setAdapter(aaCalles);
    }
    /**
     * Rebuilds the number spinner from every stored pair whose street part equals iCalle as text,
     * e.g. with "1|5", "2|7", "1|9" and iCalle 1 it shows 5 and 9. A street with no pairs gives an
     * empty spinner with no selection.
     */
    public void fAdaptadorCallesNumeros(int iCalle){
        List<String>    listaNumeros = new ArrayList<>();
        String   sAux[];
        int      iAux;
        iAux = 0;
        // Recorremos el arreglo de callenumeros.
        while (iAux <= (listaCallesNumeros.size()-1)) {
            // split takes a regular expression, so the bar is escaped; only parts 0 and 1 are
            // read.
            sAux = listaCallesNumeros.get(iAux).split("\\|");
            if (sAux[COL_CALLE].equals(""+iCalle)) {
                listaNumeros.add(sAux[COL_NUMERO]);
            }
            iAux++;
        }
        aaNumeros = new ArrayAdapter<String> (this,R.layout.spinner_azul,listaNumeros);
        spNumeros.setAdapter(aaNumeros);
    }

    /**
     * Clears the list at once so the previous house's rows disappear while loading, then requests
     * the house record and its movements one after the other on a worker thread. Only when both
     * succeed does the UI thread fill the balance, notes and status from the first house row and
     * rebuild listaMisPagos. Otherwise the message of the first failed response is shown, checking
     * the house before the movements.
     */
    private void fLlenarDatos(String pSitio,final String pCalle, final String pNumero){
        listaMisPagos.clear();
        fAdaptadorPagos();
        Thread   tr;
        final String sURLCasa = "http://"+pSitio+ "/includesmovil/android.php?txtCalle="+pCalle +"&txtNumero="+pNumero+"&txtAccion=selectcasa";
        final String sURLPagos = "http://"+pSitio+ "/includesmovil/android.php?txtCalle="+pCalle +"&txtNumero="+pNumero+"&txtAccion=selectpagosycargos";
        tr = new Thread() {
            @Override
            public void run() {
                try {
                    String sResultado = clsJSON.fEjecutarJSON(sURLCasa);
                    final clsJSON objJSONCasa = new clsJSON(sResultado);

                    // Both requests finish before either response is checked, so a failed house
                    // request still waits for the movements request.
                    String sResultadoPagos = clsJSON.fEjecutarJSON(sURLPagos);
                    final clsJSON objJSONPagos = new clsJSON(sResultadoPagos);

                    if (objJSONCasa.getbRespuesta()){
                        if (objJSONPagos.getbRespuesta()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                            try {
                                // getJSONObject(0) throws when the house array is empty; the catch
                                // below then shows the error, the labels keep their previous text
                                // and the list stays empty.
                                lblSaldo.setText(objJSONCasa.getJaRenglones().getJSONObject(0).getString("saldo"));
                                lblObservaciones.setText(objJSONCasa.getJaRenglones().getJSONObject(0).getString("observaciones"));
                                lblEstatus.setText(objJSONCasa.getJaRenglones().getJSONObject(0).getString("estatus"));
                                // Cleared again right before filling, so only this response's rows
                                // are listed even if another query's rows arrived in between.
                                listaMisPagos.clear();
                                fLlenarPagos(objJSONPagos.getJaRenglones());
                                fAdaptadorPagos();
                            } catch (final Exception err){
                                Toast.makeText(getApplicationContext(), err.getMessage(), Toast.LENGTH_LONG).show();
                            }
                                }
                            });
                        } else {
                            // Error en la consulta de Pagos y Abonos.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getApplicationContext(), objJSONPagos.getsMensaje(), Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    } else {
                        // Error en la consulta del estado de la Casa.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), objJSONCasa.getsMensaje(), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                 }catch (final Exception err){
                    // Salida al procesar este hilo.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), "fLlenarDatos"+err.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        };
    tr.start();
    }
    /**
     * Converts each row's fecha from yyyy-MM-dd text to dd-MM-yyyy text and appends a
     * clsListadoPagos built from the row's id, tipo, descrip, importe and saldo. A row that is
     * missing a field or has a date that cannot be parsed stops the loop; earlier rows stay in the
     * list and a toast shows the error.
     */
    public void fLlenarPagos(JSONArray pJP) {
        JSONObject rowAux;
        SimpleDateFormat formatoDelTexto    = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat formatoFecha       = new SimpleDateFormat("dd-MM-yyyy");
        Date             fecha              = null;
        String           sFecha             = "";
        int i = 0;
        try {
            while (i < pJP.length()) {
                rowAux = pJP.getJSONObject(i);
                fecha = formatoDelTexto.parse(rowAux.getString("fecha"));
                sFecha = formatoFecha.format(fecha);
                listaMisPagos.add(new clsListadoPagos(rowAux.getString("id"),
                        rowAux.getString("tipo"),
                        rowAux.getString("descrip"),
                        rowAux.getString("importe"),
                        sFecha,
                        rowAux.getString("saldo")));
                        i++;
            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "fLlenarpagos: "+e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Sets a new adapter over listaMisPagos each time instead of notifying the old one. It looks
     * up lstPagos again by id, which is the same view as the lstPagos field.
     */
    private void fAdaptadorPagos(){
        MyListAdapter adapter = new MyListAdapter();
        ListView listaPagos = (ListView) findViewById(R.id.lstPagos);
        listaPagos.setAdapter(adapter);
    }
    /**
     * Draws one row for each entry of listaMisPagos, reusing convertView when the list recycles a
     * row.
     */
    private class MyListAdapter extends ArrayAdapter<clsListadoPagos> {
        public MyListAdapter(){
            super (frmPagos.this,R.layout.item_view_pago,listaMisPagos);
        };

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView==null){
                convertView = getLayoutInflater().inflate(R.layout.item_view_pago,parent,false);
            }
            // Reads from listaMisPagos directly, the same list passed to super, so position always
            // lies within the adapter's count.
            clsListadoPagos currentpago = listaMisPagos.get(position);
// Descripcion desde Arreglo
            TextView txtDescripcionCarg;
            txtDescripcionCarg = (TextView) convertView.findViewById(R.id.itemPago_Descripcion);
            txtDescripcionCarg.setText(currentpago.getDescripcion());
             //Desde el arreglo.
            TextView txtImporte;
            txtImporte = (TextView) convertView.findViewById(R.id.itemPago_Importe);
            // Importe and saldo are shown as received with a "$ " prefix and no number formatting.
            txtImporte.setText("$ "+currentpago.getImporte());
            TextView txtFecha;
            txtFecha = (TextView) convertView.findViewById(R.id.itemPago_Fecha);
            txtFecha.setText(currentpago.getFecha());
            TextView txtSaldo;
            txtSaldo = (TextView) convertView.findViewById(R.id.itemPago_Saldo);
            txtSaldo.setText("$ "+currentpago.getSaldo());
            return convertView;
        }
    }
}
