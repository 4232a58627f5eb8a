package pl.dralario.inzynierska;

/**
 * Klasa obiektu reprezentujacego skrzyzowanie jako punkt na planie
 */
public class Skrzyzowanie {
    int id;
    int x;
    int y;
    /**
     * Comma-separated ids of linked crossings, e.g. "3,7"; "" means none. Links are one-way:
     * adding one here leaves the other crossing unchanged.
     */
    String skrzyzowania; //id skrzyzowan z ktorymi combo

    /**
     * Konstruktor klasy Skrzyzowanie
     * @param id zmienna typu int.
     * @param x zmienna typu int.
     * @param y zmienna typu int.
     * @param skrzyzowania  zmienna typu String.
     */
    public Skrzyzowanie(int id, int x, int y, String skrzyzowania){
        this.id = id;
        this.x = x;
        this.y = y;
        this.skrzyzowania = skrzyzowania;
    }

    /**
     * Metoda ustalajaca odleglosc liniowa do wpsolrzednych
     * @param koniec_x zmienna typu int.
     * @param koniec_y zmienna typu int.
     * @return Interger.
     */
    public Integer ObliczOdlegloscDoPunktu(int koniec_x, int koniec_y){return (int)Math.sqrt((this.x - koniec_x) * (this.x - koniec_x) + (this.y - koniec_y) * (this.y - koniec_y));}

    /**
     * Metoda zwraca kierunek do final w stosunku do obiektu skrzyzowania.
     * @param final_x zmienna typu int.
     * @param final_y zmienna typu int.
     * @return String.
     */
    public String KierunekDoPunktu(int final_x, int final_y) {
        // x is compared first, so any x difference gives lewo or prawo regardless of y. A larger y
        // is dol, and an identical point gives gora.
        if(this.x == final_x){
            if(this.y < final_y) {
                return "dol";
            } else {
                return "gora";
            }
        }else{
            if(this.x > final_x) {
                return "lewo";
            }else{
                return "prawo";
            }
        }
    }

    /**
     * Metoda sprawdzjaca czy aktualne skrzyzowanie ma polaczenie z innym.
     * @param skrzyzowanie zmienna typu Skrzyzowanie.
     * @return Boolean.
     */
    public boolean SprawdzCzyPolaczonyZeSkrzyzowaniem(Skrzyzowanie skrzyzowanie){
        // Needed because splitting "" yields one empty token, which Integer.valueOf rejects.
        if(this.skrzyzowania.equals("")){
            return false;
        }
        String[] wszystkie_polaczenia = PolaczoneSkrzyzowania();
        for (String polaczenie:wszystkie_polaczenia) {
            // The Integer is unboxed, so ids compare by value.
            if(Integer.valueOf(polaczenie) == skrzyzowanie.id){
                return true;
            }
        }
        return false;
    }

    /**
     * Metoda tworzy nowe polaczenie ze skrzyzowaniem, jesli takie juz istnieje zwraca true.
     * @param skrzyzowanie zmienna typu Skrzyzowanie.
     */
    public boolean DodajPolaczoneSkrzyzowanie(Skrzyzowanie skrzyzowanie) {
        // Returns true if the link already existed, false after appending; "3,7" plus id 9 becomes
        // "3,7,9".
        if(SprawdzCzyPolaczonyZeSkrzyzowaniem(skrzyzowanie)){
            return true;
        }
        if(this.skrzyzowania.equals("")){
            this.skrzyzowania = String.valueOf(skrzyzowanie.id);
        } else {
            this.skrzyzowania = this.skrzyzowania + "," + skrzyzowanie.id;
        }
        return false;
    }

    /**
     * Metoda usuwa polaczenie ze skrzyzowaniem, jesli nie ma takiego zwraca true
     * @param skrzyzowanie zmienna typu Skrzyzowanie.
     * @return  zmienna typu boolean.
     */
    public boolean UsunPolaczoneSkrzyzowanie(Skrzyzowanie skrzyzowanie){
        // Returns true in both cases. Drops every occurrence of the id and keeps the order:
        // removing 7 from "3,7,9" gives "3,9", and removing the only id gives "".
        if(!SprawdzCzyPolaczonyZeSkrzyzowaniem(skrzyzowanie)){
            return true;
        }
        String[] wszystkie_polaczenia = PolaczoneSkrzyzowania();
        String wynik = "";
        for (String polaczenie:wszystkie_polaczenia) {
            if(Integer.valueOf(polaczenie) != skrzyzowanie.id){
                if(wynik.equals("")) {
                    wynik = polaczenie;
                }else {
                    wynik = wynik + "," + polaczenie;
                }
            }
        }
        this.skrzyzowania = wynik;
        return true;
    }

    /**
     * Metoda zwraca tablice id wszystkich skrzyzowan polaczonych z obecnym skrzyzowaniem.
     * @return String[].
     */
    public String[] PolaczoneSkrzyzowania(){
        // For "" this returns [""], so callers must test for empty first.
        return this.skrzyzowania.split(",");
    }
}
