/*
 * Lists month-by-month account balances for the user's site. For users whose permiso is "1", it
 * also lets them ask the server to generate balances for a chosen year and month. onCreate
 * rebuilds clsUsuario from intent extras, then starts one background thread that loads the year
 * and month choices for the two spinners and another that loads the balance rows. Each thread
 * posts to the UI thread to fill a list field and then bind a new adapter over that list. After a
 * successful generate request the balances are requested again, so the list shows the newly
 * generated rows.
 */
package com.jalratro.miprivada;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class frmSaldosMensuales extends AppCompatActivity {
    final frmSaldosMensuales activity = this;

    clsUsuario objUsuario;
    ListView lstSaldos;

    LinearLayout lyGenerar;

    Button btnGenerar;

    /**
     * Backing list for MyListAdapter. fLlenarSaldos clears and refills it on the UI thread, and
     * getView reads rows from it by position.
     */
    private List<clsListadoSaldosMensuales> listaSaldos = new ArrayList<clsListadoSaldosMensuales>();

    private List<String> listaAnnos = new ArrayList<String>();
    /**
     * The order of listaMeses matters, because fGenerarSaldos sends the selected position plus one
     * as the month number, not the month text.
     */
    private List<String> listaMeses = new ArrayList<String>();

    ArrayAdapter<String> aaAnnos;
    ArrayAdapter<String> aaMeses;

    Spinner cboAnnos;
    Spinner cboMeses;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frm_saldos_mensuales);

        // All 23 extras must be present. getString returns null for a missing key, and the
        // toString that follows then throws, which aborts onCreate.
        objUsuario = new clsUsuario(getIntent().getExtras().getString("usuario").toString(), getIntent().getExtras().getString("password").toString(),
                getIntent().getExtras().getString("nombre").toString(), getIntent().getExtras().getString("appat").toString(),
                getIntent().getExtras().getString("apmat").toString(), getIntent().getExtras().getString("calle").toString(), getIntent().getExtras().getString("calledescrip").toString(),
                getIntent().getExtras().getString("numero").toString(), getIntent().getExtras().getString("permiso").toString(), getIntent().getExtras().getString("sitio").toString(),
                getIntent().getExtras().getString("telefonofijo").toString(), getIntent().getExtras().getString("telefonomovil").toString(), getIntent().getExtras().getString("cp").toString(),
                getIntent().getExtras().getString("idsucursal").toString(), getIntent().getExtras().getString("colonia").toString(), getIntent().getExtras().getString("estado").toString(),
                getIntent().getExtras().getString("descripestado").toString(), getIntent().getExtras().getString("municipio").toString(), getIntent().getExtras().getString("descripmunicipio").toString(),
                getIntent().getExtras().getString("pagostarjeta").toString(), getIntent().getExtras().getString("dia").toString(), getIntent().getExtras().getString("mes").toString(),
                getIntent().getExtras().getString("anno").toString());
        lstSaldos = (ListView) findViewById(R.id.frmSaldosMensuales_lstSaldos);
        cboMeses = (Spinner) findViewById(R.id.frmSaldosMensuales_cboMes);
        cboAnnos = (Spinner) findViewById(R.id.frmSaldosMensuales_cboAnno);
        btnGenerar = (Button) findViewById(R.id.frmSaldosMensuales_btnGenerar);
        lyGenerar = (LinearLayout) findViewById(R.id.frmSaldosMensuales_lyGenerar);

        // Only permiso "1" keeps the generate panel. Any other value hides it with GONE, so the
        // panel also takes no layout space.
        if (!objUsuario.getPermiso().equals("1")) {
            lyGenerar.setVisibility(View.GONE);
        }

        btnGenerar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fGenerarSaldos();
            }
        });

        // Both loads start their own threads and run at the same time. Neither waits for the
        // other, because the spinners and the balance list are filled independently.
        fInicializar(objUsuario.getSitio());
        fObtenerSaldos(objUsuario.getSitio());
    }

    /**
     * Builds a JSON request from the current spinner selections and sends it. The selections are
     * read inside the worker thread, so they reflect the choice at the moment the thread runs, not
     * at the moment of the click.
     */
    public void fGenerarSaldos(){
        Thread tr = new Thread() {
            @Override
            public void run() {
                try {
                    JSONObject obj=new JSONObject();
                    obj.put("txtAccion","generarsaldos");
                    // If the year spinner has no items yet, getSelectedItem returns null and
                    // toString throws a NullPointerException, which the catch below turns into a
                    // toast.
                    obj.put("txtAnno",cboAnnos.getSelectedItem().toString());
                    // The month is sent as a 1-based number taken from the spinner position. For
                    // example, position 0 sends "1" and position 11 sends "12".
                    obj.put("txtMes",""+(cboMeses.getSelectedItemPosition() + 1));

                    final String sRespuesta = clsJSON.fEjecutarJSON("http://" + objUsuario.getSitio() + "/includesmovil/android.php",obj);
                    final clsJSON objJSONGenerar = new clsJSON(sRespuesta);
                    if (objJSONGenerar.getbRespuesta()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), objJSONGenerar.getsMensaje(), Toast.LENGTH_SHORT).show();
                                // Reloading after a successful generate is what makes the new
                                // balances appear. This runs on the UI thread, but fObtenerSaldos
                                // starts its own worker thread for the request.
                                fObtenerSaldos(objUsuario.getSitio());
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), objJSONGenerar.getsMensaje(), Toast.LENGTH_SHORT).show();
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
        };
        tr.start();
    }

    /**
     * Appends each row's anno in the order the server sent them. A bad row stops the loop, and the
     * years already added stay in the list.
     */
    public void fLlenarAnnos(JSONArray ja) {
        JSONObject jsonObject;
        try {
            for (int i = 0; i < ja.length(); i++) {
                jsonObject = ja.getJSONObject(i);
                listaAnnos.add(jsonObject.getString("anno"));
            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The adapter is created only after listaAnnos has been filled, in the same UI-thread
     * runnable, so the spinner shows the full list at once.
     */
    public void fAdaptadorAnnos() {
        aaAnnos = new ArrayAdapter<String>(activity, R.layout.spinner_azul, listaAnnos);
        cboAnnos.setAdapter(aaAnnos);
    }

    public void fLlenarMeses(JSONArray ja) {
        JSONObject jsonObject;
        try {
            for (int i = 0; i < ja.length(); i++) {
                jsonObject = ja.getJSONObject(i);
                // Month names are kept in server order, and that order sets which month number
                // each spinner position stands for when generating.
                listaMeses.add(jsonObject.getString("mes"));
            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    public void fAdaptadorMeses() {
        aaMeses = new ArrayAdapter<String>(activity, R.layout.spinner_azul, listaMeses);
        cboMeses.setAdapter(aaMeses);
    }

    /**
     * Runs both requests one after the other on a single worker thread, years first and then
     * months, posting each result to the UI thread separately. An exception in the years request
     * jumps to the catch, so the months request is never made. A years response whose
     * getbRespuesta is false only toasts its message, and the thread still goes on to request
     * months.
     */
    public void fInicializar(final String sSitio) {
        Thread tr = new Thread() {
            @Override
            public void run() {
                try {
                    JSONObject obj=new JSONObject();
                    obj.put("txtAccion","saldosanno");
                    final String sAnnos = clsJSON.fEjecutarJSON("http://" + sSitio + "/includesmovil/android.php",obj);
                    final clsJSON objJSONAnnos = new clsJSON(sAnnos);
                    if (objJSONAnnos.getbRespuesta()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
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
                    obj=new JSONObject();
                    obj.put("txtAccion","saldosmes");
                    final String sMeses = clsJSON.fEjecutarJSON("http://" + sSitio + "/includesmovil/android.php",obj);
                    final clsJSON objJSONMes = new clsJSON(sMeses);
                    if (objJSONMes.getbRespuesta()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                fLlenarMeses(objJSONMes.getJaRenglones());
                                fAdaptadorMeses();
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), objJSONMes.getsMensaje(), Toast.LENGTH_SHORT).show();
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
        };
        tr.start();
    }

    /**
     * Fetches all monthly balances in one request. Success replaces listaSaldos and binds a new
     * adapter. Failure only shows the server's message and leaves the list on screen unchanged.
     */
    public void fObtenerSaldos(final String sSitio) {
        Thread tr = new Thread() {
            @Override
            public void run() {
                try {
                    JSONObject obj=new JSONObject();
                    obj.put("txtAccion","saldosmensuales");
                    final String sSaldos = clsJSON.fEjecutarJSON("http://" + sSitio + "/includesmovil/android.php",obj);
                    final clsJSON objJSONSaldos = new clsJSON(sSaldos);
                    if (objJSONSaldos.getbRespuesta()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                fLlenarSaldos(objJSONSaldos.getJaRenglones());
                                fAdaptadorSaldos();
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), objJSONSaldos.getsMensaje(), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }catch (final Exception err) {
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
    }

    /**
     * Each amount arrives as a string, is parsed with Double.parseDouble and then formatted as
     * currency. For example, a saldofinal of "1500.5" shows as "$1,500.50" under a US English
     * locale. A non-numeric value throws NumberFormatException, which ends the loop and keeps the
     * rows added so far.
     */
    private void fLlenarSaldos(JSONArray ja) {
        JSONObject jsonObject;
        String sSaldoInicial="";
        String sGastos="";
        String sAbonos="";
        String sSaldoFinal ="";
        // the list is reloaded after generating balances, so start from empty
        listaSaldos.clear();
        try {
            for (int i = 0; i < ja.length(); i++) {
                jsonObject = ja.getJSONObject(i);

                // getCurrencyInstance follows the device's default locale, so the currency symbol,
                // grouping and decimal separator depend on the device, not on the server's data.
                NumberFormat fmt = NumberFormat.getCurrencyInstance(Locale.getDefault());
                sSaldoInicial = fmt.format(Double.parseDouble(jsonObject.getString("saldoinicial")));
                sGastos = fmt.format(Double.parseDouble(jsonObject.getString("cargos")));
                sAbonos = fmt.format(Double.parseDouble(jsonObject.getString("abonos")));
                sSaldoFinal = fmt.format(Double.parseDouble(jsonObject.getString("saldofinal")));

                // The already formatted strings are stored, so getView only sets text and does no
                // number formatting while the list scrolls.
                listaSaldos.add(new clsListadoSaldosMensuales
                        (jsonObject.getString("anno"), jsonObject.getString("mes"), jsonObject.getString("descrip"), sSaldoInicial, sGastos, sAbonos, sSaldoFinal));
            }
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A new adapter is created on every load. Because it is built over listaSaldos, the ListView
     * shows whatever fLlenarSaldos has just put there.
     */
    private void fAdaptadorSaldos() {
        MyListAdapter adapter = new MyListAdapter();
        lstSaldos.setAdapter(adapter);
    }

    /**
     * Row adapter whose items come from listaSaldos by position, each filling six labels of an
     * item_saldosmensuales view.
     */
    private class MyListAdapter extends ArrayAdapter<clsListadoSaldosMensuales> {
        public MyListAdapter() {
            super(frmSaldosMensuales.this, R.layout.item_view_pago, listaSaldos);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            //make sure we have a view to work with( may have been given null)
            View itemView = convertView;
            if (itemView == null) {
                // The view is inflated with the parent for its layout parameters but not attached
                // (false), because the ListView attaches the returned view itself. Recycled
                // convertViews skip inflation and only have their six labels overwritten.
                itemView = getLayoutInflater().inflate(R.layout.item_saldosmensuales, parent, false);
            }
            //Find the monthly balance to work with
            clsListadoSaldosMensuales listadoSaldos = listaSaldos.get(position);

            ((TextView) itemView.findViewById(R.id.item_saldosmensuales_lblAnno)).setText(listadoSaldos.getsAnno());
            ((TextView) itemView.findViewById(R.id.item_saldosmensuales_lblDescrip)).setText(listadoSaldos.getsDescrip());
            ((TextView) itemView.findViewById(R.id.item_saldosmensuales_lblSaldoInicial)).setText(listadoSaldos.getsSaldoInicial());
            ((TextView) itemView.findViewById(R.id.item_saldosmensuales_lblCargos)).setText(listadoSaldos.getsGastos());
            ((TextView) itemView.findViewById(R.id.item_saldosmensuales_lblAbonos)).setText(listadoSaldos.getsAbonos());
            ((TextView) itemView.findViewById(R.id.item_saldosmensuales_lblSaldoFinal)).setText(listadoSaldos.getsSaldoFinal());
            return itemView;
        }
    }
}
