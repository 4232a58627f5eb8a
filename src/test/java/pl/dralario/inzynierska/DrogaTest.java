package pl.dralario.inzynierska;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;

public class DrogaTest {

    static String opis(Przedmiot cel, Skrzyzowanie... trasa) {
        return new Droga(List.of(trasa)).StworzOpisTrasy(cel);
    }

    @Test
    public void slowaSkretuWzgledemPoprzedniegoKierunku() {
        Skrzyzowanie lewy_gorny = new Skrzyzowanie(1, 0, 0, ""), lewy_dolny = new Skrzyzowanie(2, 0, 5, "");
        Skrzyzowanie prawy_dolny = new Skrzyzowanie(3, 5, 5, ""), prawy_gorny = new Skrzyzowanie(4, 5, 0, "");
        // dol, prawo, gora, lewo: three left turns, y growing downward; the repeated start adds no step
        assertEquals("Prosto Lewo Lewo Lewo",
                opis(new Przedmiot(1, 2, 0, "", 1), lewy_gorny, lewy_gorny, lewy_dolny, prawy_dolny, prawy_gorny));
        // gora, prawo, dol: two right turns
        assertEquals("Prosto Prawo Prawo", opis(new Przedmiot(1, 5, 3, "", 1), lewy_dolny, lewy_gorny, prawy_gorny));
        // dol, then back gora: a reversal is Prosto
        assertEquals("Prosto Prosto", opis(new Przedmiot(1, 0, 2, "", 1), lewy_gorny, lewy_dolny));
    }
}
