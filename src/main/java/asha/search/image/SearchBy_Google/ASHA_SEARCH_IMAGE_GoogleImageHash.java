/*
 * Encodes the bitmap to JPEG in memory, wraps it by hand in a one-part multipart body, and reads
 * the results URL from the redirect header. The upload address is read from
 * ASHA_SEARCH_IMAGE_Constant.RestUploadURL at each call, so it can be changed before calling.
 */
package asha.search.image.SearchBy_Google;

import android.graphics.Bitmap;

import asha.search.image.SearchBy_Constant.ASHA_SEARCH_IMAGE_Constant;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Uploads an image to the reverse image search and returns the results URL, which carries the
 * image's hash.
 */
public class ASHA_SEARCH_IMAGE_GoogleImageHash {

    /**
     * Posts the bitmap as a JPEG in the multipart part encoded_image to RestUploadURL. The search
     * answers with a redirect whose Location is the results URL; it is returned, not followed.
     * Throws when the request fails or the reply has no Location.
     */
    public static String hashFromBitmap(Bitmap bitmap) throws IOException {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // Quality 90; the whole JPEG sits in memory before the connection opens.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        String boundary = "----SearchImage" + System.currentTimeMillis();

        HttpURLConnection connection = (HttpURLConnection) new URL(ASHA_SEARCH_IMAGE_Constant.RestUploadURL).openConnection();
        // Following the redirect would replace the reply and lose its Location header.
        connection.setInstanceFollowRedirects(false);
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        // Closing the stream at the end of this block completes the body before any reply is read.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("--" + boundary + "\r\n"
                    + "Content-Disposition: form-data; name=\"encoded_image\"; filename=\"image.jpg\"\r\n"
                    + "Content-Type: image/jpeg\r\n\r\n").getBytes("UTF-8"));
            jpeg.writeTo(out);
            out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
        }
        try {
            // Reading a header makes the connection wait for the reply; a network failure surfaces
            // here as an IOException.
            String location = connection.getHeaderField("Location");
            if (location == null) {
                throw new IOException("No results URL in the reply, status " + connection.getResponseCode());
            }
            return location;
        } finally {
            connection.disconnect();
        }
    }
}
