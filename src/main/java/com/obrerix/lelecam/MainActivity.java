/*
 * Launcher screen with two entry points: the start button opens FileManagerActivity and the menu
 * button opens AppSettingActivity. Each is started on top of this one, so back returns here.
 */
package com.obrerix.lelecam;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.obrerix.lelecam.databinding.ActivityMainBinding;
import com.obrerix.lelecam.file.FileManagerActivity;

/**
 * The launcher screen: start opens the file manager, the menu opens the settings.
 */
public class MainActivity extends FragmentActivity {
    private ActivityMainBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // A plain explicit intent with no extras; AppLauncher reads it back with
        // getNextStartedActivity.
        binding.startCamera.setOnClickListener(view -> {
            startActivity(new Intent(this, FileManagerActivity.class));
        });
        binding.menu.setOnClickListener(view -> {
            startActivity(new Intent(this, AppSettingActivity.class));
        });
    }
}
