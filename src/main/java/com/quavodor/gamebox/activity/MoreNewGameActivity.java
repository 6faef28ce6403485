/*
 * Hosts one GameNewsFragment in fl_new_game under a bar whose close icon finishes the activity.
 */
package com.quavodor.gamebox.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.quavodor.gamebox.R;
import com.quavodor.gamebox.fragment.GameNewsFragment;

/**
 * The newest games in full, with a way back.
 */
public class MoreNewGameActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_new_game);
        findViewById(R.id.iv_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // After recreation the fragment manager restores the fragment itself; adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_new_game, new GameNewsFragment()).commit();
        }
    }
}
