/*
 * Stand-in for the list export (malappinfo.php), which no longer answers; not the real server.
 * Run: java stubs/MalListServer.java PORT DIR. Each user's list is DIR/<user>.tsv, one entry a line:
 * type (anime or manga), id, title and cover image URL, separated by tabs.
 */
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class MalListServer {

    public static void main(final String... args) throws IOException {
        final Path dir = Path.of(args[1]);
        final HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
        server.createContext("/malappinfo.php", exchange -> {
            final String query = exchange.getRequestURI().getQuery();
            final String type = param(query, "type");
            final Path file = dir.resolve(param(query, "u") + ".tsv");
            final StringBuilder xml = new StringBuilder("<myanimelist>");
            if (Files.isRegularFile(file)) {
                for (final String line : Files.readAllLines(file)) {
                    final String[] entry = line.split("\t");
                    if (entry[0].equals(type)) {
                        xml.append('<').append(type).append('>');
                        element(xml, "series_" + type + "db_id", entry[1]);
                        element(xml, "series_title", entry[2]);
                        element(xml, "series_image", entry[3]);
                        xml.append("</").append(type).append('>');
                    }
                }
            } else {
                xml.append("<error>Invalid username</error>");
            }
            final byte[] body = xml.append("</myanimelist>").toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.printf("List server on http://localhost:%d%n", server.getAddress().getPort());
    }

    /** The value of the query's parameter (the whole query if it is missing: no user, no type). */
    private static String param(final String query, final String name) {
        return query.replaceAll("(^|.*&)" + name + "=([^&]*).*", "$2");
    }

    private static void element(final StringBuilder xml, final String name, final String text) {
        xml.append('<').append(name).append('>')
                .append(text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"))
                .append("</").append(name).append('>');
    }
}
