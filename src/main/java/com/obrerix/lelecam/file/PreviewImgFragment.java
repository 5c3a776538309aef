/*
 * Shows one local image, taken from the "filePath" argument, in a zoomable ResizablePhotoView
 * loaded by Glide.
 */
package com.obrerix.lelecam.file;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.obrerix.lelecam.R;
import com.obrerix.lelecam.widget.ResizablePhotoView;

import java.io.File;

public class PreviewImgFragment extends Fragment
{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_preview_img, null);

        ResizablePhotoView customPhotoView = v.findViewById(R.id.customPhotoView);
        Bundle args = getArguments();
        // Expects arguments holding a "filePath" string to be set before the view is created.
        String filePath = args.getString("filePath");

        Glide.with(getContext()).load(new File(filePath)).into(customPhotoView);

        return v;
    }
}
