/*
 * Turns an ordered list of intersections into turn instructions towards an item. Each leg between
 * consecutive points, plus a final leg to the item, becomes a screen direction, and each change of
 * direction then becomes Prosto, Lewo or Prawo.
 */
package pl.dralario.inzynierska;

import java.util.ArrayList;
import java.util.List;

public class Droga {
    String opis_trasy;
    boolean czy_dotarla_do_celu = false;
    List<Skrzyzowanie> OdwiedzoneSkrzyzowania = new ArrayList<>();

    /**
     * Keeps the given list itself; its order is the travel order, starting where the user stands.
     */
    public Droga(List<Skrzyzowanie> OdwiedzoneSkrzyzowania_) {this.OdwiedzoneSkrzyzowania = OdwiedzoneSkrzyzowania_;}

    public String StworzOpisTrasy(Przedmiot przedmiot){
        // An empty list throws IndexOutOfBoundsException here, so at least one intersection is
        // required.
        Skrzyzowanie obecne_skrzyzowanie = OdwiedzoneSkrzyzowania.get(0); //Obecne skrzyzowanie jest na pozycji 0, poniewaz pierwsze skrzyzowanie w tablicy jest skrzyzowaniem wyjsciowym z ktorego wyruszamy
        for (Skrzyzowanie skrzyzowanie: OdwiedzoneSkrzyzowania) {
            // Reference comparison skips the starting element and any entry that is the same
            // object as the current one, so no zero-length leg is added.
            if(skrzyzowanie == obecne_skrzyzowanie){
                continue;
            }
            opis_trasy = opis_trasy + " "+obecne_skrzyzowanie.KierunekDoPunktu(skrzyzowanie.x, skrzyzowanie.y); //tworzy string z aktualnymi kierunkami w jakie nalezy isc zeby dojsc do przedmiotu
            obecne_skrzyzowanie = skrzyzowanie;
        }
        // Final leg ends at the item. For [A(0,0), B(0,5)] and an item at (3,5) the legs are "dol"
        // then "prawo".
        opis_trasy = opis_trasy + " "+ obecne_skrzyzowanie.KierunekDoPunktu(przedmiot.x, przedmiot.y);
        String[] kierunki = opis_trasy.split(" ");
        opis_trasy = null;
        String poprzedni_kierunek = "";

        // Same axis gives Prosto; a perpendicular change gives a turn. Since y grows downward,
        // "dol" then "prawo" is Lewo. On a first call the example above yields "Prosto Lewo".
        for (String kierunek : kierunki) {
            if(poprzedni_kierunek.equals("")){
                opis_trasy = "Prosto";
            } else if (poprzedni_kierunek.equals("dol")){
                if(kierunek.equals("prawo")){
                    opis_trasy = opis_trasy + " Lewo";
                } else if(kierunek.equals("lewo")){
                    opis_trasy = opis_trasy + " Prawo";
                } else if(kierunek.equals("dol") || kierunek.equals("gora")){
                    opis_trasy = opis_trasy + " Prosto";
                }
            }else if (poprzedni_kierunek.equals("gora")){
                if(kierunek.equals("prawo")){
                    opis_trasy = opis_trasy + " Prawo";
                } else if(kierunek.equals("lewo")){
                    opis_trasy = opis_trasy + " Lewo";
                } else if(kierunek.equals("dol") || kierunek.equals("gora")){
                    opis_trasy = opis_trasy + " Prosto";
                }
            }else if (poprzedni_kierunek.equals("prawo")){
                if(kierunek.equals("gora")){
                    opis_trasy = opis_trasy + " Lewo";
                } else if(kierunek.equals("dol")){
                    opis_trasy = opis_trasy + " Prawo";
                } else if(kierunek.equals("lewo") || kierunek.equals("prawo")){
                    opis_trasy = opis_trasy + " Prosto";
                }
            }else if (poprzedni_kierunek.equals("lewo")){
                if(kierunek.equals("gora")){
                    opis_trasy = opis_trasy + " Prawo";
                } else if(kierunek.equals("dol")){
                    opis_trasy = opis_trasy + " Lewo";
                } else if(kierunek.equals("lewo") || kierunek.equals("prawo")){
                    opis_trasy = opis_trasy + " Prosto";
                }
            }
            poprzedni_kierunek = kierunek;
        }
        return opis_trasy;
    }
}
