// Stand-in for the store locator, which can't be had here: an HTTP server on this machine that
// answers the TLV-RPC call store_locator.find_all(latitude, longitude, page, page size) with a
// struct whose "stores" is that page of the stores of a data file (stubs/storelocator/stores.csv),
// nearest first from the given point.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import tlvrpc.Struct;
import tlvrpc.TlvRpc;

public class StoreLocatorServer {

    /** Columns of the data file, separated by ';', one store a line after the header. */
    static final String[] COLUMNS = { "name", "street", "postcode", "city", "phone", "latitude", "longitude", "description" };

    private final HttpServer server;
    private final List<Struct> stores = new ArrayList<Struct>();

    /** Starts serving the stores of that file on 127.0.0.1 at that port (0: any free port). */
    public StoreLocatorServer(File data, int port) throws IOException {
        List<String> lines = Files.readAllLines(data.toPath(), StandardCharsets.UTF_8);
        for (String line : lines.subList(1, lines.size())) {
            if (line.isEmpty())
                continue;
            String[] fields = line.split(";", -1);
            Struct store = new Struct();
            for (int i = 0; i < COLUMNS.length; i++)
                store.put(COLUMNS[i], fields[i]);
            stores.add(store);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/service/api", this::handle);
        server.start();
    }

    /** The address the app calls. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/service/api";
    }

    public void stop() {
        server.stop(0);
    }

    /** The stores nearest first from that point, from the page of that size (pages count from 1). */
    Object[] findAll(double latitude, double longitude, int page, int pageSize) {
        List<Struct> sorted = new ArrayList<Struct>(stores);
        sorted.sort(Comparator.comparingDouble(s -> distance(latitude, longitude,
                Double.parseDouble(s.getString("latitude")), Double.parseDouble(s.getString("longitude")))));
        int from = Math.min(sorted.size(), Math.max(0, (page - 1) * pageSize));
        int to = Math.min(sorted.size(), from + pageSize);
        return sorted.subList(from, to).toArray();
    }

    /** Great-circle distance in km. */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body;
        try {
            TlvRpc.Call call = TlvRpc.loadCall(exchange.getRequestBody());
            if (!call.method.equals("store_locator.find_all") || call.args.length != 4)
                throw new IOException("unknown call " + call.method + "/" + call.args.length);
            Object[] page = findAll(Double.parseDouble((String) call.args[0]), Double.parseDouble((String) call.args[1]),
                    Integer.parseInt((String) call.args[2]), Integer.parseInt((String) call.args[3]));
            body = TlvRpc.dumpResponse(new Struct().put("stores", page));
        } catch (IOException | RuntimeException e) {
            body = TlvRpc.dumpError(e.getMessage());
        }
        exchange.getResponseHeaders().set("Content-Type", "application/tlvrpc");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

}
