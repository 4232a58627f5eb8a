/*
 * Robolectric tests of the route mode. An item is chosen on the list, and the route screen opened
 * from it is touched at points of the plan. Each touch is expected to give the length of the
 * shortest route and the turn description. otworz, dotknij and tekst are shared with EdycjaTest.
 */
package pl.dralario.inzynierska;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrasaTest {
    @Rule public SerwerSklepu serwer = new SerwerSklepu();

    /** The route to an item, as the item list opens it, once its download is done. */
    static WyszukiwanieActivity otworz(String przedmiot) throws Exception {
        ListaPrzedmiotow lista = ListaPrzedmiotowTest.otworz();
        // The list's method is called directly, and the activity is then built from the intent
        // Robolectric recorded.
        lista.PrzejdzDoWyszukiwanieActivity(przedmiot);
        WyszukiwanieActivity wyszukiwanie = Robolectric.buildActivity(WyszukiwanieActivity.class,
                shadowOf(lista).getNextStartedActivity()).setup().get();
        SerwerSklepu.poczekaj();
        return wyszukiwanie;
    }

    /** A touch on the plan's point (x, y): the plan's unit is the view's size divided by the largest x and y. */
    static void dotknij(WyszukiwanieActivity a, int x, int y) {
        ImageView plan = a.findViewById(R.id.imageView);
        // Integer division gives one cell of the plan. With a view 400 wide and a largest x of 20,
        // krok_x is 20, and x=2 then lands at 2*20+10=50, the centre of its cell.
        int krok_x = plan.getWidth() / a.max_wspolrzedna_x, krok_y = plan.getHeight() / a.max_wspolrzedna_y;
        long teraz = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is dispatched, with no matching ACTION_UP.
        plan.dispatchTouchEvent(MotionEvent.obtain(teraz, teraz, MotionEvent.ACTION_DOWN, x * krok_x + krok_x / 2f, y * krok_y + krok_y / 2f, 0));
    }

    static String tekst(WyszukiwanieActivity a) {
        return ((TextView) a.findViewById(R.id.textView)).getText().toString();
    }

    @Test
    public void dotykNaDrodzePokazujeNajkrotszaTrase() throws Exception {
        WyszukiwanieActivity a = otworz("Chleb");
        assertEquals(View.GONE, a.findViewById(R.id.loading_layout).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.wyszukiwanie_layout).getVisibility());
        assertNotNull(((ImageView) a.findViewById(R.id.imageView)).getDrawable());
        assertEquals("Wskaż swoje położenie", tekst(a));

        // The expected route and length follow from the plan the server loads at start.
        dotknij(a, 2, 6);
        assertEquals("Wybrany przedmiot: Chleb, długość drogi: 16", tekst(a));
        List<Integer> trasa = new ArrayList<>();
        // The shortest route is read from the found routes by the index the activity keeps.
        for (Skrzyzowanie s : a.WyszukaneDrogi.get(a.id_najkrotszej_drogi).OdwiedzoneSkrzyzowania) trasa.add(s.id);
        assertEquals(List.of(10, 4, 5), trasa);
        assertEquals("Prosto Lewo Prawo", a.WyszukaneDrogi.get(a.id_najkrotszej_drogi).opis_trasy);

        // Each touch recomputes the route from the new point. A different start can still give the
        // same length.
        dotknij(a, 6, 6);
        assertEquals("Wybrany przedmiot: Chleb, długość drogi: 16", tekst(a));

        dotknij(a, 10, 17);
        assertEquals("Wybrany przedmiot: Chleb, długość drogi: 3", tekst(a));

        dotknij(a, 18, 16);
        assertEquals("Wybrany przedmiot: Chleb, długość drogi: 14", tekst(a));
    }
}
