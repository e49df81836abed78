// Stand-in for the Google Maps SDK (play-services-maps): the real map is a Google renderer that can't be had here.
package com.google.android.gms.maps.model;

import android.content.Context;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class MapStyleOptions {
    private final String json;

    public MapStyleOptions(String json) {
        this.json = json;
    }

    /** Reads the style JSON from res/raw; a missing resource throws Resources.NotFoundException, as in the real one. */
    public static MapStyleOptions loadRawResourceStyle(Context context, int resourceId) {
        try (InputStream in = context.getResources().openRawResource(resourceId)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return new MapStyleOptions(out.toString("UTF-8"));
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
