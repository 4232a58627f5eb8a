package pl.dralario.inzynierska;

/**
 * Klasa obiektu reprezentujacego uzytkownika
 */
public class Uzytkownik {
    int x;
    int y;
    String wybrany_przedmiot;
    /**
     * The user starts on crossing id 1 until SetIdSkrzyzowania changes it. The nearest-crossing
     * ids stay 0 until assigned.
     */
    int id_skrzyzowania_na_ktorym_stoi = 1;
    int id_najblizsze_skrzyzowanie_1 = 0;
    int id_najblizsze_skrzyzowanie_2 = 0;

    /**
     * Konstruktor klasy uzytkownika
     * @param x_ zmienna typu int.
     * @param y_ zmienna typu int.
     * @param wybrany_przedmiot_ zmienna typu String.
     */
    public Uzytkownik(int x_, int y_, String wybrany_przedmiot_){
        this.x = x_;
        this.y = y_;
        this.wybrany_przedmiot = wybrany_przedmiot_;
    }

    /**
     * Metoda ustawia id skrzyzowania na ktorym stoi uzytkownik
     * @param id_skrzyzowania_na_ktorym_stoi_ zmienna typu int.
     */
    public void SetIdSkrzyzowania(int id_skrzyzowania_na_ktorym_stoi_)  { this.id_skrzyzowania_na_ktorym_stoi = id_skrzyzowania_na_ktorym_stoi_; }
}
