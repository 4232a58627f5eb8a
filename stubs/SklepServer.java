// Stand-in for the shop's own server, http://sklep.example/index.php, which is not in the project.
// It keeps the tables sklep_kategoria, sklep_przedmiot and sklep_skrzyzowanie in memory, loads them at start
// from stubs/plan.tsv and answers the app's requests (shared/PROJECT.md) by reading and changing them; every
// answer is the named table as a JSON array. Run from the project's root: java stubs/SklepServer.java PORT
// The app reaches it through the JVM proxy setting http.proxyHost=127.0.0.1, http.proxyPort=PORT.

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SklepServer {
    static final Map<String, List<String>> KOLUMNY = Map.of(
            "sklep_kategoria", List.of("id", "nazwa"),
            "sklep_przedmiot", List.of("id", "x", "y", "kategoria", "nazwa"),
            "sklep_skrzyzowanie", List.of("id", "x", "y", "skrzyzowania"));
    static final Map<String, List<Map<String, String>>> tabele = new HashMap<>();

    public static void main(String[] args) throws IOException {
        KOLUMNY.keySet().forEach(tabela -> tabele.put(tabela, new ArrayList<>()));
        for (String linia : Files.readAllLines(Path.of("stubs", "plan.tsv"))) {
            if (!linia.isBlank() && !linia.startsWith("#")) {
                String[] pola = linia.split("\t", -1);
                wstaw(pola[0], Arrays.copyOfRange(pola, 1, pola.length));
            }
        }
        HttpServer serwer = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        serwer.createContext("/index.php", wymiana -> {
            String tabela = wykonaj(parametry(wymiana.getRequestURI().getRawQuery()));
            byte[] odpowiedz = (tabela == null ? "[]" : json(tabele.get(tabela))).getBytes(StandardCharsets.UTF_8);
            wymiana.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            wymiana.sendResponseHeaders(tabela == null ? 400 : 200, odpowiedz.length);
            wymiana.getResponseBody().write(odpowiedz);
            wymiana.close();
        });
        serwer.start();
    }

    /** Carries out one request and returns the name of the table to answer with, or null for an unknown one. */
    static String wykonaj(Map<String, String> p) {
        if (p.containsKey("tabela")) {
            return tabele.containsKey(p.get("tabela")) ? p.get("tabela") : null;
        } else if (p.containsKey("add")) {
            wstaw("sklep_skrzyzowanie", p.get("add"), p.get("x"), p.get("y"), p.get("skrzyzowania"));
        } else if (p.containsKey("update")) {
            tabele.get("sklep_skrzyzowanie").stream().filter(w -> w.get("id").equals(p.get("id")))
                    .forEach(w -> w.put("skrzyzowania", p.get("update")));
        } else if (p.containsKey("delete")) {
            tabele.get("sklep_skrzyzowanie").removeIf(w -> w.get("id").equals(p.get("delete")));
        } else if (p.containsKey("add_przedmiot")) {
            int id = tabele.get("sklep_przedmiot").stream().mapToInt(w -> Integer.parseInt(w.get("id"))).max().orElse(0) + 1;
            wstaw("sklep_przedmiot", String.valueOf(id), p.get("x"), p.get("y"), p.get("kategoria"), p.get("add_przedmiot"));
            return "sklep_przedmiot";
        } else if (p.containsKey("delete_przedmiot")) {
            tabele.get("sklep_przedmiot").removeIf(w -> w.get("id").equals(p.get("delete_przedmiot")));
            return "sklep_przedmiot";
        } else {
            return null;
        }
        return "sklep_skrzyzowanie";
    }

    static void wstaw(String tabela, String... wartosci) {
        Map<String, String> wiersz = new LinkedHashMap<>();
        for (int i = 0; i < wartosci.length; i++) {
            wiersz.put(KOLUMNY.get(tabela).get(i), wartosci[i]);
        }
        tabele.get(tabela).add(wiersz);
    }

    static Map<String, String> parametry(String zapytanie) {
        Map<String, String> p = new HashMap<>();
        for (String para : zapytanie == null ? new String[0] : zapytanie.split("&")) {
            String[] kv = para.split("=", 2);
            p.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return p;
    }

    static String json(List<Map<String, String>> wiersze) {
        List<String> obiekty = new ArrayList<>();
        for (Map<String, String> wiersz : wiersze) {
            List<String> pola = new ArrayList<>();
            wiersz.forEach((k, v) -> pola.add("\"" + k + "\":\"" + v.replace("\\", "\\\\").replace("\"", "\\\"") + "\""));
            obiekty.add("{" + String.join(",", pola) + "}");
        }
        return "[" + String.join(",", obiekty) + "]";
    }
}
