/*
 * Builds a two-button confirmation dialog. newInstance stores the four texts in the arguments
 * bundle and keeps the listener in a field, and onCreateView puts the texts on the views. Each
 * button dismisses the dialog before calling the matching listener method.
 */
package com.obrerix.lelecam.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.obrerix.lelecam.databinding.DialogYesNoContentBinding;

/**
 * A question with a yes and a no button; either closes the dialog and tells the listener.
 */
public class YesNoDialog extends DialogFragment {

    public interface Listener {
        void onYes();

        void onNo();
    }

    private Listener listener;

    public static YesNoDialog newInstance(Context context, String title, String message, String yes,
                                          String no, Listener listener) {
        YesNoDialog dialog = new YesNoDialog();
        Bundle arguments = new Bundle();
        // The texts go in the arguments so they survive the fragment being recreated. The listener
        // does not, so after recreation it is null and the buttons only dismiss.
        arguments.putString("title", title);
        arguments.putString("message", message);
        arguments.putString("yes", yes);
        arguments.putString("no", no);
        dialog.setArguments(arguments);
        dialog.listener = listener;
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        DialogYesNoContentBinding binding = DialogYesNoContentBinding.inflate(inflater, container, false);
        // Throws IllegalStateException if the dialog was built without newInstance.
        Bundle arguments = requireArguments();
        binding.dialogTitle.setText(arguments.getString("title"));
        binding.extraMsg.setText(arguments.getString("message"));
        binding.positiveLabel.setText(arguments.getString("yes"));
        binding.negativeLabel.setText(arguments.getString("no"));
        binding.positiveLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before onYes runs, as with the no button, so a listener
                // never has to close it.
                dismiss();
                if (listener != null) listener.onYes();
            }
        });
        binding.negativeLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) listener.onNo();
            }
        });
        return binding.getRoot();
    }
}
