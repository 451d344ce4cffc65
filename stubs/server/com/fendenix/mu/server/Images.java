// Part of the stand-in for the app's PHP backend: the catalogue's pictures, drawn as tiny PNGs in code.
package com.fendenix.mu.server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class Images {
    static final int SIZE = 16;
    private static final Map<String, byte[]> CACHE = new HashMap<>();

    private Images() {
    }

    /** A small PNG of one colour picked from the name (or the bytes of a stand-in file for other names). */
    static synchronized byte[] catalogImage(Store store, String name) {
        if (name.contains("/") || name.contains("..")) {
            return null;
        }
        byte[] b = CACHE.get(name);
        if (b == null) {
            if (name.endsWith(".png")) {
                int h = name.hashCode();
                b = png((h & 0x7F) + 96, ((h >> 8) & 0x7F) + 96, ((h >> 16) & 0x7F) + 96);
            } else {
                b = ("stand-in file " + name).getBytes(StandardCharsets.UTF_8);
            }
            CACHE.put(name, b);
        }
        return b;
    }

    /** A SIZE x SIZE RGB PNG of one colour, written without AWT. */
    static byte[] png(int r, int g, int bl) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < SIZE; y++) {
                raw.write(0);
                for (int x = 0; x < SIZE; x++) {
                    raw.write(r);
                    raw.write(g);
                    raw.write(bl);
                }
            }
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
                d.write(raw.toByteArray());
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream o = new DataOutputStream(out);
            o.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream ih = new DataOutputStream(ihdr);
            ih.writeInt(SIZE);
            ih.writeInt(SIZE);
            ih.write(new byte[]{8, 2, 0, 0, 0});
            chunk(o, "IHDR", ihdr.toByteArray());
            chunk(o, "IDAT", z.toByteArray());
            chunk(o, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(DataOutputStream o, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        o.writeInt(data.length);
        o.write(t);
        o.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        o.writeInt((int) crc.getValue());
    }
}
