/*
 * Shows a title and a percentage, taking initial values from its arguments and later ones from the
 * setters. The setters store the value and update the views only once onCreateView has built them.
 */
package com.obrerix.lelecam.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.obrerix.lelecam.databinding.DialogProgressBinding;

/**
 * A dialog with a title, a progress bar and its percentage. Arguments: dialog_title,
 * dialog_progress.
 */
public class ProgressDialog extends DialogFragment {

    private DialogProgressBinding binding;
    private String title;
    private int progress;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DialogProgressBinding.inflate(inflater, container, false);
        // When arguments exist, they replace values passed to the setters before the view was
        // created. Missing keys give a null title and 0.
        if (getArguments() != null) {
            title = getArguments().getString("dialog_title");
            progress = getArguments().getInt("dialog_progress");
        }
        setProgressTitle(title);
        setCurrentProgress(progress);
        return binding.getRoot();
    }

    public void setCurrentProgress(int progress) {
        this.progress = progress;
        if (binding != null) {
            binding.progressBar.setProgress(progress);
            // The value is not clamped here: 42 shows as "42%", and the bar applies its own
            // limits.
            binding.progressNumber.setText(progress + "%");
        }
    }

    public void setProgressTitle(String title) {
        this.title = title;
        if (binding != null) {
            binding.progressTitle.setText(title);
        }
    }
}
