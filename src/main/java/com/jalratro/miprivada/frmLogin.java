/*
 * Signs a user in. The typed site, user and password go on a worker thread to the site's
 * android.php with the action login. On success, the first returned row becomes the String extras
 * of an intent to frmNavMenu: CAMPOS_USUARIO lists the keys copied from the row, and the password
 * and site are added from the form. Any refusal or error appears as a toast, and no other screen
 * is started.
 */
package com.jalratro.miprivada;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import org.json.JSONObject;

/**
 * Start screen: signs the user in to the privada's site and opens frmNavMenu with the user as the
 * String extras that frmNavMenu reads.
 */
public class frmLogin extends AppCompatActivity {

    EditText txtSitio, txtUsuario, txtPassword;
    Button btnEntrar;
    /**
     * Keys of frmNavMenu taken from the service's row; sitio and password are the ones typed here.
     */
    private static final String[] CAMPOS_USUARIO = {"usuario", "nombre", "appat", "apmat", "calle",
            "calledescrip", "numero", "permiso", "telefonofijo", "telefonomovil", "cp", "idsucursal",
            "colonia", "estado", "descripestado", "municipio", "descripmunicipio", "pagostarjeta",
            "dia", "mes", "anno"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frm_login);

        txtSitio = (EditText) findViewById(R.id.frmLogin_txtSitio);
        txtUsuario = (EditText) findViewById(R.id.frmLogin_txtUsuario);
        txtPassword = (EditText) findViewById(R.id.frmLogin_txtPassword);
        btnEntrar = (Button) findViewById(R.id.frmLogin_btnEntrar);

        btnEntrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sitio and usuario are trimmed before the check and the call, but the password is
                // not, so spaces in it count.
                if (txtSitio.getText().toString().trim().length() >= 1
                        && txtUsuario.getText().toString().trim().length() >= 1
                        && txtPassword.getText().toString().length() >= 1) {
                    fEntrar(txtSitio.getText().toString().trim(),
                            txtUsuario.getText().toString().trim(),
                            txtPassword.getText().toString());
                } else {
                    Toast.makeText(getApplicationContext(), "Debe proporcionar sitio, usuario y contraseña.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void fEntrar(final String sSitio, final String sUsuario, final String sPassword) {
        new Thread() {
            public void run() {
                try {
                    JSONObject oObjeto = new JSONObject();
                    oObjeto.put("txtUsuario", sUsuario);
                    oObjeto.put("txtPassword", sPassword);
                    oObjeto.put("txtAccion", "login");
                    // The site typed by the user is the host of the request, so an unreachable one
                    // fails here and its message is shown as a toast.
                    String sRespuesta = clsJSON.fEjecutarJSON("http://" + sSitio + "/includesmovil/android.php", oObjeto);
                    final clsJSON objJSONLogin = new clsJSON(sRespuesta);
                    if (objJSONLogin.getbRespuesta()) {
                        // The user is the first row of renglones. getString on a key the row lacks
                        // throws, which ends in the catch toast with no screen opened.
                        final JSONObject joUsuario = objJSONLogin.getJaRenglones().getJSONObject(0);
                        final Intent intent = new Intent(frmLogin.this, frmNavMenu.class);
                        for (String sCampo : CAMPOS_USUARIO) {
                            intent.putExtra(sCampo, joUsuario.getString(sCampo));
                        }
                        intent.putExtra("password", sPassword);
                        intent.putExtra("sitio", sSitio);
                        // startActivity is posted to the UI thread, as is every toast from this
                        // worker.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                startActivity(intent);
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), objJSONLogin.getsMensaje(), Toast.LENGTH_SHORT).show();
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
    }
}
