/*
 * Previews a file from the SD card using the best source it has. A local copy found in the
 * "localFilePathList" argument is loaded with Glide. Failing that, a bitmap cached under
 * "sdFileName" is shown, and the launcher icon is the last fallback.
 */
package com.obrerix.lelecam.file;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.obrerix.lelecam.R;
import com.obrerix.lelecam.utils.ACache;
import com.obrerix.lelecam.widget.ResizablePhotoView;

import java.io.File;
import java.util.ArrayList;

public class PreviewSDImgFragment extends Fragment
{
    private ACache diskLruCacheHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_preview_sd_img, null);

        ResizablePhotoView photoView = v.findViewById(R.id.customPhotoView);
        Bundle args = getArguments();
        ArrayList<String> filePathList = (ArrayList<String>) args.getSerializable("localFilePathList");
        String sdFileName = args.getString("sdFileName");

        diskLruCacheHelper = ACache.get(getActivity().getApplicationContext());

        String localCopyPath = null;
        // Matches by substring in list order, so the first local path containing sdFileName
        // anywhere is taken as its copy.
        for (String localFilePath : filePathList)
        {
            if (localFilePath.contains(sdFileName))
            {
                localCopyPath = localFilePath;
                break;
            }
        }
        // 如果本地已经缓存过该PhotoView，则直接显示，否则置位占位符
        Bitmap bmp = diskLruCacheHelper.getAsBitmap(sdFileName);
        if (localCopyPath != null)
        {
            // The launcher icon serves as a placeholder while Glide loads the local copy.
            Glide.with(getContext()).load(new File(localCopyPath)).placeholder(R.mipmap.ic_launcher).into(photoView);
        }
        else if (bmp == null)
        {
            photoView.setImageResource(R.mipmap.ic_launcher);
        }
        else
        {
            photoView.setImageBitmap(bmp);
        }

        return v;
    }
}
