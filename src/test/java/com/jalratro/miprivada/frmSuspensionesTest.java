package com.jalratro.miprivada;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.telephony.SmsManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

import static com.jalratro.miprivada.frmPagosTest.renglones;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class frmSuspensionesTest extends Privada {

    private static void si() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void consultar(frmSuspensiones suspensiones, int opcion, int cuantos) throws Exception {
        suspensiones.rgOpciones.check(opcion);
        suspensiones.btnConsultar.performClick();
        esperar(renglones(suspensiones.lstSuspensiones, cuantos));
    }

    @Test
    public void avisaPorSmsYSuspendeLosDomiciliosConAdeudo() throws Exception {
        SQLiteDatabase db = new BDSQLiteHelper(RuntimeEnvironment.getApplication(), "DBConfig", null, 1).getWritableDatabase();
        db.execSQL("INSERT INTO configuracion (id,usuario,password,correosuspension,saldosuspension,cuotamantenimiento)"
                + " VALUES (1,?,?,?,?,?)", new Object[]{"admin", "secreto", "accesos@proveedor.example", 1500, 600});
        db.close();

        final frmSuspensiones suspensiones = abrir(ADMIN, ADMIN_PASSWORD, R.id.nav_suspenciones, frmSuspensiones.class);
        esperar(renglones(suspensiones.lstSuspensiones, 2));
        assertEquals("accesos@proveedor.example", suspensiones.txtCorreo.getText().toString());
        clsListadoSuspender ultima = (clsListadoSuspender) suspensiones.lstSuspensiones.getAdapter().getItem(1);
        assertEquals("Encinos", ultima.getCalle());
        assertEquals("0", ultima.getTelefono());

        suspensiones.btnSMSSuspender.performClick();
        si();
        assertEquals("9991000102", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        assertTrue(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText().contains("$2400"));

        consultar(suspensiones, R.id.opcBloqueados, 1);
        consultar(suspensiones, R.id.opcSuspendidos, 1);
        consultar(suspensiones, R.id.opcSuspender, 2);
        suspensiones.txtCorreo.setText("altas@accesos.example");
        suspensiones.btnEnviar.performClick();
        si();
        esperar(new Callable<Boolean>() {
            public Boolean call() {
                return suspensiones.lstSuspensiones.getAdapter().getCount() == 0;
            }
        });
        Intent correo = shadowOf(suspensiones).getNextStartedActivity();
        assertEquals("altas@accesos.example", correo.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(correo.getStringExtra(Intent.EXTRA_TEXT).contains("Robles 102\nEncinos 202\n"));

        consultar(suspensiones, R.id.opcSuspendidos, 3);
        consultar(suspensiones, R.id.opcSuspender, 0);
        assertEquals("altas@accesos.example", suspensiones.txtCorreo.getText().toString());
    }
}
