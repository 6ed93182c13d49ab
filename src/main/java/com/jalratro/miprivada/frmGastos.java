/*
 * Records one expense of the privada. The user enters a whole-number amount, picks a date no later
 * than today and can add a photo of the receipt; the save button then sends them to the site's
 * android.php with the action grabargasto. onCreate rebuilds the signed-in user from the intent's
 * String extras, wires the three buttons, and stores the chosen date on btnFecha twice: as
 * dd-MM-yyyy text and as a yyyy-MM-dd tag. The camera's picture reaches bmRecibo through
 * onActivityResult, and fGrabarGasto encodes it with fFotoBase64 before its worker thread posts
 * the request. Replies and errors come back to the UI thread as toasts, and a successful reply
 * clears the form.
 */
package com.jalratro.miprivada;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class frmGastos extends AppCompatActivity {
    /**
     * Used as the context of the DatePickerDialog, because inside the click listener this refers
     * to the listener.
     */
    final frmGastos activity = this;
    /*Controles requeridos de la pantalla
    * */
    EditText txtImporte,txtDescrip;
    /**
     * btnFecha also holds the chosen date: its text is what the user sees and what the save check
     * reads, and its tag is what gets sent.
     */
    Button btnFecha,btnFoto,btnGrabar;
    ImageView ivRecibo;
    /*Foto del recibo tomada con la camara
    * */
    Bitmap bmRecibo;
    private static final int REQUEST_CAMARA = 1;
    /*calendario
     * */
    int dia,mes,anno;
    private DatePickerDialog.OnDateSetListener mDateSetListener;
    /**
     * The signed-in user; this screen uses only its sitio, the host the expense is posted to.
     */
    clsUsuario objUsuario;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The user is rebuilt from the extras after the layout is set. Every key read below must
        // be present, because toString is called on each value.
        setContentView(R.layout.activity_frm_gastos);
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
        btnFecha=(Button)findViewById(R.id.frmGastos_btnFecha);
        txtImporte=(EditText)findViewById(R.id.frmGastos_txtImporte);
        txtDescrip=(EditText)findViewById(R.id.frmGastos_txtDescrip);
        btnFoto=(Button)findViewById(R.id.frmGastos_btnFoto);
        ivRecibo=(ImageView)findViewById(R.id.frmGastos_ivRecibo);
        btnGrabar=(Button)findViewById(R.id.frmGastos_btnGrabar);
        /*Capturamos el click del boton grabar
        * */
        btnGrabar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Three checks run in order, and each failure shows a toast and sends nothing: an
                // empty amount, then a whole number below 1, then a date button whose text still
                // starts with Sel, as the reset text Sel. Fecha does. For example, 0 gets the same
                // message as an empty field, while 500 with a picked date goes on to be saved.
                if(txtImporte.getText().toString().length()>=1) {
                    if(Integer.parseInt("" + txtImporte.getText().toString())>=1) {
                        if(!(btnFecha.getText().toString().trim().substring(0,3).toUpperCase().equals("SEL"))) {
                            // The tag, not the visible text, is sent, so the service receives
                            // yyyy-MM-dd; the description may be empty.
                            fGrabarGasto(objUsuario.getSitio()
                                    , "" + btnFecha.getTag().toString()
                                    , "" + txtImporte.getText().toString()
                                    , "" + txtDescrip.getText().toString());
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
                // Each tap opens the picker on today's date, with today as the latest day allowed.
                Calendar cal = Calendar.getInstance();
                dia=cal.get(Calendar.DAY_OF_MONTH);
                mes=cal.get(Calendar.MONTH);
                anno=cal.get(Calendar.YEAR);

                Date dFecha=cal.getTime();
                mDateSetListener = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // DatePicker months count from 0, so one is added. For example, 5 March
                        // 2026 arrives as 2026, 2, 5 and becomes the text 05-03-2026 and the tag
                        // 2026-03-05.
                        monthOfYear=monthOfYear+1;
                        String sFechaVisible=String.format("%1$02d-%2$02d-%3$d",dayOfMonth,monthOfYear,year);
                        String sFechaTag=String.format("%1$d-%2$02d-%3$02d",year,monthOfYear,dayOfMonth);
                        btnFecha.setText(sFechaVisible);
                        btnFecha.setTag(sFechaTag);
                    }
                };
                final DatePickerDialog dp= new DatePickerDialog(frmGastos.this.activity, android.R.style.Theme_Holo_Light_Dialog
                        ,mDateSetListener,anno,mes,dia);
                // Today's time in milliseconds is set as the upper limit, so no future date can be
                // picked.
                dp.getDatePicker().setMaxDate(dFecha.getTime());
                dp.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dp.show();
            }
        });
        /*Tomamos la foto del recibo con la camara
        * */
        btnFoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // The camera is asked for a picture without an output file, so its reply
                    // carries the picture as a bitmap in the data extra. If the intent cannot be
                    // started, the exception's message is shown.
                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE),REQUEST_CAMARA);
                }catch (Exception ex){
                    Toast.makeText(getApplicationContext(),ex.getMessage(),Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /*Recibimos la foto que regresa la camara en el extra "data"
    * */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture keeps the previous photo.
        if(requestCode==REQUEST_CAMARA && resultCode==RESULT_OK && data!=null){
            bmRecibo=(Bitmap)data.getExtras().get("data");
            ivRecibo.setImageBitmap(bmRecibo);
        }
    }
    /*fGrabarGasto, se utiliza para grabar el gasto y la foto de su recibo en la nube
    *  recibe como parametro el sitio, fecha, importe, descripcion
    * */
    private void fGrabarGasto(final String sSitio,final String sFecha,final String sImporte,final String sDescrip){
        // The photo is encoded on the UI thread before the worker starts, so the request carries
        // the bitmap as it was at the moment of the click.
        final String sFoto=fFotoBase64();
        Thread objHilo=new Thread(){
            public void run(){
                try{
                    JSONObject oObjeto = new JSONObject();
                    // The site goes only into the URL. The posted fields are the date, amount,
                    // description, photo text and the action name the service acts on.
                    oObjeto.put("txtFecha", sFecha);
                    oObjeto.put("txtImporte", sImporte);
                    oObjeto.put("txtDescrip", sDescrip);
                    oObjeto.put("txtFoto", sFoto);
                    oObjeto.put("txtAccion", "grabargasto");
                    // The request runs on this worker thread. Its reply is parsed by clsJSON, and
                    // the reply's message is shown whatever the outcome.
                    String respuesta = clsJSON.fEjecutarJSON("http://"+sSitio+"/includesmovil/android.php", oObjeto);
                    final clsJSON objJSONGasto =new clsJSON(respuesta);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(),objJSONGasto.getsMensaje(),Toast.LENGTH_SHORT).show();
                            // Only a successful reply clears the form. The date text returns to
                            // Sel. Fecha so the save check asks for a new date, and the photo is
                            // dropped so the next expense is not sent with it.
                            if(objJSONGasto.getbRespuesta()){
                                txtImporte.setText("");
                                txtDescrip.setText("");
                                btnFecha.setText("Sel. Fecha");
                                bmRecibo=null;
                                ivRecibo.setImageResource(R.drawable.ic_foto);
                                txtImporte.requestFocus();
                            }
                        }
                    });
                }catch (final Exception err){
                    // Any failure in building, sending or parsing ends up here and shows its
                    // message, and the form keeps what was typed so the user can try again.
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
    }
    /*La foto se envia como JPEG en Base64, vacia si no se tomo
    * */
    private String fFotoBase64(){
        if(bmRecibo==null){
            return "";
        }
        ByteArrayOutputStream out=new ByteArrayOutputStream();
        // JPEG at quality 90, then Base64 with NO_WRAP so the posted value contains no line
        // breaks.
        bmRecibo.compress(Bitmap.CompressFormat.JPEG,90,out);
        return Base64.encodeToString(out.toByteArray(),Base64.NO_WRAP);
    }
}
