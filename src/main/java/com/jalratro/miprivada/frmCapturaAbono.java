/*
 * Records a payment for one address in a residential site and shows that address's balance, status
 * and notes, all fetched from the site's android.php endpoint. onCreate builds the session user
 * from intent extras and wires the controls. If there is internet, it starts fInicializarCaptura,
 * which loads streets and street numbers on a background thread and then fills both spinners on
 * the UI thread. Choosing a street rebuilds the numbers spinner, and choosing a number calls
 * fLlenarDatos to load that address. Saving a payment, or activating a suspended address, sends a
 * request on its own thread and then reloads the address. A street is always identified to the
 * server as its spinner position plus one.
 */
package com.jalratro.miprivada;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class frmCapturaAbono extends AppCompatActivity {
    /**
     * Keeps a reference to the activity so anonymous listeners can use it as a dialog context,
     * since `this` inside them is the listener.
     */
    final frmCapturaAbono activity = this;
    /*Controles requeridos de la pantalla
    * */
    Spinner spCalles,spNumeros;
    TextView lblEstatus,lblSaldo,lblObservaciones,lblNotas;
    EditText txtImporte,txtNota;
    Button btnFecha,btnGrabar;
    Button btnActivacion;
    EditText txtCorreo;
    /**
     * Panel holding the email field and the activation button; it is visible only while the loaded
     * status starts with 'S'.
     */
    LinearLayout lyActivacion;
    /*Declaracion de variables
    * */
    ArrayAdapter<String> aaCalles,aaNumeros;
    /**
     * Street names in the order the server returns them; index i stands for street id i+1 in every
     * request.
     */
    private List<String> listaCalles = new ArrayList<>();
    /**
     * Entries of the form "calle|numero", for example "3|12", covering every street;
     * fAdaptadorCallesNumeros filters them by street id.
     */
    private List<String> listaCallesNumeros = new ArrayList<>();
    /*calendario
     * */
    int dia,mes,anno;
    /**
     * Rebuilt on every click of the date button and passed to a new DatePickerDialog each time.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener;
    /**
     * Session data; getSitio supplies the host for every request and getUsuario is used as the
     * blind-copy address of the activation email.
     */
    clsUsuario objUsuario;
    boolean bEntrada=true;
    /**
     * Column indexes into the cursor of fCargarCorreo's select, so BD_CORREO, the fourth column,
     * is correosuspension.
     */
    public static final int    BD_ID          = 0;
    public static final int    BD_USUARIO     = 1;
    public static final int    BD_PASSWORD    = 2;
    public static final int    BD_CORREO      = 3;
    /**
     * Positions of the street id and the number after an entry of listaCallesNumeros is split on
     * '|'.
     */
    private static final int   COL_CALLE      = 0;
    private static final int   COL_NUMERO     = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below. Each extra read next must be
        // present, because getString returns null for a missing key and the toString call would
        // then throw.
        setContentView(R.layout.activity_frm_captura_abono);
        /*leemos los datos del usuario recibidos en el intent
        * */
        objUsuario=new clsUsuario(getIntent().getExtras().getString("usuario").toString()
                                  ,getIntent().getExtras().getString("password").toString()
                                  ,getIntent().getExtras().getString("nombre").toString()
                                  ,getIntent().getExtras().getString("appat").toString()
                                  ,getIntent().getExtras().getString("apmat").toString()
                                  ,getIntent().getExtras().getString("calle").toString()
                                  ,getIntent().getExtras().getString("calledescrip").toString()
                                  ,getIntent().getExtras().getString("numero").toString()
                                  ,getIntent().getExtras().getString("permiso").toString()
                                  ,getIntent().getExtras().getString("sitio").toString()
                                  ,getIntent().getExtras().getString("telefonofijo").toString()
                                  ,getIntent().getExtras().getString("telefonomovil").toString()
                                  ,getIntent().getExtras().getString("cp").toString()
                                  ,getIntent().getExtras().getString("idsucursal").toString()
                                  ,getIntent().getExtras().getString("colonia").toString()
                                  ,getIntent().getExtras().getString("estado").toString()
                                  ,getIntent().getExtras().getString("descripestado").toString()
                                  ,getIntent().getExtras().getString("municipio").toString()
                                  ,getIntent().getExtras().getString("descripmunicipio").toString()
                                  ,getIntent().getExtras().getString("pagostarjeta").toString()
                                  ,getIntent().getExtras().getString("dia").toString()
                                  ,getIntent().getExtras().getString("mes").toString()
                                  ,getIntent().getExtras().getString("anno").toString());
        /*Relacionamos los controles con las variables
        * */
        spCalles=(Spinner)findViewById(R.id.frmCaptura_cboCalle);
        spNumeros=(Spinner)findViewById(R.id.frmCaptura_cboNumero);
        lblEstatus=(TextView)findViewById(R.id.frmCaptura_lblEstaus);
        lblSaldo=(TextView)findViewById(R.id.frmCaptura_lblSaldo);
        lblObservaciones=(TextView)findViewById(R.id.frmCaptura_lblObservaciones);
        lblNotas=(TextView)findViewById(R.id.frmCaptura_lblNotas);
        txtImporte=(EditText)findViewById(R.id.frmCaptura_txtImporte);
        txtNota=(EditText)findViewById(R.id.frmCaptura_txtNota);
        btnFecha=(Button)findViewById(R.id.frmCaptura_btnFecha);
        btnGrabar=(Button)findViewById(R.id.frmCaptura_btnGrabar);
        txtCorreo=(EditText)findViewById(R.id.frmCapturaAbonotxtCorreo);
        btnActivacion=(Button)findViewById(R.id.btnEnviarActivacion);
        lyActivacion=(LinearLayout)findViewById(R.id.lyActivacion);
        // Starts hidden; only fLlenarDatos shows it.
        lyActivacion.setVisibility(View.GONE);
        /*Capturamos el click del boton grabar y activar domicilio
        * */
        btnGrabar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no number selected, because the lists have not arrived or the street has no
                // numbers, the click does nothing.
                if(spNumeros.getSelectedItem()==null) return;
                // Checks run in order: the amount is not empty, the amount parses to at least 1,
                // and a date was chosen. Both amount failures show the same message.
                if(txtImporte.getText().toString().length()>=1) {
                    if(Integer.parseInt("" + txtImporte.getText().toString())>=1) {
                        // The button text starts with "Sel" until onDateSet replaces it with a
                        // dd-MM-yyyy date, whose first three characters are digits and a dash. It
                        // is reset to "Sel. Fecha" after each save, so every payment needs a fresh
                        // date.
                        if(!(btnFecha.getText().toString().trim().substring(0,3).toUpperCase().equals("SEL"))) {
                            // Sends the street id (position + 1), the number's text, and the date
                            // from the tag in year-month-day form rather than the visible text.
                            fGrabarAbono(objUsuario.getSitio()
                                    , "" + (spCalles.getSelectedItemPosition() + 1)
                                    , "" + spNumeros.getSelectedItem().toString()
                                    , "" + txtImporte.getText().toString()
                                    , "" + btnFecha.getTag().toString()
                                    , "" + txtNota.getText().toString());
                        }else{
                            Toast.makeText(getApplicationContext(), "Debe seleccionar una fecha..", Toast.LENGTH_LONG).show();
                        }
                    }else{
                                Toast.makeText(getApplicationContext(), "El importe debe ser mayor a cero..", Toast.LENGTH_LONG).show();
                    }
                }else{
                            Toast.makeText(getApplicationContext(), "El importe debe ser mayor a cero..", Toast.LENGTH_LONG).show();
                }
            }
        });
        /*Capturamos la fecha
        * */
        btnFecha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Today's date is both the initial selection and, through setMaxDate, the latest
                // date that can be picked.
                Calendar cal = Calendar.getInstance();
                dia=cal.get(Calendar.DAY_OF_MONTH);
                // Calendar.MONTH is zero-based, the same convention DatePickerDialog expects, so
                // it is passed without adjustment.
                mes=cal.get(Calendar.MONTH);
                anno=cal.get(Calendar.YEAR);

                Date dFecha=cal.getTime();
                mDateSetListener = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // The picker reports zero-based months, so one is added before formatting.
                        monthOfYear=monthOfYear+1;
                        // Visible text is day-month-year and the tag is year-month-day, both
                        // zero-padded. Day 5 of month index 2 gives "05-03-" plus the year for
                        // display, and the year plus "-03-05" for the tag.
                        String sFechaVisible=String.format("%1$02d-%2$02d-%3$d",dayOfMonth,monthOfYear,year);
                        String sFechaTag=String.format("%1$d-%2$02d-%3$02d",year,monthOfYear,dayOfMonth);
                        btnFecha.setText(sFechaVisible);
                        btnFecha.setTag(sFechaTag);
                        btnGrabar.setEnabled(true);
                    }
                };
                final DatePickerDialog dp= new DatePickerDialog(activity, android.R.style.Theme_Holo_Light_Dialog
                        ,mDateSetListener,anno,mes,dia);
                // Future dates cannot be selected.
                dp.getDatePicker().setMaxDate(dFecha.getTime());
                dp.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dp.show();
            }
        });
        btnActivacion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same guard as the save button; there is no address to activate without a
                // selected number.
                if(spNumeros.getSelectedItem()==null) return;
                AlertDialog.Builder dialogo=new AlertDialog.Builder(activity);
                dialogo.setMessage("El domicilio esta suspendido,Â¿Desea Activarlo?");
                dialogo.setTitle("Mensaje.");
                dialogo.setPositiveButton("Si", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The email must be longer than three characters; otherwise only a message
                        // is shown and nothing is sent or saved.
                        if(txtCorreo.getText().length()>3) {
                            // The street's display text goes along only for the email body; the
                            // server gets the street id and the number.
                            fActivarDomicilio(objUsuario.getSitio()
                                    , "" + (spCalles.getSelectedItemPosition() + 1)
                                    , "" + spCalles.getSelectedItem().toString()
                                    , "" + spNumeros.getSelectedItem().toString());
                            // Runs right away on the UI thread while the activation request is
                            // still in flight, so the email is saved whether or not the server
                            // accepts the activation.
                            fGuardarCorreo();
                        }else{
                            Toast.makeText(getApplicationContext(),"Debe proporcionar un correo electronico.",Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                // "No" just dismisses the dialog.
                dialogo.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                dialogo.create().show();
            }
        });

        /*inicializamos los datos para la captura de abonos
        * */
        if (clsJSON.fHayInternet()) {
            // Loading is asynchronous, so the listeners below are attached before any data
            // arrives. Once the adapters are set, a street selection rebuilds the numbers, and a
            // number selection loads that address.
            fInicializarCaptura(objUsuario.getSitio());
            spCalles.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Position 0 maps to street id 1, matching the "calle" field stored in
                    // listaCallesNumeros.
                    fAdaptadorCallesNumeros(position+1);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            spNumeros.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Each number selection starts a new request; fLlenarDatos drops replies that
                    // no longer match the selection.
                    fLlenarDatos(objUsuario.getSitio()
                                ,""+(spCalles.getSelectedItemPosition()+1)
                                ,""+spNumeros.getSelectedItem().toString());
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }else{
            // Without internet, no request is made and the activity closes.
            Toast.makeText(getApplicationContext(),"Revise su conexion a internet",Toast.LENGTH_SHORT).show();
            finish();
        }

    }
    /*fGrabarAbono, se utiliza para grabar el abono en la nube
    *  recibe como parametro el sitio, calle,numero,importe,fecha, nota
    * */
    private boolean fGrabarAbono(final String sSitio,final String sCalle,final String sNumero,final String sImporte,final String sFecha,final String sNotas){
        // The network call runs on a new thread because Android forbids network I/O on the main
        // thread. This outer catch only covers creating and starting that thread; request errors
        // are caught inside it.
        try{
            Thread objHilo=new Thread(){
                public void run(){
                    try{
                        // Each value is URL-encoded as UTF-8, so spaces or '&' in the notes cannot
                        // break the query; txtAccion picks the server operation.
                        String sURL="http://"+sSitio+ "/includesmovil/android.php?txtCalle="+URLEncoder.encode(sCalle,"UTF-8")+
                                "&txtNumero="+URLEncoder.encode(sNumero,"UTF-8")+
                                "&txtFecha="+URLEncoder.encode(sFecha,"UTF-8")+
                                "&txtImporte="+URLEncoder.encode(sImporte,"UTF-8")+
                                "&txtNotas="+URLEncoder.encode(sNotas,"UTF-8")+
                                "&txtAccion=grabarabonomovil";
                        // clsJSON wraps the reply: getbRespuesta is the success flag and
                        // getsMensaje is the text shown in either case.
                        String respuesta = clsJSON.fEjecutarJSON(sURL);
                        final clsJSON objJSONAbono =new clsJSON(respuesta);
                        if(objJSONAbono.getbRespuesta()){
                            // Views may only be touched on the main thread, so every UI update
                            // goes through runOnUiThread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getApplicationContext(),objJSONAbono.getsMensaje(),Toast.LENGTH_SHORT).show();
                                    // Clearing the amount and resetting the date text makes the
                                    // next save pass the checks again from scratch.
                                    txtImporte.setText("");
                                    btnFecha.setText("Sel. Fecha");
                                    txtImporte.requestFocus();
                                    // Reloads the address so the balance reflects the payment. It
                                    // reads the spinners at that moment, which may differ from the
                                    // address saved if the user changed them meanwhile.
                                    fLlenarDatos(objUsuario.getSitio()
                                            ,""+(spCalles.getSelectedItemPosition()+1)
                                            ,""+spNumeros.getSelectedItem().toString());
                                }
                            });
                        }else{
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getApplicationContext(),objJSONAbono.getsMensaje(),Toast.LENGTH_SHORT).show();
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
            objHilo.start();
        }catch (Exception ex){
            Toast.makeText(getApplicationContext(),ex.getMessage(),Toast.LENGTH_SHORT).show();
        }
        return false;
    }
    /*fActivarDomicilio, se utiliza para actualizar el estatus del domicilio
    *  recibe como parametro el sitio, calle,numero,calledescrip
    * */
    public boolean fActivarDomicilio(final String sSitio,final String sCalle,final String pCalleDescrip,final String sNumero){
        // A true result only means the worker thread started, not that the server activated the
        // address.
        boolean result=false;
        try{
            Thread objHilo=new Thread(){
                public void run(){
                    try{
                        // Only the street id and number reach the server.
                        String sURL="http://"+sSitio+ "/includesmovil/android.php?txtCalle="+URLEncoder.encode(sCalle,"UTF-8")+
                                "&txtNumero="+URLEncoder.encode(sNumero,"UTF-8")+
                                "&txtAccion=updateactivar";
                        String respuesta = clsJSON.fEjecutarJSON(sURL);
                        final clsJSON objJSONActivar =new clsJSON(respuesta);
                        if(objJSONActivar.getbRespuesta()){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Refreshing the address updates the status and hides the
                                    // activation panel once the status no longer starts with 'S'.
                                    fLlenarDatos(objUsuario.getSitio()
                                            ,""+(spCalles.getSelectedItemPosition()+1)
                                            ,""+spNumeros.getSelectedItem().toString());
                                    // Hands a plain-text email to whatever app handles
                                    // ACTION_SEND. If none is available, startActivity throws and
                                    // the catch below shows the message.
                                    Intent it=new Intent(Intent.ACTION_SEND);
                                    it.setType("text/plain");
                                    // EXTRA_EMAIL and EXTRA_BCC take String arrays, not single
                                    // strings.
                                    it.putExtra(Intent.EXTRA_EMAIL,new String[]{txtCorreo.getText().toString()});
                                    it.putExtra(Intent.EXTRA_SUBJECT,"Activacion");
                                    // The body names the address by street description and number.
                                    it.putExtra(Intent.EXTRA_TEXT,"Favor de activar las tarjetas e interfon del domicilio \r\n"+
                                                                  pCalleDescrip+" "+sNumero+"\r\n"+
                                                                    " Muchas Gracias, Saludos.");
                                    it.putExtra(Intent.EXTRA_BCC,new String[]{objUsuario.getUsuario()});
                                    try{
                                        startActivity(it);
                                    }catch (Exception ex){
                                        Toast.makeText(getApplicationContext(), ex.getMessage(),Toast.LENGTH_SHORT).show();
                                    }

                                }
                            });

                        }else{
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getApplicationContext(),objJSONActivar.getsMensaje() ,Toast.LENGTH_SHORT).show();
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
            objHilo.start();
            result=true;
        }catch (Exception ex){
            Toast.makeText(getApplicationContext(),ex.getMessage(),Toast.LENGTH_SHORT).show();
        }
        return result;
    }


    /*fLlenarDatos, se debe utilizar para consultar los datos del domicilio seleccionado
    * */
    private void fLlenarDatos(final String pSitio,final String pCalle,final String pNumero){
        // Runs the query off the main thread; the results are applied on the UI thread.
        Thread objHilo=new Thread(){
            @Override
            public void run() {
                try {
                    // selectcasanotas returns the rows for one street id and number.
                    String sURL = "http://" + pSitio +
                            "/includesmovil/android.php?txtCalle="+URLEncoder.encode(pCalle,"UTF-8")+
                            "&txtNumero="+URLEncoder.encode(pNumero,"UTF-8")+
                            "&txtAccion=selectcasanotas";
                    String respuesta = clsJSON.fEjecutarJSON(sURL);
                    final clsJSON objJSONCasa = new clsJSON(respuesta);
                    if (objJSONCasa.getbRespuesta()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Drops stale replies. If a request went out for street "2",
                                // number "10", and the user switched to street 3 before it
                                // returned, pCalle "2" no longer equals "3", so the labels are
                                // left alone.
                                if(!(pCalle.equals(""+(spCalles.getSelectedItemPosition()+1)) && pNumero.equals(""+spNumeros.getSelectedItem()))) return;
                                try {
                                    // Each row overwrites the labels, so the last row wins; an
                                    // empty array leaves the previous values on screen.
                                    for (int i = 0; i < objJSONCasa.getJaRenglones().length(); i++) {
                                        JSONObject aux = objJSONCasa.getJaRenglones().getJSONObject(i);
                                        lblSaldo.setText(aux.getString("saldo"));
                                        lblObservaciones.setText(aux.getString("observaciones"));
                                        lblEstatus.setText(aux.getString("estatus"));
                                        lblNotas.setText(aux.getString("notas"));
                                        // The existing notes are copied into the editable field,
                                        // so a save sends them unchanged unless the user edits
                                        // them.
                                        txtNota.setText(aux.getString("notas"));
                                    }
                                    // Guards charAt against an empty status. With an empty status,
                                    // the panel keeps its current visibility.
                                    if((""+lblEstatus.getText()).length()>=1) {
                                        // A status whose first character is 'S' shows the
                                        // activation panel and pre-fills the saved email; any
                                        // other first character hides the panel.
                                        if (lblEstatus.getText().charAt(0) == 'S') {
                                            lyActivacion.setVisibility(View.VISIBLE);
                                            fCargarCorreo();
                                        } else {
                                            lyActivacion.setVisibility(View.GONE);
                                        }
                                    }
                                } catch (Exception e) {
                                    // This code already runs on the UI thread, so the posted toast
                                    // runs straight away.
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
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), objJSONCasa.getsMensaje(), Toast.LENGTH_SHORT).show();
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
        objHilo.start();
    }
    /*Consultamos el correo guardado
    * */
    public void fCargarCorreo(){
        // Opens the local DBConfig database, version 1, through BDSQLiteHelper.
        BDSQLiteHelper objConfiguracion=new BDSQLiteHelper(this,"DBConfig",null,1);
        SQLiteDatabase db=objConfiguracion.getWritableDatabase();
        if(db!=null){
            // The selected columns are in the order the BD_ constants assume, and only the first
            // row is used.
            Cursor udc=db.rawQuery("select id,usuario,password,correosuspension from configuracion",null);
            if(udc.moveToFirst()){
                // With no rows, the email field keeps whatever it already holds.
                txtCorreo.setText(udc.getString(BD_CORREO));
            }
            // The cursor is closed before its database.
            udc.close();
            db.close();
        }
    }
    /*Guardamos el correo proporcionado
    * */
    public void fGuardarCorreo(){
        BDSQLiteHelper objConfiguracion=new BDSQLiteHelper(this,"DBConfig",null,1);
        SQLiteDatabase db=objConfiguracion.getWritableDatabase();
        if(db!=null){
            // The email is passed as a bound parameter. Only the row with id 1 is updated, so if
            // that row does not exist nothing is stored, while fCargarCorreo reads the first row
            // whatever its id.
            db.execSQL("update configuracion set correosuspension=? where id=1",
                    new Object[]{txtCorreo.getText().toString()}
            );
            db.close();
        }
    }
    /*fInicializarCaptura, se debe utilizar para consultar las calles y numeros de la residencial
    * */
    private void fInicializarCaptura(final String sSitio){
        Thread objHilo=new Thread(){
            @Override
            public void run() {
                try{
                    // Two requests run in sequence: streets, then numbers. Numbers are requested
                    // only if streets succeeded, and the spinners are filled only if both
                    // succeeded.
                    String sURL="http://"+ sSitio+"/includesmovil/android.php" +
                            "?txtAccion=selectcalles";
                    String respuestaCalles = clsJSON.fEjecutarJSON(sURL);
                    final clsJSON objJSONCalles = new clsJSON(respuestaCalles);
                    if(objJSONCalles.getbRespuesta()){
                        sURL="http://"+ sSitio+"/includesmovil/android.php" +
                            "?txtAccion=selectnumeros";
                        String respuestaNumeros = clsJSON.fEjecutarJSON(sURL);
                        final clsJSON objJSONNumeros = new clsJSON(respuestaNumeros);
                        if(objJSONNumeros.getbRespuesta()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Order matters: the street list must be filled before its
                                    // adapter is built, and the numbers list before filtering it
                                    // for street id 1. Both lists are appended to, never cleared,
                                    // and this runs once from onCreate.
                                    fLlenarCalles(objJSONCalles.getJaRenglones());
                                    fAdaptadorCalles();
                                    fLlenarCallesNumeros(objJSONNumeros.getJaRenglones());
                                    // Street id 1 matches the spinner's default position 0.
                                    fAdaptadorCallesNumeros(1);
                                }
                            });
                        }else{
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getApplicationContext(),objJSONNumeros.getsMensaje(), Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }else{
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(),objJSONCalles.getsMensaje(), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }catch (final Exception err){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(),err.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        };
        objHilo.start();
    }

    public void fAdaptadorCalles(){
        // Wraps listaCalles in an adapter with the spinner_azul item layout; selecting a street
        // then fires the street listener.
        aaCalles=new ArrayAdapter<String>(this,R.layout.spinner_azul,listaCalles);
        spCalles.setAdapter(aaCalles);
    }

    /**
     * Builds the number choices for street id i by scanning every entry and keeping those whose
     * street field equals i as text. With entries "1|10", "2|4" and "1|12" and i = 1, the spinner
     * gets "10" and "12". A street with no entries gives an empty spinner, so getSelectedItem
     * returns null and both buttons do nothing.
     */
    public void fAdaptadorCallesNumeros(int i){
        List<String> listaxCalle = new ArrayList<>();
        for(int j=0;j<=listaCallesNumeros.size()-1;j++){
            // split takes a regular expression, where a bare '|' means alternation, so the pipe is
            // escaped.
            String []sReg = listaCallesNumeros.get(j).split("\\|");
            if(sReg[COL_CALLE].equals(""+i)){
                listaxCalle.add(sReg[COL_NUMERO]);
            }
        }
        aaNumeros = new ArrayAdapter<String>(this,R.layout.spinner_azul,listaxCalle);
        spNumeros.setAdapter(aaNumeros);
    }

    /**
     * Appends each row's "calle" value in array order, which fixes the position-to-id mapping. If
     * a row fails to parse, the rows before it stay in the list and a message is shown.
     */
    public void fLlenarCalles(JSONArray JAData){
        try{
            for(int i=0;i<JAData.length();i++){
                JSONObject JOAux=JAData.getJSONObject(i);
                listaCalles.add(JOAux.getString("calle"));
            }
        }catch (Exception ex){
            Toast.makeText(getApplicationContext(),ex.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }

    public void fLlenarCallesNumeros(JSONArray JAData){
        try{
            for(int i=0;i<JAData.length();i++){
                JSONObject JOAux=JAData.getJSONObject(i);
                // Stores the street id and number joined by '|', the format
                // fAdaptadorCallesNumeros splits apart.
                listaCallesNumeros.add(""+JOAux.getString("calle")+"|"+JOAux.getString("numero"));
            }
        }catch (Exception ex){
            Toast.makeText(getApplicationContext(),ex.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }
}
