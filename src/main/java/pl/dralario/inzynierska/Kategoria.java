/*
 * Holds a category's numeric id and name, parsed from server JSON.
 */
package pl.dralario.inzynierska;

public class Kategoria {
    int id;
    String nazwa;

    public Kategoria(int id_, String nazwa_){
        this.id = id_;
        this.nazwa = nazwa_;
    }
}
