package pl.dralario.inzynierska;

/**
 * Item at (x, y); kategoria_id refers to Kategoria.id. Distance is truncated to int: (0,0) to
 * (3,4) gives 5, (0,0) to (1,1) gives 1.
 */
public class Przedmiot {
    int id;
    int x;
    int y;
    String nazwa;
    int kategoria_id;

    int id_najblizsze_skrzyzowanie_1 = 0;
    int id_najblizsze_skrzyzowanie_2 = 0;

    public Przedmiot(int id_, int x_, int y_, String nazwa_, int kategoria_id_){
        this.id = id_;
        this.x = x_;
        this.y = y_;
        this.nazwa = nazwa_;
        this.kategoria_id = kategoria_id_;
    }

    /**
     * Metoda ustalajaca odleglosc liniowa do wpsolrzednych
     * @param koniec_x zmienna typu int.
     * @param koniec_y zmienna typu int.
     * @return Interger.
     */
    public Integer ObliczOdlegloscDoPunktu(int koniec_x, int koniec_y){return (int)Math.sqrt((this.x - koniec_x) * (this.x - koniec_x) + (this.y - koniec_y) * (this.y - koniec_y));}
}
