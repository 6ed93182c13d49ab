/*
 * Talks to a web service over HTTP and parses its JSON reply. The constructor parses one reply
 * string into three fields read through getters, while the static methods share no state:
 * fEjecutarJSON(url, json) form-encodes the object with fObtenerParametros and POSTs it, the
 * one-argument fEjecutarJSON sends a GET, and fDescargarImagen fetches a bitmap that
 * fGuardarImagen writes to disk. The GET and image methods first call fHayInternet, so each starts
 * a ping process before connecting.
 */
package com.jalratro.miprivada;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

class clsJSON {

    private boolean bRespuesta;
    private String sMensaje;
    private JSONArray jaRenglones;

    public boolean getbRespuesta() {
        return bRespuesta;
    }

    public String getsMensaje() {
        return sMensaje;
    }

    public JSONArray getJaRenglones() {
        return jaRenglones;
    }

    /**
     * The reply must have a boolean respuesta, a string mensaje and an array renglones, as in
     * {"respuesta":true,"mensaje":"ok","renglones":[]}; a missing key or wrong type fails, and
     * every failure is rethrown as a plain Exception holding only the original message.
     */
    public clsJSON(String sresultado) throws Exception {
        try{
        //Convierto el objeto string JSON en un objeto JSON
        JSONObject jo = new JSONObject(sresultado);
        this.bRespuesta = jo.getBoolean("respuesta");
        this.sMensaje = jo.getString("mensaje");
        this.jaRenglones = jo.getJSONArray("renglones");
        }catch (Exception ex){
            throw new Exception(ex.getMessage());
        }
    }

    //Método par convierte JSON a String para un webservice API
    public static String fObtenerParametros(JSONObject json) throws Exception {
        // Produces a form-encoded body: each key and value is URL-encoded as UTF-8 and pairs are
        // joined with &, so {"usuario":"a b","id":7} gives usuario=a+b&id=7, with pairs in the
        // order keys() yields. Values pass through toString(), and an empty object gives an empty
        // string.
        StringBuilder resultado=new StringBuilder();
        boolean primero=true;
        Iterator<String> itr=json.keys();
        while(itr.hasNext()){
            String key=itr.next();
            Object value=json.get(key);
            // primero keeps a & from being written before the first pair.
            if(primero){
                primero=false;
            }else{
                resultado.append("&");
            }
            resultado.append(URLEncoder.encode(key,"UTF-8"));
            resultado.append("=");
            resultado.append(URLEncoder.encode(value.toString(),"UTF-8"));
        }
        return resultado.toString();
    };

    //Método que pasa un JSON al webservice
    public static String fEjecutarJSON(String url, JSONObject datosJSONwebservice) {
        StringBuffer buffer = new StringBuffer("");
        try
        {
            URL urlServicio = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) urlServicio.openConnection();
            connection.setReadTimeout(15000);
            connection.setConnectTimeout(15000);
            connection.setRequestMethod("POST");
            connection.setDoInput(true);
            connection.setDoOutput(true);
            OutputStream outputStream = connection.getOutputStream();
            BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
            bufferedWriter.write(fObtenerParametros(datosJSONwebservice));
            bufferedWriter.flush();
            bufferedWriter.close();
            outputStream.close();
            // The status is read only after the writer is closed, so the full body has been sent
            // by then.
            int responseCode=connection.getResponseCode();
            //si codigo es =200 "OK" entonces procesar
            if (responseCode == HttpURLConnection.HTTP_OK)
            {
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                buffer = new StringBuffer("");
                String line="";
                //Solo se toma la primera línea de la respuesta
                if((line = bufferedReader.readLine()) !=null)
                {
                    buffer.append(line);
                }
                bufferedReader.close();
            }else{
                // A non-200 status, like any I/O or encoding error, leaves the method as a
                // RuntimeException whose message starts with "Error: ", so callers get either the
                // response text or an unchecked exception.
                throw new Exception("Error codigo de respuesta:"+responseCode);
            }
        }
        catch (Exception ex)
        {
            throw new RuntimeException("Error: "+ex.getMessage());
        }
        return buffer.toString();
    }

    public static String fEjecutarJSON(String sURL) {
        // Returns the full body with line breaks dropped, because readLine strips them and lines
        // are appended back to back. No connectivity, a non-200 status or any exception yields an
        // empty string with only a log entry, so callers must treat "" as failure.
        String sJSONString = "";  //Obtener el JSON del servicio web
        try {
            if (fHayInternet()) {
                URL url = new URL(sURL);
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();

                int responseCode = httpURLConnection.getResponseCode();

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    BufferedInputStream inputStream = new BufferedInputStream(httpURLConnection.getInputStream());

                    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                    StringBuilder result = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        result.append(line);
                    }
                    reader.close();

                    sJSONString = result.toString();
                }
            }else{
                throw new RuntimeException("clsJSON:Revise su conexion a internet.");
            }
        } catch (Exception ex) {
            Log.d("JSON", ""+ex.getMessage());
            Log.d("JSON", "CLASE2");
        }
        return sJSONString;
    }
    /**
     * Starts an external ping -c 1 and blocks until it exits. Exit code 0 means reachable; any
     * other code or any exception gives false, so the result is never null.
     */
    public static  Boolean fHayInternet(){
        try {
            Process p = Runtime.getRuntime().exec("ping -c 1 www.google.com");
            int returnVal = p.waitFor();
            return (returnVal==0);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    /**
     * Returns the decoded bitmap, or null when an IOException occurs or the stream cannot be
     * decoded.
     */
    public static Bitmap fDescargarImagen(String imageHttpAddress) {  //Método para descargar una imagen desde una URL
        URL imageUrl = null;
        Bitmap imagen = null;
        try{
            if (fHayInternet()) {
                imageUrl = new URL(imageHttpAddress);
                HttpURLConnection conn= (HttpURLConnection)imageUrl.openConnection();
                conn.connect();
                imagen = BitmapFactory.decodeStream(conn.getInputStream());
                conn.disconnect();
            }else{
                throw new RuntimeException("clsJSON:Revise su conexion a internet.");
            }
        }catch(IOException ex) {
            ex.printStackTrace();}
        return imagen;
    }
    public static void fGuardarImagen(Bitmap imagen, String sNombre, String sPathGuardar){ //Método para guardar imagen en archivo
        // Creates the folder and any parents when missing, then writes the bitmap as JPEG at
        // quality 100 to sNombre inside sPathGuardar, replacing any file of that name. Any
        // failure, including a null bitmap, is rethrown as a RuntimeException starting with
        // "Error: ".
        File file = new File(sPathGuardar);
        if(!file.exists()){
            file.mkdirs(); //Si no existe se crea
        }
        File fileImagen=new File(file,  sNombre);
        try{
            FileOutputStream out = new FileOutputStream(fileImagen);
            imagen.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        }catch (Exception ex){
            throw new RuntimeException("Error: "+ex.getMessage());
        }
    }
}
