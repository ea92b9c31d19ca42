/*
 * Reads the favourite papers from DatabaseHandler and lists them by name. A tap opens
 * PaperDetailsActivity with the paper's URL and name. A long press removes the paper by its ID and
 * rebuilds the list. The favourites field and the adapter's names are built in the same pass, so a
 * row position indexes straight into favourites.
 */
package com.evdaren.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evdaren.DataStructures.PastPapersListDS;
import com.evdaren.JavaClasses.DatabaseHandler;
import com.evdaren.R;

import java.util.ArrayList;

/**
 * Lists the favourite papers by name: a tap opens one, a long press removes it.
 */
public class FavouriteActivity extends AppCompatActivity {

    DatabaseHandler db;
    ArrayList<PastPapersListDS> favourites;
    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_papers);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setTitle("Favourites");
        // The handler must exist before showFavourites, which reads from it.
        db = new DatabaseHandler(this);
        listView = findViewById(R.id.papers_Rv);
        showFavourites();

        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(this, PaperDetailsActivity.class);
            intent.putExtra("URL", favourites.get(position).getUrl());
            intent.putExtra("name", favourites.get(position).getName());
            startActivity(intent);
        });
        listView.setOnItemLongClickListener((parent, view, position, id) -> {
            // The removal goes by paper ID, and the list is then rebuilt from the database so
            // positions match the rows again.
            db.removeFav(favourites.get(position).getID());
            showFavourites();
            // Returning true consumes the long press, so no item click also fires for the same
            // touch.
            return true;
        });
    }

    private void showFavourites() {
        // The field is replaced as a whole, so it always matches the adapter that is built from
        // it.
        favourites = db.getPapers();
        ArrayList<String> names = new ArrayList<>();
        for (PastPapersListDS paper : favourites) {
            names.add(paper.getName());
        }
        listView.setAdapter(new ArrayAdapter<>(this, R.layout.row_name, names));
    }
}
