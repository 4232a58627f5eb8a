/*
 * Robolectric test that the start screen's first button opens the item list in "normalny" mode and
 * the second opens WyszukiwanieActivity in "edycja" mode.
 */
package pl.dralario.inzynierska;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The start screen's buttons, as a person taps them: the first opens the item list, the second editing. */
    static Intent kliknij(int przycisk) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The buttons are children of the content view's first child, so przycisk is their index
        // in that layout.
        ViewGroup przyciski = (ViewGroup) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        przyciski.getChildAt(przycisk).performClick();
        // Robolectric records a started activity instead of launching it, and this hands back its
        // intent.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void przyciskiOtwierajaListeITrybEdycji() {
        Intent lista = kliknij(0);
        assertEquals(ListaPrzedmiotow.class.getName(), lista.getComponent().getClassName());
        assertEquals("normalny", lista.getStringExtra("tryb"));

        Intent edycja = kliknij(1);
        assertEquals(WyszukiwanieActivity.class.getName(), edycja.getComponent().getClassName());
        assertEquals("edycja", edycja.getStringExtra("tryb"));
    }
}
