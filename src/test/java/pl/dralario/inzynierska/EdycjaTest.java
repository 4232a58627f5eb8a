/*
 * Robolectric tests of the plan editor, opened the way the start screen's second button opens it.
 * Each test starts with a fresh server from the rule, so no edit carries into the next test. Each
 * test taps points on the plan with TrasaTest.dotknij and clicks buttons through kliknij, which
 * waits for the background request. It then reads the server's tables back with serwer.wiersz to
 * check what the app sent.
 */
package pl.dralario.inzynierska;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static pl.dralario.inzynierska.TrasaTest.dotknij;
import static pl.dralario.inzynierska.TrasaTest.tekst;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EdycjaTest {
    /**
     * JUnit needs a rule field to be public. The rule restarts the server before every test and
     * routes the app's HTTP through it.
     */
    @Rule public SerwerSklepu serwer = new SerwerSklepu();

    /** Plan editing, as the start screen opens it, once its download is done. */
    static WyszukiwanieActivity otworz() throws Exception {
        // kliknij(1) returns the intent the start screen's second button sends, which carries tryb
        // "edycja".
        WyszukiwanieActivity a = Robolectric.buildActivity(WyszukiwanieActivity.class, MainActivityTest.kliknij(1)).setup().get();
        // The plan is downloaded in an AsyncTask, so nothing can be touched until this wait
        // returns.
        SerwerSklepu.poczekaj();
        return a;
    }

    /**
     * Clicks run their server request in the background, so reading a table without this wait
     * could still see the old rows.
     */
    static void kliknij(WyszukiwanieActivity a, int id) throws Exception {
        a.findViewById(id).performClick();
        SerwerSklepu.poczekaj();
    }

    /**
     * Wrapping the list in commas lets contains(",5,") match whole ids only: "4,15" becomes
     * ",4,15,", which does not contain ",5," although "4,15" contains "5".
     */
    String polaczenia(String id) throws Exception {
        return "," + serwer.wiersz("sklep_skrzyzowanie", "id", id).getString("skrzyzowania") + ",";
    }

    @Test
    public void dodajSkrzyzowanieNaDrodzeIPozaNia() throws Exception {
        WyszukiwanieActivity a = otworz();
        dotknij(a, 6, 10);
        assertEquals("X:6 Y:10", tekst(a));
        kliknij(a, R.id.dodaj_skrzyzowanie);
        JSONObject nowe = serwer.wiersz("sklep_skrzyzowanie", "x", "6");
        assertEquals("10", nowe.getString("y"));
        assertEquals("4,5", nowe.getString("skrzyzowania"));
        assertTrue(polaczenia("4").contains("," + nowe.getString("id") + ","));
        assertTrue(polaczenia("5").contains("," + nowe.getString("id") + ","));

        // The test expects a point away from any road to be stored with an empty connection list.
        dotknij(a, 14, 6);
        kliknij(a, R.id.dodaj_skrzyzowanie);
        assertEquals("", serwer.wiersz("sklep_skrzyzowanie", "x", "14").getString("skrzyzowania"));
    }

    @Test
    public void polaczSkrzyzowania() throws Exception {
        WyszukiwanieActivity a = otworz();
        // (2,2) is intersection 1, so the text gains the "Skrzyżowanie" prefix and the add button
        // turns into a connect button.
        dotknij(a, 2, 2);
        assertEquals("Skrzyżowanie X:2 Y:2", tekst(a));
        Button dodaj = a.findViewById(R.id.dodaj_skrzyzowanie);
        assertEquals("Połącz skrzyżowania", dodaj.getText().toString());
        kliknij(a, R.id.dodaj_skrzyzowanie);
        dotknij(a, 10, 10);
        assertEquals("Wybierz skrzyżowanie", dodaj.getText().toString());
        // The second click stores the link on both ends, as the two checks after it show.
        kliknij(a, R.id.dodaj_skrzyzowanie);
        assertTrue(polaczenia("1").contains(",5,"));
        assertTrue(polaczenia("5").contains(",1,"));
    }

    @Test
    public void usunSkrzyzowanie() throws Exception {
        WyszukiwanieActivity a = otworz();
        // (10,10) is intersection 5. Deleting it must also strip its id from the lists of 2, 4, 6
        // and 8.
        dotknij(a, 10, 10);
        kliknij(a, R.id.usun_skrzyzowanie);
        assertNull(serwer.wiersz("sklep_skrzyzowanie", "id", "5"));
        for (String id : new String[]{"2", "4", "6", "8"}) assertFalse(polaczenia(id).contains(",5,"));
    }

    @Test
    public void dodajIUsunPrzedmiot() throws Exception {
        WyszukiwanieActivity a = otworz();
        dotknij(a, 6, 10);
        // These handlers are called directly with null in place of the clicked view.
        a.DodajPrzedmiotPrzelacz(null);
        assertEquals(View.VISIBLE, a.findViewById(R.id.dodaj_produkt).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.buttons).getVisibility());
        a.DodajPrzedmiotAnuluj(null);
        assertEquals(View.GONE, a.findViewById(R.id.dodaj_produkt).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.buttons).getVisibility());

        a.DodajPrzedmiotPrzelacz(null);
        ((EditText) a.findViewById(R.id.nazwa)).setText("Kawa");
        ((Spinner) a.findViewById(R.id.spinner2)).setSelection(2);
        // This call is made directly rather than through kliknij, so the wait after it is written
        // out by hand.
        a.DodajPrzedmiot(null);
        SerwerSklepu.poczekaj();
        JSONObject kawa = serwer.wiersz("sklep_przedmiot", "nazwa", "Kawa");
        assertEquals("6 10 3", kawa.getString("x") + " " + kawa.getString("y") + " " + kawa.getString("kategoria"));

        // (6,2) holds the Mleko item from the loaded plan.
        dotknij(a, 6, 2);
        assertEquals("Mleko X:6 Y:2", tekst(a));
        assertTrue(a.findViewById(R.id.usun_przedmiot).isEnabled());
        kliknij(a, R.id.usun_przedmiot);
        assertNull(serwer.wiersz("sklep_przedmiot", "nazwa", "Mleko"));
    }

    @Test
    public void przelaczTryb() throws Exception {
        WyszukiwanieActivity a = TrasaTest.otworz("Chleb");
        a.PrzelaczTryb(null);
        assertEquals("Tryb edycji", tekst(a));
        assertEquals(View.VISIBLE, a.findViewById(R.id.buttons).getVisibility());
        a.PrzelaczTryb(null);
        assertEquals("Wskaż swoje położenie", tekst(a));
        assertEquals(View.GONE, a.findViewById(R.id.buttons).getVisibility());

        // Opened from the start screen with no item chosen, the activity is expected to be in edit
        // mode after the toggle.
        WyszukiwanieActivity bez_przedmiotu = otworz();
        bez_przedmiotu.PrzelaczTryb(null);
        assertTrue(bez_przedmiotu.tryb_edycji);
    }
}
