/*
 * Stand-in for the song audio servers that MediaUtil.mp3Sources names (".example" hosts that
 * nothing here reaches). A small HTTP server, plain JDK: it serves the NNN.mp3 files of one folder
 * under any path ending in that name, and answers 404 for anything else.
 *
 * Start: java stubs/songserver/SongServer.java <folder> [port]   (port 0 or none: any free port)
 */
package songserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class SongServer {

    private final HttpServer server;

    public SongServer(File folder, int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String name = path.substring(path.lastIndexOf('/') + 1);
            File song = new File(folder, name);
            if (!name.matches("\\d{3}\\.mp3") || !song.isFile()) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            byte[] bytes = Files.readAllBytes(song.toPath());
            exchange.getResponseHeaders().set("Content-Type", "audio/mpeg");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(bytes);
            }
        });
        server.start();
    }

    /** The base address to put in front of "NNN.mp3". */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/media/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        SongServer songServer = new SongServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("Serving " + args[0] + " at " + songServer.getBaseUrl());
    }
}
