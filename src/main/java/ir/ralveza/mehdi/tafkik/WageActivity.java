/*
 * Shows the wage layout and nothing else; unlike the other screens here, it leaves the action bar
 * visible.
 */
package ir.ralveza.mehdi.tafkik;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.res2.LayoutIds;

import org.jetbrains.annotations.Nullable;

public final class WageActivity extends AppCompatActivity {

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(LayoutIds.activity_wage);
    }
}
