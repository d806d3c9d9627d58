// Replacement for the cloud OCR and translation service that OCRSDK calls. Run: java OcrServer.java 8765
// POST /ocr: the body is a picture; Debian's tesseract-ocr (chi_sim+eng) reads it; the answer is its
// non-empty lines. POST /translate?from=..&to=..: a stand-in, since no translation engine can be had
// here: it answers each line of the UTF-8 body marked with the target language code ("[en] line").
// Failures (no "to", blank text) answer 500 with the message.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;

public class OcrServer {

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/ocr", ex -> answer(ex, () -> {
            Path file = Files.createTempFile("ocr", ".img");
            try {
                Files.write(file, ex.getRequestBody().readAllBytes());
                Process p = new ProcessBuilder("tesseract", file.toString(), "stdout", "-l", "chi_sim+eng").start();
                String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
                String err = new String(p.getErrorStream().readAllBytes(), StandardCharsets.UTF_8);
                if (p.waitFor() != 0) {
                    throw new IOException("tesseract: " + err.trim());
                }
                return lines(out, "");
            } finally {
                Files.delete(file);
            }
        }));
        server.createContext("/translate", ex -> answer(ex, () -> {
            String to = "";
            for (String pair : String.valueOf(ex.getRequestURI().getQuery()).split("&")) {
                if (pair.startsWith("to=")) {
                    to = pair.substring(3);
                }
            }
            String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (to.isEmpty() || text.isBlank()) {
                throw new IOException(to.isEmpty() ? "no target language" : "no text to translate");
            }
            return lines(text, "[" + to + "] ");
        }));
        server.start();
    }

    static String lines(String text, String mark) {
        return text.lines().map(String::strip).filter(l -> !l.isEmpty()).map(l -> mark + l).collect(Collectors.joining("\n"));
    }

    static void answer(HttpExchange ex, Callable<String> work) throws IOException {
        int code = 200;
        String text;
        try {
            text = work.call();
        } catch (Exception e) {
            code = 500;
            text = e.getMessage();
        }
        byte[] bytes = String.valueOf(text).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }
}
