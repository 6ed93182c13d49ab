/*
 * Builds the signed-in user's record from the extras of the launching Intent, then shows either an
 * administrator or a resident navigation-drawer screen depending on that record's permission
 * value. The header of the drawer shows the user's full name and user name. Picking a drawer item
 * starts another screen and forwards the same set of user extras to it, with an "opcion" extra
 * added for some items. The clsUsuario object built in onCreate is the state that the menu handler
 * later reads, so onCreate must have completed before any selection is handled.
 */
package com.jalratro.miprivada;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Acts as its own NavigationView listener, so drawer selections arrive at onNavigationItemSelected
 * on this same instance and can read objUsuario directly.
 */
public class frmNavMenu extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Labels inside the drawer header, not in the main content; they are looked up from the header
     * view and written once in onCreate.
     */
    TextView txtNombre, txtUsuario;
    /**
     * Assigned only on devices below API 23; on newer devices it is never looked up and stays
     * null.
     */
    ImageView ivDeslizar;
    /**
     * Holds the user data for the lifetime of the activity; every menu branch except the about
     * screen reads its getters to rebuild the extras for the next screen.
     */
    clsUsuario objUsuario;

    /**
     * Order matters here: the user object must exist before setContentView, because its permission
     * value decides which layout is inflated, and the views are looked up only after that.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Se recibe el objeto ya creado...
        Bundle bObjUsr;
        // Precondition: the caller must supply all 23 string keys read below. Bundle.getString
        // returns null for an absent key, so the chained toString() on a missing key throws and
        // the activity fails to start.
        bObjUsr = this.getIntent().getExtras();

        // Arguments are passed by position, so their order here must match the constructor's
        // parameter order; the same 23 keys are written back out, key for key, in each forwarding
        // branch of onNavigationItemSelected.
        objUsuario = new clsUsuario(
                bObjUsr.getString("usuario").toString(),
                bObjUsr.getString("password").toString(),
                bObjUsr.getString("nombre").toString(),
                bObjUsr.getString("appat").toString(),
                bObjUsr.getString("apmat").toString(),
                bObjUsr.getString("calle").toString(),
                bObjUsr.getString("calledescrip").toString(),
                bObjUsr.getString("numero").toString(),
                bObjUsr.getString("permiso").toString(),
                bObjUsr.getString("sitio").toString(),
                bObjUsr.getString("telefonofijo").toString(),
                bObjUsr.getString("telefonomovil").toString(),
                bObjUsr.getString("cp").toString(),
                bObjUsr.getString("idsucursal").toString(),
                bObjUsr.getString("colonia").toString(),
                bObjUsr.getString("estado").toString(),
                bObjUsr.getString("descripestado").toString(),
                bObjUsr.getString("municipio").toString(),
                bObjUsr.getString("descripmunicipio").toString(),
                bObjUsr.getString("pagostarjeta").toString(),
                bObjUsr.getString("dia").toString(),
                bObjUsr.getString("mes").toString(),
                bObjUsr.getString("anno").toString()
        );

        // Only the exact string "1" selects the administrator layout; any other value, including
        // "0", an empty string or "01", falls to the resident layout.
        if (objUsuario.getPermiso().equals("1")){
            //Carga el formulario de administrador...
            setContentView(R.layout.activity_frm_nav_menu_adm);
        }
        else{
            //Carga el formulario de residente...
            setContentView(R.layout.activity_frm_nav_menu);
        }

        // On API 23 and above the toolbar becomes the action bar and gets a drawer toggle. Below
        // 23 the toolbar is not installed as the action bar and no toggle is created; only the
        // image view is made visible instead.
        if (Build.VERSION.SDK_INT >= 23) {
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

            // The two string resources are the accessibility descriptions the toggle announces
            // when the drawer opens and closes.
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                    this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

            // Registering the toggle as a drawer listener keeps its icon in step with the drawer
            // as the drawer is dragged or opened from elsewhere.
            drawer.addDrawerListener(toggle);
            // syncState sets the toggle icon to match the drawer's current open or closed state,
            // so the icon is right from the first frame.
            toggle.syncState();
        }
        else{
            //No es necesario el Toolbar con sliding para versiones anteriores a Marshmallow...
            ivDeslizar = (ImageView) findViewById(R.id.frmNavMenu_imgDeslizar);
            // Both layouts must contain this image id, because either one can be inflated on an
            // older device and this call would otherwise throw.
            ivDeslizar.setVisibility(View.VISIBLE);
        }

        // Present in both layouts; wiring the listener here is what routes every item tap to
        // onNavigationItemSelected below.
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        //Se define el objeto para el manejo de seleccion de opciones...
        navigationView.setNavigationItemSelectedListener(this);

        //Evitar que se pinten en blanco los íconos
        navigationView.setItemIconTintList(null);

        // Index 0 is the first header added to the NavigationView; the two labels are searched for
        // only inside that header view.
        View hView =  navigationView.getHeaderView(0);

        // These ids must exist in the header of both layouts, since the lookup runs on whichever
        // layout was chosen above.
        txtNombre =  (TextView) hView.findViewById(R.id.nav_menu_lblNombre);
        txtUsuario =  (TextView) hView.findViewById(R.id.nav_menu_lblUsuario);

        // The three parts are joined with single spaces, so with nombre "A", appat "B" and apmat
        // "C" the label reads "A B C"; an empty apmat leaves a trailing space, as in "A B ".
        txtNombre.setText(objUsuario.getNombre() + " " + objUsuario.getApPat() + " " + objUsuario.getApMat());
        // Shows the user name string exactly as it was received in the "usuario" extra.
        txtUsuario.setText(objUsuario.getUsuario());
    }

    /**
     * Lets the back key close an open drawer first; only when the drawer is already closed does
     * back take the default path.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // GravityCompat.START is the leading edge, left in left-to-right locales and right in
        // right-to-left ones, and must match the side the drawer is attached to in the layout.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // Default behaviour, which finishes this activity and returns to whatever screen
            // started it.
            super.onBackPressed();
        }
    }

    /**
     * Compares the item id against each known menu id in turn; every matched branch starts one
     * activity. Items with no matching branch start nothing, but still close the drawer and return
     * true. Returning true marks the item as the selected one in the drawer.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Reused by each branch below; every branch that uses it assigns a new Intent before
        // filling it.
        Intent intent;

        // Each forwarding branch copies the same 23 keys used in onCreate, so the next screen can
        // rebuild the same user object with identical key names.
        if (id == R.id.nav_pagostarjeta) {
            intent = new Intent(frmNavMenu.this, frmPagoTarjeta.class);

            // The key strings written here must match those read in onCreate. A renamed key would
            // reach the next screen as a missing extra and make its getString return null.
            intent.putExtra("usuario", objUsuario.getUsuario());
            intent.putExtra("password", objUsuario.getPassword());
            intent.putExtra("nombre", objUsuario.getNombre());
            intent.putExtra("appat", objUsuario.getApPat());
            intent.putExtra("apmat", objUsuario.getApMat());
            intent.putExtra("calle", objUsuario.getCalle());
            intent.putExtra("calledescrip", objUsuario.getCalleDescrip());
            intent.putExtra("numero", objUsuario.getNumero());
            intent.putExtra("permiso", objUsuario.getPermiso());
            intent.putExtra("sitio", objUsuario.getSitio());
            intent.putExtra("telefonofijo", objUsuario.getTelefonoFijo());
            intent.putExtra("telefonomovil", objUsuario.getTelefonoMovil());
            intent.putExtra("cp", objUsuario.getCp());
            intent.putExtra("idsucursal", objUsuario.getIdSucursal());
            intent.putExtra("colonia", objUsuario.getColonia());
            intent.putExtra("estado", objUsuario.getEstado());
            intent.putExtra("descripestado", objUsuario.getDescripEstado());
            intent.putExtra("municipio", objUsuario.getMunicipio());
            intent.putExtra("descripmunicipio", objUsuario.getDescripMunicipio());
            intent.putExtra("pagostarjeta", objUsuario.getPagosTarjeta());
            intent.putExtra("dia", objUsuario.getDia());
            intent.putExtra("mes", objUsuario.getMes());
            intent.putExtra("anno", objUsuario.getAnno());

            // This branch does not return early, so control falls through to the drawer-closing
            // step at the end of the method.
            startActivity(intent);
        } else if (id == R.id.nav_estado) {
            // Both this item and nav_consultaabonos open frmPagos; the "opcion" extra is the only
            // thing that differs between the two Intents.
            intent = new Intent(frmNavMenu.this, frmPagos.class);

            intent.putExtra("usuario", objUsuario.getUsuario());
            intent.putExtra("password", objUsuario.getPassword());
            intent.putExtra("nombre", objUsuario.getNombre());
            intent.putExtra("appat", objUsuario.getApPat());
            intent.putExtra("apmat", objUsuario.getApMat());
            intent.putExtra("calle", objUsuario.getCalle());
            intent.putExtra("calledescrip", objUsuario.getCalleDescrip());
            intent.putExtra("numero", objUsuario.getNumero());
            intent.putExtra("permiso", objUsuario.getPermiso());
            intent.putExtra("sitio", objUsuario.getSitio());
            intent.putExtra("telefonofijo", objUsuario.getTelefonoFijo());
            intent.putExtra("telefonomovil", objUsuario.getTelefonoMovil());
            intent.putExtra("cp", objUsuario.getCp());
            intent.putExtra("idsucursal", objUsuario.getIdSucursal());
            intent.putExtra("colonia", objUsuario.getColonia());
            intent.putExtra("estado", objUsuario.getEstado());
            intent.putExtra("descripestado", objUsuario.getDescripEstado());
            intent.putExtra("municipio", objUsuario.getMunicipio());
            intent.putExtra("descripmunicipio", objUsuario.getDescripMunicipio());
            intent.putExtra("pagostarjeta", objUsuario.getPagosTarjeta());
            intent.putExtra("dia", objUsuario.getDia());
            intent.putExtra("mes", objUsuario.getMes());
            intent.putExtra("anno", objUsuario.getAnno());
            // frmPagos receives "1" from this item and "2" from the nav_consultaabonos item.
            intent.putExtra("opcion", "1");

            startActivity(intent);
            // Returning here skips the closeDrawer call at the end of the method, so the drawer is
            // not closed by this code for this item.
            return true;
        } else if (id == R.id.nav_consultaabonos) {
            // Same target activity as nav_estado, launched with "opcion" set to "2".
            intent = new Intent(frmNavMenu.this, frmPagos.class);

            intent.putExtra("usuario", objUsuario.getUsuario());
            intent.putExtra("password", objUsuario.getPassword());
            intent.putExtra("nombre", objUsuario.getNombre());
            intent.putExtra("appat", objUsuario.getApPat());
            intent.putExtra("apmat", objUsuario.getApMat());
            intent.putExtra("calle", objUsuario.getCalle());
            intent.putExtra("calledescrip", objUsuario.getCalleDescrip());
            intent.putExtra("numero", objUsuario.getNumero());
            intent.putExtra("permiso", objUsuario.getPermiso());
            intent.putExtra("sitio", objUsuario.getSitio());
            intent.putExtra("telefonofijo", objUsuario.getTelefonoFijo());
            intent.putExtra("telefonomovil", objUsuario.getTelefonoMovil());
            intent.putExtra("cp", objUsuario.getCp());
            intent.putExtra("idsucursal", objUsuario.getIdSucursal());
            intent.putExtra("colonia", objUsuario.getColonia());
            intent.putExtra("estado", objUsuario.getEstado());
            intent.putExtra("descripestado", objUsuario.getDescripEstado());
            intent.putExtra("municipio", objUsuario.getMunicipio());
            intent.putExtra("descripmunicipio", objUsuario.getDescripMunicipio());
            intent.putExtra("pagostarjeta", objUsuario.getPagosTarjeta());
            intent.putExtra("dia", objUsuario.getDia());
            intent.putExtra("mes", objUsuario.getMes());
            intent.putExtra("anno", objUsuario.getAnno());

            // Added after the 23 user keys. The value "2" is what tells frmPagos that this entry,
            // not nav_estado, opened it.
            intent.putExtra("opcion", "2");

            startActivity(intent);
        } else if (id == R.id.nav_capturagastos) {
            // Opens frmGastos with only the 23 user keys and no "opcion" extra, then falls through
            // to close the drawer.
            intent = new Intent(frmNavMenu.this, frmGastos.class);

            intent.putExtra("usuario", objUsuario.getUsuario());
            intent.putExtra("password", objUsuario.getPassword());
            intent.putExtra("nombre", objUsuario.getNombre());
            intent.putExtra("appat", objUsuario.getApPat());
            intent.putExtra("apmat", objUsuario.getApMat());
            intent.putExtra("calle", objUsuario.getCalle());
            intent.putExtra("calledescrip", objUsuario.getCalleDescrip());
            intent.putExtra("numero", objUsuario.getNumero());
            intent.putExtra("permiso", objUsuario.getPermiso());
            intent.putExtra("sitio", objUsuario.getSitio());
            intent.putExtra("telefonofijo", objUsuario.getTelefonoFijo());
            intent.putExtra("telefonomovil", objUsuario.getTelefonoMovil());
            intent.putExtra("cp", objUsuario.getCp());
            intent.putExtra("idsucursal", objUsuario.getIdSucursal());
            intent.putExtra("colonia", objUsuario.getColonia());
            intent.putExtra("estado", objUsuario.getEstado());
            intent.putExtra("descripestado", objUsuario.getDescripEstado());
            intent.putExtra("municipio", objUsuario.getMunicipio());
            intent.putExtra("descripmunicipio", objUsuario.getDescripMunicipio());
            intent.putExtra("pagostarjeta", objUsuario.getPagosTarjeta());
            intent.putExtra("dia", objUsuario.getDia());
            intent.putExtra("mes", objUsuario.getMes());
            intent.putExtra("anno", objUsuario.getAnno());

            startActivity(intent);
        } else if (id == R.id.nav_consultagastos) {
            // Opens frmConsultaGastos with the 23 user keys only; it falls through to the shared
            // drawer close.
            intent = new Intent(frmNavMenu.this, frmConsultaGastos.class);

            intent.putExtra("usuario", objUsuario.getUsuario());
            intent.putExtra("password", objUsuario.getPassword());
            intent.putExtra("nombre", objUsuario.getNombre());
            intent.putExtra("appat", objUsuario.getApPat());
            intent.putExtra("apmat", objUsuario.getApMat());
            intent.putExtra("calle", objUsuario.getCalle());
            intent.putExtra("calledescrip", objUsuario.getCalleDescrip());
            intent.putExtra("numero", objUsuario.getNumero());
            intent.putExtra("permiso", objUsuario.getPermiso());
            intent.putExtra("sitio", objUsuario.getSitio());
            intent.putExtra("telefonofijo", objUsuario.getTelefonoFijo());
            intent.putExtra("telefonomovil", objUsuario.getTelefonoMovil());
            intent.putExtra("cp", objUsuario.getCp());
            intent.putExtra("idsucursal", objUsuario.getIdSucursal());
            intent.putExtra("colonia", objUsuario.getColonia());
            intent.putExtra("estado", objUsuario.getEstado());
            intent.putExtra("descripestado", objUsuario.getDescripEstado());
            intent.putExtra("municipio", objUsuario.getMunicipio());
            intent.putExtra("descripmunicipio", objUsuario.getDescripMunicipio());
            intent.putExtra("pagostarjeta", objUsuario.getPagosTarjeta());
            intent.putExtra("dia", objUsuario.getDia());
            intent.putExtra("mes", objUsuario.getMes());
            intent.putExtra("anno", objUsuario.getAnno());

            startActivity(intent);
        } else if (id == R.id.nav_area) {
            // Like nav_estado, this branch returns right after starting the activity, so the
            // closeDrawer step below is not reached.
            intent = new Intent(frmNavMenu.this, frmAreaComun.class);

            intent.putExtra("usuario", objUsuario.getUsuario());
            intent.putExtra("password", objUsuario.getPassword());
            intent.putExtra("nombre", objUsuario.getNombre());
            intent.putExtra("appat", objUsuario.getApPat());
            intent.putExtra("apmat", objUsuario.getApMat());
            intent.putExtra("calle", objUsuario.getCalle());
            intent.putExtra("calledescrip", objUsuario.getCalleDescrip());
            intent.putExtra("numero", objUsuario.getNumero());
            intent.putExtra("permiso", objUsuario.getPermiso());
            intent.putExtra("sitio", objUsuario.getSitio());
            intent.putExtra("telefonofijo", objUsuario.getTelefonoFijo());
            intent.putExtra("telefonomovil", objUsuario.getTelefonoMovil());
            intent.putExtra("cp", objUsuario.getCp());
            intent.putExtra("idsucursal", objUsuario.getIdSucursal());
            intent.putExtra("colonia", objUsuario.getColonia());
            intent.putExtra("estado", objUsuario.getEstado());
            intent.putExtra("descripestado", objUsuario.getDescripEstado());
            intent.putExtra("municipio", objUsuario.getMunicipio());
            intent.putExtra("descripmunicipio", objUsuario.getDescripMunicipio());
            intent.putExtra("pagostarjeta", objUsuario.getPagosTarjeta());
            intent.putExtra("dia", objUsuario.getDia());
            intent.putExtra("mes", objUsuario.getMes());
            intent.putExtra("anno", objUsuario.getAnno());

            startActivity(intent);
            // Early return; the drawer is left as it is by this method.
            return true;
        } else if (id == R.id.nav_reuniones) {
            // Opens frmReuniones with the user keys and an "opcion" value of "2", then falls
            // through to close the drawer.
            intent = new Intent(frmNavMenu.this, frmReuniones.class);

            intent.putExtra("usuario", objUsuario.getUsuario());
            intent.putExtra("password", objUsuario.getPassword());
            intent.putExtra("nombre", objUsuario.getNombre());
            intent.putExtra("appat", objUsuario.getApPat());
            intent.putExtra("apmat", objUsuario.getApMat());
            intent.putExtra("calle", objUsuario.getCalle());
            intent.putExtra("calledescrip", objUsuario.getCalleDescrip());
            intent.putExtra("numero", objUsuario.getNumero());
            intent.putExtra("permiso", objUsuario.getPermiso());
            intent.putExtra("sitio", objUsuario.getSitio());
            intent.putExtra("telefonofijo", objUsuario.getTelefonoFijo());
            intent.putExtra("telefonomovil", objUsuario.getTelefonoMovil());
            intent.putExtra("cp", objUsuario.getCp());
            intent.putExtra("idsucursal", objUsuario.getIdSucursal());
            intent.putExtra("colonia", objUsuario.getColonia());
            intent.putExtra("estado", objUsuario.getEstado());
            intent.putExtra("descripestado", objUsuario.getDescripEstado());
            intent.putExtra("municipio", objUsuario.getMunicipio());
            intent.putExtra("descripmunicipio", objUsuario.getDescripMunicipio());
            intent.putExtra("pagostarjeta", objUsuario.getPagosTarjeta());
            intent.putExtra("dia", objUsuario.getDia());
            intent.putExtra("mes", objUsuario.getMes());
            intent.putExtra("anno", objUsuario.getAnno());

            // The same "2" value that nav_consultaabonos sends, but here it goes to frmReuniones
            // rather than frmPagos.
            intent.putExtra("opcion", "2");

            startActivity(intent);
        } else if (id == R.id.nav_suspenciones) {
            // Opens frmSuspensiones with the 23 user keys and no "opcion" extra.
            intent = new Intent(frmNavMenu.this, frmSuspensiones.class);

            intent.putExtra("usuario", objUsuario.getUsuario());
            intent.putExtra("password", objUsuario.getPassword());
            intent.putExtra("nombre", objUsuario.getNombre());
            intent.putExtra("appat", objUsuario.getApPat());
            intent.putExtra("apmat", objUsuario.getApMat());
            intent.putExtra("calle", objUsuario.getCalle());
            intent.putExtra("calledescrip", objUsuario.getCalleDescrip());
            intent.putExtra("numero", objUsuario.getNumero());
            intent.putExtra("permiso", objUsuario.getPermiso());
            intent.putExtra("sitio", objUsuario.getSitio());
            intent.putExtra("telefonofijo", objUsuario.getTelefonoFijo());
            intent.putExtra("telefonomovil", objUsuario.getTelefonoMovil());
            intent.putExtra("cp", objUsuario.getCp());
            intent.putExtra("idsucursal", objUsuario.getIdSucursal());
            intent.putExtra("colonia", objUsuario.getColonia());
            intent.putExtra("estado", objUsuario.getEstado());
            intent.putExtra("descripestado", objUsuario.getDescripEstado());
            intent.putExtra("municipio", objUsuario.getMunicipio());
            intent.putExtra("descripmunicipio", objUsuario.getDescripMunicipio());
            intent.putExtra("pagostarjeta", objUsuario.getPagosTarjeta());
            intent.putExtra("dia", objUsuario.getDia());
            intent.putExtra("mes", objUsuario.getMes());
            intent.putExtra("anno", objUsuario.getAnno());

            startActivity(intent);
        } else if (id == R.id.nav_saldos) {
            // Opens frmSaldosMensuales with the 23 user keys and no "opcion" extra.
            intent = new Intent(frmNavMenu.this, frmSaldosMensuales.class);

            intent.putExtra("usuario", objUsuario.getUsuario());
            intent.putExtra("password", objUsuario.getPassword());
            intent.putExtra("nombre", objUsuario.getNombre());
            intent.putExtra("appat", objUsuario.getApPat());
            intent.putExtra("apmat", objUsuario.getApMat());
            intent.putExtra("calle", objUsuario.getCalle());
            intent.putExtra("calledescrip", objUsuario.getCalleDescrip());
            intent.putExtra("numero", objUsuario.getNumero());
            intent.putExtra("permiso", objUsuario.getPermiso());
            intent.putExtra("sitio", objUsuario.getSitio());
            intent.putExtra("telefonofijo", objUsuario.getTelefonoFijo());
            intent.putExtra("telefonomovil", objUsuario.getTelefonoMovil());
            intent.putExtra("cp", objUsuario.getCp());
            intent.putExtra("idsucursal", objUsuario.getIdSucursal());
            intent.putExtra("colonia", objUsuario.getColonia());
            intent.putExtra("estado", objUsuario.getEstado());
            intent.putExtra("descripestado", objUsuario.getDescripEstado());
            intent.putExtra("municipio", objUsuario.getMunicipio());
            intent.putExtra("descripmunicipio", objUsuario.getDescripMunicipio());
            intent.putExtra("pagostarjeta", objUsuario.getPagosTarjeta());
            intent.putExtra("dia", objUsuario.getDia());
            intent.putExtra("mes", objUsuario.getMes());
            intent.putExtra("anno", objUsuario.getAnno());

            startActivity(intent);
        } else if (id == R.id.nav_capturaabonos) {
            // Opens frmCapturaAbono with the 23 user keys and no "opcion" extra.
            intent = new Intent(frmNavMenu.this, frmCapturaAbono.class);

            intent.putExtra("usuario", objUsuario.getUsuario());
            intent.putExtra("password", objUsuario.getPassword());
            intent.putExtra("nombre", objUsuario.getNombre());
            intent.putExtra("appat", objUsuario.getApPat());
            intent.putExtra("apmat", objUsuario.getApMat());
            intent.putExtra("calle", objUsuario.getCalle());
            intent.putExtra("calledescrip", objUsuario.getCalleDescrip());
            intent.putExtra("numero", objUsuario.getNumero());
            intent.putExtra("permiso", objUsuario.getPermiso());
            intent.putExtra("sitio", objUsuario.getSitio());
            intent.putExtra("telefonofijo", objUsuario.getTelefonoFijo());
            intent.putExtra("telefonomovil", objUsuario.getTelefonoMovil());
            intent.putExtra("cp", objUsuario.getCp());
            intent.putExtra("idsucursal", objUsuario.getIdSucursal());
            intent.putExtra("colonia", objUsuario.getColonia());
            intent.putExtra("estado", objUsuario.getEstado());
            intent.putExtra("descripestado", objUsuario.getDescripEstado());
            intent.putExtra("municipio", objUsuario.getMunicipio());
            intent.putExtra("descripmunicipio", objUsuario.getDescripMunicipio());
            intent.putExtra("pagostarjeta", objUsuario.getPagosTarjeta());
            intent.putExtra("dia", objUsuario.getDia());
            intent.putExtra("mes", objUsuario.getMes());
            intent.putExtra("anno", objUsuario.getAnno());

            startActivity(intent);
        } else if (id == R.id.nav_parametros) {
            // Opens frmParametros with the same 23 keys and no "opcion" extra; it is the last
            // forwarding branch before the about item.
            intent = new Intent(frmNavMenu.this, frmParametros.class);

            intent.putExtra("usuario", objUsuario.getUsuario());
            intent.putExtra("password", objUsuario.getPassword());
            intent.putExtra("nombre", objUsuario.getNombre());
            intent.putExtra("appat", objUsuario.getApPat());
            intent.putExtra("apmat", objUsuario.getApMat());
            intent.putExtra("calle", objUsuario.getCalle());
            intent.putExtra("calledescrip", objUsuario.getCalleDescrip());
            intent.putExtra("numero", objUsuario.getNumero());
            intent.putExtra("permiso", objUsuario.getPermiso());
            intent.putExtra("sitio", objUsuario.getSitio());
            intent.putExtra("telefonofijo", objUsuario.getTelefonoFijo());
            intent.putExtra("telefonomovil", objUsuario.getTelefonoMovil());
            intent.putExtra("cp", objUsuario.getCp());
            intent.putExtra("idsucursal", objUsuario.getIdSucursal());
            intent.putExtra("colonia", objUsuario.getColonia());
            intent.putExtra("estado", objUsuario.getEstado());
            intent.putExtra("descripestado", objUsuario.getDescripEstado());
            intent.putExtra("municipio", objUsuario.getMunicipio());
            intent.putExtra("descripmunicipio", objUsuario.getDescripMunicipio());
            intent.putExtra("pagostarjeta", objUsuario.getPagosTarjeta());
            intent.putExtra("dia", objUsuario.getDia());
            intent.putExtra("mes", objUsuario.getMes());
            intent.putExtra("anno", objUsuario.getAnno());

            startActivity(intent);
        } else if (id == R.id.nav_acerca) {
            // The only branch that starts an activity without any user extras, so frmAcercade gets
            // no data about the user. It returns early without closing the drawer.
            startActivity(new Intent(this, frmAcercade.class));
            return true;
        }

        //Se utiliza este método para cerrar el panel lateral despues de una selección exitosa.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Reached by the fall-through branches and by any unmatched id; closes the drawer on the
        // START side, the same side that onBackPressed checks.
        drawer.closeDrawer(GravityCompat.START);

        // The true result is returned whether or not an item matched, so every tapped item is
        // shown as selected.
        return true;
    }
}
