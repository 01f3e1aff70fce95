/*
 * Runs Main end to end once per list type against an in-process HTTP server that plays the list
 * export and always answers with two entries of the requested type. The handler stores the last
 * query in a shared static field, which each test reads back after Main returns.
 */
package de.alvetra.mal;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/** Each list job through Main, against a list server of two entries of the asked type. */
class MainTest {
    private static String query;

    @BeforeAll
    static void startServer() throws Exception {
        // Port 0 lets the system pick a free loopback port, which is read back below to build the
        // server address.
        final HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/malappinfo.php", exchange -> {
            query = exchange.getRequestURI().getQuery();
            // Strips everything through the last "type=", so u=alice&status=all&type=manga yields
            // manga; this holds only while type is the final parameter.
            final String type = query.replaceAll(".*type=", "");
            final StringBuilder xml = new StringBuilder("<myanimelist>");
            for (int id = 1; id <= 2; id++) {
                xml.append(String.format("<%1$s><series_%1$sdb_id>%2$d</series_%1$sdb_id><series_title>T"
                        + "</series_title><series_image>http://img/%2$d.jpg</series_image></%1$s>", type, id));
            }
            final byte[] body = xml.append("</myanimelist>").toString().getBytes();
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Main reads the setting when it is first loaded.
        System.setProperty("mal.server", "http://localhost:" + server.getAddress().getPort());
    }

    @ParameterizedTest
    @ValueSource(strings = {"anime", "manga"})
    void writesOneCoverRulePerEntry(final String type, @TempDir final Path dir) throws Exception {
        final Path target = dir.resolve("out.css");
        Main.main("-n", "alice", "-t", type, "-f", target.toString());
        // The handler overwrites the field on each request, so this is the query Main just sent.
        assertEquals("u=alice&status=all&type=" + type, query);
        assertEquals("a[href^=\"/" + type + "/1/\"]{background-image:url(\"http://img/1.jpg\")}\n"
                + "a[href^=\"/" + type + "/2/\"]{background-image:url(\"http://img/2.jpg\")}\n",
                Files.readString(target));
    }
}
