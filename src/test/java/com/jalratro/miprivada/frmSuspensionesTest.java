/*
 * Tests the suspensions screen end to end. It seeds the local configuration table and an SMS
 * service, sends the debtors an SMS, lists blocked, suspended and pending houses, and sends the
 * pending list by email. The configuration row gives the default address, and a sent email moves
 * the pending houses to suspended.
 */
package com.jalratro.miprivada;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Binder;
import android.os.Looper;
import android.telephony.SmsManager;

import com.android.internal.telephony.ISms;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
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

    /** The phone's SMS service, which Robolectric lacks: enough for SmsManager to divide a long message. */
    private static void servicioSms() {
        // asBinder gives the binder, int methods give 1 and boolean methods false, because a proxy
        // that returns null for a primitive return type throws NullPointerException; all other
        // methods get null.
        final Binder binder = new Binder();
        ISms sms = (ISms) Proxy.newProxyInstance(ISms.class.getClassLoader(), new Class<?>[]{ISms.class},
                new InvocationHandler() {
                    public Object invoke(Object proxy, Method metodo, Object[] valores) {
                        return metodo.getName().equals("asBinder") ? binder
                                : metodo.getReturnType() == int.class ? 1 : metodo.getReturnType() == boolean.class ? false : null;
                    }
                });
        // Attaching the proxy makes a local-interface lookup on the binder return the proxy
        // itself.
        binder.attachInterface(sms, ISms.class.getName());
        // Registers the proxy under "isms", the service name the SMS manager looks up.
        ShadowServiceManager.addBinderService("isms", ISms.class, sms);
    }

    private static void consultar(frmSuspensiones suspensiones, int opcion, int cuantos) throws Exception {
        suspensiones.rgOpciones.check(opcion);
        suspensiones.btnConsultar.performClick();
        esperar(renglones(suspensiones.lstSuspensiones, cuantos));
    }

    @Test
    public void avisaPorSmsYSuspendeLosDomiciliosConAdeudo() throws Exception {
        // Writes the configuration row through the app's own helper before the screen opens, so
        // these are the values the screen reads: a suspension balance of 1500 and a fee of 600.
        SQLiteDatabase db = new BDSQLiteHelper(RuntimeEnvironment.getApplication(), "DBConfig", null, 1).getWritableDatabase();
        db.execSQL("INSERT INTO configuracion (id,usuario,password,correosuspension,saldosuspension,cuotamantenimiento)"
                + " VALUES (1,?,?,?,?,?)", new Object[]{"admin", "secreto", "accesos@proveedor.example", 1500, 600});
        db.close();
        servicioSms();

        final frmSuspensiones suspensiones = abrir(ADMIN, ADMIN_PASSWORD, R.id.nav_suspenciones, frmSuspensiones.class);
        esperar(renglones(suspensiones.lstSuspensiones, 2));
        assertEquals("accesos@proveedor.example", suspensiones.txtCorreo.getText().toString());
        clsListadoSuspender ultima = (clsListadoSuspender) suspensiones.lstSuspensiones.getAdapter().getItem(1);
        assertEquals("Encinos", ultima.getCalle());
        assertEquals("0", ultima.getTelefono());

        suspensiones.btnSMSSuspender.performClick();
        si();
        ShadowSmsManager.TextMultipartParams sms = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
        assertEquals("9991000102", sms.getDestinationAddress());
        // More than one part means the message was long enough for SmsManager to split it.
        assertTrue(sms.getParts().size() > 1);
        assertTrue(String.join("", sms.getParts()).contains("$2400"));

        // Before anything is sent there is one blocked house, one suspended house and two pending
        // ones.
        consultar(suspensiones, R.id.opcBloqueados, 1);
        consultar(suspensiones, R.id.opcSuspendidos, 1);
        consultar(suspensiones, R.id.opcSuspender, 2);
        suspensiones.txtCorreo.setText("a@b.mx");
        suspensiones.btnEnviar.performClick();
        si();
        // A short address is refused only after the dialog is confirmed.
        assertEquals("El correo proporcionado es muy corto, validar direccion..", ShadowToast.getTextOfLatestToast());
        // Querying again refills the email field from the configuration row.
        consultar(suspensiones, R.id.opcSuspender, 2);
        assertEquals("accesos@proveedor.example", suspensiones.txtCorreo.getText().toString());
        suspensiones.txtCorreo.setText("altas@accesos.example");
        suspensiones.btnEnviar.performClick();
        si();
        esperar(new Callable<Boolean>() {
            public Boolean call() {
                return suspensiones.lstSuspensiones.getAdapter().getCount() == 0;
            }
        });
        // The send starts an email intent with the typed address as recipient and the pending
        // addresses listed one per line.
        Intent correo = shadowOf(suspensiones).getNextStartedActivity();
        assertEquals("altas@accesos.example", correo.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(correo.getStringExtra(Intent.EXTRA_TEXT).contains("Robles 102\nEncinos 202\n"));

        // The two pending houses are now suspended, 1 + 2 = 3, none remain pending, and the
        // address last used has replaced the configured one.
        consultar(suspensiones, R.id.opcSuspendidos, 3);
        consultar(suspensiones, R.id.opcSuspender, 0);
        assertEquals("altas@accesos.example", suspensiones.txtCorreo.getText().toString());
    }
}
