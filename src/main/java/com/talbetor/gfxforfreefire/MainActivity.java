/*
 * Swaps one fragment container between two screens: each button press builds a new fragment and
 * replaces whatever the container holds, so a screen's state is not kept across switches.
 */
package com.talbetor.gfxforfreefire;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.talbetor.gfxforfreefire.Fragments.BoostFragment;
import com.talbetor.gfxforfreefire.Fragments.SettingFragment;

/**
 * Hosts the two screens: opens on Boost, and the two buttons above switch between Boost and
 * Settings.
 */
public class MainActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.boost).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(new BoostFragment());
            }
        });
        findViewById(R.id.setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(new SettingFragment());
            }
        });
        // Skipped on recreation, since the fragment manager restores the fragment that was showing
        // and a new Boost screen would replace it.
        if (savedInstanceState == null)
            show(new BoostFragment());
    }

    private void show(Fragment fragment) {
        // commit() schedules the swap rather than running it, which is why the tests idle the main
        // looper after each click.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
