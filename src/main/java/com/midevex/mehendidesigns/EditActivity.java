/*
 * Builds its screen as one ImageView in code and reads nothing from its starting intent.
 */
package com.midevex.mehendidesigns;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.midevex.MainActivity;

/**
 * Shows the design tapped on the main screen: MainActivity.selectedPosition indexes its frameIds.
 */
public class EditActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        // selectedPosition must already be a valid index into frameIds when this runs, or the
        // array access throws.
        imageView.setImageResource(MainActivity.frameIds[MainActivity.selectedPosition]);
        setContentView(imageView);
    }
}
