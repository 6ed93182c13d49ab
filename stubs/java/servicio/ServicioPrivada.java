// Stand-in for the privada's web service (http://<sitio>/includesmovil/android.php), which is not here:
// a JDK HTTP server on a loopback port over an H2 database in memory loaded from the seed privada.sql.
// Each action named by txtAccion (GET query or POST form) reads or changes the data with parameterised SQL
// and answers one line {"respuesta":...,"mensaje":"...","renglones":[...]}; receipts are served at /recibos/<id>.
package servicio;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.h2.tools.RunScript;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.time.LocalDate;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;

import static java.nio.charset.StandardCharsets.UTF_8;

public class ServicioPrivada implements HttpHandler {
    private static final String[] MESES = {"Enero", "Febrero", "Marzo", "Abril", "Mayo", "Junio", "Julio",
            "Agosto", "Septiembre", "Octubre", "Noviembre", "Diciembre"};
    private static final String DOMICILIOS = "SELECT c.nombre AS calle, h.numero, h.saldo, h.fecha, h.telefono"
            + " FROM casas h JOIN calles c ON c.id = h.calle WHERE h.estatus = ?";
    private static final AtomicInteger BASES = new AtomicInteger();

    private final Connection bd;
    private final HttpServer servidor;

    /** Loads a fresh copy of the seed and listens on a free loopback port. */
    public ServicioPrivada() throws Exception {
        bd = new org.h2.Driver().connect("jdbc:h2:mem:privada" + BASES.incrementAndGet() + ";DATABASE_TO_LOWER=TRUE",
                new Properties());
        try (Reader semilla = new InputStreamReader(ServicioPrivada.class.getResourceAsStream("/privada.sql"), UTF_8)) {
            RunScript.execute(bd, semilla);
        }
        servidor = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        servidor.createContext("/", this);
        servidor.start();
    }

    /** What the app calls the site: host and port of this server. */
    public String getSitio() {
        return "localhost:" + servidor.getAddress().getPort();
    }

    public void detener() throws SQLException {
        servidor.stop(0);
        bd.close();
    }

    @Override
    public void handle(HttpExchange http) throws IOException {
        String ruta = http.getRequestURI().getPath();
        byte[] cuerpo = null;
        if (ruta.equals("/includesmovil/android.php")) {
            Map<String, String> p = parametros(http.getRequestURI().getRawQuery());
            p.putAll(parametros(new String(http.getRequestBody().readAllBytes(), UTF_8)));
            String recibos = "http://" + http.getRequestHeaders().getFirst("Host") + "/recibos/";
            cuerpo = (responder(p, recibos) + "\n").getBytes(UTF_8);
        } else if (ruta.startsWith("/recibos/")) {
            cuerpo = recibo(ruta.substring("/recibos/".length()));
        }
        http.sendResponseHeaders(cuerpo == null ? 404 : 200, cuerpo == null ? -1 : cuerpo.length);
        try (OutputStream salida = http.getResponseBody()) {
            if (cuerpo != null) {
                salida.write(cuerpo);
            }
        }
    }

    private synchronized JSONObject responder(Map<String, String> p, String recibos) {
        try {
            return atender(p, recibos);
        } catch (IllegalArgumentException err) {
            return contestar(false, err.getMessage(), new JSONArray());
        } catch (Exception err) {
            return contestar(false, "Error: " + err.getMessage(), new JSONArray());
        }
    }

    private JSONObject atender(Map<String, String> p, String recibos) throws Exception {
        String accion = p.containsKey("txtAccion") ? p.get("txtAccion") : "";
        switch (accion) {
            case "login":
                return consultar("Usuario o contraseña incorrectos.", "SELECT u.usuario, u.nombre, u.appat, u.apmat,"
                        + " u.calle, c.nombre AS calledescrip, u.numero, u.permiso, u.telefonofijo, u.telefonomovil, u.cp,"
                        + " u.idsucursal, u.colonia, u.estado, u.descripestado, u.municipio, u.descripmunicipio,"
                        + " u.pagostarjeta, DAY(CURRENT_DATE) AS dia, MONTH(CURRENT_DATE) AS mes, YEAR(CURRENT_DATE) AS anno"
                        + " FROM usuarios u JOIN calles c ON c.id = u.calle WHERE u.usuario = ? AND u.password = ?",
                        p.get("txtUsuario"), p.get("txtPassword"));
            case "selectcalles":
                return listo("", renglones("SELECT nombre AS calle FROM calles ORDER BY id"));
            case "selectnumeros":
                return listo("", renglones("SELECT calle, numero FROM casas ORDER BY calle, numero"));
            case "selectcasa":
            case "selectcasanotas":
                return consultar("No existe el domicilio.", "SELECT saldo, observaciones, estatus"
                        + (accion.equals("selectcasanotas") ? ", notas" : "") + " FROM casas WHERE calle = ? AND numero = ?",
                        entero(p.get("txtCalle")), p.get("txtNumero"));
            case "selectpagosycargos":
                return listo("", renglones("SELECT id, tipo, descrip, importe, fecha, saldo FROM movimientos"
                        + " WHERE calle = ? AND numero = ? AND NOT cancelado ORDER BY fecha, id",
                        entero(p.get("txtCalle")), p.get("txtNumero")));
            case "grabarabonomovil": {
                int importe = importe(p.get("txtImporte"));
                LocalDate fecha = fecha(p.get("txtFecha"));
                Object calle = entero(p.get("txtCalle"));
                if (ejecutar("UPDATE casas SET saldo = saldo - ?, notas = ? WHERE calle = ? AND numero = ?",
                        importe, texto(p.get("txtNotas")), calle, p.get("txtNumero")) == 0) {
                    return contestar(false, "No existe el domicilio.", new JSONArray());
                }
                ejecutar("INSERT INTO movimientos (calle, numero, tipo, descrip, importe, fecha, saldo)"
                        + " SELECT calle, numero, 'A', 'Abono', ?, ?, saldo FROM casas WHERE calle = ? AND numero = ?",
                        importe, fecha, calle, p.get("txtNumero"));
                return listo("Abono grabado.", new JSONArray());
            }
            case "cancelarabono": {
                Object id = entero(p.get("txtId"));
                if (ejecutar("UPDATE casas h SET saldo = saldo + (SELECT importe FROM movimientos WHERE id = ?)"
                        + " WHERE EXISTS (SELECT 1 FROM movimientos m WHERE m.id = ? AND m.tipo = 'A' AND NOT m.cancelado"
                        + " AND m.calle = h.calle AND m.numero = h.numero)", id, id) == 0) {
                    return contestar(false, "Solo se pueden cancelar abonos vigentes.", new JSONArray());
                }
                ejecutar("UPDATE movimientos SET cancelado = TRUE WHERE id = ?", id);
                return listo("Abono cancelado.", new JSONArray());
            }
            case "updateactivar":
                return cambio("Domicilio activado.", "El domicilio no esta suspendido.", "UPDATE casas SET estatus = 'Activo',"
                        + " fecha = CURRENT_DATE WHERE calle = ? AND numero = ? AND estatus = 'Suspendido'",
                        entero(p.get("txtCalle")), p.get("txtNumero"));
            case "selectfechas":
                return listo("", renglones("SELECT id, usuario, nombre, fecha, estatus FROM areacomun ORDER BY fecha"));
            case "insertpalapa": {
                LocalDate fecha = fecha(p.get("txtFecha"));
                if (renglones("SELECT id FROM areacomun WHERE fecha = ?", fecha).length() > 0) {
                    return contestar(false, "La fecha ya esta apartada.", new JSONArray());
                }
                ejecutar("INSERT INTO areacomun (usuario, nombre, fecha) VALUES (?, ?, ?)",
                        obligatorio(p.get("txtUsuario")), obligatorio(p.get("txtNombre")), fecha);
                return listo("Fecha apartada.", renglones("SELECT id FROM areacomun WHERE fecha = ?", fecha));
            }
            case "selectfechasreuniones":
                return listo("", renglones("SELECT fecha FROM reuniones ORDER BY fecha"));
            case "selecttextoreuniones":
                return consultar("No hay minuta de esa fecha.", "SELECT texto FROM reuniones WHERE fecha = ?",
                        fecha(p.get("txtFecha")));
            case "selectannogastos":
                return listo("", renglones("SELECT DISTINCT YEAR(fecha) AS anno FROM gastos WHERE estatus = 'A' ORDER BY anno"));
            case "selectgastos":
                return listo("", renglones("SELECT id, fecha, importe, descrip, CONCAT(?, id) AS rutafoto, estatus FROM gastos"
                        + " WHERE estatus = 'A' AND MONTH(fecha) = ? AND YEAR(fecha) = ? ORDER BY fecha, id",
                        recibos, entero(p.get("txtMes")), entero(p.get("txtAnno"))));
            case "cancelagasto":
                return cambio("Gasto cancelado.", "No existe el gasto.",
                        "UPDATE gastos SET estatus = 'C' WHERE id = ? AND estatus = 'A'", entero(p.get("txtId")));
            case "grabargasto": {
                String foto = texto(p.get("txtFoto"));
                ejecutar("INSERT INTO gastos (fecha, importe, descrip, foto) VALUES (?, ?, ?, ?)", fecha(p.get("txtFecha")),
                        importe(p.get("txtImporte")), obligatorio(p.get("txtDescrip")),
                        foto.isEmpty() ? null : Base64.getDecoder().decode(foto));
                return listo("Gasto grabado.", new JSONArray());
            }
            case "saldosanno":
                return listo("", renglones("SELECT anno FROM saldos UNION SELECT YEAR(fecha) FROM movimientos"
                        + " UNION SELECT YEAR(fecha) FROM gastos ORDER BY anno"));
            case "saldosmes": {
                JSONArray meses = new JSONArray();
                for (String mes : MESES) {
                    meses.put(new JSONObject().put("mes", mes));
                }
                return listo("", meses);
            }
            case "saldosmensuales":
                return listo("", renglones("SELECT anno, mes, descrip, saldoinicial, cargos, abonos, saldofinal"
                        + " FROM saldos ORDER BY anno, mes"));
            case "generarsaldos":
                return generarSaldos(entero(p.get("txtAnno")), entero(p.get("txtMes")));
            case "selectsuspender":
                return listo("", renglones(DOMICILIOS + " AND h.saldo >= ? ORDER BY h.calle, h.numero", "Activo",
                        numero(p.get("txtSaldo"))));
            case "selectsuspendidos":
                return listo("", renglones(DOMICILIOS + " ORDER BY h.calle, h.numero", "Suspendido"));
            case "selectbloqueados":
                return listo("", renglones(DOMICILIOS + " ORDER BY h.calle, h.numero", "Bloqueado"));
            case "updatesuspender":
                return listo("Se suspendieron " + ejecutar("UPDATE casas SET estatus = 'Suspendido', fecha = CURRENT_DATE"
                        + " WHERE estatus = 'Activo' AND saldo >= (SELECT saldo FROM configuracion)") + " domicilios.",
                        new JSONArray());
            case "actualizarconfiguracion":
                ejecutar("UPDATE configuracion SET saldo = ?, cuota = ?", numero(p.get("txtSaldo")), numero(p.get("txtCuota")));
                return listo("Configuracion actualizada.", new JSONArray());
            case "selectconfiguracion":
                return consultar("No hay configuracion.",
                        "SELECT idusuariopf AS \"idUsuarioPF\", idsucursalpf AS \"idSucursalPF\" FROM configuracion");
            case "selectcomisiones":
                return consultar("No hay comisiones.",
                        "SELECT tipotarjeta, proveedor, tipoproveedor, propia, tipopropia, iva FROM comisiones");
            default:
                return contestar(false, "Accion no valida: " + accion, new JSONArray());
        }
    }

    /** A month's balance starts at the month before's final one and adds its payments less its expenses. */
    private JSONObject generarSaldos(int anno, int mes) throws Exception {
        if (mes < 1 || mes > 12) {
            throw new IllegalArgumentException("Mes no valido.");
        }
        LocalDate inicio = LocalDate.of(anno, mes, 1);
        LocalDate anterior = inicio.minusMonths(1);
        int inicial = suma("SELECT saldofinal FROM saldos WHERE anno = ? AND mes = ?", anterior.getYear(),
                anterior.getMonthValue());
        int abonos = suma("SELECT importe FROM movimientos WHERE tipo = 'A' AND NOT cancelado AND fecha >= ? AND fecha < ?",
                inicio, inicio.plusMonths(1));
        int cargos = suma("SELECT importe FROM gastos WHERE estatus = 'A' AND fecha >= ? AND fecha < ?",
                inicio, inicio.plusMonths(1));
        String descrip = MESES[mes - 1] + " " + anno;
        ejecutar("MERGE INTO saldos KEY (anno, mes) VALUES (?, ?, ?, ?, ?, ?, ?)", anno, mes, descrip, inicial, cargos,
                abonos, inicial + abonos - cargos);
        return listo("Saldos generados: " + descrip, new JSONArray());
    }

    private byte[] recibo(String id) {
        try (PreparedStatement sentencia = preparar("SELECT foto FROM gastos WHERE id = ?", entero(id));
             ResultSet filas = sentencia.executeQuery()) {
            return filas.next() ? filas.getBytes(1) : null;
        } catch (Exception err) {
            return null;
        }
    }

    private static JSONObject contestar(boolean respuesta, String mensaje, JSONArray renglones) {
        try {
            return new JSONObject().put("respuesta", respuesta).put("mensaje", mensaje).put("renglones", renglones);
        } catch (Exception err) {
            throw new IllegalStateException(err);
        }
    }

    private static JSONObject listo(String mensaje, JSONArray renglones) {
        return contestar(true, mensaje, renglones);
    }

    /** The rows of the query, or a refusal with sinRenglones when there are none. */
    private JSONObject consultar(String sinRenglones, String sql, Object... valores) throws Exception {
        JSONArray renglones = renglones(sql, valores);
        return contestar(renglones.length() > 0, renglones.length() > 0 ? "" : sinRenglones, renglones);
    }

    /** Success when the statement changed a row, else the refusal. */
    private JSONObject cambio(String hecho, String rechazo, String sql, Object... valores) throws Exception {
        boolean cambio = ejecutar(sql, valores) > 0;
        return contestar(cambio, cambio ? hecho : rechazo, new JSONArray());
    }

    private JSONArray renglones(String sql, Object... valores) throws Exception {
        JSONArray renglones = new JSONArray();
        try (PreparedStatement sentencia = preparar(sql, valores); ResultSet filas = sentencia.executeQuery()) {
            ResultSetMetaData columnas = filas.getMetaData();
            while (filas.next()) {
                JSONObject renglon = new JSONObject();
                for (int i = 1; i <= columnas.getColumnCount(); i++) {
                    String valor = filas.getString(i);
                    renglon.put(columnas.getColumnLabel(i), valor == null ? JSONObject.NULL : valor);
                }
                renglones.put(renglon);
            }
        }
        return renglones;
    }

    private int suma(String sql, Object... valores) throws Exception {
        int total = 0;
        try (PreparedStatement sentencia = preparar(sql, valores); ResultSet filas = sentencia.executeQuery()) {
            while (filas.next()) {
                total += filas.getInt(1);
            }
        }
        return total;
    }

    private int ejecutar(String sql, Object... valores) throws SQLException {
        try (PreparedStatement sentencia = preparar(sql, valores)) {
            return sentencia.executeUpdate();
        }
    }

    private PreparedStatement preparar(String sql, Object... valores) throws SQLException {
        PreparedStatement sentencia = bd.prepareStatement(sql);
        for (int i = 0; i < valores.length; i++) {
            sentencia.setObject(i + 1, valores[i]);
        }
        return sentencia;
    }

    private static int entero(String valor) {
        try {
            return Integer.parseInt(valor.trim());
        } catch (Exception err) {
            throw new IllegalArgumentException("Valor no valido: " + valor);
        }
    }

    private static int importe(String valor) {
        if (valor == null || !valor.trim().matches("\\d+") || entero(valor) < 1) {
            throw new IllegalArgumentException("El importe debe ser mayor a cero.");
        }
        return entero(valor);
    }

    private static BigDecimal numero(String valor) {
        try {
            return new BigDecimal(valor.trim());
        } catch (Exception err) {
            throw new IllegalArgumentException("Valor no valido: " + valor);
        }
    }

    private static LocalDate fecha(String valor) {
        try {
            return LocalDate.parse(valor.trim());
        } catch (Exception err) {
            throw new IllegalArgumentException("Fecha no valida: " + valor);
        }
    }

    private static String texto(String valor) {
        return valor == null ? "" : valor;
    }

    private static String obligatorio(String valor) {
        if (valor == null || valor.trim().isEmpty()) {
            throw new IllegalArgumentException("Faltan datos.");
        }
        return valor;
    }

    /** Values of a query string or a form body, decoded. */
    static Map<String, String> parametros(String texto) {
        Map<String, String> p = new HashMap<>();
        for (String par : texto == null || texto.isEmpty() ? new String[0] : texto.split("&")) {
            int igual = par.indexOf('=');
            if (igual > 0) {
                p.put(URLDecoder.decode(par.substring(0, igual), UTF_8), URLDecoder.decode(par.substring(igual + 1), UTF_8));
            }
        }
        return p;
    }
}
