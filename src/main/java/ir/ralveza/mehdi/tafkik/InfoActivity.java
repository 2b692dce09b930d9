/*
 * Shows the static info layout with the action bar hidden, and does nothing else.
 */
package ir.ralveza.mehdi.tafkik;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.res2.LayoutIds;

import org.jetbrains.annotations.Nullable;

public final class InfoActivity extends AppCompatActivity {

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(LayoutIds.activity_info);
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) actionBar.hide();
    }
}
