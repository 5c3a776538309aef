/*
 * Shows the version name and the size of the shared ACache folder, and wires three rows. One
 * clears the cache and then redraws its size, one opens PrivacyPolicyActivity, and one closes the
 * screen. The cache helper is fetched once in onCreate and used by both the size label and the
 * clear row.
 */
package com.obrerix.lelecam;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.Formatter;

import androidx.fragment.app.FragmentActivity;

import com.obrerix.lelecam.databinding.ActivityAppSettingBinding;
import com.obrerix.lelecam.utils.ACache;

/**
 * Settings: the app version, the thumbnail cache's size with a row that clears it, and the
 * privacy policy.
 */
public class AppSettingActivity extends FragmentActivity {
    private ActivityAppSettingBinding binding;
    private ACache diskLruCacheHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityAppSettingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // This is the same folder every other ACache.get caller uses, so the clear row empties
        // files stored by all of them.
        diskLruCacheHelper = ACache.get(getApplicationContext());
        binding.appVersion.setText(BuildConfig.VERSION_NAME);
        showCacheSize();
        binding.clearCache.setOnClickListener(view -> {
            // clear deletes the files before returning, so the size read next already reflects the
            // deletion.
            diskLruCacheHelper.clear();
            showCacheSize();
        });
        binding.privacyLayout.setOnClickListener(view -> {
            startActivity(new Intent(this, PrivacyPolicyActivity.class));
        });
        binding.appSettingReturn.setOnClickListener(view -> {
            finish();
        });
    }

    private void showCacheSize() {
        binding.appCache.setText(Formatter.formatFileSize(this, diskLruCacheHelper.size()));
    }
}
