/*
 * Shows a user's expense records for a chosen month and year, fetched from the android.php
 * endpoint on the user's site host. At start the years come from the server in the background,
 * while the month names are fixed. Each network call runs on its own Thread and sends its result
 * back through runOnUiThread, since only the UI thread may touch views. listaGastos is the list
 * behind the row adapter; the query handler, the cancel routine and the adapter all read or change
 * it. Users whose permiso is "1" can long-press a row to cancel it, and each row's receipt button
 * downloads, saves and shows the receipt image.
 */
package com.jalratro.miprivada;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class frmConsultaGastos extends AppCompatActivity {

    /**
     * Together with MEDIA_DIRECTORY this gives the relative folder "MiPrivada/RecibosGastos",
     * which onCreate puts under external storage.
     */
    private static String APP_DIRECTORY = "MiPrivada/";
    private static String MEDIA_DIRECTORY = APP_DIRECTORY + "RecibosGastos";
    /**
     * Folder for downloaded receipts, set in onCreate; it ends with a separator so a file name can
     * be joined directly.
     */
    String mPath;

    Spinner cboMeses, cboAnnos;
    ListView lstGastos;
    Button btnConsultar;
    TextView lblMesAnno;


    ArrayAdapter<String> aaMeses, aaAnnos;
    /**
     * Rebuilt from intent extras in onCreate; only its site host and permission are read in this
     * class.
     */
    clsUsuario objUsuario;
    /**
     * Lets the anonymous listeners pass the activity where a plain this would mean the listener
     * itself.
     */
    final frmConsultaGastos activity = this;

    /**
     * Backing list shared by MyListAdapter and the handlers; every change to it in this class
     * happens on the UI thread.
     */
    private List<clsListadoGastos> listaGastos = new ArrayList<clsListadoGastos>();
    private List<String> listaAnnos = new ArrayList<String>();
    private List<String> listaMeses = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frm_consulta_gastos);

        // For example, with a storage root of /storage/emulated/0 this yields
        // "/storage/emulated/0/MiPrivada/RecibosGastos/".
        mPath = Environment.getExternalStorageDirectory() + File.separator + MEDIA_DIRECTORY + File.separator;

        // The caller must supply all 23 extras; a missing key makes getString return null, and the
        // toString() call then throws, ending onCreate.
        objUsuario = new clsUsuario(
          getIntent().getExtras().getString("usuario").toString(),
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

        // The views are found before fInicializar starts, because its UI-thread callback sets
        // adapters on both spinners.
        cboMeses        = (Spinner) findViewById(R.id.frmConsultaGastos_cboMeses);
        cboAnnos        = (Spinner) findViewById(R.id.frmConsultaGastos_cboAnno);
        lstGastos       = (ListView) findViewById(R.id.frmConsultaGastos_lstGastos);
        btnConsultar    = (Button) findViewById(R.id.frmConsultaGastos_btnConsultar);
        lblMesAnno      = (TextView) findViewById(R.id.frmConsultaGastos_lblMesAnno);

        // Runs asynchronously, so the spinners stay empty until the year response arrives; the
        // query button guards against that.
        fInicializar(objUsuario.getSitio());

        lstGastos.setLongClickable(true);
        // Only permission "1" gets a long-press handler; other users can long-press rows without
        // effect.
        if (objUsuario.getPermiso().equals("1")) {
            lstGastos.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, final int iPosition, long id) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setMessage("¿Desea cancelar el gasto?");
                    builder.setTitle("Cancelar Gasto.");
                    builder.setPositiveButton("SI", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The record is taken from listaGastos at iPosition when SI is tapped,
                            // not when the row was pressed.
                            fCancelaGasto(
                                    objUsuario.getSitio(),
                                    listaGastos.get(iPosition),
                                    iPosition
                            );
                        }
                    });
                    builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //nothing
                        }
                    });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                    // Returning true consumes the long press so it is not treated further as a
                    // normal click.
                    return true;
                }
            });
        }

        btnConsultar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No year is selected while the years have not loaded, the load failed, or the
                // server sent none, so the query is skipped.
                if (cboAnnos.getSelectedItem() == null) return;
                // Clearing and rebinding first removes the previous month's rows while the new
                // request is pending.
                listaGastos.clear();
                fAdaptadorGastos();

                // Spinner positions 0 to 11 map to months 1 to 12 with no leading zero; for
                // example "Marzo" at position 2 sends "3".
                final String sMes = "" + (cboMeses.getSelectedItemPosition() + 1);
                final String sAnno = cboAnnos.getSelectedItem().toString();
                lblMesAnno.setText("Consultando: "+ cboMeses.getSelectedItem().toString() + " "+ cboAnnos.getSelectedItem().toString());
                new Thread() {
                    public void run() {
                        final clsJSON objJSONGastos;
                        try {
                            JSONObject oObjeto = new JSONObject();
                            oObjeto.put("txtMes", sMes);
                            oObjeto.put("txtAnno", sAnno);
                            oObjeto.put("txtAccion", "selectgastos");
                            // Sends txtMes, txtAnno and action "selectgastos" to the site's
                            // android.php and waits for the reply on this worker thread.
                            String sRespuesta = clsJSON.fEjecutarJSON("http://" + objUsuario.getSitio() + "/includesmovil/android.php", oObjeto);
                            objJSONGastos = new clsJSON(sRespuesta);
                            if (objJSONGastos.getbRespuesta()) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Cleared again before filling, so if the button was
                                        // pressed twice each response replaces the list rather
                                        // than adding to it.
                                        listaGastos.clear();
                                        fLlenarGastos(objJSONGastos.getJaRenglones());
                                        fAdaptadorGastos();
                                    }
                                });
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(getApplicationContext(), objJSONGastos.getsMensaje(), Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        } catch (final Exception err) {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    Toast.makeText(getApplicationContext(), err.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                }.start();

            }
        });

    }

    // Rutina para cancelar el gasto
    private void fCancelaGasto(final String sSitio, final clsListadoGastos oGasto, final int iIndex){
        // The id is read before the thread starts; the request carries only this id and the action
        // "cancelagasto".
        final String sId = oGasto.getId();
        new Thread(){
            public void run() {
                final clsJSON objJSONCancelar;
                try{
                    JSONObject oObjeto = new JSONObject();
                    oObjeto.put("txtId", sId);
                    oObjeto.put("txtAccion","cancelagasto");

                    String sRespuesta = clsJSON.fEjecutarJSON("http://" + sSitio + "/includesmovil/android.php", oObjeto);

                    objJSONCancelar = new clsJSON (sRespuesta);

                    if (objJSONCancelar.getbRespuesta()){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Removes the record object itself, then binds a new adapter so
                                // the row disappears from the list.
                                listaGastos.remove(oGasto);
                                fAdaptadorGastos();
                            }
                        });
                    }else{
                        // When the server refuses, the row stays and the server's message is shown
                        // as a long toast.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), objJSONCancelar.getsMensaje(), Toast.LENGTH_LONG).show();
                            }
                        });
                    }

                }catch(final Exception err){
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
    // Inicializa la carga de meses y años
    public void fInicializar(final String sSitio){
        // On success the months are filled and both spinner adapters set; on failure neither
        // spinner gets an adapter, so queries stay blocked.
        new Thread() {
            public void run() {
                final clsJSON objJSONAnnos;
                try {
                    JSONObject oObjeto = new JSONObject();
                    // The request asks with action "selectannogastos" for the years that have
                    // expenses; no month or year is sent.
                    oObjeto.put("txtAccion", "selectannogastos");
                    String sRespuesta = clsJSON.fEjecutarJSON("http://" + sSitio + "/includesmovil/android.php", oObjeto);
                    objJSONAnnos = new clsJSON(sRespuesta);
                    if (objJSONAnnos.getbRespuesta()) {
                        runOnUiThread(new Runnable() {
                          @Override
                          public void run() {
                              fLlenarMeses();
                              fAdaptadorMeses();
                              fLlenarAnnos(objJSONAnnos.getJaRenglones());
                              fAdaptadorAnnos();
                          }
                        });
                    } else {
                          runOnUiThread(new Runnable() {
                              @Override
                              public void run() {
                                  Toast.makeText(getApplicationContext(), objJSONAnnos.getsMensaje(), Toast.LENGTH_SHORT).show();
                              }
                          });
                    }
                } catch (final Exception err) {
                    runOnUiThread(new Runnable() {
                      public void run() {
                        Toast.makeText(getApplicationContext(), err.getMessage(), Toast.LENGTH_SHORT).show();
                      }
                    });
                }
            }
        }.start();
    }
    // Llena el spinner de meses (Modo comun: Estatico)
    public void fLlenarMeses(){
      // Twelve names in calendar order, so a spinner position plus one is the month number sent on
      // query; each call appends another twelve.
      listaMeses.add("Enero");
      listaMeses.add("Febrero");
      listaMeses.add("Marzo");
      listaMeses.add("Abril");
      listaMeses.add("Mayo");
      listaMeses.add("Junio");
      listaMeses.add("Julio");
      listaMeses.add("Agosto");
      listaMeses.add("Septiembre");
      listaMeses.add("Octubre");
      listaMeses.add("Noviembre");
      listaMeses.add("Diciembre");
    }
    // Aplica el adaptador al spinner de meses
    public void fAdaptadorMeses(){
      // Both spinners use the spinner_azul row layout and read straight from their lists.
      aaMeses = new ArrayAdapter<String>(activity, R.layout.spinner_azul, listaMeses);
      cboMeses.setAdapter(aaMeses);
    }
    // Llena el spinner de años (Modo anual: dinamico)
    public void fLlenarAnnos(JSONArray jaDatos){
        JSONObject jFila = null;
        try{
            // Each row's "anno" value is appended; a row without it throws, the loop stops, and
            // years already added stay.
            for(int i = 0; i < jaDatos.length(); i++) {
              jFila = jaDatos.getJSONObject(i);
              listaAnnos.add(jFila.getString("anno"));
            }	// for loop ends
          } catch(Exception e) {
            // Safe to toast here because this method is only called from inside a runOnUiThread
            // block.
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
          }
    }
    // Aplica el adaptador al spinner de años
    public void fAdaptadorAnnos(){
      aaAnnos = new ArrayAdapter<String>(activity, R.layout.spinner_azul, listaAnnos);
      cboAnnos.setAdapter(aaAnnos);
    }
    // Llena el list view con los gastos
    public void fLlenarGastos(JSONArray jaDatos){
        JSONObject jFila = null;
        // Each row's date arrives as yyyy-MM-dd and is shown as dd-MM-yyyy, so the day and year
        // fields trade places.
        final SimpleDateFormat sdfOriginal = new SimpleDateFormat("yyyy-MM-dd");
        final SimpleDateFormat sdfNueva = new SimpleDateFormat("dd-MM-yyyy");

        try{
            // The catch sits outside the loop, so one bad row or date ends the fill while rows
            // added before it remain listed.
            for(int i = 0; i < jaDatos.length(); i++) {
                jFila = jaDatos.getJSONObject(i);
                String dateInString = jFila.getString("fecha");

                Date dOriginal = sdfOriginal.parse(dateInString);
                String sFecha = sdfNueva.format(dOriginal);

                // Constructor order is id, formatted date, amount, description, photo path and
                // status, all as strings from the row.
                listaGastos.add(new clsListadoGastos(
                  jFila.getString("id"),
                  sFecha,
                  jFila.getString("importe"),
                  jFila.getString("descrip"),
                  jFila.getString("rutafoto"),
                  jFila.getString("estatus")
                ));

            }	// for loop ends
        } catch(Exception err) {
            // The prefix tells this toast apart from the query's own error toasts.
            Toast.makeText(getApplicationContext(), "fLlenargastos: " + err.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
    // Aplica el adaptador a la lista, para mostrar los gastos
    private void fAdaptadorGastos(){
      // A new adapter over the same listaGastos is bound on each call, which makes the ListView
      // redraw from the list's current contents.
      MyListAdapter adapter = new MyListAdapter();
      lstGastos.setAdapter(adapter);
    }
    // implementacion del adaptador de lista para definir el layout del item
    private class MyListAdapter extends ArrayAdapter<clsListadoGastos> {
      public MyListAdapter() {
        // Passing listaGastos makes the adapter's count follow that list; the rows themselves come
        // from the layout inflated in getView.
        super(frmConsultaGastos.this, R.layout.item_view_pago, listaGastos);
      }

      @Override
      public View getView(int position, View convertView, final ViewGroup parent) {
        View itemView = convertView;
        // A recycled row is reused; a new one is inflated only when the ListView has none to give.
        if (itemView == null) {
          itemView = getLayoutInflater().inflate(R.layout.item_view_gasto, parent, false);
        }

        // Encontrar el gasto deseado
        clsListadoGastos listadoGastos = listaGastos.get(position);

        // Every field is set on each call because a recycled row still holds the values of the row
        // it last showed.
        final TextView lblFecha =(TextView) itemView.findViewById(R.id.item_view_gasto_lblFecha);
        lblFecha.setText(listadoGastos.getFecha());

        TextView lblImporte =(TextView) itemView.findViewById(R.id.item_view_gasto_lblImporte);
        // The amount is shown exactly as the server sent it, with only "$ " in front.
        lblImporte.setText("$ "+listadoGastos.getImporte());

        TextView lblDescrip = (TextView) itemView.findViewById(R.id.item_view_gasto_lblDescrip);
        lblDescrip.setText(listadoGastos.getDescrip());

        final ImageButton btnRuta = (ImageButton) itemView.findViewById(R.id.imbMostrarRecibo);
        // The receipt path travels as the button's tag, and the listener is replaced on each bind,
        // so a recycled button opens the current row's receipt.
        btnRuta.setTag(listadoGastos.getRutaFoto());
        btnRuta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final ProgressDialog progressdialog = new ProgressDialog(frmConsultaGastos.this);
                progressdialog.setMessage("Descargando Recibo..");
                // Taps outside the dialog do not close it; both the success and the error path
                // dismiss it.
                progressdialog.setCanceledOnTouchOutside(false);
                progressdialog.show();
                new Thread() {
                    public void run() {
                        Long tsLong;
                        try {

                            // Seconds since the epoch name the saved file, for example
                            // 1700000000.jpg; two downloads in the same second get the same name.
                            tsLong = System.currentTimeMillis() / 1000;

                            // Download and save both run on this worker thread; if either throws,
                            // the image dialog is never shown.
                            final Bitmap bmRecibo = clsJSON.fDescargarImagen(btnRuta.getTag().toString());
                            clsJSON.fGuardarImagen(bmRecibo, tsLong + ".jpg", mPath);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressdialog.dismiss();
                                    Toast.makeText(getApplicationContext(), "Archivo descargado..", Toast.LENGTH_SHORT).show();

                                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                    // parent is passed only for layout parameters; with
                                    // attachToRoot false the view goes into the dialog instead of
                                    // the list.
                                    View view = getLayoutInflater().inflate(R.layout.dlg_imagen_gasto, parent, false);
                                    ImageView ivRecibo = (ImageView) view.findViewById(R.id.dlg_imagen_gastos_ivRecibo);
                                    ivRecibo.setImageBitmap(bmRecibo);
                                    builder.setView(view);
                                    AlertDialog alertDialog = builder.create();
                                    alertDialog.show();
                                }
                            });
                        } catch (final Exception err) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progressdialog.dismiss();
                                    Toast.makeText(getApplicationContext(), err.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                }.start();
            }
        });
        // The filled row view is returned to the ListView for display.
        return itemView;
      }
    }

}
