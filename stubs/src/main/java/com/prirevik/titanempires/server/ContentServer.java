/*
 * Game server stand-in (the game's server is not part of the program): the content server of
 * the startup's content step (job A4). Serves, from the assets that ship with the program, the index the
 * client's CategoryUpdater reads (tab-separated, a header line of column names; IndexLineParser keeps the
 * rows of the client's environment, density and compression) and one zip archive per category, format and
 * density, which FileDownloadTask unpacks into the client's asset folder. A file of a category is one the
 * client's AssetFileResolver places in it; files under <format>/<density>/ go to that format and density,
 * the others (the sounds) to every one. Every other path names a shipped file.
 */
package com.prirevik.titanempires.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.prirevik.titanempires.assets.AssetFileResolver;
import com.prirevik.titanempires.download.AssetCategory;
import com.prirevik.titanempires.download.BuildEnvironment;
import com.prirevik.titanempires.download.CompressionType;
import com.prirevik.titanempires.download.ScreenDensity;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class ContentServer {

    /** The path of the index on the server, as the client's default content setting names it. */
    public static final String INDEX = "/contenthandler/index.txt";
    private static final String REVISION = "1";

    private final HttpServer http;
    private final Path assets;

    public ContentServer(String host, int port, Path assets) throws IOException {
        this.assets = assets;
        http = HttpServer.create(new InetSocketAddress(host, port), 0);
        http.createContext("/contenthandler/", this::serve);
    }

    public ContentServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    /** The index address for clients (the te.content setting). */
    public String getIndexUrl() {
        return "http://" + http.getAddress().getHostString() + ":" + http.getAddress().getPort() + INDEX;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/contenthandler/".length());
        byte[] body = null;
        try {
            if (path.equals("index.txt")) {
                body = index().getBytes(StandardCharsets.UTF_8);
            } else if (path.endsWith(".zip") && path.split("/").length == 3) {
                String[] parts = path.substring(0, path.length() - 4).split("/");
                body = archive(CompressionType.valueOf(parts[0]), ScreenDensity.valueOf(parts[1]), AssetCategory.valueOf(parts[2]));
            } else {
                Path file = assets.resolve(path).normalize();
                if (file.startsWith(assets) && Files.isRegularFile(file)) body = Files.readAllBytes(file);
            }
        } catch (IllegalArgumentException unknownName) {
            body = null;
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
        }
        exchange.close();
    }

    /** One row per environment, format, density and category that has files. */
    String index() throws IOException {
        StringBuilder index = new StringBuilder("Category\tEnvironment\tDensity\tCompression\tRevision\tURL\n");
        String base = "http://" + http.getAddress().getHostString() + ":" + http.getAddress().getPort() + "/contenthandler/";
        for (CompressionType format : CompressionType.values()) {
            for (ScreenDensity density : ScreenDensity.values()) {
                for (AssetCategory category : AssetCategory.values()) {
                    if (files(format, density, category).isEmpty()) continue;
                    for (BuildEnvironment environment : BuildEnvironment.values()) {
                        index.append(category).append('\t').append(environment).append('\t').append(density).append('\t')
                            .append(format).append('\t').append(REVISION).append('\t')
                            .append(base).append(format).append('/').append(density).append('/').append(category).append(".zip\n");
                    }
                }
            }
        }
        return index.toString();
    }

    /** The shipped files of the category for that format and density, as paths under the asset folder. */
    List<String> files(CompressionType format, ScreenDensity density, AssetCategory category) throws IOException {
        String prefix = format + "/" + density + "/";
        try (Stream<Path> all = Files.walk(assets)) {
            return all.filter(Files::isRegularFile)
                .map(f -> assets.relativize(f).toString().replace('\\', '/'))
                .filter(name -> {
                    boolean scaled = name.matches("[A-Z0-9]+/[A-Z0-9]+/.*");
                    if (scaled && !name.startsWith(prefix)) return false;
                    return AssetFileResolver.isInCategory(category, scaled ? name.substring(prefix.length()) : name);
                })
                .sorted().collect(Collectors.toList());
        }
    }

    byte[] archive(CompressionType format, ScreenDensity density, AssetCategory category) throws IOException {
        List<String> names = files(format, density, category);
        if (names.isEmpty()) return null;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String name : names) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(Files.readAllBytes(assets.resolve(name)));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }
}
