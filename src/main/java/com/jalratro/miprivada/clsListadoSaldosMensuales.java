/*
 * Holds one summary row of seven strings, sAnno through sSaldoFinal, with a getter and setter for
 * each. Amounts stay text and nothing is computed, so sSaldoFinal is not checked against
 * sSaldoInicial, sGastos or sAbonos.
 */
package com.jalratro.miprivada;

public class clsListadoSaldosMensuales {
    /**
     * Fields have package access, so code in com.jalratro.miprivada can read or assign them
     * directly without the setters.
     */
    String sAnno;
    String sMes;
    String sSaldoInicial;
    String sDescrip;
    String sGastos;
    String sAbonos;
    String sSaldoFinal;

    /**
     * Unlike the field order, the parameter order puts sDescrip before sSaldoInicial, so callers
     * must pass sDescrip third and sSaldoInicial fourth.
     */
    public clsListadoSaldosMensuales(String sAnno,String sMes,String sDescrip,String sSaldoInicial,String sGastos,String sAbonos,String sSaldoFinal) {
        this.sAnno=sAnno;
        this.sMes=sMes;
        this.sSaldoInicial=sSaldoInicial;
        this.sDescrip=sDescrip;
        this.sGastos=sGastos;
        this.sAbonos=sAbonos;
        this.sSaldoFinal=sSaldoFinal;
    }

    public String getsAnno() {
        return sAnno;
    }

    public void setsAnno(String sAnno) {
        this.sAnno = sAnno;
    }

    public String getsMes() {
        return sMes;
    }

    public void setsMes(String sMes) {
        this.sMes = sMes;
    }

    public String getsSaldoInicial() {
        return sSaldoInicial;
    }

    public void setsSaldoInicial(String sSaldoInicial) {
        this.sSaldoInicial = sSaldoInicial;
    }

    public String getsDescrip() {
        return sDescrip;
    }

    public void setsDescrip(String sDescrip) {
        this.sDescrip = sDescrip;
    }

    public String getsGastos() {
        return sGastos;
    }

    public void setsGastos(String sGastos) {
        this.sGastos = sGastos;
    }

    public String getsAbonos() {
        return sAbonos;
    }

    public void setsAbonos(String sAbonos) {
        this.sAbonos = sAbonos;
    }

    public String getsSaldoFinal() {
        return sSaldoFinal;
    }

    public void setsSaldoFinal(String sSaldoFinal) {
        this.sSaldoFinal = sSaldoFinal;
    }
}
