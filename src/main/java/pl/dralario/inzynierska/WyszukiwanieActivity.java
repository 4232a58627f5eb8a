/*
 * Downloads a shop map of intersections, items and categories as JSON over HTTP, keeps it in the
 * activity's fields, and draws it on a grid-scaled ImageView. In normal mode, a touch on an edge
 * places the user on a temporary intersection. From there a level-by-level search lists every
 * simple path that reaches either end of the selected item's edge, keeps the one with the smallest
 * summed length, and draws it with step labels. In edit mode, touches pick a grid cell, and
 * buttons add, connect or delete intersections and add or delete items by sending GET requests.
 * Each response body replaces the cached JSON and is imported and redrawn. Intersections must be
 * imported before any drawing, because the import sets the largest coordinates that every
 * pixel-to-grid step divides by.
 */
package pl.dralario.inzynierska;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.github.kevinsawicki.http.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps all map and UI state in fields that the loading tasks, the touch listener and the button
 * handlers share. The JSON strings are written in doInBackground and read back in onPostExecute on
 * the main thread.
 */
public class WyszukiwanieActivity extends AppCompatActivity {

    /**
     * Item name from the starting intent. In normal mode it is matched by exact equality against
     * the imported item names.
     */
    String przedmiot_nazwa;
    /**
     * Replaced by the intent extra in onCreate. "normalny" starts route finding, and any other
     * value opens edit mode straight away.
     */
    String tryb = "normalny";
    /**
     * Switched by PrzelaczTryb. It decides which branch the touch listener takes and which of the
     * two drawing methods runs.
     */
    boolean tryb_edycji = false;

    /**
     * Each GET returns a JSON array. Uruchom reads these three URLs by position, so their order in
     * the execute call matters.
     */
    String url_skrzyzowanie = "http://sklep.example/index.php?tabela=sklep_skrzyzowanie";
    String url_przedmiot = "http://sklep.example/index.php?tabela=sklep_przedmiot";
    String url_kategoria = "http://sklep.example/index.php?tabela=sklep_kategoria";

    /**
     * Category names in the order they were imported, used as the spinner's data.
     */
    ArrayList<String> kategorie_lista = new ArrayList<>();
    List<Kategoria> Kategorie = new ArrayList<>();

    /**
     * Raw response bodies. The touch listener parses skrzyzowanie_json again on every touch so
     * that the temporary intersection from the previous touch disappears.
     */
    String skrzyzowanie_json;
    String przedmiot_json;
    String kategoria_json;

    /**
     * Drogi is the current frontier of partial paths during the search. WyszukaneDrogi collects
     * the paths that ended at an end of the item's edge.
     */
    List<Skrzyzowanie> Skrzyzowania = new ArrayList<>();
    List<Przedmiot> Przedmioty = new ArrayList<>();
    Uzytkownik uzytkownik;
    List<Droga> Drogi = new ArrayList<>();
    List<Droga> WyszukaneDrogi = new ArrayList<>();
    /**
     * Set only in normal mode, from the intent's item name. It stays null when the activity opens
     * in edit mode.
     */
    Przedmiot wybrany_przedmiot;

    /**
     * Grid cell of the last touch in edit mode. The button handlers act on whatever intersection
     * or item lies exactly on this cell.
     */
    int tryb_edycji_dotyk_x;
    int tryb_edycji_dotyk_y;
    /**
     * First end picked for a connection. It is non-null only between the "Połącz skrzyżowania" and
     * "Wybierz skrzyżowanie" button presses.
     */
    Skrzyzowanie skrzyzowanie_polacz_od;

    /**
     * Index into WyszukaneDrogi and summed length of the chosen route, written by Wyszukiwanie and
     * read by the normal-mode drawing.
     */
    int dlugosc_najkrotszej_drogi = 0;
    int id_najkrotszej_drogi = 0;

    /**
     * Largest intersection coordinates seen so far. View size divided by these gives the pixel
     * size of one grid cell. ImportSkrzyzowania only ever raises them.
     */
    int max_wspolrzedna_x = 0;
    int max_wspolrzedna_y = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wyszukiwanie);
        getSupportActionBar().hide();

        // Both extras are read without a default, so the starting intent is expected to carry
        // "przedmiot_nazwa" and "tryb".
        Bundle extras = getIntent().getExtras();
        przedmiot_nazwa = extras.getString("przedmiot_nazwa");
        tryb = extras.getString("tryb");

        // Argument order must stay intersections, items, categories, because doInBackground reads
        // urls[0], urls[1] and urls[2].
        new Uruchom().execute(url_skrzyzowanie, url_przedmiot ,url_kategoria);
    }

    /**
     * Fetches the three tables one after another on a background thread and stores the bodies in
     * fields. onPostExecute then parses them on the main thread and builds the first screen.
     */
    private class Uruchom extends AsyncTask<String, Void, String> {
        protected String doInBackground(String... urls) {

            HttpRequest request_skrzyzowanie = HttpRequest.get(urls[0]);
            skrzyzowanie_json = request_skrzyzowanie.body();

            HttpRequest request_przedmiot = HttpRequest.get(urls[1]);
            przedmiot_json = request_przedmiot.body();

            HttpRequest request_kategoria = HttpRequest.get(urls[2]);
            kategoria_json = request_kategoria.body();

            return "";
        }

        protected void onProgressUpdate(Void... values) {
        }

        protected void onPostExecute(String result) {

            // Replaces the loading screen with the map layout once all three bodies are available.
            ConstraintLayout loading_layout  = findViewById(R.id.loading_layout);
            loading_layout.setVisibility(View.GONE);

            LinearLayout wyszukiwanie_layout  = findViewById(R.id.wyszukiwanie_layout);
            wyszukiwanie_layout.setVisibility(View.VISIBLE);

            // Intersections go first: their import sets the grid scale used by every later draw,
            // and the user is placed on the first intersection.
            ImportSkrzyzowania(skrzyzowanie_json);
            ImportPrzedmiotow(przedmiot_json);
            StworzListeListView(kategoria_json);

            // Needs at least one imported intersection. The name argument is left empty.
            uzytkownik = new Uzytkownik(Skrzyzowania.get(0).x,Skrzyzowania.get(0).y,"");

            ImageView imageView = findViewById(R.id.imageView);
            imageView.setOnTouchListener(imageViewListener);

            // When the activity starts in edit mode, wybrany_przedmiot is still null, so
            // PrzelaczTryb takes its else branch and switches tryb_edycji on.
            if(!tryb.equals("normalny"))
            {
                TextView text = findViewById(R.id.textView);
                text.setVisibility(View.GONE);
                PrzelaczTryb(text);
            } else {
                // Looks for the item by name and stores the ends of the edge it lies on. With
                // duplicate names, break keeps the first match.
                uzytkownik.wybrany_przedmiot = przedmiot_nazwa;

                for (Przedmiot przedmiot: Przedmioty) {
                    if (przedmiot.nazwa.equals(przedmiot_nazwa)) {
                        wybrany_przedmiot = przedmiot;
                        ZnajdzNajblizszeSkrzyzowania(wybrany_przedmiot,Skrzyzowania);
                        break;
                    }
                }

                // No route has been searched yet, so WyszukaneDrogi is empty and the status text
                // asks the user to point at their position.
                RysujDostepneDrogiOrazPrzedmioty();

            }
        }
    }

    /**
     * Seeds the search with a single-node path. That node is the intersection whose id the touch
     * listener stored as the user's current one, normally the temporary intersection just added.
     */
    public void WyszukajNajlepszaTrase() {
        Drogi.clear();
        WyszukaneDrogi.clear();
        List<Skrzyzowanie> aktualna_trasa = new ArrayList<>();
        for (Skrzyzowanie skrzyzowanie :Skrzyzowania)
        {
            if (skrzyzowanie.id == uzytkownik.id_skrzyzowania_na_ktorym_stoi)
                aktualna_trasa.add(skrzyzowanie);
        }


        Droga pierwsza_droga = new Droga(aktualna_trasa);
        Drogi.add(pierwsza_droga);
        Wyszukiwanie(Drogi,wybrany_przedmiot);
    }

    /**
     * Each call handles one level. Paths whose last node is an end of the item's edge move to
     * WyszukaneDrogi. Every other path spawns one longer copy per unvisited neighbour, and these
     * form the next frontier. The method recurses until the frontier is empty, then picks the
     * shortest finished path. Work grows with the number of simple paths in the graph.
     */
    public void Wyszukiwanie(List<Droga> drogi,Przedmiot cel)
    {
        // The caller passes Drogi itself, which is cleared and refilled as the next frontier.
        // Iterating a copy keeps the old level intact while the new one is built.
        List<Droga> kopia = new ArrayList<>(drogi);
        Drogi.clear();
        for (Droga droga :kopia)
        {
            // A path stops at the first edge end it reaches and is not extended further. For an
            // item between 4 and 7, the path 9→4 ends at 4 even if 7 is next to 4.
            if(droga.czy_dotarla_do_celu || droga.OdwiedzoneSkrzyzowania.get(droga.OdwiedzoneSkrzyzowania.size() - 1).id == cel.id_najblizsze_skrzyzowanie_1)
            {
                droga.czy_dotarla_do_celu = true;
                WyszukaneDrogi.add(droga);
                continue;
            }
            if(droga.czy_dotarla_do_celu || droga.OdwiedzoneSkrzyzowania.get(droga.OdwiedzoneSkrzyzowania.size() - 1).id == cel.id_najblizsze_skrzyzowanie_2)
            {
                droga.czy_dotarla_do_celu = true;
                WyszukaneDrogi.add(droga);
                continue;
            }

            // The neighbour ids come back as strings and are parsed to int before comparing. The
            // visited check keeps every path simple, which is what makes the search end.
            for (String aktualna_droga_id : droga.OdwiedzoneSkrzyzowania.get(droga.OdwiedzoneSkrzyzowania.size() - 1).PolaczoneSkrzyzowania()) {
                int aktualna_droga_id_int = Integer.valueOf(aktualna_droga_id);
                boolean czy_bylo_odwiedzone = false;
                for (Skrzyzowanie skrzyzowanie : droga.OdwiedzoneSkrzyzowania)
                {
                    if(skrzyzowanie.id == aktualna_droga_id_int)
                    {
                        czy_bylo_odwiedzone = true;
                        break;
                    }
                }

                if(czy_bylo_odwiedzone) {
                    continue;
                }
                // A fresh list for each branch, so sibling paths never share or change each
                // other's node lists.
                List<Skrzyzowanie> aktualna_trasa = new ArrayList<>(droga.OdwiedzoneSkrzyzowania);

                // Looks up the neighbour's intersection object by id and appends it to the copied
                // path.
                for (Skrzyzowanie skrzyzowanie :Skrzyzowania)
                {
                    if(aktualna_droga_id_int == skrzyzowanie.id)
                    {
                        aktualna_trasa.add(skrzyzowanie);
                    }
                }

                Droga nowa_droga = new Droga(aktualna_trasa);
                Drogi.add(nowa_droga);
            }
        }

        // Recurses while any path could still be extended. Recursion depth equals the length of
        // the longest simple path tried.
        if(Drogi.size() > 0)
        {
            Wyszukiwanie(Drogi,cel);

        } else
        {
            // A path's length is the sum of its consecutive hop distances plus the distance from
            // its last node to the item. Zero marks "nothing chosen yet", and the strict > keeps
            // the earlier of two equal paths. Example: hops measuring 3 and 2 plus 4 to the item
            // give 9, which replaces an earlier 11.
            int najkrotsza_dlugosc = 0;
            int numer = 0;
            int najkrotsza_droga_po_wybraniu = 0;
            String trasa = "";
            for (Droga droga :WyszukaneDrogi)
            {
                String aktualna_trasa = "";
                int aktualna_suma = 0;
                for(int i = 0; i<droga.OdwiedzoneSkrzyzowania.size();i++)
                {
                    // Every node's id goes into the log string, but a hop distance is added only
                    // when a next node exists.
                    if(i + 1 < droga.OdwiedzoneSkrzyzowania.size()) {
                        aktualna_suma += droga.OdwiedzoneSkrzyzowania.get(i).ObliczOdlegloscDoPunktu(droga.OdwiedzoneSkrzyzowania.get(i + 1).x, droga.OdwiedzoneSkrzyzowania.get(i + 1).y);
                        aktualna_trasa = aktualna_trasa + droga.OdwiedzoneSkrzyzowania.get(i).id + " ";
                    } else {
                        aktualna_trasa = aktualna_trasa + droga.OdwiedzoneSkrzyzowania.get(i).id + " ";
                    }
                }
                aktualna_suma += droga.OdwiedzoneSkrzyzowania.get(droga.OdwiedzoneSkrzyzowania.size() - 1).ObliczOdlegloscDoPunktu(cel.x,cel.y);
                if (najkrotsza_dlugosc == 0 || najkrotsza_dlugosc > aktualna_suma)
                {
                    najkrotsza_dlugosc = aktualna_suma;
                    najkrotsza_droga_po_wybraniu = numer;
                    trasa = aktualna_trasa;
                }

                numer++;
            }
            // If no path reached the item, the index and length both stay 0.
            id_najkrotszej_drogi = najkrotsza_droga_po_wybraniu;
            dlugosc_najkrotszej_drogi = najkrotsza_dlugosc;

            Log.println(Log.DEBUG,"SKLEP","Znaleziona droga: " + najkrotsza_droga_po_wybraniu + " dlugosc: " + String.valueOf(najkrotsza_dlugosc) + " Trasa: " + trasa);
        }
    }

    /**
     * Handles DOWN and MOVE so that dragging keeps updating the position. Returning true for DOWN
     * is what makes Android deliver the following MOVE events.
     */
    private View.OnTouchListener imageViewListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                int width = v.getWidth();
                int height = v.getHeight();

                // Pixels are converted to grid cells with integer division on both steps. Example:
                // width 1080 and largest x 54 give krok_x 20, and a touch at x=415 becomes 20.75,
                // truncated to cell 20.
                int krok_x = width / max_wspolrzedna_x;
                int krok_y = height / max_wspolrzedna_y;
                int mouse_x = (int)(event.getX() / krok_x);
                int mouse_y = (int)(event.getY() / krok_y);
                uzytkownik.x = mouse_x;
                uzytkownik.y = mouse_y;
                // Rebuilds the intersection list from the cached JSON, which removes the temporary
                // intersection from the previous touch, so at most one exists at a time.
                ImportSkrzyzowania(skrzyzowanie_json);

                // The edge lookup runs first in both modes and updates the user's nearest ids.
                // Only in normal mode does a hit on an edge add a temporary intersection and start
                // a route search. A miss in normal mode changes nothing and still consumes the
                // event.
                if(ZnajdzNajblizszeSkrzyzowania(uzytkownik,Skrzyzowania) && !tryb_edycji) {

                    int id = ZnajdzWolneIdDlaNowegoSkrzyzowania();

                    // The temporary intersection lists both edge ends as neighbours, while the
                    // ends do not list it back. It lives only in the local list and is never sent
                    // to the server.
                    Skrzyzowanie ostatnie_dodane_skrzyzowanie = new Skrzyzowanie(id, uzytkownik.x, uzytkownik.y, uzytkownik.id_najblizsze_skrzyzowanie_1 + "," +uzytkownik.id_najblizsze_skrzyzowanie_2);
                    Skrzyzowania.add(ostatnie_dodane_skrzyzowanie);

                    uzytkownik.id_skrzyzowania_na_ktorym_stoi = id;

                    WyszukajNajlepszaTrase();
                    RysujDostepneDrogiOrazPrzedmioty();


                    return true;
                } else if(tryb_edycji)
                {
                    tryb_edycji_dotyk_x = mouse_x;
                    tryb_edycji_dotyk_y = mouse_y;

                    Button usun_skrzyzowanie = findViewById(R.id.usun_skrzyzowanie);
                    Button dodaj_skrzyzowanie = findViewById(R.id.dodaj_skrzyzowanie);
                    Button usun_przedmiot = findViewById(R.id.usun_przedmiot);
                    // Delete-item is disabled first and enabled again only if an item sits on the
                    // cell.
                    usun_przedmiot.setEnabled(false);

                    boolean czy_kursor_na_skrzyzowaniu = false;
                    TextView text = findViewById(R.id.textView);
                    text.setVisibility(View.VISIBLE);
                    text.setText("X:" + mouse_x + " Y:" + mouse_y);
                    for (Skrzyzowanie skrzyzowanie: Skrzyzowania) {
                        if(mouse_x == skrzyzowanie.x && mouse_y == skrzyzowanie.y)
                        {
                            // If a start for a connection is already held, pressing the button now
                            // finishes the link, so the label changes to ask for the second
                            // intersection.
                            if(skrzyzowanie_polacz_od == null)
                                dodaj_skrzyzowanie.setText("Połącz skrzyżowania");
                            else
                                dodaj_skrzyzowanie.setText("Wybierz skrzyżowanie");

                            czy_kursor_na_skrzyzowaniu = true;
                            dodaj_skrzyzowanie.setEnabled(true);
                            usun_skrzyzowanie.setEnabled(true);
                            text.setVisibility(View.VISIBLE);
                            text.setText("Skrzyżowanie X:" + skrzyzowanie.x +" Y:" + skrzyzowanie.y);
                            break;
                        }
                    }

                    // Runs after the intersection check, so if an item shares the cell its
                    // description overwrites the status text.
                    for (Przedmiot przedmiot: Przedmioty) {
                        if(mouse_x == przedmiot.x && mouse_y == przedmiot.y)
                        {
                            usun_przedmiot.setEnabled(true);
                            text.setVisibility(View.VISIBLE);
                            text.setText(przedmiot.nazwa + " X:" + przedmiot.x +" Y:" + przedmiot.y);
                            break;
                        }
                    }

                    // On an empty cell the button becomes "Dodaj skrzyżowanie" and
                    // delete-intersection is disabled. This label also resets an unfinished
                    // "Połącz" step without clearing skrzyzowanie_polacz_od.
                    if(!czy_kursor_na_skrzyzowaniu) {
                        dodaj_skrzyzowanie.setText("Dodaj skrzyżowanie");
                        dodaj_skrzyzowanie.setEnabled(true);
                        usun_skrzyzowanie.setEnabled(false);
                    }

                    RysujTrybEdycji();
                    return true;
                }
                return true;
            }

            return false;
        }
    };

    /**
     * Deletes the first item lying exactly on the last touched cell. The loading screen stays up
     * until SendToDBPrzedmiot has parsed the response as the new item list.
     */
    public void UsunPrzedmiot(View view)
    {
        view.setEnabled(false);
        TextView text = findViewById(R.id.textView);
        text.setVisibility(View.GONE);
        for (Przedmiot przedmiot: Przedmioty) {
            if(przedmiot.x == tryb_edycji_dotyk_x && przedmiot.y == tryb_edycji_dotyk_y )
            {
                String url = "http://sklep.example/index.php?delete_przedmiot=" + przedmiot.id;

                ConstraintLayout loading_layout  = findViewById(R.id.loading_layout);
                loading_layout.setVisibility(View.VISIBLE);

                LinearLayout wyszukiwanie_layout  = findViewById(R.id.wyszukiwanie_layout);
                wyszukiwanie_layout.setVisibility(View.GONE);

                new SendToDBPrzedmiot().execute(url);
                break;
            }
        }
    }

    /**
     * Works as a three-step state machine keyed by the button's current label, compared in lower
     * case: add, then connect, then choose the second end. Changing any of these label strings
     * elsewhere breaks the dispatch.
     */
    public void DodajSkrzyzowanie(View view)
    {
        Button usun_skrzyzowanie = findViewById(R.id.usun_skrzyzowanie);
        Button dodaj_skrzyzowanie = findViewById(R.id.dodaj_skrzyzowanie);
        if(dodaj_skrzyzowanie.getText().toString().toLowerCase().equals("dodaj skrzyżowanie")) {
            // Adds an intersection on the touched cell with the smallest free id. Its neighbours
            // are the ends of the edge the cell lies on, or none if it is off every edge.
            int id = ZnajdzWolneIdDlaNowegoSkrzyzowania();
            String sasiednie_skrzyzowania = ZnajdzNajblizszeSkrzyzowania(tryb_edycji_dotyk_x, tryb_edycji_dotyk_y, Skrzyzowania);
            Skrzyzowanie nowe_skrzyzowanie = new Skrzyzowanie(id, tryb_edycji_dotyk_x, tryb_edycji_dotyk_y, sasiednie_skrzyzowania);
            Skrzyzowania.add(nowe_skrzyzowanie);

            usun_skrzyzowanie.setEnabled(true);
            dodaj_skrzyzowanie.setEnabled(false);
            if (!sasiednie_skrzyzowania.equals(""))
                for (String sasiadujace_skrzyzowanie : nowe_skrzyzowanie.PolaczoneSkrzyzowania()) {

                    for (Skrzyzowanie poprzednie_skrzyzowanie : Skrzyzowania) {
                        // The Integer returned by valueOf is unboxed here, so this compares
                        // values, not references.
                        if (Integer.valueOf(sasiadujace_skrzyzowanie) == poprzednie_skrzyzowanie.id) {
                            poprzednie_skrzyzowanie.DodajPolaczoneSkrzyzowanie(nowe_skrzyzowanie);
                            String url = "http://sklep.example/index.php?update=" + poprzednie_skrzyzowanie.skrzyzowania + "&id=" + poprzednie_skrzyzowanie.id;
                            new SendToDBSkrzyzowanie().execute(url);
                        }
                    }
                }
            String url = "http://sklep.example/index.php?add=" + nowe_skrzyzowanie.id + "&x=" + nowe_skrzyzowanie.x + "&y=" + nowe_skrzyzowanie.y + "&skrzyzowania=" + nowe_skrzyzowanie.skrzyzowania;

            ConstraintLayout loading_layout  = findViewById(R.id.loading_layout);
            loading_layout.setVisibility(View.VISIBLE);

            LinearLayout wyszukiwanie_layout  = findViewById(R.id.wyszukiwanie_layout);
            wyszukiwanie_layout.setVisibility(View.GONE);

            new SendToDBSkrzyzowanie().execute(url);
            // Moves to the connect step, but the button stays disabled until the next touch lands
            // on an intersection and the listener enables it.
            dodaj_skrzyzowanie.setText("Połącz skrzyżowania");
            dodaj_skrzyzowanie.setEnabled(false);

        } else if(dodaj_skrzyzowanie.getText().toString().toLowerCase().equals("połącz skrzyżowania"))
        {
            // Remembers the intersection on the touched cell as the first end. If several share
            // the cell, the last one in the list wins.
            for (Skrzyzowanie skrzyzowanie: Skrzyzowania) {
                if(skrzyzowanie.x == tryb_edycji_dotyk_x && skrzyzowanie.y == tryb_edycji_dotyk_y )
                {
                    skrzyzowanie_polacz_od = skrzyzowanie;
                }
            }
            dodaj_skrzyzowanie.setText("Wybierz skrzyżowanie");
            dodaj_skrzyzowanie.setEnabled(false);
        } else if(dodaj_skrzyzowanie.getText().toString().toLowerCase().equals("wybierz skrzyżowanie"))
        {
            // Links the remembered intersection and the one on the touched cell in both directions
            // and sends one update request for each end.
            for (Skrzyzowanie skrzyzowanie: Skrzyzowania) {
                if(skrzyzowanie.x == tryb_edycji_dotyk_x && skrzyzowanie.y == tryb_edycji_dotyk_y )
                {
                    skrzyzowanie_polacz_od.DodajPolaczoneSkrzyzowanie(skrzyzowanie);
                    String url = "http://sklep.example/index.php?update=" + skrzyzowanie_polacz_od.skrzyzowania + "&id=" + skrzyzowanie_polacz_od.id;
                    ConstraintLayout loading_layout  = findViewById(R.id.loading_layout);
                    loading_layout.setVisibility(View.VISIBLE);
                    LinearLayout wyszukiwanie_layout  = findViewById(R.id.wyszukiwanie_layout);
                    wyszukiwanie_layout.setVisibility(View.GONE);

                    new SendToDBSkrzyzowanie().execute(url);

                    skrzyzowanie.DodajPolaczoneSkrzyzowanie(skrzyzowanie_polacz_od);
                    url = "http://sklep.example/index.php?update=" + skrzyzowanie.skrzyzowania + "&id=" + skrzyzowanie.id;
                    new SendToDBSkrzyzowanie().execute(url);

                    break;
                }
            }
            // Goes back to the add step and clears the stored first end.
            dodaj_skrzyzowanie.setEnabled(false);
            dodaj_skrzyzowanie.setText("Dodaj skrzyżowanie");
            skrzyzowanie_polacz_od = null;
        }
    }

    /**
     * Removes the touched intersection from every intersection's neighbour list, sending one
     * update request per intersection, and then deletes it on the server.
     */
    public void UsunSkrzyzowanie(View view)
    {
        view.setEnabled(false);
        for (Skrzyzowanie skrzyzowanie : Skrzyzowania) {
            if(skrzyzowanie.x == tryb_edycji_dotyk_x && skrzyzowanie.y == tryb_edycji_dotyk_y)
            {
                String []polaczone_skrzyzowania = skrzyzowanie.PolaczoneSkrzyzowania();
                for (Skrzyzowanie aktualizowane_skrzyzowania : Skrzyzowania) {
                    aktualizowane_skrzyzowania.UsunPolaczoneSkrzyzowanie(skrzyzowanie);
                    String url = "http://sklep.example/index.php?update=" + aktualizowane_skrzyzowania.skrzyzowania + "&id=" + aktualizowane_skrzyzowania.id;
                    new SendToDBSkrzyzowanie().execute(url);
                }

                String url = "http://sklep.example/index.php?delete=" + skrzyzowanie.id;

                ConstraintLayout loading_layout  = findViewById(R.id.loading_layout);
                loading_layout.setVisibility(View.VISIBLE);

                LinearLayout wyszukiwanie_layout  = findViewById(R.id.wyszukiwanie_layout);
                wyszukiwanie_layout.setVisibility(View.GONE);

                new SendToDBSkrzyzowanie().execute(url);

                break;
            }
        }
    }
    /**
     * Finds the category whose name matches the spinner's selection to get its id. If no category
     * matches, nothing is sent and the form stays open.
     */
    public void DodajPrzedmiot(View view)
    {
        EditText nazwa_przedmiotu = findViewById(R.id.nazwa);
        Spinner kategorie = findViewById(R.id.spinner2);

        String kategoria_nazwa = kategorie.getSelectedItem().toString();

        for (Kategoria kategoria : Kategorie)
        {
            if(kategoria.nazwa.equals(kategoria_nazwa))
            {
                // The item name is URL-encoded so that spaces and other special characters survive
                // in the query string. The item's position is the last touched cell.
                String url = "http://sklep.example/index.php?add_przedmiot=" + Uri.encode(nazwa_przedmiotu.getText().toString()) + "&x=" + tryb_edycji_dotyk_x + "&y=" + tryb_edycji_dotyk_y + "&kategoria=" + kategoria.id;

                LinearLayout dodaj_przedmiot = findViewById(R.id.dodaj_produkt);
                dodaj_przedmiot.setVisibility(View.GONE);

                ConstraintLayout loading_layout  = findViewById(R.id.loading_layout);
                loading_layout.setVisibility(View.VISIBLE);

                LinearLayout wyszukiwanie_layout  = findViewById(R.id.wyszukiwanie_layout);
                wyszukiwanie_layout.setVisibility(View.GONE);

                new SendToDBPrzedmiot().execute(url);
                break;
            }
        }


    }

    /**
     * Closes the add-item form and brings back the edit toolbar.
     */
    public void DodajPrzedmiotAnuluj(View view)
    {
        LinearLayout description_toolbar  = findViewById(R.id.buttons);

        LinearLayout dodaj_przedmiot = findViewById(R.id.dodaj_produkt);
        dodaj_przedmiot.setVisibility(View.GONE);

        description_toolbar.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the add-item form in place of the edit toolbar.
     */
    public void DodajPrzedmiotPrzelacz(View view)
    {
        LinearLayout description_toolbar  = findViewById(R.id.buttons);

        LinearLayout dodaj_przedmiot = findViewById(R.id.dodaj_produkt);
        dodaj_przedmiot.setVisibility(View.VISIBLE);

        description_toolbar.setVisibility(View.GONE);
    }

    /**
     * Edit mode can be left only when an item was chosen at launch. With wybrany_przedmiot null,
     * every press goes through the else branch and stays in edit mode.
     */
    public void PrzelaczTryb(View view)
    {
        LinearLayout description_toolbar  = findViewById(R.id.buttons);

        LinearLayout dodaj_przedmiot = findViewById(R.id.dodaj_produkt);

        TextView text = findViewById(R.id.textView);
        if(tryb_edycji && wybrany_przedmiot != null)
        {
            tryb_edycji = false;
            RysujDostepneDrogiOrazPrzedmioty();
            description_toolbar.setVisibility(View.GONE);
            text.setText("Wskaż swoje położenie");
            dodaj_przedmiot.setVisibility(View.GONE);
        } else
        {
            tryb_edycji = true;
            RysujTrybEdycji();
            description_toolbar.setVisibility(View.VISIBLE);
            text.setText("Tryb edycji");

        }
    }

    /**
     * Returns the smallest positive id not yet used, restarting the scan after each hit. Example:
     * with ids {1, 2, 4}, the tries go 1, 2, 3, and 3 is returned.
     */
    public int ZnajdzWolneIdDlaNowegoSkrzyzowania() {

        int id = 1;
        boolean czy_wolne = false;
        while(!czy_wolne)
        {
            czy_wolne = true;
            for (Skrzyzowanie skrzyzowanie: Skrzyzowania) {
                if(skrzyzowanie.id == id)
                {
                    czy_wolne = false;
                    id++;
                    break;
                }
            }

        }
        return id;
    }

    /**
     * The server's response body becomes the new cached intersection JSON. onPostExecute imports
     * it, restores the edit UI and redraws.
     */
    private class SendToDBSkrzyzowanie extends AsyncTask<String, Void, String> {
        protected String doInBackground(String... urls) {

            // Only urls[0] is used, so each edit sends its own task.
            HttpRequest request = HttpRequest.get(urls[0]);

            skrzyzowanie_json = request.body();

            return "";
        }

        protected void onProgressUpdate(Void... values) {
        }

        protected void onPostExecute(String result) {

            ImportSkrzyzowania(skrzyzowanie_json);

            ConstraintLayout loading_layout  = findViewById(R.id.loading_layout);
            loading_layout.setVisibility(View.GONE);

            LinearLayout wyszukiwanie_layout  = findViewById(R.id.wyszukiwanie_layout);
            wyszukiwanie_layout.setVisibility(View.VISIBLE);

            ImageView imageView = findViewById(R.id.imageView);
            imageView.setOnTouchListener(imageViewListener);

            LinearLayout description_toolbar  = findViewById(R.id.buttons);
            description_toolbar.setVisibility(View.VISIBLE);

            RysujTrybEdycji();
        }
    }

    /**
     * Same flow as SendToDBSkrzyzowanie, but the response becomes the cached item JSON and is
     * imported as the item list.
     */
    private class SendToDBPrzedmiot extends AsyncTask<String, Void, String> {
        protected String doInBackground(String... urls) {

            HttpRequest request = HttpRequest.get(urls[0]);

            przedmiot_json = request.body();

            return "";
        }

        protected void onProgressUpdate(Void... values) {
        }

        protected void onPostExecute(String result) {

            ImportPrzedmiotow(przedmiot_json);

            ConstraintLayout loading_layout  = findViewById(R.id.loading_layout);
            loading_layout.setVisibility(View.GONE);

            LinearLayout wyszukiwanie_layout  = findViewById(R.id.wyszukiwanie_layout);
            wyszukiwanie_layout.setVisibility(View.VISIBLE);

            ImageView imageView = findViewById(R.id.imageView);
            imageView.setOnTouchListener(imageViewListener);

            LinearLayout description_toolbar  = findViewById(R.id.buttons);
            description_toolbar.setVisibility(View.VISIBLE);

            RysujTrybEdycji();
        }
    }

    /**
     * Edit-mode view: all intersections as black points, their links as green lines, items in blue
     * and the user in magenta. Grid cell (x, y) is drawn at pixel (x*krok_x, y*krok_y).
     */
    public void RysujTrybEdycji() {

        ImageView imageView = findViewById(R.id.imageView);
        // Before the view has been laid out its height is 0, so the screen size is used instead.
        int width = Resources.getSystem().getDisplayMetrics().widthPixels;
        int height = Resources.getSystem().getDisplayMetrics().heightPixels;
        if(imageView.getHeight() > 0)
        {
            width = imageView.getWidth();
            height = imageView.getHeight();
        }

        // Canvas needs a mutable bitmap, and the ARGB_8888 copy is created mutable.
        Bitmap tempBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(tempBitmap);

        int krok_x = width / max_wspolrzedna_x;
        int krok_y = height / max_wspolrzedna_y;

        Paint paint_skrzyzowanie_linia = new Paint();
        paint_skrzyzowanie_linia.setColor(Color.GREEN);
        // The stroke width equals one cell's width, so points are drawn as cell-sized squares.
        paint_skrzyzowanie_linia.setStrokeWidth(krok_x);

        Paint paint_skrzyzowanie_punkt = new Paint();
        paint_skrzyzowanie_punkt.setColor(Color.BLACK);
        paint_skrzyzowanie_punkt.setStrokeWidth(krok_x);

        Paint paint_przedmiot = new Paint();
        paint_przedmiot.setColor(Color.BLUE);
        paint_przedmiot.setStrokeWidth(krok_x);

        Paint paint_skrzyzowanie_punkt_text_dostepne_trasy = new Paint();
        paint_skrzyzowanie_punkt_text_dostepne_trasy.setColor(Color.RED);
        paint_skrzyzowanie_punkt_text_dostepne_trasy.setTextSize(22);

        for (Skrzyzowanie skrzyzowanie: Skrzyzowania) {

            canvas.drawPoint(skrzyzowanie.x * krok_x, skrzyzowanie.y * krok_y, paint_skrzyzowanie_punkt);
            if(!skrzyzowanie.skrzyzowania.equals("")) {
                for (String aktualne_skrzyzowania_id: skrzyzowanie.PolaczoneSkrzyzowania())
                {
                    int aktualna_droga_id_int = Integer.valueOf(aktualne_skrzyzowania_id);
                    // If the neighbour id is not found, the line is drawn from the intersection to
                    // itself and has zero length.
                    Skrzyzowanie sasiednie_skrzyzowanie = skrzyzowanie;
                    for (Skrzyzowanie skrzyzowanie_sasiednie :Skrzyzowania)
                    {
                        if(skrzyzowanie_sasiednie.id == aktualna_droga_id_int)
                        {
                            sasiednie_skrzyzowanie = skrzyzowanie_sasiednie;
                        }
                    }
                    canvas.drawLine(skrzyzowanie.x * krok_x, skrzyzowanie.y * krok_y, sasiednie_skrzyzowanie.x * krok_x, sasiednie_skrzyzowanie.y * krok_y, paint_skrzyzowanie_linia);
                    // Points are drawn again after the line so they sit on top of the green
                    // stroke.
                    canvas.drawPoint(skrzyzowanie.x * krok_x, skrzyzowanie.y * krok_y, paint_skrzyzowanie_punkt);
                    canvas.drawPoint(sasiednie_skrzyzowanie.x * krok_x, sasiednie_skrzyzowanie.y * krok_y, paint_skrzyzowanie_punkt);
                }
            }

        }

        for (Przedmiot przedmiot: Przedmioty)
            canvas.drawPoint(przedmiot.x * krok_x, przedmiot.y * krok_y, paint_przedmiot);

        // The line paint is recoloured and reused to mark the user.
        paint_skrzyzowanie_linia.setColor(Color.MAGENTA);
        canvas.drawPoint(uzytkownik.x * krok_x, uzytkownik.y * krok_y, paint_skrzyzowanie_linia);


        canvas.save();
        imageView.setImageBitmap(tempBitmap);
    }

    /**
     * Normal-mode view. It draws the whole graph in green, then either the direct segment when the
     * user and the item share an edge, or the best searched route with step labels. The item is
     * drawn in red last, and the status text is updated.
     */
    public void RysujDostepneDrogiOrazPrzedmioty() {

        ImageView imageView = findViewById(R.id.imageView);
        int width = Resources.getSystem().getDisplayMetrics().widthPixels;
        int height = Resources.getSystem().getDisplayMetrics().heightPixels;
        if(imageView.getHeight() > 0)
        {
            width = imageView.getWidth();
            height = imageView.getHeight();
        }

        Bitmap tempBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(tempBitmap);

        int krok_x = width / max_wspolrzedna_x;
        int krok_y = height / max_wspolrzedna_y;

        Paint paint_skrzyzowanie_linia = new Paint();
        paint_skrzyzowanie_linia.setColor(Color.GREEN);
        paint_skrzyzowanie_linia.setStrokeWidth(krok_x);

        Paint paint_skrzyzowanie_punkt_text_dostepne_trasy = new Paint();
        paint_skrzyzowanie_punkt_text_dostepne_trasy.setColor(Color.RED);
        paint_skrzyzowanie_punkt_text_dostepne_trasy.setTextSize(22);

        //Rysuj skrzyzowania
        for (Skrzyzowanie skrzyzowanie: Skrzyzowania) {
            canvas.drawPoint(skrzyzowanie.x * krok_x, skrzyzowanie.y * krok_y, paint_skrzyzowanie_linia);

            if(!skrzyzowanie.skrzyzowania.equals("")) {
                for (String aktualne_skrzyzowania_id: skrzyzowanie.PolaczoneSkrzyzowania())
                {
                    int aktualna_droga_id_int = Integer.valueOf(aktualne_skrzyzowania_id);
                    for (Skrzyzowanie skrzyzowanie_sasiednie :Skrzyzowania)
                    {
                        if(skrzyzowanie_sasiednie.id == aktualna_droga_id_int)
                            canvas.drawLine(skrzyzowanie.x * krok_x, skrzyzowanie.y * krok_y, skrzyzowanie_sasiednie.x * krok_x, skrzyzowanie_sasiednie.y * krok_y, paint_skrzyzowanie_linia);
                    }
                }

            }
        }
        // The shared-edge test compares both end ids position by position. On a match the direct
        // distance replaces any searched length.
        if (uzytkownik.id_najblizsze_skrzyzowanie_1 == wybrany_przedmiot.id_najblizsze_skrzyzowanie_1 &&
                uzytkownik.id_najblizsze_skrzyzowanie_2 == wybrany_przedmiot.id_najblizsze_skrzyzowanie_2) {

            paint_skrzyzowanie_linia.setColor(Color.BLUE);
            canvas.drawPoint(wybrany_przedmiot.x * krok_x, wybrany_przedmiot.y * krok_y, paint_skrzyzowanie_linia);
            canvas.drawPoint(uzytkownik.x * krok_x, uzytkownik.y * krok_y, paint_skrzyzowanie_linia);

            canvas.drawLine(uzytkownik.x * krok_x, uzytkownik.y * krok_y, wybrany_przedmiot.x * krok_x, wybrany_przedmiot.y * krok_y, paint_skrzyzowanie_linia);

            dlugosc_najkrotszej_drogi = wybrany_przedmiot.ObliczOdlegloscDoPunktu(uzytkownik.x,uzytkownik.y);
            paint_skrzyzowanie_linia.setColor(Color.GRAY);
            canvas.drawPoint(uzytkownik.x * krok_x, uzytkownik.y * krok_y, paint_skrzyzowanie_linia);
            canvas.drawText(wybrany_przedmiot.nazwa, (wybrany_przedmiot.x + 1) * krok_x, (wybrany_przedmiot.y + 2) * krok_y, paint_skrzyzowanie_punkt_text_dostepne_trasy);

        } else if (WyszukaneDrogi.size() > 0 ){

            // The route description is split on spaces. Label k is placed at the end of hop k, so
            // instrukcje[0] is never drawn.
            String[] instrukcje = WyszukaneDrogi.get(id_najkrotszej_drogi).StworzOpisTrasy(wybrany_przedmiot).split(" ");
            int numer_instrukcji=1;

            paint_skrzyzowanie_linia.setColor(Color.BLUE);

            Skrzyzowanie poprzednie_skrzyzowanie = null;
            for (Skrzyzowanie skrzyzowanie: WyszukaneDrogi.get(id_najkrotszej_drogi).OdwiedzoneSkrzyzowania) {

                if(poprzednie_skrzyzowanie == null)
                {
                    canvas.drawPoint(skrzyzowanie.x * krok_x, skrzyzowanie.y * krok_y, paint_skrzyzowanie_linia);
                    poprzednie_skrzyzowanie = skrzyzowanie;
                    continue;
                }
                canvas.drawPoint(skrzyzowanie.x * krok_x, skrzyzowanie.y * krok_y, paint_skrzyzowanie_linia);
                canvas.drawLine(skrzyzowanie.x * krok_x, skrzyzowanie.y * krok_y, poprzednie_skrzyzowanie.x * krok_x, poprzednie_skrzyzowanie.y * krok_y, paint_skrzyzowanie_linia);

                // opisy na przemian pod i nad skrzyżowaniem, nad nim gdy nie mieszczą się w dole
                int y=numer_instrukcji%2==0 ? -1 : 2;
                // Example: for a node at y=10, label 1 goes to y=12 and label 2 to y=9.
                y= y+skrzyzowanie.y;

                // The label's measured width, taken with the line paint, serves as the margin
                // against the bitmap height. If it would overflow, the label moves to one cell
                // above the node.
                if((y * krok_y) + paint_skrzyzowanie_linia.measureText(instrukcje[numer_instrukcji]) > height)
                    y= skrzyzowanie.y - 1;

                // Labels go one cell to the right of the node when they fit inside the width,
                // otherwise four cells to the left.
                if((skrzyzowanie.x + 1) * krok_x + paint_skrzyzowanie_linia.measureText(instrukcje[numer_instrukcji]) < width)
                    canvas.drawText(instrukcje[numer_instrukcji], (skrzyzowanie.x + 1) * krok_x, y * krok_y, paint_skrzyzowanie_punkt_text_dostepne_trasy);
                else
                    canvas.drawText(instrukcje[numer_instrukcji], (skrzyzowanie.x - 4) * krok_x, y * krok_y, paint_skrzyzowanie_punkt_text_dostepne_trasy);
                numer_instrukcji++;
                poprzednie_skrzyzowanie = skrzyzowanie;

            }
            // Closes the route with a segment from its last node to the item.
            canvas.drawLine(wybrany_przedmiot.x * krok_x, wybrany_przedmiot.y * krok_y, poprzednie_skrzyzowanie.x * krok_x, poprzednie_skrzyzowanie.y * krok_y, paint_skrzyzowanie_linia);
            paint_skrzyzowanie_linia.setColor(Color.GRAY);
            canvas.drawPoint(uzytkownik.x * krok_x, uzytkownik.y * krok_y, paint_skrzyzowanie_linia);
        }


        // Drawn last so the item stays visible above both the graph and the route.
        paint_skrzyzowanie_linia.setColor(Color.RED);
        canvas.drawPoint(wybrany_przedmiot.x * krok_x, wybrany_przedmiot.y * krok_y, paint_skrzyzowanie_linia);

        canvas.save();
        imageView.setImageBitmap(tempBitmap);

        TextView text = findViewById(R.id.textView);
        // An empty result list means no route has been searched yet, so the user is asked to point
        // at their position.
        if(WyszukaneDrogi.size() == 0) {
            text.setText("Wskaż swoje położenie");
        } else {
            text.setText("Wybrany przedmiot: " + wybrany_przedmiot.nazwa + ", długość drogi: " + dlugosc_najkrotszej_drogi);
        }
    }

    /**
     * Imports the categories and fills the spinner with their names in import order.
     */
    public void StworzListeListView(String json)
    {
        ImportKategorii(json);

        Spinner spinner1 = findViewById(R.id.spinner2);

        kategorie_lista.clear();
        if(kategorie_lista.isEmpty())
        {
            for (Kategoria kategoria:Kategorie) {
                kategorie_lista.add(kategoria.nazwa);
            }

            ArrayAdapter adapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_item, kategorie_lista);
            spinner1.setAdapter(adapter);
        }

    }

    /**
     * Each array element is read as a string and then parsed as an object. Entries are appended to
     * Kategorie. On a parse error the message is printed and the entries parsed so far are kept.
     */
    public void ImportKategorii(String json)
    {
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0 ; i < jsonArray.length(); i++ ) {
                String wpis = jsonArray.getString(i);
                JSONObject jsonObject = new JSONObject(wpis);

                //id; nazwa
                int id = jsonObject.getInt("id");
                String nazwa = jsonObject.getString("nazwa");
                Kategoria kategoria = new Kategoria(id,nazwa);
                Kategorie.add(kategoria);
            }

        }   catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }

    public void ImportPrzedmiotow(String json)
    {
        // The list is cleared first. If parsing fails partway, it keeps only the entries read
        // before the error.
        Przedmioty.clear();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0 ; i < jsonArray.length(); i++ ) {
                String wpis = jsonArray.getString(i);
                JSONObject jsonObject = new JSONObject(wpis);

                //id; x; y; kategoria; nazwa
                int id = jsonObject.getInt("id");
                int x = jsonObject.getInt("x");
                int y = jsonObject.getInt("y");
                int kategoria = jsonObject.getInt("kategoria");
                String nazwa = jsonObject.getString("nazwa");
                Przedmiot przedmiot = new Przedmiot(id,x,y,nazwa,kategoria);
                Przedmioty.add(przedmiot);

            }

        }   catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }

    /**
     * Rebuilds the intersection list in server order. That order decides which intersection
     * becomes the user's start and which edge the edge lookups report first.
     */
    public void ImportSkrzyzowania(String json)
    {
        Skrzyzowania.clear();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0 ; i < jsonArray.length(); i++ ) {
                String wpis = jsonArray.getString(i);
                JSONObject jsonObject = new JSONObject(wpis);

                //id; x; y; skrzyzowania
                int id = jsonObject.getInt("id");
                int x = jsonObject.getInt("x");
                int y = jsonObject.getInt("y");
                String skrzyzowania = jsonObject.getString("skrzyzowania");
                Skrzyzowanie skrzyzowanie = new Skrzyzowanie(id,x,y,skrzyzowania);
                Skrzyzowania.add(skrzyzowanie);

                // Only raises the maxima, so deleted or temporary intersections never shrink the
                // grid scale.
                if(max_wspolrzedna_x < x)
                    max_wspolrzedna_x = x;
                if(max_wspolrzedna_y < y)
                    max_wspolrzedna_y = y;

            }

        }   catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }

    /**
     * Scans edges in list order. The expression is twice the signed area of the triangle formed by
     * the two ends and the point, and zero means the three are collinear. The first matching
     * edge's end ids are stored on the item. Example: ends (2,3) and (6,3) with point (4,3) give
     * 6+18+12-12-6-18=0, and 4 lies in 2..6, so it matches. An endpoint itself also matches.
     */
    public boolean ZnajdzNajblizszeSkrzyzowania(Przedmiot przedmiot, List<Skrzyzowanie> skrzyzowania) {
        for (Skrzyzowanie skrzyzowanie: skrzyzowania) {

            if(!skrzyzowanie.skrzyzowania.equals("")) {
                for (String aktualna_droga_id : skrzyzowanie.PolaczoneSkrzyzowania()) {
                    int aktualna_droga_id_int = Integer.valueOf(aktualna_droga_id);
                    Skrzyzowanie sasiednie_skrzyzowanie = skrzyzowanie;
                    for (Skrzyzowanie skrzyzowanie_sasiednie : skrzyzowania) {
                        if (skrzyzowanie_sasiednie.id == aktualna_droga_id_int)
                            sasiednie_skrzyzowanie = skrzyzowanie_sasiednie;
                    }
                    // punkt współliniowy z odcinkiem i leżący w jego granicach
                    if (skrzyzowanie.x * sasiednie_skrzyzowanie.y + sasiednie_skrzyzowanie.x * przedmiot.y + przedmiot.x * skrzyzowanie.y - sasiednie_skrzyzowanie.y * przedmiot.x - przedmiot.y * skrzyzowanie.x - skrzyzowanie.y * sasiednie_skrzyzowanie.x == 0)
                        if (przedmiot.x >= Math.min(skrzyzowanie.x, sasiednie_skrzyzowanie.x) && przedmiot.x <= Math.max(skrzyzowanie.x, sasiednie_skrzyzowanie.x) && przedmiot.y >= Math.min(skrzyzowanie.y, sasiednie_skrzyzowanie.y) && przedmiot.y <= Math.max(skrzyzowanie.y, sasiednie_skrzyzowanie.y)) {
                            przedmiot.id_najblizsze_skrzyzowanie_1 = skrzyzowanie.id;
                            przedmiot.id_najblizsze_skrzyzowanie_2 = sasiednie_skrzyzowanie.id;
                            return true;
                        }
                }
            }
        }
        return false;
    }

    /**
     * Same test as the item overload, but the ends are stored on the user. The touch listener uses
     * it to decide whether a touch lies on a path.
     */
    public boolean ZnajdzNajblizszeSkrzyzowania(Uzytkownik uzytkownik, List<Skrzyzowanie> skrzyzowania) {
        for (Skrzyzowanie skrzyzowanie: skrzyzowania) {

            if(!skrzyzowanie.skrzyzowania.equals("")) {
                for (String aktualna_droga_id : skrzyzowanie.PolaczoneSkrzyzowania()) {
                    int aktualna_droga_id_int = Integer.valueOf(aktualna_droga_id);
                    Skrzyzowanie sasiednie_skrzyzowanie = skrzyzowanie;
                    for (Skrzyzowanie skrzyzowanie_sasiednie : skrzyzowania) {
                        if (skrzyzowanie_sasiednie.id == aktualna_droga_id_int)
                            sasiednie_skrzyzowanie = skrzyzowanie_sasiednie;
                    }
                    // punkt współliniowy z odcinkiem i leżący w jego granicach
                    if (skrzyzowanie.x * sasiednie_skrzyzowanie.y + sasiednie_skrzyzowanie.x * uzytkownik.y + uzytkownik.x * skrzyzowanie.y - sasiednie_skrzyzowanie.y * uzytkownik.x - uzytkownik.y * skrzyzowanie.x - skrzyzowanie.y * sasiednie_skrzyzowanie.x == 0)
                        if (uzytkownik.x >= Math.min(skrzyzowanie.x, sasiednie_skrzyzowanie.x) && uzytkownik.x <= Math.max(skrzyzowanie.x, sasiednie_skrzyzowanie.x) && uzytkownik.y >= Math.min(skrzyzowanie.y, sasiednie_skrzyzowanie.y) && uzytkownik.y <= Math.max(skrzyzowanie.y, sasiednie_skrzyzowanie.y)) {
                            uzytkownik.id_najblizsze_skrzyzowanie_1 = skrzyzowanie.id;
                            uzytkownik.id_najblizsze_skrzyzowanie_2 = sasiednie_skrzyzowanie.id;
                            return true;
                        }
                }
            }
        }
        return false;
    }

    /**
     * Same collinearity and bounds test with the terms in a different order but the same value.
     * Returns the first matching edge as "a,b", or an empty string when the point lies on no edge.
     * DodajSkrzyzowanie uses the result as a new intersection's neighbour list.
     */
    public String ZnajdzNajblizszeSkrzyzowania(int mouse_x, int mouse_y, List<Skrzyzowanie> skrzyzowania)
    {
        for (Skrzyzowanie skrzyzowanie: skrzyzowania) {

            if(!skrzyzowanie.skrzyzowania.equals("")) {
                for (String aktualna_droga_id: skrzyzowanie.PolaczoneSkrzyzowania())
                {
                    int aktualna_droga_id_int = Integer.valueOf(aktualna_droga_id);
                    Skrzyzowanie sasiednie_skrzyzowanie = skrzyzowanie;
                    for (Skrzyzowanie skrzyzowanie_sasiednie :skrzyzowania)
                    {
                        if(skrzyzowanie_sasiednie.id == aktualna_droga_id_int)
                            sasiednie_skrzyzowanie = skrzyzowanie_sasiednie;
                    }
                    // punkt współliniowy z odcinkiem i leżący w jego granicach
                    if(skrzyzowanie.x * sasiednie_skrzyzowanie.y + sasiednie_skrzyzowanie.x * mouse_y + skrzyzowanie.y * mouse_x - sasiednie_skrzyzowanie.y * mouse_x - skrzyzowanie.x * mouse_y - skrzyzowanie.y * sasiednie_skrzyzowanie.x == 0)
                        if (mouse_x >= Math.min(skrzyzowanie.x, sasiednie_skrzyzowanie.x) && mouse_x <= Math.max(skrzyzowanie.x, sasiednie_skrzyzowanie.x) && mouse_y >= Math.min(skrzyzowanie.y, sasiednie_skrzyzowanie.y) && mouse_y <= Math.max(skrzyzowanie.y, sasiednie_skrzyzowanie.y))
                        {
                            return skrzyzowanie.id + "," + sasiednie_skrzyzowanie.id;
                        }
                }
            }

        }
        return "";
    }
}
