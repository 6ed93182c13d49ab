/*
 * Holds six text values for one commission entry, set once in the constructor and read back only
 * through getters; with no setters, an instance does not change after construction.
 */
package com.jalratro.miprivada;

public class clsComisiones {
    private String sTipoTarjeta;
    private String sProveedor;
    private String sTipoProveedor;
    private String sPropia;
    private String sTipoPropia;
    private String sIva;

    public String getsTipoTarjeta() {
        return sTipoTarjeta;
    }

    public String getsProveedor() {
        return sProveedor;
    }

    public String getsTipoProveedor() {
        return sTipoProveedor;
    }

    public String getsPropia() {
        return sPropia;
    }

    public String getsTipoPropia() {
        return sTipoPropia;
    }

    public String getsIva() {
        return sIva;
    }

    /**
     * Arguments are stored as given, in the same order as the getters, with no parsing or null
     * checks.
     */
    public clsComisiones(String sTipoTarjeta,String sProveedor,String sTipoProveedor,String sPropia,String sTipoPropia,String sIva){
        this.sTipoTarjeta=sTipoTarjeta;
        this.sProveedor=sProveedor;
        this.sTipoProveedor=sTipoProveedor;
        this.sPropia=sPropia;
        this.sTipoPropia=sTipoPropia;
        this.sIva=sIva;
    }
}
