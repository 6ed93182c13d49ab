/*
 * Lets a user pay by card: onCreate rebuilds the user from Intent extras, fills the expiry
 * spinners and starts three background threads. Those threads load the payment-provider ids, the
 * per-card commission table, and the balance and movement list for the user's address. They write
 * fields (sUsuarioPF, sIdSucursal, jaComisiones, listaMisPagos) that the Pay click later reads on
 * the UI thread, with nothing making the click wait for them. The Pay click validates the form and
 * picks the commission row for the chosen card. It then computes the fee and total, builds a
 * clsPagoTarjeta and asks for confirmation; on yes it posts the payment as JSON from another
 * thread and clears the form.
 */
package com.jalratro.miprivada;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class frmPagoTarjeta extends AppCompatActivity {

    /**
     * Filled from the first row of the selectcasa response in fLlenarDatos.
     */
    TextView lblEstatus,lblSaldo,lblObservaciones;
    ListView lstPagos;
    Spinner cboMes,cboAnno;
    /**
     * strAnnos holds nine consecutive years starting at the user's year, so position 0 is that
     * year.
     */
    String strMeses[],strAnnos[];
    ArrayAdapter<String> comboMesAdaptador,comboAnnoAdaptador;
    Button btnPagar;
    EditText txtTarjeta,txtCvt,txtImporte;
    /**
     * Built once in onCreate from the Intent extras; it supplies the site host, the address used
     * for lookups and the pagostarjeta flag checked on confirmation.
     */
    clsUsuario objUsuario;
    RadioGroup rgTipoTarjeta;
    RadioButton optVisa;
    ImageButton btnAyuda;
    /**
     * Rebuilt on each Pay click before the dialog is shown; fProcesarPago reads it from its own
     * thread, so the values sent are the ones the dialog listed.
     */
    clsPagoTarjeta objPagoTarjeta;
    /**
     * Written by the fObtenerComisiones thread and null until that request succeeds; if Pay runs
     * first, fCrearObjComisiones throws on it, swallows the error and leaves objComisiones null.
     */
    JSONArray jaComisiones;
    /**
     * Commission row for the selected card type; reset to null at the start of every lookup.
     */
    clsComisiones objComisiones;
    /**
     * Shared by fLlenarDatos (clears it), fLlenarPagos (appends) and MyListAdapter (reads by
     * position); all three touch it on the UI thread.
     */
    private List<clsListadoPagos> listaMisPagos = new ArrayList<clsListadoPagos>();
    /**
     * Set by the fObtenerUsuarioSucursal thread; they stay null until that thread assigns them,
     * and are then copied into clsPagoTarjeta on each Pay click.
     */
    String sIdSucursal,sUsuarioPF;
    /**
     * Outer reference for the anonymous listeners and Runnables, where this would mean the inner
     * object; used for dialog builders and finish.
     */
    final frmPagoTarjeta activity = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frm_pago_tarjeta);
        // Every listed extra must be present: Bundle.getString returns null for a missing key, and
        // the toString call would then throw before any view is bound.
        objUsuario=new clsUsuario(getIntent().getExtras().getString("usuario").toString(),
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
        lblEstatus=(TextView)findViewById(R.id.frmPagoTarjeta_lblEstaus);
        lblSaldo=(TextView)findViewById(R.id.frmPagoTarjeta_lblSaldo);
        lblObservaciones=(TextView)findViewById(R.id.frmPagoTarjeta_lblObservaciones);
        lstPagos=(ListView)findViewById(R.id.frmPagoTarjeta_lstPagos);
        cboMes=(Spinner) findViewById(R.id.frmPagoTarjeta_cboMes);
        cboAnno=(Spinner) findViewById(R.id.frmPagoTarjeta_cboAnno);
        txtTarjeta=(EditText)findViewById(R.id.frmPagoTarjeta_txtTarjeta);
        txtCvt=(EditText)findViewById(R.id.frmPagoTarjeta_txtCvt);
        txtImporte=(EditText)findViewById(R.id.frmPagoTarjeta_txtImporte);
        btnAyuda=(ImageButton)findViewById(R.id.frmPagoTarjeta_btnAyuda);
        btnPagar=(Button)findViewById(R.id.frmPagoTarjeta_btnPagar);
        rgTipoTarjeta=(RadioGroup)findViewById(R.id.frmPagoTarjeta_rgTarjeta);
        optVisa=(RadioButton)findViewById(R.id.frmPagoTarjeta_optVisa);
        strMeses=new String[]{"01","02","03","04","05","06","07","08","09","10","11","12"};
        // The year extra must parse as an integer, otherwise NumberFormatException escapes
        // onCreate.
        int anno=Integer.parseInt(objUsuario.getAnno());
        // For a year Y the list is Y through Y+8.
        strAnnos=new String[]{anno+"",(anno+1)+"",(anno+2)+"",(anno+3)+"",(anno+4)+"",(anno+5)+"",(anno+6)+"",(anno+7)+"",(anno+8)+""};
        comboMesAdaptador=new ArrayAdapter<String>(frmPagoTarjeta.this,R.layout.spinner_azul,strMeses);
        cboMes.setAdapter(comboMesAdaptador);
        comboAnnoAdaptador=new ArrayAdapter<String>(frmPagoTarjeta.this,R.layout.spinner_azul,strAnnos);
        cboAnno.setAdapter(comboAnnoAdaptador);
        setTitle("Relizar pago con tarjeta");
        // The three loaders only start threads and return at once, so onCreate finishes before any
        // data arrives and the requests run in parallel with no set order.
        if (clsJSON.fHayInternet()){
            fObtenerUsuarioSucursal();
            fObtenerComisiones();
            fLlenarDatos(objUsuario.getSitio(),objUsuario.getCalle(),objUsuario.getNumero());
        }else {
            Toast.makeText(getApplicationContext(),"Revise su conexion a internet",Toast.LENGTH_SHORT).show();
            // finish only schedules closing; the rest of onCreate still runs and attaches the
            // listeners.
            finish();
        }

        btnPagar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    if (fValidar()){
                        // fValidar returns true only when one of these three ids is checked, so
                        // one case always runs here.
                        switch (rgTipoTarjeta.getCheckedRadioButtonId()){
                            case R.id.frmPagoTarjeta_optVisa:
                                // If no commission row matches, fCrearObjComisiones posts a finish
                                // and objComisiones stays null, so the next getter throws and the
                                // catch below shows the message.
                                fCrearObjComisiones("visa");
                                break;
                            case R.id.frmPagoTarjeta_optMasterCard:
                                fCrearObjComisiones("mastercard");
                                break;
                            case R.id.frmPagoTarjeta_optAmex:
                                fCrearObjComisiones("amex");
                                break;
                        }
                        // fValidar already parsed this text, so it is a number of at least 50
                        // here.
                        double importe=Double.parseDouble(txtImporte.getText().toString());
                        double importeFinal=0;
                        double propia=0;
                        double iva=0;
                        double proveedor=0;
                        double ivaP=0;
                        double subtotal=0;
                        double comisionTotal=0;

                        // tipopropia "F" adds propia as an amount; any other value treats it as a
                        // percent of the amount; IVA is a percent of that fee. Example with amount
                        // 100, propia 10, IVA 16: iva 1.6, subtotal 111.6.
                        if (objComisiones.getsTipoPropia().equals("F")){
                            propia=Double.parseDouble(objComisiones.getsPropia().toString());
                            iva=((Double.parseDouble(objComisiones.getsIva()))/100)*propia;
                            subtotal=importe+propia+iva;
                            // tipoproveedor "P" treats proveedor as a percent, applied to the
                            // subtotal plus a first-pass provider fee and its IVA. With subtotal
                            // 111.6 and rate 3: first pass 3.348; second (111.6+3.348+0.536)*0.03
                            // = 3.4645; ivaP 0.5543; commission 15.6188; total 115.6188.
                            if (objComisiones.getsTipoProveedor().equals("P")){
                                proveedor=((Double.parseDouble(objComisiones.getsProveedor()))/100)*subtotal;
                                proveedor=(subtotal+proveedor+((Double.parseDouble(objComisiones.getsIva()))/100)*proveedor)*((Double.parseDouble(objComisiones.getsProveedor()))/100);
                                ivaP=((Double.parseDouble(objComisiones.getsIva()))/100)*proveedor;
                                comisionTotal=proveedor+ivaP+propia+iva;
                                importeFinal=importe+comisionTotal;
                            }else {
                                proveedor=Double.parseDouble(objComisiones.getsProveedor());
                                ivaP=((Double.parseDouble(objComisiones.getsIva()))/100)*proveedor;
                                comisionTotal=proveedor+ivaP+propia+iva;
                                importeFinal=importe+comisionTotal;
                            }
                        }else {
                            // Percent-based own fee: propia 3 on an amount of 200 gives 6, IVA at
                            // 16 gives 0.96, and the subtotal is 206.96 before the provider part
                            // is added the same way as above.
                            propia=Double.parseDouble(objComisiones.getsPropia())/100*importe;
                            iva=((Double.parseDouble(objComisiones.getsIva()))/100)*propia;
                            subtotal=importe+propia+iva;
                            if (objComisiones.getsTipoProveedor().equals("P")){
                                proveedor=((Double.parseDouble(objComisiones.getsProveedor()))/100)*subtotal;
                                proveedor=(subtotal+proveedor+((Double.parseDouble(objComisiones.getsIva()))/100)*proveedor)*((Double.parseDouble(objComisiones.getsProveedor()))/100);
                                ivaP=((Double.parseDouble(objComisiones.getsIva()))/100)*proveedor;
                                comisionTotal=proveedor+ivaP+propia+iva;
                                importeFinal=importe+comisionTotal;
                            }else {
                                proveedor=Double.parseDouble(objComisiones.getsProveedor());
                                ivaP=((Double.parseDouble(objComisiones.getsIva()))/100)*proveedor;
                                comisionTotal=proveedor+ivaP+propia+iva;
                                importeFinal=importe+comisionTotal;
                            }
                        }

                        // Rounding happens where setScale's result is used (the total passed to
                        // clsPagoTarjeta and the commission shown in the dialog); ROUND_CEILING
                        // rounds up, so 115.6188 becomes 115.62 and 15.6188 becomes 15.62.
                        BigDecimal bdImportefinal=BigDecimal.valueOf(importeFinal);
                        bdImportefinal.setScale(2,BigDecimal.ROUND_CEILING);

                        BigDecimal bdComisiontotal=BigDecimal.valueOf(comisionTotal);
                        bdComisiontotal.setScale(2,BigDecimal.ROUND_CEILING);


                        AlertDialog.Builder builder=new AlertDialog.Builder(activity);
                        builder.setTitle("Datos para Transaccion");
                        // The month is the spinner position plus one without zero padding
                        // (position 0 gives "1"), and the year is the selected text from index 2,
                        // so a four-digit year sends its last two digits.
                        objPagoTarjeta=new clsPagoTarjeta(objUsuario.getNombre().toString(),objUsuario.getApPat()+" "+objUsuario.getApMat(),txtTarjeta.getText()+"",txtCvt.getText()+"",
                                objUsuario.getCp(),(cboMes.getSelectedItemPosition()+1)+"",cboAnno.getSelectedItem().toString().substring(2),
                                bdImportefinal.setScale(2,BigDecimal.ROUND_CEILING).toString(),sIdSucursal,sUsuarioPF,
                                "3",objUsuario.getUsuario(),objUsuario.getTelefonoFijo(),objUsuario.getTelefonoMovil(),objUsuario.getCalleDescrip()+" "+objUsuario.getNumero(),
                                objUsuario.getColonia(),objUsuario.getDescripMunicipio(),objUsuario.getDescripEstado(),
                                "Mexico","param1");
                        // Monto comes from the raw amount text, while Total is the rounded figure
                        // stored in objPagoTarjeta, so the lines can differ in decimals.
                        String datosCliente="Nombre:"+objPagoTarjeta.getsNombre()+"\n";
                        datosCliente+="Apellidos: "+objPagoTarjeta.getsApellidos()+"\n";
                        datosCliente+="Tarjeta: "+objPagoTarjeta.getSnumeroTarjeta()+"\n";
                        datosCliente+="CVV: "+objPagoTarjeta.getsCvt()+" Cp:"+objPagoTarjeta.getsCp()+"\n";
                        datosCliente+="Mes Exp: "+objPagoTarjeta.getMesExpiracion()+" Año Exp:"+objPagoTarjeta.getSanyoExpiracion()+"\n";
                        datosCliente+="EMail: "+objUsuario.getUsuario()+"\n";
                        datosCliente+="Telefono: "+objPagoTarjeta.getsTelefono()+"\n";
                        datosCliente+="Celular: "+objPagoTarjeta.getsCelular()+"\n";
                        datosCliente+="Calle y numero: "+objPagoTarjeta.getScalleyNumero()+"\n";
                        datosCliente+="Colonia: "+objPagoTarjeta.getsColonia()+"\n";
                        datosCliente+="Municipio: "+objPagoTarjeta.getsMunicipio()+"\n";
                        datosCliente+="Estado: "+objPagoTarjeta.getsEstado()+"\n";
                        datosCliente+="Pais: Mexico"+"\n";
                        datosCliente+="--------------------------"+"\n";
                        datosCliente+="Monto $: "+txtImporte.getText().toString()+"\n";
                        datosCliente+="Comisión $: "+bdComisiontotal.setScale(2,BigDecimal.ROUND_CEILING).toString()+"\n";
                        datosCliente+="Total $: "+objPagoTarjeta.getsMonto()+"\n";
                        builder.setMessage("Los siguientes datos seran enviados para procesar la transaccion:\n"+datosCliente);
                        builder.setPositiveButton("Si", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Card-payment permission is checked only after validation and
                                // confirmation; any value other than "1" blocks the request.
                                if (!objUsuario.getPagosTarjeta().equals("1")){
                                    Toast.makeText(getApplicationContext(),"El usuario no tiene autorizado el pago por tarjeta.",Toast.LENGTH_LONG).show();
                                }else {
                                    // fProcesarPago only starts a thread, so fLimpiar runs at
                                    // once; clearing the fields does not change what is sent,
                                    // because the thread reads objPagoTarjeta.
                                    fProcesarPago();
                                    fLimpiar();
                                }
                            }
                        });
                        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        builder.create().show();
                    }
                }catch (Exception e){
                    Toast.makeText(getApplicationContext(),"Error: "+e.getMessage(),Toast.LENGTH_LONG).show();
                }

            }
        });

        // Shows a fixed dialog with help text about where the CVV is printed, with no input read.
        btnAyuda.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder=new AlertDialog.Builder(activity);
                builder.setTitle("Ayuda Codigo CVV");
                builder.setMessage("El código CVV de las tarjetas Visa y MasterCard se encuentra al reverso de la tarjeta, a un lado del recuadro donde está su firma, es de 3 dígitos. En las tarjetas American Express está al frente, a un lado del número de su tarjeta, es de 4 dígitos.");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.create().show();
            }
        });

    }

    /**
     * Serializes objPagoTarjeta into a JSON object and sends it on a new thread; the method
     * returns true as soon as the thread starts, so the value says nothing about the outcome, and
     * no success message is shown.
     */
    private boolean fProcesarPago(){
        final Thread objHilo= new Thread() {
            @Override
            public void run() {
                try {
                    JSONObject ObjJson = new JSONObject();
                    ObjJson.put("nombre", objPagoTarjeta.getsNombre());
                    ObjJson.put("apellidos", objPagoTarjeta.getsApellidos());
                    ObjJson.put("numeroTarjeta", objPagoTarjeta.getSnumeroTarjeta());
                    ObjJson.put("cvt", objPagoTarjeta.getsCvt());
                    ObjJson.put("cp", objPagoTarjeta.getsCp());
                    ObjJson.put("mesExpiracion", objPagoTarjeta.getMesExpiracion() );
                    ObjJson.put("anyoExpiracion", objPagoTarjeta.getSanyoExpiracion());
                    ObjJson.put("monto", objPagoTarjeta.getsMonto());
                    ObjJson.put("idSucursal", objPagoTarjeta.getSidSucursal());
                    ObjJson.put("idUsuario", objPagoTarjeta.getSidUsuario() );
                    ObjJson.put("idServicio", objPagoTarjeta.getSidServicio() );
                    ObjJson.put("email", objPagoTarjeta.getsEmail());
                    ObjJson.put("telefono", objPagoTarjeta.getsTelefono());
                    ObjJson.put("celular", objPagoTarjeta.getsCelular());
                    ObjJson.put("calleyNumero", objPagoTarjeta.getScalleyNumero());
                    ObjJson.put("colonia", objPagoTarjeta.getsColonia());
                    ObjJson.put("municipio", objPagoTarjeta.getsMunicipio());
                    ObjJson.put("estado", objPagoTarjeta.getsEstado());
                    ObjJson.put("pais",objPagoTarjeta.getsPaís());
                    ObjJson.put("noMail",objPagoTarjeta.getSnoMail());
                    ObjJson.put("param1",objPagoTarjeta.getSparam1());
                    // Posts to the URL supplied by the payment object; the reply is not read.
                    clsJSON.fEjecutarJSON(objPagoTarjeta.getsUrlDesarrollo(),ObjJson );
                } catch (final Exception err) {
                    // Toasts must be shown from the UI thread, so background failures are posted
                    // through runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(),"Error: "+err.getMessage(),Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        };

        objHilo.start();


        return  true;
    }

    /**
     * Resets the card fields and moves both spinners to position 0, the first month and the first
     * year in strAnnos.
     */
    private void fLimpiar(){
        txtTarjeta.setText("");
        txtCvt.setText("");
        txtImporte.setText("");
        cboMes.setSelection(0);
        cboAnno.setSelection(0);
        optVisa.setSelected(true);
    }

    /**
     * Loads the provider user and branch ids from the site's selectconfiguracion action on a
     * background thread, closing the activity if the server reports no data or the user id is
     * unset.
     */
    private void fObtenerUsuarioSucursal(){
        final Thread objHilo= new Thread() {
            @Override
            public void run() {

                try {
                    String sRespuesta = clsJSON.fEjecutarJSON("http://"+objUsuario.getSitio()+"/includesmovil/android.php?txtAccion=selectconfiguracion");
                    clsJSON objJSON=new clsJSON(sRespuesta);
                    // Reset before reading, so a successful reply with no rows leaves both empty.
                    sUsuarioPF="";
                    sIdSucursal="";
                    if (objJSON.getbRespuesta()){
                        // With several rows, the values from the last row win.
                        for (int i=0;i<objJSON.getJaRenglones().length();i++){
                            JSONObject ObjRenglon=objJSON.getJaRenglones().getJSONObject(i);
                            sUsuarioPF=ObjRenglon.getString("idUsuarioPF");
                            sIdSucursal=ObjRenglon.getString("idSucursalPF");
                        }
                        sUsuarioPF=""+sUsuarioPF;
                        // org.json's getString returns the text "null" for a JSON null, so this
                        // catches an unset user id; the branch id is not checked.
                        if (TextUtils.equals(sUsuarioPF,"null")){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getApplicationContext(), "No estan configurados los parametros de pago, Avise a su administrador.", Toast.LENGTH_SHORT).show();
                                    // finish is called on the UI thread through the outer
                                    // reference, since this runs inside a Runnable.
                                    activity.finish();
                                }
                            });

                        }
                    }else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(),"No existen datos de configuracion para el pago, Avise a su administrador.",Toast.LENGTH_LONG).show();
                                activity.finish();
                            }
                        });

                    }

                } catch (final Exception err) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(),"Error: "+err.getMessage(),Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        };

        objHilo.start();

    }

    /**
     * Scans the commission table linearly and keeps the last row whose tipotarjeta equals the
     * given string exactly; values stay as strings and are parsed in the fee block.
     */
    private void fCrearObjComisiones(String sTipoTarjeta){
        objComisiones=null;
        try {
            for (int i=0;i<jaComisiones.length();i++){
                JSONObject jObject=jaComisiones.getJSONObject(i);
                if (jObject.getString("tipotarjeta").equals(sTipoTarjeta)){
                    objComisiones=new clsComisiones(jObject.getString("tipotarjeta"),
                            jObject.getString("proveedor"),
                            jObject.getString("tipoproveedor"),
                            jObject.getString("propia"),
                            jObject.getString("tipopropia"),
                            jObject.getString("iva")
                    );
                }
            }
            // Called from the click handler, so this Runnable already runs on the UI thread; it
            // closes the activity after the message.
            if (objComisiones==null){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(),"No estan configurados las comisiones, Avise a su administrador.",Toast.LENGTH_SHORT).show();
                        activity.finish();
                    }
                });
            }
        }catch (Exception e ){}
    }

    /**
     * Fetches the commission table from the same endpoint, this time sending the action in a JSON
     * body rather than the query string.
     */
    private void fObtenerComisiones(){
        final Thread objHilo= new Thread() {
            @Override
            public void run() {

                try {
                    JSONObject ObjJson = new JSONObject();
                    ObjJson.put("txtAccion", "selectcomisiones");
                    String sRespuesta = clsJSON.fEjecutarJSON("http://"+objUsuario.getSitio()+"/includesmovil/android.php",ObjJson);
                    clsJSON objJSON=new clsJSON(sRespuesta);
                    if (objJSON.getbRespuesta()){
                        // Assigned from the background thread; a Pay click before this point sees
                        // null.
                        jaComisiones=objJSON.getJaRenglones();
                    }else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(),"No existen datos de configuracion para el pago, Avise a su administrador.",Toast.LENGTH_LONG).show();
                                activity.finish();
                            }
                        });
                    }

                } catch (final Exception err) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(),"Error: "+err.getMessage(),Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        };

        objHilo.start();

    }

    /**
     * Checks run in order and each failure overwrites sMensaje, so the Toast shows only the last
     * failing check; bResultado becomes true only in the card-length check and every later check
     * can only set it false.
     */
    private boolean fValidar(){
        boolean bResultado=false;
        String sMensaje="";
        try {
            // Length counts separators too, so sixteen digits in four groups with spaces passes
            // here; the regex below checks the format.
            if (txtTarjeta.getText().length()<=15){
                bResultado=false;
                sMensaje="El numero de tarjeta esta incompleto";
            }else {
                bResultado=true;
            }
            int iCvt=0;
            if (txtCvt.getText().length()<1){
                bResultado=false;
                sMensaje="El CVV esta incompleto.";
            }else {
                // A non-numeric CVV throws here and falls to the catch at the end.
                iCvt= Integer.parseInt(""+txtCvt.getText());
                // The Visa and MasterCard cases have no break, so control runs on into the later
                // cases; for those cards the 999 limit is the one that rejects.
                switch (rgTipoTarjeta.getCheckedRadioButtonId()){
                    case R.id.frmPagoTarjeta_optVisa:
                        if (iCvt>999){
                            bResultado=false;
                            sMensaje="Hay un error en CVV.";
                        }
                    case R.id.frmPagoTarjeta_optMasterCard:
                        if (iCvt>999){
                            bResultado=false;
                            sMensaje="Hay un error en CVV.";
                        }
                    case R.id.frmPagoTarjeta_optAmex:
                        if (iCvt>9999){
                            bResultado=false;
                            sMensaje="Hay un error en CVV.";
                        }
                        break;
                    default:
                        bResultado=false;
                        sMensaje="Error en seleccion del tipo de tarjeta";
                        break;
                }
            }


            // Applies to every card type, so a four-digit code of 9999 or more is rejected even
            // for Amex.
            if (iCvt>=9999){
                bResultado=false;
                sMensaje="El numero CVV es invalido";
            }
            // Accepts sixteen digits, either contiguous or as four groups of four joined by single
            // dashes or spaces, not followed by another digit; find searches anywhere, so
            // characters before the match are allowed.
            String regex = "((?:(?:\\d{4}[- ]){3}\\d{4}|\\d{16}))(?![\\d])";
            Matcher matcher = Pattern.compile(regex).matcher(txtTarjeta.getText());
            if(!matcher.find()){
                bResultado=false;
                sMensaje="El numero de tarjeta esta mal escrito";
            }

            // An empty amount and one below 50 share the same message.
            if (txtImporte.getText().length()<1){
                bResultado=false;
                sMensaje="El importe minimo de pago es de $50.00 pesos.";
            }else {
                double dImporte=Double.parseDouble(""+txtImporte.getText());
                if (dImporte<50.00){
                    bResultado=false;
                    sMensaje="El importe minimo de pago es de $50.00 pesos.";
                }
            }



            if (!bResultado){
                Toast.makeText(getApplicationContext(),sMensaje,Toast.LENGTH_LONG).show();
            }
        }catch (Exception e){
            bResultado=false;
            String sError=e.getMessage();
            Toast.makeText(getApplicationContext(),sError+"Algo",Toast.LENGTH_LONG).show();
        }


        return bResultado;
    }
    //region Llenar Pagos
    private void fLlenarDatos(final String pSitio,final String pCalle,final  String pNumero){
        // Clearing the list and rebinding the adapter empties the ListView before the request
        // starts.
        listaMisPagos.clear();
        fAdaptadorPagos();
        final Thread objHilo= new Thread() {
            @Override
            public void run() {

                try {
                    // Both requests are made in sequence on this thread, the address lookup by
                    // query string and the movements by JSON body, before either result is
                    // checked.
                    String sRespuesta = clsJSON.fEjecutarJSON("http://"+pSitio+"/includesmovil/android.php?txtCalle="+pCalle+"&txtNumero="+pNumero+"&txtAccion=selectcasa");
                    final clsJSON objJSONCasa=new clsJSON(sRespuesta);
                    JSONObject ObjJson = new JSONObject();
                    ObjJson.put("txtCalle",pCalle);
                    ObjJson.put("txtNumero",pNumero);
                    ObjJson.put("txtAccion", "selectpagosycargos");
                    String sRespuestaPagos = clsJSON.fEjecutarJSON("http://"+pSitio+"/includesmovil/android.php",ObjJson);
                    final clsJSON objJSONPagos=new clsJSON(sRespuestaPagos);
                    // The address result is checked first, so its message is the one shown when
                    // both fail.
                    if (objJSONCasa.getbRespuesta()){
                        if (objJSONPagos.getbRespuesta()){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Only row 0 of the address reply is used; an empty array
                                        // throws, and the catch below shows the message.
                                        lblSaldo.setText(objJSONCasa.getJaRenglones().getJSONObject(0).getString("saldo"));
                                        lblObservaciones.setText(objJSONCasa.getJaRenglones().getJSONObject(0).getString("observaciones"));
                                        lblEstatus.setText(objJSONCasa.getJaRenglones().getJSONObject(0).getString("estatus"));
                                        // Appends the movements to listaMisPagos and then binds a
                                        // new adapter so the ListView shows them.
                                        fLlenarPagos(objJSONPagos.getJaRenglones());
                                        fAdaptadorPagos();
                                    }catch (Exception e){
                                        Toast.makeText(getApplicationContext(),e.getMessage(),Toast.LENGTH_LONG).show();
                                    }
                                }
                            });

                        }else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getApplicationContext(),objJSONPagos.getsMensaje(),Toast.LENGTH_SHORT).show();
                                }
                            });

                        }

                    }else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(),objJSONCasa.getsMensaje(),Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } catch (final Exception err) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(),"fLlenarDatos"+err.getMessage(),Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        };

        objHilo.start();

    }

    /**
     * Appends one clsListadoPagos per row, rewriting fecha from year-month-day to day-month-year
     * order; it runs inside the UI Runnable, and if a row fails to parse, earlier rows stay in the
     * list and the rest are skipped.
     */
    public void fLlenarPagos(JSONArray jaRenglones){
        SimpleDateFormat parser=new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat formatter=new SimpleDateFormat("dd-MM-yyyy");

        try {
            for (int i=0; i<jaRenglones.length(); i++){
                JSONObject ObjJson = jaRenglones.getJSONObject(i);
                Date dFecha=parser.parse(ObjJson.getString("fecha"));
                listaMisPagos.add(new clsListadoPagos(ObjJson.getString("id"), ObjJson.getString("tipo"), ObjJson.getString("descrip"),ObjJson.getString("importe"), formatter.format(dFecha).toString(),ObjJson.getString("saldo")));
            }
        }catch (Exception e){
            Toast.makeText(getApplicationContext(),"fLlenarpagos: "+e.getMessage(),Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Binds a new MyListAdapter over listaMisPagos, so the ListView shows whatever the list holds
     * at that moment.
     */
    private void fAdaptadorPagos(){
        ArrayAdapter<clsListadoPagos> adapter=new MyListAdapter();
        ListView listaPagos=(ListView)findViewById(R.id.frmPagoTarjeta_lstPagos);
        listaPagos.setAdapter(adapter);
    }

    /**
     * Backed directly by listaMisPagos, so its count and rows follow that list.
     */
    private class MyListAdapter extends ArrayAdapter<clsListadoPagos>{
        public MyListAdapter(){
            super (frmPagoTarjeta.this, R.layout.item_view_pago, listaMisPagos);
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent){

            View itemView=convertView;
            // Reuses a recycled row when the ListView provides one; inflating with attach false
            // lets the ListView add the row itself.
            if(itemView==null) {
                itemView = getLayoutInflater().inflate(R.layout.item_view_pago, parent, false);
            }
            //pago de la posicion actual
            clsListadoPagos linea=listaMisPagos.get(position);

            TextView lblItemDescripcion=(TextView)itemView.findViewById(R.id.itemPago_Descripcion);
            lblItemDescripcion.setText(linea.getDescripcion());

            TextView lblItemImporte=(TextView)itemView.findViewById(R.id.itemPago_Importe);
            // Importe and saldo are shown as received from the server, with only a "$ " prefix.
            lblItemImporte.setText("$ "+linea.getImporte()+"");

            TextView lblItemFecha=(TextView)itemView.findViewById(R.id.itemPago_Fecha);
            lblItemFecha.setText(linea.getFecha());

            TextView lblItemSaldo=(TextView)itemView.findViewById(R.id.itemPago_Saldo);
            lblItemSaldo.setText("$ "+linea.getSaldo()+"");

            return itemView;
        }
    }

    //endregion Llenar Pagos

}
