/*
 * Holds one row of five mutable strings, Calle, Numero, Saldo, Fecha and Telefono, with a getter
 * and setter each and no parsing or validation.
 */
package com.jalratro.miprivada;

public class clsListadoSuspender {
    private String Calle;
    private String Numero;
    private String Saldo;
    private String Fecha;
    private String Telefono;

    /**
     * Arguments are taken in the order Calle, Numero, Saldo, Fecha, Telefono. All are String, so a
     * swapped pair still compiles.
     */
    public clsListadoSuspender(String Calle, String Numero,String Saldo,String Fecha,String Telefono){
        this.Calle=Calle;
        this.Numero=Numero;
        this.Saldo=Saldo;
        this.Fecha=Fecha;
        this.Telefono=Telefono;
    }

    public String getTelefono() {
        return Telefono;
    }

    public void setTelefono(String telefono) {
        Telefono = telefono;
    }

    public String getCalle() {
        return Calle;
    }

    public void setCalle(String calle) {
        Calle = calle;
    }

    public String getNumero() {
        return Numero;
    }

    public void setNumero(String numero) {
        Numero = numero;
    }

    public String getSaldo() {
        return Saldo;
    }

    public void setSaldo(String saldo) {
        Saldo = saldo;
    }

    public String getFecha() {
        return Fecha;
    }

    public void setFecha(String fecha) {
        Fecha = fecha;
    }
}
