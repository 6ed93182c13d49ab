/*
 * Holds one user's profile as 23 strings, from credentials and name parts through address, phones
 * and codes to Dia, Mes and Anno, each with a getter and a setter. The class is package-private,
 * so only code in com.jalratro.miprivada can create or read it. Values are stored exactly as
 * passed: nothing is parsed, checked for null or kept consistent between related fields.
 */
package com.jalratro.miprivada;

class clsUsuario {
    private String Usuario;
    /**
     * Password is kept in memory as given and returned unchanged by getPassword.
     */
    private String Password;
    private String Nombre;
    private String ApPat;
    private String ApMat;
    private String Calle;
    /**
     * CalleDescrip, DescripEstado and DescripMunicipio are separate from Calle, Estado and
     * Municipio. Setting one does not touch its partner, so callers updating one must update the
     * other themselves.
     */
    private String CalleDescrip;
    private String Numero;
    private String Permiso;
    private String Sitio;
    private String TelefonoFijo;
    private String TelefonoMovil;
    /**
     * Cp, IdSucursal and the phone numbers stay strings, so leading zeros are kept exactly as
     * passed.
     */
    private String Cp;
    private String IdSucursal;
    private String Colonia;
    private String Estado;
    private String DescripEstado;
    private String Municipio;
    private String DescripMunicipio;
    private String PagosTarjeta;
    private String Dia;
    private String Mes;
    private String Anno;

    /**
     * All 23 parameters are String and positional, so a swapped pair compiles and is stored
     * silently. The order is Usuario, Password, Nombre, ApPat, ApMat, Calle, CalleDescrip, Numero,
     * Permiso, Sitio, TelefonoFijo, TelefonoMovil, Cp, IdSucursal, Colonia, Estado, DescripEstado,
     * Municipio, DescripMunicipio, PagosTarjeta, Dia, Mes, Anno.
     */
    public clsUsuario(String Usuario, String Password, String Nombre, String ApPat, String ApMat,String Calle, String CalleDescrip, String Numero, String Permiso, String Sitio,
                      String TelefonoFijo, String TelefonoMovil, String Cp, String IdSucursal, String Colonia, String Estado, String DescripEstado, String Municipio, String DescripMunicipio,String PagosTarjeta, String Dia, String Mes, String Anno){
        this.Usuario=Usuario;
        this.Password=Password;
        this.Nombre=Nombre;
        this.ApPat=ApPat;
        this.ApMat=ApMat;
        this.Calle=Calle;
        this.CalleDescrip=CalleDescrip;
        this.Numero=Numero;
        this.Permiso=Permiso;
        this.Sitio=Sitio;
        this.TelefonoFijo=TelefonoFijo;
        this.TelefonoMovil=TelefonoMovil;
        this.Cp=Cp;
        this.IdSucursal=IdSucursal;
        this.Colonia=Colonia;
        this.Estado=Estado;
        this.DescripEstado=DescripEstado;
        this.Municipio=Municipio;
        this.DescripMunicipio=DescripMunicipio;
        this.PagosTarjeta=PagosTarjeta;
        this.Dia=Dia;
        this.Mes=Mes;
        this.Anno=Anno;
    }

    public String getUsuario() {
        return Usuario;
    }

    /**
     * Setters accept any value, including null or an empty string, and overwrite the field with no
     * other effect.
     */
    public void setUsuario(String usuario) {
        Usuario = usuario;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public String getNombre() {
        return Nombre;
    }

    public void setNombre(String nombre) {
        Nombre = nombre;
    }

    public String getCalle() {
        return Calle;
    }

    public void setCalle(String calle) {
        Calle = calle;
    }

    public String getCalleDescrip() {
        return CalleDescrip;
    }

    public void setCalleDescrip(String calleDescrip) {
        CalleDescrip = calleDescrip;
    }

    public String getNumero() {
        return Numero;
    }

    public void setNumero(String numero) {
        Numero = numero;
    }

    public String getPermiso() {
        return Permiso;
    }

    public void setPermiso(String permiso) {
        Permiso = permiso;
    }

    /**
     * The ApPat and ApMat accessors sit after Permiso's here, although their fields come right
     * after Nombre; declaration order has no effect on behaviour.
     */
    public String getApPat() {
        return ApPat;
    }

    public void setApPat(String apPat) {
        ApPat = apPat;
    }

    public String getApMat() {
        return ApMat;
    }

    public void setApMat(String apMat) {
        ApMat = apMat;
    }

    public String getSitio() {
        return Sitio;
    }

    public void setSitio(String sitio) {
        Sitio = sitio;
    }

    public String getTelefonoFijo() {
        return TelefonoFijo;
    }

    public void setTelefonoFijo(String telefonoFijo) {
        TelefonoFijo = telefonoFijo;
    }

    public String getTelefonoMovil() {
        return TelefonoMovil;
    }

    public void setTelefonoMovil(String telefonoMovil) {
        TelefonoMovil = telefonoMovil;
    }

    public String getCp() {
        return Cp;
    }

    public void setCp(String cp) {
        Cp = cp;
    }

    public String getIdSucursal() {
        return IdSucursal;
    }

    public void setIdSucursal(String idSucursal) {
        IdSucursal = idSucursal;
    }

    public String getColonia() {
        return Colonia;
    }

    public void setColonia(String colonia) {
        Colonia = colonia;
    }

    public String getEstado() {
        return Estado;
    }

    public void setEstado(String estado) {
        Estado = estado;
    }

    public String getDescripEstado() {
        return DescripEstado;
    }

    public void setDescripEstado(String descripEstado) {
        DescripEstado = descripEstado;
    }

    public String getMunicipio() {
        return Municipio;
    }

    public void setMunicipio(String municipio) {
        Municipio = municipio;
    }


    public String getDescripMunicipio() {
        return DescripMunicipio;
    }

    public void setDescripMunicipio(String descripMunicipio) {
        DescripMunicipio = descripMunicipio;
    }

    /**
     * PagosTarjeta is plain text like the rest, and any meaning given to its value is decided by
     * callers.
     */
    public String getPagosTarjeta() {
        return PagosTarjeta;
    }

    public void setPagosTarjeta(String pagosTarjeta) {
        PagosTarjeta = pagosTarjeta;
    }

    /**
     * Dia, Mes and Anno are three independent strings; nothing here combines them or checks them
     * against one another.
     */
    public String getDia() {
        return Dia;
    }

    public void setDia(String dia) {
        Dia = dia;
    }

    public String getMes() {
        return Mes;
    }

    public void setMes(String mes) {
        Mes = mes;
    }

    public String getAnno() {
        return Anno;
    }

    public void setAnno(String anno) {
        Anno = anno;
    }
}
