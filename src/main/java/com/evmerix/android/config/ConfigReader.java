/*
 * Opens config.json from the app assets and parses it with Gson into a Config, built from
 * composable functional-java values.
 */
package com.evmerix.android.config;

import android.content.Context;

import com.google.gson.Gson;

import fj.F;
import fj.Try;
import fj.data.Validation;
import fj.function.Try1;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.commons.io.IOUtils;

public class ConfigReader {
    /**
     * Try turns an IOException from opening the asset into a failed Validation instead of a throw,
     * and fromJson runs only when the open succeeds.
     */
    public static F<Context, Validation<IOException, Config>> config =
            c -> Try.f(ConfigReader.configFile).f(c).map(ConfigReader.fromJson);

    public static Try1<Context, InputStream, IOException> configFile =
            ctx -> ctx.getResources().getAssets().open("config.json");

    public static F<InputStream, Config> fromJson =
            i -> {
                Config config = new Gson().fromJson(new InputStreamReader(i), Config.class);
                // Closes the asset stream after parsing and ignores any error from closing it.
                IOUtils.closeQuietly(i);
                return config;
            };
}
