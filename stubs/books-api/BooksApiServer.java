/*
 * Stand-in for the Google Books volumes API, for runs and tests here: answers
 * GET /books/v1/volumes?q=isbn:ISBN with the volumes of catalog.jsonl (one volume a line) whose
 * ISBN_13 or ISBN_10 is that ISBN. Alone, from the project folder:
 * java stubs/books-api/BooksApiServer.java [port]
 */
package booksapi;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class BooksApiServer {
    public static HttpServer start(int port) throws IOException {
        final List<String> catalog = Files.readAllLines(Paths.get("stubs/books-api/catalog.jsonl"), StandardCharsets.UTF_8);
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/books/v1/volumes", exchange -> {
            String isbn = "";
            String query = exchange.getRequestURI().getQuery();
            for (String parameter : query == null ? new String[0] : query.split("&")) {
                // Only a q value starting with isbn: is read, and any other q finds nothing. The
                // Google Books API would instead run a full search on such a query.
                if (parameter.startsWith("q=isbn:")) {
                    isbn = parameter.substring("q=isbn:".length());
                }
            }
            Pattern identifier = Pattern.compile("\"identifier\":\\s*\"" + Pattern.quote(isbn) + "\"");
            List<String> items = new ArrayList<>();
            for (String volume : catalog) {
                if (!isbn.isEmpty() && identifier.matcher(volume).find()) {
                    items.add(volume);
                }
            }
            byte[] body = ("{\"kind\": \"books#volumes\", \"totalItems\": " + items.size()
                    + (items.isEmpty() ? "" : ", \"items\": [" + String.join(", ", items) + "]") + "}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Books API stand-in: http://localhost:" + server.getAddress().getPort() + "/books/v1/volumes");
    }
}
