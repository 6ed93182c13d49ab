/*
 * Checks clsJSON directly. Request values are form-encoded, a reply without its renglones key is
 * refused with an exception naming it, and a query to a stopped service returns an empty string.
 */
package com.jalratro.miprivada;

import org.json.JSONObject;
import org.junit.Test;

import servicio.ServicioPrivada;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class clsJSONTest extends Privada {

    @Test
    public void losValoresViajanCodificadosYLaRespuestaDebeTraerSusTresClaves() throws Exception {
        assertEquals("txtNombre=Ana+Lopez+%26+Hijos",
                clsJSON.fObtenerParametros(new JSONObject().put("txtNombre", "Ana Lopez & Hijos")));
        try {
            new clsJSON("{\"respuesta\":true,\"mensaje\":\"\"}");
            fail("sin renglones");
        } catch (Exception err) {
            assertTrue(err.getMessage(), err.getMessage().contains("renglones"));
        }
    }

    @Test
    public void sinServicioLaConsultaDevuelveVacio() throws Exception {
        String sitio = servicio.getSitio();
        servicio.detener();
        assertEquals("", clsJSON.fEjecutarJSON("http://" + sitio + "/includesmovil/android.php?txtAccion=selectcalles"));
        // A fresh service replaces the stopped one so the shared teardown has one to stop.
        servicio = new ServicioPrivada();
    }
}
