/*
 * Robolectric tests of the item list opened by the start screen's first button. The tests check
 * that the list appears only after the download finishes. They cover text search combined with the
 * category spinner, and opening the route to a clicked item. They also check that having no
 * network ends the screen with a toast. otworz is reused by TrasaTest.
 */
package pl.dralario.inzynierska;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ListaPrzedmiotowTest {
    @Rule public SerwerSklepu serwer = new SerwerSklepu();

    /**
     * Items are turned into strings with toString so whole lists can be compared with List.of.
     */
    static List<String> pozycje(Adapter adapter) {
        List<String> pozycje = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) pozycje.add(adapter.getItem(i).toString());
        return pozycje;
    }

    /** The item list, opened from the start screen, once its download is done. */
    static ListaPrzedmiotow otworz() throws Exception {
        ListaPrzedmiotow lista = Robolectric.buildActivity(ListaPrzedmiotow.class, MainActivityTest.kliknij(0)).setup().get();
        // The list view is not in the layout until the download is done. A non-null result here
        // would mean the list appeared without waiting.
        assertNull(lista.findViewById(R.id.lista));
        SerwerSklepu.poczekaj();
        return lista;
    }

    @Test
    public void listaSzukaFiltrujeKategorieIOtwieraTrase() throws Exception {
        ListaPrzedmiotow lista = otworz();
        ListView lv = lista.findViewById(R.id.lista);
        Spinner spinner = lista.findViewById(R.id.spinner);
        EditText szukaj = lista.findViewById(R.id.editText);
        assertEquals(List.of("Wszystko", "Nabiał", "Pieczywo", "Owoce"), pozycje(spinner.getAdapter()));
        assertEquals(List.of("Mleko", "Ser żółty", "Chleb", "Bułka", "Jabłka", "Banany"), pozycje(lv.getAdapter()));

        // Search is expected to ignore case: "BU" keeps only Bułka.
        szukaj.setText("BU");
        assertEquals(List.of("Bułka"), pozycje(lv.getAdapter()));
        szukaj.setText("kawa");
        assertEquals(List.of(), pozycje(lv.getAdapter()));

        szukaj.setText("");
        spinner.setSelection(2);
        // The spinner's selection reaches the activity through the main looper, so it must be
        // idled before the list is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("Chleb", "Bułka"), pozycje(lv.getAdapter()));
        // The text filter and the chosen category apply together: "chl" within Pieczywo leaves
        // Chleb.
        szukaj.setText("chl");
        assertEquals(List.of("Chleb"), pozycje(lv.getAdapter()));
        szukaj.setText("");
        spinner.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(6, lv.getAdapter().getCount());

        // Position 2 is Chleb in the unfiltered list. The click must start the route screen and
        // finish the list.
        shadowOf(lv).performItemClick(2);
        Intent trasa = shadowOf(lista).getNextStartedActivity();
        assertEquals(WyszukiwanieActivity.class.getName(), trasa.getComponent().getClassName());
        assertEquals("Chleb", trasa.getStringExtra("przedmiot_nazwa"));
        assertEquals("normalny", trasa.getStringExtra("tryb"));
        assertTrue(lista.isFinishing());
    }

    @Test
    public void bezInternetuZamykaAplikacje() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network stands for being offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        ListaPrzedmiotow lista = Robolectric.buildActivity(ListaPrzedmiotow.class, MainActivityTest.kliknij(0)).setup().get();
        assertEquals("Brak połączenia z internetem...", ShadowToast.getTextOfLatestToast());
        assertTrue(lista.isFinishing());
    }
}
