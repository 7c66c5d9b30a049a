/*
 * Reads a whole text asset into one String, rejoining its lines with '\n', so each line ending
 * becomes '\n' and no trailing newline is kept. For example, an asset holding "a\r\nb\n" yields
 * "a\nb". It returns null when opening or reading fails, and "" for an empty asset.
 */
package app.helpers;

import android.content.Context;

import com.util.log.AppLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AssetReader {

    public static String readAsset(Context context, String assetName) {
        String contents = null;

        InputStream is;
        BufferedReader reader = null;

        try {
            StringBuilder contentsBuilder = new StringBuilder();

            is = context.getAssets().open(assetName);
            // InputStreamReader decodes with the platform default charset.
            reader = new BufferedReader(new InputStreamReader(is));

            String line;
            // firstLine makes the separator go only between lines, never before the first one.
            boolean firstLine = true;

            while ((line = reader.readLine()) != null) {
                if (firstLine) {
                    firstLine = false;
                } else {
                    contentsBuilder.append('\n');
                }

                contentsBuilder.append(line);
            }


            contents = contentsBuilder.toString();
        } catch (IOException e) {
            AppLogger.d("Error opening asset " + assetName);
        } finally {
            // reader is null when open failed, and then there is nothing to close; closing the
            // reader also closes the asset stream.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    AppLogger.d("Error closing asset " + assetName);
                }
            }
        }

        return contents;
    }
}
