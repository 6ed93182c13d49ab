// Stand-in for the card payment gateway (a billing service, not rebuilt here): a JDK HTTP server on a
// loopback port that records each charge form it receives and always answers that the charge is declined.
package servicio;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import static java.nio.charset.StandardCharsets.UTF_8;

public class PasarelaPago implements HttpHandler {
    private final HttpServer servidor;
    private final List<Map<String, String>> cargos = new CopyOnWriteArrayList<>();

    public PasarelaPago() throws IOException {
        servidor = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        servidor.createContext("/", this);
        servidor.start();
    }

    /** The address to give the app in place of the gateway's. */
    public String getUrl() {
        return "http://localhost:" + servidor.getAddress().getPort() + "/Wsjtransaccion/";
    }

    /** Every charge received, as its form values. */
    public List<Map<String, String>> getCargos() {
        return cargos;
    }

    public void detener() {
        servidor.stop(0);
    }

    @Override
    public void handle(HttpExchange http) throws IOException {
        cargos.add(ServicioPrivada.parametros(new String(http.getRequestBody().readAllBytes(), UTF_8)));
        byte[] cuerpo = "{\"autorizado\":0,\"texto\":\"Cargo declinado.\"}\n".getBytes(UTF_8);
        http.sendResponseHeaders(200, cuerpo.length);
        try (OutputStream salida = http.getResponseBody()) {
            salida.write(cuerpo);
        }
    }
}
