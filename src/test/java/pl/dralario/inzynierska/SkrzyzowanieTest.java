/*
 * Plain unit tests of how an intersection keeps its comma-separated connection list and how it
 * names the direction to a point.
 */
package pl.dralario.inzynierska;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SkrzyzowanieTest {

    @Test
    public void polaczenieDodaneZnalezioneIUsuniete() {
        Skrzyzowanie s = new Skrzyzowanie(1, 0, 0, ""), inne = new Skrzyzowanie(9, 0, 0, "");
        assertFalse(s.SprawdzCzyPolaczonyZeSkrzyzowaniem(inne));
        // Add returns whether the id was already there. It returns false yet stores "9", and only
        // s changes, never inne.
        assertFalse(s.DodajPolaczoneSkrzyzowanie(inne));
        assertEquals("9", s.skrzyzowania);
        assertEquals("", inne.skrzyzowania);

        s.skrzyzowania = "3,7";
        assertFalse(s.DodajPolaczoneSkrzyzowanie(inne));
        // The second add finds 9 already present, returns true and adds no duplicate.
        assertTrue(s.DodajPolaczoneSkrzyzowanie(inne));
        assertEquals("3,7,9", s.skrzyzowania);
        assertTrue(s.SprawdzCzyPolaczonyZeSkrzyzowaniem(inne));

        assertTrue(s.UsunPolaczoneSkrzyzowanie(new Skrzyzowanie(7, 0, 0, "")));
        assertEquals("3,9", s.skrzyzowania);
        s.skrzyzowania = "9";
        assertTrue(s.UsunPolaczoneSkrzyzowanie(inne));
        assertEquals("", s.skrzyzowania);
        // Removing an id that is absent still returns true.
        assertTrue(s.UsunPolaczoneSkrzyzowanie(inne));
    }

    @Test
    public void kierunekNajpierwWedlugX() {
        Skrzyzowanie s = new Skrzyzowanie(1, 5, 5, "");
        // x is compared first: (6,0) is "prawo" despite the change in y. Only at equal x does y
        // decide, growing downward. The same point gives "gora".
        assertEquals("prawo", s.KierunekDoPunktu(6, 0));
        assertEquals("lewo", s.KierunekDoPunktu(4, 9));
        assertEquals("dol", s.KierunekDoPunktu(5, 6));
        assertEquals("gora", s.KierunekDoPunktu(5, 5));
    }
}
