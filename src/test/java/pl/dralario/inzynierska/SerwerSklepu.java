package pl.dralario.inzynierska;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import com.github.kevinsawicki.http.HttpRequest;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Path;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.rules.ExternalResource;

/** Starts stubs/SklepServer.java afresh for each test and points the app's requests at it (the JVM proxy setting). */
public class SerwerSklepu extends ExternalResource {
    private Process serwer;

    @Override
    protected void before() throws Exception {
        int port;
        try (ServerSocket wolny = new ServerSocket(0)) {
            port = wolny.getLocalPort();
        }
        String java = Path.of(System.getProperty("java.home"), "bin", "java").toString();
        serwer = new ProcessBuilder(java, "stubs/SklepServer.java", String.valueOf(port)).inheritIO().start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        for (int proba = 0; ; proba++) {
            try (Socket polaczenie = new Socket("127.0.0.1", port)) {
                return;
            } catch (IOException e) {
                if (proba > 300) throw e;
                Thread.sleep(100);
            }
        }
    }

    @Override
    protected void after() {
        serwer.destroy();
    }

    /** The table as the server holds it now. */
    JSONArray tabela(String nazwa) throws Exception {
        return new JSONArray(HttpRequest.get("http://sklep.example/index.php?tabela=" + nazwa).body());
    }

    /** The row of the table whose field has the value, or null. */
    JSONObject wiersz(String tabela, String pole, String wartosc) throws Exception {
        JSONArray wiersze = tabela(tabela);
        for (int i = 0; i < wiersze.length(); i++) {
            if (wiersze.getJSONObject(i).getString(pole).equals(wartosc)) return wiersze.getJSONObject(i);
        }
        return null;
    }

    /** Waits for the app's AsyncTasks, which run one after another, then runs what they posted to the main thread. */
    static void poczekaj() throws InterruptedException {
        CountDownLatch koniec = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(koniec::countDown);
        koniec.await(30, SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
