/*
 * Carries the text fields for one card payment request, plus two endpoint URLs and the snoMail
 * value, with plain getters and setters. The single constructor assigns every field except
 * sUrlDesarrollo, sUrlProduccion and snoMail, so the initialisers of all the other fields are
 * replaced during construction. Nothing is validated, trimmed or formatted; amounts, dates and ids
 * stay strings.
 */
package com.jalratro.miprivada;

public class clsPagoTarjeta {
    /**
     * These "" initialisers run before the constructor body and are then replaced by its
     * arguments, so a null argument leaves the field null.
     */
    private String sNombre = "";
    private String sApellidos = "";
    private String snumeroTarjeta = "";
    private String sCvt = "";
    private String sCp = "";
    private String mesExpiracion = "";
    private String sanyoExpiracion = "";
    private String sMonto = "";
    private String sidSucursal = "";
    private String sidUsuario = "";
    /**
     * The "3" default is replaced by the sidServicio constructor argument, so the effective value
     * is always whatever the caller passes.
     */
    private String sidServicio = "3";
    private String sEmail = "";
    private String sTelefono = "";
    private String sCelular = "";
    private String scalleyNumero = "";
    private String sColonia = "";
    private String sMunicipio = "";
    private String sEstado = "";
    /**
     * The identifier contains a non-ASCII letter, and the accessors getsPaís and setsPaís must be
     * spelled with it too.
     */
    private String sPaís = "";
    /**
     * Read from the miprivada.pasarela system property each time an instance is created, falling
     * back to the built-in URL when the property is unset. There is no setter, so it cannot change
     * after construction.
     */
    private String sUrlDesarrollo = System.getProperty("miprivada.pasarela", "https://www.pagofacil.net/st/public/Wsjtransaccion/");
    /**
     * Fixed URL with only a getter; which of the two URLs is used is decided by callers, not here.
     */
    private String sUrlProduccion = "https://www.pagofacil.net/ws/public/Wsjtransaccion/";
    /**
     * Not set by the constructor, so it starts as "1" on every instance until setSnoMail changes
     * it.
     */
    private String snoMail = "1";
    /**
     * Package access, so classes in com.jalratro.miprivada may assign it directly as well as
     * through setSparam1.
     */
    String sparam1 = "";

    public String getsUrlDesarrollo() {
        return sUrlDesarrollo;
    }

    public String getsUrlProduccion() {
        return sUrlProduccion;
    }

    public String getSnoMail() {
        return snoMail;
    }

    public void setSnoMail(String snoMail) {
        this.snoMail = snoMail;
    }

    public String getsNombre() {
        return sNombre;
    }

    public void setsNombre(String sNombre) {
        this.sNombre = sNombre;
    }

    public String getsApellidos() {
        return sApellidos;
    }

    public void setsApellidos(String sApellidos) {
        this.sApellidos = sApellidos;
    }

    public String getSnumeroTarjeta() {
        return snumeroTarjeta;
    }

    public void setSnumeroTarjeta(String snumeroTarjeta) {
        this.snumeroTarjeta = snumeroTarjeta;
    }

    public String getsCvt() {
        return sCvt;
    }

    public void setsCvt(String sCvt) {
        this.sCvt = sCvt;
    }

    public String getsCp() {
        return sCp;
    }

    public void setsCp(String sCp) {
        this.sCp = sCp;
    }

    public String getMesExpiracion() {
        return mesExpiracion;
    }

    public void setMesExpiracion(String mesExpiracion) {
        this.mesExpiracion = mesExpiracion;
    }

    public String getSanyoExpiracion() {
        return sanyoExpiracion;
    }

    public void setSanyoExpiracion(String sanyoExpiracion) {
        this.sanyoExpiracion = sanyoExpiracion;
    }

    public String getsMonto() {
        return sMonto;
    }

    public void setsMonto(String sMonto) {
        this.sMonto = sMonto;
    }

    public String getSidSucursal() {
        return sidSucursal;
    }

    public void setSidSucursal(String sidSucursal) {
        this.sidSucursal = sidSucursal;
    }

    public String getSidUsuario() {
        return sidUsuario;
    }

    public void setSidUsuario(String sidUsuario) {
        this.sidUsuario = sidUsuario;
    }

    public String getSidServicio() {
        return sidServicio;
    }

    public void setSidServicio(String sidServicio) {
        this.sidServicio = sidServicio;
    }

    public String getsEmail() {
        return sEmail;
    }

    public void setsEmail(String sEmail) {
        this.sEmail = sEmail;
    }

    public String getsTelefono() {
        return sTelefono;
    }

    public void setsTelefono(String sTelefono) {
        this.sTelefono = sTelefono;
    }

    public String getsCelular() {
        return sCelular;
    }

    public void setsCelular(String sCelular) {
        this.sCelular = sCelular;
    }

    public String getScalleyNumero() {
        return scalleyNumero;
    }

    public void setScalleyNumero(String scalleyNumero) {
        this.scalleyNumero = scalleyNumero;
    }

    public String getsColonia() {
        return sColonia;
    }

    public void setsColonia(String sColonia) {
        this.sColonia = sColonia;
    }

    public String getsMunicipio() {
        return sMunicipio;
    }

    public void setsMunicipio(String sMunicipio) {
        this.sMunicipio = sMunicipio;
    }

    public String getsEstado() {
        return sEstado;
    }

    public void setsEstado(String sEstado) {
        this.sEstado = sEstado;
    }

    public String getsPaís() {
        return sPaís;
    }

    public void setsPaís(String sPaís) {
        this.sPaís = sPaís;
    }

    public String getSparam1() {
        return sparam1;
    }

    public void setSparam1(String sparam1) {
        this.sparam1 = sparam1;
    }

    public clsPagoTarjeta(String sNombre, String sApellidos, String snumeroTarjeta, String sCvt,
                          String sCp, String mesExpiracion, String sanyoExpiracion,
                          String sMonto, String sidSucursal, String sidUsuario,
                          String sidServicio, String sEmail, String sTelefono, String sCelular, String scalleyNumero,
                          String sColonia, String sMunicipio, String sEstado, String sPaís, String sparam1) {

        // Takes twenty positional String parameters. Since all share one type, a swapped pair
        // compiles and is stored silently, so callers must follow this exact order, which matches
        // the field order from sNombre to sPaís followed by sparam1.
        this.sNombre = sNombre;
        this.sApellidos = sApellidos;
        this.snumeroTarjeta = snumeroTarjeta;
        this.sCvt = sCvt;
        this.sCp = sCp;
        this.mesExpiracion = mesExpiracion;
        this.sanyoExpiracion = sanyoExpiracion;
        this.sMonto = sMonto;
        this.sidSucursal = sidSucursal;
        this.sidUsuario = sidUsuario;
        this.sidServicio = sidServicio;
        this.sEmail = sEmail;
        this.sTelefono = sTelefono;
        this.sCelular = sCelular;
        this.scalleyNumero = scalleyNumero;
        this.sColonia = sColonia;
        this.sMunicipio = sMunicipio;
        this.sEstado = sEstado;
        this.sPaís = sPaís;
        this.sparam1 = sparam1;
    }
    }
