/*
 * Hands out one random UUID string per installation. The first call writes it to a file in the
 * app's files directory, and every later call reads that file back.
 */
package com.evmerix.android.config;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.apache.commons.io.FileUtils;

/**
 * An id made once per installation and kept in the app's files.
 */
public class Installation {
    private static final String INSTALLATION = "INSTALLATION";

    public static synchronized String id(Context context) {
        File installation = new File(context.getFilesDir(), INSTALLATION);
        try {
            // The check and the write sit in one synchronized method, so two first calls in the
            // process cannot each write a different id.
            if (!installation.exists()) {
                FileUtils.writeStringToFile(installation, UUID.randomUUID().toString(), StandardCharsets.UTF_8);
            }
            return FileUtils.readFileToString(installation, StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
