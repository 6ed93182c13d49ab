/*
 * Lets the user review street addresses with pending balances, pull them from the user's site
 * server, then text their owners or ask a provider by email to suspend them. Each query runs on a
 * worker thread via fTraerDatos; rows come back on the UI thread, are appended to listaDomicilios
 * and shown through MyListAdapter. The radio group picks the query, and the Consultar button runs
 * it and enables only the actions that fit it. The provider email and the balance threshold come
 * from the local SQLite table configuracion. The email is written back there after a suspension
 * request that passes its length check.
 */
package com.jalratro.miprivada;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every listener and worker callback reads and writes the shared listaDomicilios. Changes to it
 * happen on the UI thread, either directly in a listener or inside runOnUiThread.
 */
public class frmSuspensiones extends AppCompatActivity {

    Button btnSMSSuspender, btnSMSSuspendidos, btnEnviar;
    Button btnConsultar;
    EditText txtCorreo;
    RadioGroup rgOpciones;
    LinearLayout lyProveedor;
    clsUsuario objUsuario;
    String sSaldoSuspender;
    ListView lstSuspensiones;
    boolean bSaldoSuspender;
    /**
     * Backs the ListView directly. fLlenarLista only appends to it, so each new query must clear
     * it first or rows from the last query stay in the list.
     */
    private List<clsListadoSuspender> listaDomicilios = new ArrayList<clsListadoSuspender>();

    /**
     * Anonymous listeners use this as the dialog context, because inside them this refers to the
     * listener.
     */
    final frmSuspensiones activity = this;

    /**
     * Column positions in the select lists of fCargarCorreo and fLeerSaldo. For example,
     * correosuspension is the fourth selected column, so its zero-based index is 3.
     */
    public static final int BD_ID = 0;
    public static final int BD_USUARIO = 1;
    public static final int BD_PASSWORD = 2;
    public static final int BD_CORREO = 3;
    public static final int BD_SQLITE_USUARIO = 1;
    public static final int BD_SQLITE_PASSWORD = 2;
    public static final int BD_SQLITE_CORREO = 3;
    public static final int BD_SQLITE_SALDO=4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frm_suspensiones);

        // Each extra is read with toString(), so every key listed here must be present in the
        // launching Intent.
        objUsuario =new clsUsuario(getIntent().getExtras().getString("usuario").toString(),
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

        lstSuspensiones=(ListView) findViewById(R.id.lstSuspensiones);
        btnSMSSuspender=(Button) findViewById(R.id.btnSMSSuspender);
        btnSMSSuspendidos=(Button)findViewById(R.id.btnSMSSuspendidos);
        btnConsultar=(Button)findViewById(R.id.frmSuspencionesbtnConsultar);
        btnEnviar=(Button)findViewById(R.id.btnEnviarSuspenciones);
        txtCorreo=(EditText)findViewById(R.id.txtCorreoProveedor);
        rgOpciones=(RadioGroup)findViewById(R.id.rgOpciones);
        lyProveedor=(LinearLayout)findViewById(R.id.frmSuspensiones_lyProveedor);

        // Must run before fTraerDatos, because the selectsuspender query sends sSaldoSuspender as
        // txtSaldo.
        fLeerSaldo();
        // The screen opens on the to-suspend query, so the buttons below are set to match that
        // option without a Consultar click.
        fTraerDatos("selectsuspender");
        btnEnviar.setEnabled(true);
        btnSMSSuspender.setEnabled(true);
        btnSMSSuspendidos.setEnabled(false);

        txtCorreo.setEnabled(true);
        fCargarCorreo();

        // Changing the option empties the list and disables all three action buttons. They stay
        // disabled until Consultar loads the new query, so an action can never run against rows
        // from another option.
        rgOpciones.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                listaDomicilios.clear(); fAdaptadorDomicilios();
                btnEnviar.setEnabled(false);btnSMSSuspender.setEnabled(false);btnSMSSuspendidos.setEnabled(false);
                switch(i){
                    case R.id.opcSuspendidos:
                        // Only the to-suspend option shows the provider email block, because only
                        // its send button uses that email.
                        lyProveedor.setVisibility(View.GONE);
                        break;
                    case R.id.opcSuspender:
                        lyProveedor.setVisibility(View.VISIBLE);
                        break;
                    case R.id.opcBloqueados:
                        lyProveedor.setVisibility(View.GONE);
                        break;
                }

            }
        });

        btnConsultar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing first keeps rows from the previous query out of the list, since
                // fLlenarLista appends.
                listaDomicilios.clear();fAdaptadorDomicilios();
                switch(rgOpciones.getCheckedRadioButtonId()){
                    case R.id.opcSuspendidos:
                        fTraerDatos("selectsuspendidos");
                        btnEnviar.setEnabled(false);btnSMSSuspender.setEnabled(false);btnSMSSuspendidos.setEnabled(true);
                        txtCorreo.setEnabled(false);
                        break;
                    case R.id.opcSuspender:
                        fTraerDatos("selectsuspender");
                        btnEnviar.setEnabled(true);btnSMSSuspender.setEnabled(true);btnSMSSuspendidos.setEnabled(false);
                        txtCorreo.setEnabled(true);
                        // Reloads the saved email, which replaces any unsaved text in the field.
                        fCargarCorreo();
                        break;
                    case R.id.opcBloqueados:
                        fTraerDatos("selectbloqueados");
                        btnEnviar.setEnabled(false);btnSMSSuspender.setEnabled(false);btnSMSSuspendidos.setEnabled(false);
                        txtCorreo.setEnabled(false);
                        break;
                }
            }
        });

        // Sends the pre-suspension reminder (option 1) to every listed row, after a confirmation
        // dialog.
        btnSMSSuspender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder alerta=new AlertDialog.Builder(activity);
                alerta.setMessage("\u00c2\u00bfDesea enviar el mensaje a todos los domicilios?");
                alerta.setTitle("Mensaje.");
                alerta.setPositiveButton("SI", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The toast shows only when fEnviarMensajes reports success. Failures show
                        // their own message inside that method.
                        if(fEnviarMensajes(1))
                            Toast.makeText(getApplicationContext(),"Se enviaron los mensajes..",Toast.LENGTH_SHORT).show();
                    }
                });
                alerta.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                AlertDialog dialog = alerta.create();
                dialog.show();
            }
        });


        // Same flow as the reminder button, but option 2 sends the notice that cards were already
        // suspended.
        btnSMSSuspendidos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder alerta=new AlertDialog.Builder(activity);
                alerta.setMessage("\u00c2\u00bfDesea enviar el mensaje a todos los domicilios?");
                alerta.setTitle("Mensaje.");
                alerta.setPositiveButton("SI", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if(fEnviarMensajes(2))
                            Toast.makeText(getApplicationContext(),"Se enviaron los mensajes..",Toast.LENGTH_SHORT).show();
                    }
                });
                alerta.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                AlertDialog dialog = alerta.create();
                dialog.show();
            }
        });

        // Confirms, then asks the server to suspend and emails the provider.
        btnEnviar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder alerta=new AlertDialog.Builder(activity);
                alerta.setMessage("\u00c2\u00bfDesea suspender todos los domicilios listados?");
                alerta.setTitle("Mensaje.");
                alerta.setPositiveButton("SI", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // fEnviarSuspension returns true as soon as the email passes its length
                        // check and the worker starts. The email is therefore saved before the
                        // server answers, even if the server later refuses.
                        if(fEnviarSuspension()){
                            fGuardarCorreo();
                        }
                    }
                });
                alerta.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                AlertDialog dialog = alerta.create();
                dialog.show();
            }
        });

    }

    /**
     * Fills the email field from the first row of configuracion. If the table is empty, the field
     * keeps its current text.
     */
    public void fCargarCorreo(){
        BDSQLiteHelper objConfiguracion=new BDSQLiteHelper(this,"DBConfig",null,1);
        SQLiteDatabase dbConfiguracion=objConfiguracion.getWritableDatabase();
        if(dbConfiguracion!=null){
                String sSQL="select id,usuario,password,correosuspension from configuracion";
                Cursor cor=dbConfiguracion.rawQuery(sSQL,null);
                if(cor.moveToFirst()){
                    txtCorreo.setText(cor.getString(BD_SQLITE_CORREO));
                }
                cor.close();
            dbConfiguracion.close();
        }
    }

    /**
     * Only the row with id 1 is updated. If that row does not exist, the statement changes nothing
     * and no error is raised.
     */
    public void fGuardarCorreo(){
        BDSQLiteHelper objConfiguracion=new BDSQLiteHelper(this,"DBConfig",null,1);
        SQLiteDatabase dbConfiguracion=objConfiguracion.getWritableDatabase();
        if(dbConfiguracion!=null){
            String sSQL="update configuracion set correosuspension=? where id=1";
            // The email is passed as a bound argument rather than joined into the SQL text.
            dbConfiguracion.execSQL(sSQL, new Object[]{txtCorreo.getText().toString()});
            dbConfiguracion.close();
        }
    }

    /**
     * Returns false only when the email is too short. Server and email-app results arrive later on
     * the UI thread and are shown as toasts.
     */
    public boolean fEnviarSuspension(){
        if(txtCorreo.getText().toString().length()>=11){
            int x=0;
            String sMensaje="Favor de suspender las tarjetas e interfon de los siguientes domicilios: \r\n";
            // Builds one line per row as street, space, number. With an empty list the body holds
            // only the opening and closing text.
            for(x=0; x<=listaDomicilios.size()-1;x++){
                sMensaje+=listaDomicilios.get(x).getCalle()+" "+listaDomicilios.get(x).getNumero()+"\n";
            }
            sMensaje+="Muchas gracias, saludos...";
            // The body is built here, on the calling thread, before the worker starts. The success
            // callback clears listaDomicilios, so this copy is what keeps the addresses in the
            // email.
            final String sCuerpoMensaje=sMensaje;
            Thread trd=new Thread(){
                public void run(){
                    try {
                        String sURL="";

                        // The action goes in the query string, and no list of addresses is sent
                        // with it.
                        sURL="http://"+objUsuario.getSitio()+"/includesmovil/android.php?txtAccion=updatesuspender";

                        final String sTexto=clsJSON.fEjecutarJSON(sURL);
                        final clsJSON objJSONConsulta=new clsJSON(sTexto);
                        // Only a positive server answer clears the list and opens the email app.
                        // Otherwise the server's message is shown and the list stays as it was.
                        if(objJSONConsulta.getbRespuesta() == true){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getApplicationContext(),objJSONConsulta.getsMensaje(),Toast.LENGTH_LONG).show();
                                    // Clearing the list here means a second tap cannot suspend the
                                    // same rows again unless they are fetched anew.
                                    listaDomicilios.clear();fAdaptadorDomicilios();

                                    // ACTION_SEND hands the message to whatever mail app the user
                                    // picks. Addressing a blind copy to the user's usuario assumes
                                    // that value is an email address.
                                    Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                                    intent.setType("text/plain");
                                    intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{txtCorreo.getText().toString()});
                                    intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Suspensiones");
                                    intent.putExtra(android.content.Intent.EXTRA_TEXT, sCuerpoMensaje);
                                    intent.putExtra(android.content.Intent.EXTRA_BCC,new String[]{objUsuario.getUsuario()});

                                    // startActivity throws when no app can handle the Intent. That
                                    // failure is caught and shown, so the server-side suspension
                                    // is not undone.
                                    try {
                                        startActivity(intent);
                                        Toast.makeText(getApplicationContext(),"Se enviaron los mensajes..",Toast.LENGTH_SHORT).show();
                                    } catch (final Exception e) {
                                        runOnUiThread(new Runnable() {
                                            public void run() {
                                                Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }

                                }
                            });
                        }
                        else{
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getApplicationContext(),objJSONConsulta.getsMensaje(),Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                    catch(final Exception err){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(),err.getMessage(),Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            };
            trd.start();
        }
        else{
            Toast.makeText(getApplicationContext(),"El correo proporcionado es muy corto, validar direccion..",Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * Option 1 warns that the card will be suspended, and option 2 says the cards were already
     * suspended. Any other value sends nothing and still returns true.
     */
    public boolean fEnviarMensajes(int opcion){
        switch(opcion){
            case 1:
                try {
                    // An empty list gives a toast and false, so the caller's success toast does
                    // not appear.
                    if (listaDomicilios.size() >= 1) {
                        for (int x = 0; x <= listaDomicilios.size() - 1; x++) {
                            // A telephone of "0" marks a row with no number to text, so it is
                            // skipped. Leading and trailing spaces are ignored.
                            if (!listaDomicilios.get(x).getTelefono().trim().equals("0")) {
                                String sMensaje = objUsuario.getSitio().trim() + " su saldo pendiente es de $" + listaDomicilios.get(x).getSaldo() + ", favor de realizar el pago para evitar la suspensi\u00c3\u00b3n. Muchas gracias saludos..";
                                String sNumero = listaDomicilios.get(x).getTelefono().trim();
                                // divideMessage splits text longer than one SMS into parts that
                                // arrive as one message. Both the sent and delivery intents are
                                // null, so the result of each send is not tracked.
                                SmsManager.getDefault().sendMultipartTextMessage(sNumero, null, SmsManager.getDefault().divideMessage(sMensaje), null, null);
                            }
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "No hay domicilios para enviar mensajes..", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                }
                catch(Exception e){
                    // An exception stops the loop partway through. Messages already handed to
                    // SmsManager for earlier rows are not recalled.
                    Toast.makeText(getApplicationContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
                    return false;
                }
                break;
            case 2:
                try
                {
                    if(listaDomicilios.size()>=1) {
                        for (int x = 0; x <= listaDomicilios.size() - 1; x++) {
                            if (!listaDomicilios.get(x).getTelefono().trim().equals("0")) {
                                String sMensaje = objUsuario.getSitio().trim() + " su saldo pendiente es de $" + listaDomicilios.get(x).getSaldo() + ", sus tarjetas fueron suspendidas, favor de realizar el pago. Muchas gracias saludos..";
                                String sNumero = listaDomicilios.get(x).getTelefono().trim();
                                SmsManager.getDefault().sendMultipartTextMessage(sNumero, null, SmsManager.getDefault().divideMessage(sMensaje), null, null);
                            }
                        }
                    }
                    else{
                        Toast.makeText(getApplicationContext(),"No hay domicilios para enviar mensajes..",Toast.LENGTH_SHORT).show();
                        return false;
                    }
                }
                catch(Exception e){
                    Toast.makeText(getApplicationContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
                    return false;
                }
                break;
        }
        // Reached after a full loop in option 1 or 2, or for an option value that matches no case.
        return true;
    }

    /**
     * Reads the balance threshold that the to-suspend query sends to the server. If configuracion
     * has no rows, sSaldoSuspender stays null.
     */
    public void fLeerSaldo(){
        BDSQLiteHelper objConfiguracion=new BDSQLiteHelper(this,"DBConfig",null,1);
        SQLiteDatabase dbConfiguracion=objConfiguracion.getWritableDatabase();
        if(dbConfiguracion!=null){
            String sSQL="select id,usuario,password,correosuspension,saldosuspension from configuracion";
            Cursor cor=dbConfiguracion.rawQuery(sSQL,null);
            if(cor.moveToFirst()){
                // Index 4 is saldosuspension, the fifth column in this select.
                sSaldoSuspender=cor.getString(BD_SQLITE_SALDO);
                // parseFloat throws NumberFormatException for text that is not a number, and that
                // exception is not caught here.
                if(Float.parseFloat(sSaldoSuspender)>=2){
                    bSaldoSuspender=true;
                }
            }
            cor.close();
            dbConfiguracion.close();
        }
    }

    /**
     * Runs the network call off the UI thread, because Android does not allow network access on
     * the main thread. All UI work is posted back with runOnUiThread.
     */
    public void fTraerDatos(final String pConsulta){
        Thread trn=new Thread(){
            public void run(){
                try{
                    String sTexto="";
                    // Only the to-suspend query needs the balance threshold, so it sends a JSON
                    // body with txtSaldo and txtAccion. The other queries pass just the action in
                    // the URL.
                    if(pConsulta.equals("selectsuspender")) {
                        JSONObject jsonparam = new JSONObject();
                        jsonparam.put("txtSaldo", sSaldoSuspender);
                        jsonparam.put("txtAccion", pConsulta);
                        sTexto = clsJSON.fEjecutarJSON("http://" + objUsuario.getSitio() + "/includesmovil/android.php", jsonparam);
                    }
                    else{
                        sTexto = clsJSON.fEjecutarJSON("http://" + objUsuario.getSitio() + "/includesmovil/android.php?txtAccion=" + pConsulta);
                    }
                    final clsJSON objJSON=new clsJSON(sTexto);
                    // A negative answer leaves the list as the caller cleared it and shows the
                    // server's message.
                    if(objJSON.getbRespuesta()==true){
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Rows are appended, and then a new adapter is attached so the
                                // ListView shows them.
                                fLlenarLista(objJSON.getJaRenglones());
                                fAdaptadorDomicilios();
                            }
                        });
                    }
                    else{
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(),objJSON.getsMensaje(),Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }catch(final Exception err){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(),err.getMessage(),Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        };
        trn.start();
    }

    /**
     * A row that fails, for example because a field is missing or the date is malformed, ends the
     * loop. Rows added before it stay, and one toast reports the error.
     */
    public void fLlenarLista(JSONArray jaRenglones){
        // SimpleDateFormat is not thread-safe. New instances are made on each call, which here
        // always runs on the UI thread.
        SimpleDateFormat fmtOrigen=new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat fmtDestino=new SimpleDateFormat("dd-MM-yyyy");
        try {

            for (int x = 0; x < jaRenglones.length(); x++) {
                JSONObject jObjeto = jaRenglones.getJSONObject(x);

                // Reorders a yyyy-MM-dd date from the server into dd-MM-yyyy for display.
                String sfecha=fmtDestino.format(fmtOrigen.parse(jObjeto.getString("fecha")));

                listaDomicilios.add(new clsListadoSuspender(
                        jObjeto.getString("calle"),
                        jObjeto.getString("numero"),
                        jObjeto.getString("saldo"),
                        sfecha,
                        jObjeto.getString("telefono")
                ));
            }
        }
        catch(Exception e){
            Toast.makeText(getApplicationContext(),e.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Attaching a new adapter rebuilds the list from listaDomicilios. This is how every change to
     * the list is shown, instead of calling notifyDataSetChanged.
     */
    public void fAdaptadorDomicilios(){
        MyListAdapter adapter = new MyListAdapter();
        ListView list = (ListView) findViewById(R.id.lstSuspensiones);
        list.setAdapter(adapter);
    }

    /**
     * Wraps listaDomicilios itself, so the adapter's count always matches the current list.
     */
    private class MyListAdapter extends ArrayAdapter<clsListadoSuspender> {
        public MyListAdapter() {
            super(frmSuspensiones.this, R.layout.item_view_pago, listaDomicilios);
        }
        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // A recycled row view is reused, and only a missing view causes item_view_suspender to
            // be inflated.
            if (view == null)
                view = getLayoutInflater().inflate(R.layout.item_view_suspender, parent, false);
            // Reads from listaDomicilios by position, the same list the adapter was built on, so
            // the index always matches a displayed row.
            clsListadoSuspender objDomicilio = listaDomicilios.get(position);
            //Rellena la calle
            TextView lblCalle = (TextView) view.findViewById(R.id.itemSuspender_Calle);
            lblCalle.setText(objDomicilio.getCalle());
            //Rellena el numero
            TextView lblNumero = (TextView) view.findViewById(R.id.itemSuspender_Numero);
            lblNumero.setText(objDomicilio.getNumero());
            //Rellena el saldo
            TextView lblSaldo = (TextView) view.findViewById(R.id.itemSuspender_Saldo);
            lblSaldo.setText(objDomicilio.getSaldo());
            //Rellena la fecha
            TextView lblFecha = (TextView) view.findViewById(R.id.itemSuspender_Fecha);
            lblFecha.setText(objDomicilio.getFecha());
            return view;
        }
    }

}
