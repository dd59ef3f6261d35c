/*
 * Compresses a byte array to zlib format in memory using JZlib at its default compression level.
 */
package com.belrerex.wemeet.analytics.util;

import com.jcraft.jzlib.JZlib;
import com.jcraft.jzlib.ZOutputStream;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class ZlibCompressor {

    public static byte[] compress(byte[] v) throws IOException {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ZOutputStream dos = new ZOutputStream(bos, JZlib.Z_DEFAULT_COMPRESSION);
            DataOutputStream stream = new DataOutputStream(dos);
            stream.write(v);
            stream.flush();
            // Closing the zlib stream finishes the compressed data, so the bytes must be read from
            // bos only after this call.
            dos.close();
            byte[] compressedVal = bos.toByteArray();
            bos.close();
            return compressedVal;
        } catch (IOException e) {
            // Prints the trace and rethrows, so callers still receive the IOException.
            e.printStackTrace();
            throw e;
        }
    }
}
