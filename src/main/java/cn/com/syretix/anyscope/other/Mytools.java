/*
 * Holds a small helper that reads a whole InputStream into text, used by the help and agreement
 * screens to load their bundled files.
 */
package cn.com.syretix.anyscope.other;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class Mytools {

    public static class TxtReader {
        /**
         * Reads the whole stream as UTF-8 text and closes it; an unreadable stream gives "".
         */
        public static String getString(InputStream inputStream) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            try {
                // read returns -1 at end of stream and may fill less than the buffer, so only the
                // first n bytes are copied.
                for (int n; (n = inputStream.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
                inputStream.close();
            } catch (IOException e) {
                return "";
            }
            // Decoding once from the collected bytes keeps a multi-byte UTF-8 character split
            // across two 4096-byte reads intact.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
