/*
 * Holds one listing row as six mutable strings, each with a getter and setter and none parsed or
 * validated; Importe stays text, so any arithmetic needs parsing by the caller.
 */
package com.jalratro.miprivada;

public class clsListadoGastos {
    private String Id;
    private String Fecha;
    private String Importe;
    private String Descrip;
    private String RutaFoto;
    private String Estatus;

    /**
     * Parameter order is Id, Fecha, Importe, Descrip, RutaFoto, Estatus. Since all are String,
     * swapping two still compiles, so callers must keep this order.
     */
    public clsListadoGastos(String Id,String Fecha,String Importe,String Descrip,String RutaFoto, String Estatus){
        this.Id=Id;
        this.Fecha=Fecha;
        this.Importe=Importe;
        this.Descrip=Descrip;
        this.RutaFoto=RutaFoto;
        this.Estatus=Estatus;
    }

    /**
     * Starts every field as an empty string, so getters return "" rather than null until a setter
     * assigns something else.
     */
    public clsListadoGastos(){
        this.Id="";
        this.Fecha="";
        this.Importe="";
        this.Descrip="";
        this.RutaFoto="";
        this.Estatus="";
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getFecha() {
        return Fecha;
    }

    public void setFecha(String fecha) {
        Fecha = fecha;
    }

    public String getImporte() {
        return Importe;
    }

    public void setImporte(String importe) {
        Importe = importe;
    }

    public String getDescrip() {
        return Descrip;
    }

    public void setDescrip(String descrip) {
        Descrip = descrip;
    }

    public String getRutaFoto() {
        return RutaFoto;
    }

    public void setRutaFoto(String rutaFoto) {
        RutaFoto = rutaFoto;
    }

    public String getEstatus() {
        return Estatus;
    }

    public void setEstatus(String estatus) {
        Estatus = estatus;
    }
}
