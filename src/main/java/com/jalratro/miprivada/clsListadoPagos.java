/*
 * Holds one row of this listing as six mutable strings; Importe and Saldo stay text and are never
 * parsed here.
 */
package com.jalratro.miprivada;

public class clsListadoPagos {
    private String Id;
    private String Tipo;
    private String Descripcion;
    private String Importe;
    private String Fecha;
    private String Saldo;

    /**
     * The only constructor. Argument order is Id, Tipo, Descripcion, Importe, Fecha, Saldo, which
     * differs from the getter order. All are String, so a swapped argument compiles, and a field
     * is null only when null is passed.
     */
    public clsListadoPagos(String Id, String Tipo,String Descripcion,String Importe,String Fecha,String Saldo){
        this.Id=Id;
        this.Tipo=Tipo;
        this.Descripcion=Descripcion;
        this.Importe=Importe;
        this.Fecha=Fecha;
        this.Saldo=Saldo;
    }

    public String getTipo() {
        return Tipo;
    }

    public void setTipo(String tipo) {
        Tipo = tipo;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getDescripcion() {
        return Descripcion;
    }

    public void setDescripcion(String descripcion) {
        Descripcion = descripcion;
    }

    public String getImporte() {
        return Importe;
    }

    public void setImporte(String importe) {
        Importe = importe;
    }

    public String getFecha() {
        return Fecha;
    }

    public void setFecha(String fecha) {
        Fecha = fecha;
    }

    public String getSaldo() {
        return Saldo;
    }

    public void setSaldo(String saldo) {
        Saldo = saldo;
    }
}
