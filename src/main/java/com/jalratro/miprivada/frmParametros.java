/*
 * Lets the user edit a locally stored configuration (usuario, password, correosuspension,
 * saldosuspension, cuotamantenimiento) and save it. onCreate rebuilds the user from intent extras,
 * fills the fields from the local SQLite table, and on Guardar checks the input. Valid saldo and
 * cuota values are first sent to the server on a worker thread, and the five fields are written to
 * the local table only after the server accepts them. The local table is kept as a single row with
 * id 1.
 */
package com.jalratro.miprivada;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import org.json.JSONObject;

public class frmParametros extends AppCompatActivity {

    Button btnGuardar;
    EditText txtUsuario;
    EditText txtPassword;
    EditText txtCorreo;
    EditText txtSaldo;
    EditText txtCuota;
    clsUsuario objUsuario;
    final frmParametros activity = this;
    /**
     * Column indexes into the select in fCargarDatos, where index 0 is id; they depend on that
     * column order.
     */
    public static final int BD_USUARIO      = 1;
    public static final int BD_PASSWORD     = 2;
    public static final int BD_CORREO       = 3;
    public static final int BD_SALDO        = 4;
    public static final int BD_CUOTA         = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frm_parametros);
        // As on the other screens, every extra must be present, since each getString result is
        // dereferenced with toString.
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
        // Inicializamos todo los elemetos
        txtUsuario = (EditText) findViewById(R.id.frmParametros_txtUsuario);
        txtPassword = (EditText) findViewById(R.id.frmParametros_txtPassword);
        txtCorreo = (EditText) findViewById(R.id.frmParametros_txtCorreo);
        txtSaldo = (EditText) findViewById(R.id.frmParametros_txtSaldo);
        txtCuota = (EditText) findViewById(R.id.frmParametros_txtCuota);
        btnGuardar = (Button) findViewById(R.id.frmParametros_btnGuardar);
        //Recupero la informacion que haya en la BD
        fCargarDatos();
        btnGuardar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Se genera una validacion rapida de los datos antes de salvarlos.
                int iValido = 1;
                String sMensaje = "";
                // A length of 1 is also rejected, so at least two characters are needed.
                if (txtUsuario.getText().length() <= 1) {
                    sMensaje = "Debe proporcionar un usuario.";
                    iValido = 0;
                }
                if (txtPassword.getText().length() <= 1) {
                    sMensaje = "Debe proporcionar una contraseña.";
                    iValido = 0;
                }
                try {
                    // The value must be greater than 1: "1" and "0.5" fail while "1.5" passes.
                    // Empty or non-numeric text throws and fails with the same message.
                    if (Double.parseDouble(txtSaldo.getText().toString()) <= 1) {
                        sMensaje = "Debe proporcionar un saldo mayor a 1";
                        iValido = 0;
                    }
                } catch (NumberFormatException err) {
                    sMensaje = "Debe proporcionar un saldo mayor a 1";
                    iValido = 0;
                }
                try {
                    if (Double.parseDouble(txtCuota.getText().toString()) <= 1) {
                        sMensaje = "Debe proporcionar una cuota mayor a 1";
                        iValido = 0;
                    }
                } catch (NumberFormatException err) {
                    sMensaje = "Debe proporcionar una cuota mayor a 1";
                    iValido = 0;
                }
                if (iValido != 0) {
                    fGuardarDatosServidor();
                } else {
                    Toast.makeText(activity, sMensaje,Toast.LENGTH_LONG).show();
                }
            }
        });


    }
    public void fLimpiar(){
        txtUsuario.setText("");
        txtPassword.setText("");
        txtCorreo.setText("");
        txtSaldo.setText("");
    }
    /**
     * Opens the local database through BDSQLiteHelper, reads the first row of configuracion if
     * there is one and copies its columns into the fields using the BD_ indexes. With no row the
     * fields keep their current text. The cursor and the database are closed before returning.
     */
    public void fCargarDatos(){
        SQLiteDatabase db;
        BDSQLiteHelper objConfiguracion = new BDSQLiteHelper(this,"DBConfig",null,1);
        db = objConfiguracion.getWritableDatabase();
        if (db != null) {
            Cursor consultar = db.rawQuery("select id,usuario,password,correosuspension,saldosuspension,cuotamantenimiento from configuracion",null);
            if (consultar.moveToFirst()) {
                txtUsuario.setText(consultar.getString(BD_USUARIO));
                txtPassword.setText(consultar.getString(BD_PASSWORD));
                txtCorreo.setText(consultar.getString(BD_CORREO));
                txtSaldo.setText(consultar.getString(BD_SALDO));
                txtCuota.setText(consultar.getString(BD_CUOTA));
            }
            consultar.close();
            db.close();
        }
    }
    /**
     * Writes the five fields to the configuration row. It updates id 1 when the table has any row
     * and inserts a row with id 1 otherwise, so the update relies on the existing row being id 1.
     * Values are bound as ? parameters; usuario and password are trimmed, and the others are
     * stored as typed.
     */
    public void fGuardarDatosInicio() {
        SQLiteDatabase db;
        BDSQLiteHelper objConfiguracion = new BDSQLiteHelper(this,"DBConfig",null,1);
        db = objConfiguracion.getWritableDatabase();
        if (db != null) {
            Cursor consultar = db.rawQuery("select id,usuario,password,correosuspension,cuotamantenimiento from configuracion",null);
            // Los valores se pasan como parametros de la sentencia.
            if (consultar.moveToFirst()) {
                db.execSQL("update configuracion set usuario=?, password=?, correosuspension=?,saldosuspension=? ,cuotamantenimiento=? where id=1",
                        new Object[]{txtUsuario.getText().toString().trim(),
                                txtPassword.getText().toString().trim(),
                                txtCorreo.getText().toString(),
                                txtSaldo.getText().toString(),
                                txtCuota.getText().toString()});
            } else {
                db.execSQL("INSERT INTO configuracion (id,usuario,password,correosuspension,saldosuspension,cuotamantenimiento)"+
                        " VALUES (1,?,?,?,?,?)",
                        new Object[]{txtUsuario.getText().toString().trim(),
                                txtPassword.getText().toString().trim(),
                                txtCorreo.getText().toString(),
                                txtSaldo.getText().toString(),
                                txtCuota.getText().toString()});
            }
            consultar.close();
            db.close();
        }
    }

    /**
     * Sends the saldo and cuota values, together with the action name, as a JSON object to the
     * server on a worker thread. Local storage is written only after a successful answer; a
     * refused answer or an exception shows a toast and leaves the local row unchanged.
     */
    private void fGuardarDatosServidor() {
        Thread   tr;
        final String sURL = "http://"+objUsuario.getSitio()+"/includesmovil/android.php";
        // Field text is read here on the UI thread before the worker starts, so the request
        // carries the values that passed validation.
        final String sSaldo = txtSaldo.getText().toString();
        final String sCuota = txtCuota.getText().toString();
        try {
            tr = new Thread() {
                @Override
                public void run() {
                    try {
                    JSONObject objParametros = new JSONObject();
                        objParametros.put("txtSaldo",sSaldo);
                        objParametros.put("txtCuota",sCuota);
                        objParametros.put("txtAccion","actualizarconfiguracion");
                        String sResultado = clsJSON.fEjecutarJSON(sURL,objParametros);
                        final clsJSON objJSONParametros = new clsJSON(sResultado);
                        if (objJSONParametros.getbRespuesta()){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                        // Runs on the UI thread and reads all five fields again at
                                        // this point to store them locally.
                                        fGuardarDatosInicio();
                                        Toast.makeText(activity,  "Datos Guardados..", Toast.LENGTH_SHORT).show();
                                        txtUsuario.requestFocus();
                                }
                            });
                        } else {
                            // Error en el fGuardarDatosServidor de Actualizar en el Servidor.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getApplicationContext(), objJSONParametros.getsMensaje(), Toast.LENGTH_SHORT).show();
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
        }catch (final Exception err){
            Toast.makeText(getApplicationContext(), err.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
