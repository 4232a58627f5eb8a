/*
 * Start screen with two buttons: one opens the item list in "normalny" mode, the other opens
 * WyszukiwanieActivity directly in "edycja" mode.
 */
package pl.dralario.inzynierska;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Glówna klasa aplikacji
 */
public class MainActivity extends AppCompatActivity {
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_first);
        //Usuwamy wierzchni pasek tytuly aplikacji
        getSupportActionBar().hide();
    }

    /**
     * Takes a View so it can be bound as a click handler; only "tryb" is passed, with no JSON
     * extras.
     */
    public void PrzejdzDoListyPrzedmiotow(View view) {
        Intent intent = new Intent(MainActivity.this, ListaPrzedmiotow.class);
        intent.putExtra("tryb", "normalny");
        startActivity(intent);
    }

    /**
     * Skips the item list, so no item name is passed in edit mode.
     */
    public void PrzejdzDoTrybuEdycji(View view) {
        Intent intent = new Intent(MainActivity.this, WyszukiwanieActivity.class);
        intent.putExtra("tryb", "edycja");
        startActivity(intent);
    }

}
