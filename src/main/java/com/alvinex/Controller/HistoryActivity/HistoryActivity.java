/*
 * Builds the history screen in code rather than from a layout: a vertical RecyclerView whose
 * adapter receives every stored row. The rows are read once from DBHandler when the activity is
 * created, so rows added later show only after the screen is created again.
 */
package com.alvinex.Controller.HistoryActivity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.alvinex.Controller.Adapter.HistoryAdapter;
import com.alvinex.Controller.DataBase.DBHandler;
import com.alvinex.Controller.DataBase.Shop;

import java.util.ArrayList;

/**
 * Lists every recorded quote as a card.
 */
public class HistoryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new HistoryAdapter(this, new ArrayList<Shop>(new DBHandler(this).getAllShops())));
        setContentView(recyclerView);
    }
}
