/*
 * Screen that downloads the item and category lists as JSON, then lets the user filter items by
 * name and category and open one of them. onCreate shows a loading layout and starts
 * DownloadFromUrl, which fills przedmiot_json and kategoria_json off the UI thread. onPostExecute
 * swaps in the main layout and calls StworzListeListView, which parses both lists, fills the
 * spinner and wires the listeners. Every text change or spinner change reruns Przeszukaj, which
 * rebuilds przedmioty_lista and the list adapter. A tap passes the item's name on to
 * WyszukiwanieActivity.
 */
package pl.dralario.inzynierska;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.github.kevinsawicki.http.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListaPrzedmiotow extends AppCompatActivity{

    /**
     * Raw JSON bodies, written by the background task and read once it finishes.
     */
    String przedmiot_json;
    String kategoria_json;

    String url_przedmiot = "http://sklep.example/index.php?tabela=sklep_przedmiot";
    String url_kategoria = "http://sklep.example/index.php?tabela=sklep_kategoria";

    /**
     * Parallel to the spinner and list rows: index 0 of kategorie_lista is "Wszystko", and
     * przedmioty_lista positions match list positions.
     */
    ArrayList<String> przedmioty_lista = new ArrayList<>();
    ArrayList<String> kategorie_lista = new ArrayList<>();

    List<Kategoria> Kategorie = new ArrayList<>();
    List<Przedmiot> Przedmioty = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Usuwamy wierzchni pasek tytuly aplikacji
        setContentView(R.layout.loading);
        getSupportActionBar().hide();
        // MainActivity puts only "tryb", so both strings read here are null until the download
        // overwrites them.
        Bundle bundle = getIntent().getExtras();
        przedmiot_json = bundle.getString("przedmiot_json");
        kategoria_json = bundle.getString("kategoria_json");

        // With no network the screen shows a message and finishAffinity closes this activity and
        // those below it in the task.
        if(isNetworkConnected() == true){
            new ListaPrzedmiotow.DownloadFromUrl().execute(url_przedmiot, url_kategoria);
        }else{
            Toast.makeText(this, "Brak połączenia z internetem...", Toast.LENGTH_LONG).show();
            finishAffinity();
        }
    }

    /**
     * Metoda sprawdza stan połączenia z internetem
     * @return zwraca informacje o statusie połączenia
     */
    private boolean isNetworkConnected(){
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which counts as
        // disconnected.
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }


    /**
     * Metoda importuje wszystkie przedmioty
     * @param przedmiot_json
     */
    public void ImportPrzedmiotow(String przedmiot_json) {
        try {
            JSONArray jsonArray = new JSONArray(przedmiot_json);
            // Every element must be an object with keys id, x, y, kategoria and nazwa. A missing
            // key or bad JSON throws, and the catch stops the loop, keeping the items already
            // added.
            for (int i=0; i < jsonArray.length(); i++) {
                String obiekt_json = jsonArray.getString(i);
                JSONObject reader = new JSONObject(obiekt_json);
                int id = reader.getInt("id");
                int x = reader.getInt("x");
                int y = reader.getInt("y");
                int kategoria_id = reader.getInt("kategoria");
                String nazwa = reader.getString("nazwa");
                Przedmiot pobrany_przedmiot = new Przedmiot(id, x, y, nazwa, kategoria_id);
                Przedmioty.add(pobrany_przedmiot);
            }
        } catch (Exception e) {
            // Errors are only printed, so a failed download leaves an empty list rather than
            // closing the screen.
            System.out.println(e.getMessage());
        }
    }


    /**
     * Metoda importuje wszystkie kategorie
     * @param kategoria_json zmienna typu String.
     */
    public void ImportKategorii(String kategoria_json){
        try {
            // Same pattern as for items: each element needs id and nazwa, and the first failure
            // ends the import.
            JSONArray jsonArray = new JSONArray(kategoria_json);
            for (int i=0; i < jsonArray.length(); i++) {
                String obiekt_json = jsonArray.getString(i);
                JSONObject reader = new JSONObject(obiekt_json);
                int id = reader.getInt("id");
                String nazwa = reader.getString("nazwa");
                Kategoria pobrana_kategoria = new Kategoria(id, nazwa);
                Kategorie.add(pobrana_kategoria);
            }
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }

    /**
     * Metoda tworzy ListView
     * @param przedmiot_json zmienna typu String.
     * @param kategoria_json zmienna typu String.
     */
    public void StworzListeListView(String przedmiot_json, String kategoria_json) {
        // Categories must be loaded before the spinner adapter is built from their names.
        ImportKategorii(kategoria_json);
        Spinner s = findViewById(R.id.spinner);
        // No category is expected to carry this name, so Przeszukaj finds no match and keeps id 0,
        // which disables the category filter.
        kategorie_lista.add("Wszystko"); //Dodajemy do listy opcje dopuszczajaca uzytkownikowi pominac zastosowanie kategorii
        for (Kategoria kategoria:Kategorie) {
            kategorie_lista.add(kategoria.nazwa);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, kategorie_lista);
        s.setAdapter(adapter);
        // Items are imported after the spinner is set, but before the first search runs.
        ImportPrzedmiotow(przedmiot_json);

        // An empty phrase is contained in every name, so the initial list shows all items of the
        // selected category.
        Przeszukaj("");

        //Obsluga wyszkiwarki
        EditText editText = findViewById(R.id.editText);
        editText.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int after, int count) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override public void afterTextChanged(Editable s) {Przeszukaj(editText.getText().toString());}
        });

        // Setting the adapter selects the first entry once the layout is drawn, which also
        // triggers a search through this listener.
        s.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) { Przeszukaj(editText.getText().toString()); }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {  Przeszukaj(editText.getText().toString()); }
        });
    }

    /**
     * Zaczytuje tresc wyszuiwarki spradza czy nastepnie wybrane przedmioty maja wpisana fraze.
     * @param fraza zmienna typu String.
     */
    public void Przeszukaj(String fraza){
        Spinner s = findViewById(R.id.spinner);
        //Kategoria
        int obecna_kategoria_id = 0;
        // Maps the selected spinner text back to a category id by name; with duplicate names the
        // first match wins.
        for (Kategoria kategoria:Kategorie) {
            if(kategoria.nazwa.equals(s.getSelectedItem().toString())){
                obecna_kategoria_id = kategoria.id;
                break;
            }
        }
        // The list is rebuilt from scratch on each search, so repeated calls never stack results.
        przedmioty_lista.clear();
        for (Przedmiot przedmiot:Przedmioty) {
            // Case-insensitive substring match: phrase "MLE" matches "mleko". Category id 0 lets
            // every category through.
            if(przedmiot.nazwa.toLowerCase().contains(fraza.toLowerCase())
                && (przedmiot.kategoria_id == obecna_kategoria_id || obecna_kategoria_id == 0)) {
                przedmioty_lista.add(przedmiot.nazwa);
            }
        }
        ListView lv = findViewById(R.id.lista);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, przedmioty_lista);
        lv.setAdapter(adapter);

        // The listener is reattached to each new adapter; the position indexes the freshly
        // filtered przedmioty_lista.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the name is passed on, so items with the same name cannot be told apart
                // later.
                String obecny_przedmiot = przedmioty_lista.get(position).toString();
                PrzejdzDoWyszukiwanieActivity(obecny_przedmiot);
            }
        });

    }


    /**
     * Metoda przechodzi do activity, WyszukiwanieActivity(AR)
     * @param przedmiot_nazwa zmienna typu String.
     */
    public void PrzejdzDoWyszukiwanieActivity(String przedmiot_nazwa){
        Intent intent = new Intent(ListaPrzedmiotow.this, WyszukiwanieActivity.class);
        intent.putExtra("przedmiot_nazwa", przedmiot_nazwa);
        intent.putExtra("tryb", "normalny");
        startActivity(intent);
        // This screen is closed, so going back from the search does not return to this list.
        finish();
    }


    /**
     * Background Async Task to download file
     * */
    private class DownloadFromUrl extends AsyncTask<String, Void, String> {

        /**
         * Wywolywany w przypadku wyslania zadania GET
         * @param adres zmienna typu String.
         */
        @Override
        protected String doInBackground(String... adres) {
            // Runs off the UI thread; the first argument is the item URL and the second the
            // category URL, matching the order in execute.
            final HttpRequest przedmiot_request = HttpRequest.get(adres[0]);
            przedmiot_json = przedmiot_request.body();

            final HttpRequest kategoria_request = HttpRequest.get(adres[1]);
            kategoria_json = kategoria_request.body();

            // The result is not read; onPostExecute takes the data from the fields instead.
            return "";
        }

        @Override
        protected void onProgressUpdate(Void... params) {
        }

        @Override
        protected void onPostExecute(String result) {
            // The main layout must be set first, because StworzListeListView looks up the spinner,
            // list and text field in it.
            setContentView(R.layout.activity_main);
            StworzListeListView(przedmiot_json, kategoria_json);
        }
    }

}
