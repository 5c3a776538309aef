/*
 * Stand-in for Share2's FileUtil (gdut.bsx:share2 is not served): a content Uri for a file, from
 * androidx.core's FileProvider under the authority <package>.fileprovider.
 */
package gdut.bsx.share2;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

public class FileUtil {

    public static Uri getFileUri(Context context, String type, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }
}
