package com.jalratro.miprivada;

/**
 * One booking of the common area; fecha keeps the service's yyyy-MM-dd text and fechamostrar the
 * dd-MM-yyyy text shown, both package visible like the fields of clsListadoSaldosMensuales.
 */
public class clsListadoFechas {
    String id;
    String usuario;
    String nombre;
    String fecha;
    String fechamostrar;
    String estatus;

    /**
     * Arguments follow field order and are stored as given; fechamostrar must arrive already
     * formatted, since nothing here converts fecha.
     */
    public clsListadoFechas(String id,String usuario,String nombre,String fecha,String fechamostrar,String estatus){
        this.id=id;
        this.usuario=usuario;
        this.nombre=nombre;
        this.fecha=fecha;
        this.fechamostrar=fechamostrar;
        this.estatus=estatus;
    }

    public String getNombre() {
        return nombre;
    }

    public String getFechamostrar() {
        return fechamostrar;
    }

    public String getEstatus() {
        return estatus;
    }
}
