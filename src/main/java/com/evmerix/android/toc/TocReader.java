/*
 * Turns a URI string into a Toc. The string is parsed as a URI, the file it names is opened, and
 * Gson reads that JSON into a Toc, which is passed to the caller's callback. If parsing or opening
 * throws, the Validation holds the exception and the callback is not run.
 */
package com.evmerix.android.toc;

import com.google.gson.Gson;

import fj.F;
import fj.Try;
import fj.data.Validation;
import fj.function.Effect1;
import fj.function.Effect2;
import fj.function.Try1;

import java.io.File;
import java.io.FileReader;
import java.net.URI;

import org.apache.commons.io.IOUtils;

public class TocReader {

    public static Effect2<String, Effect1<Toc>> doToc = (String uri, Effect1<Toc> eff) ->
            TocReader.toc.f(uri).foreachDoEffect(fr -> eff.f(TocReader.fromJson.f(fr)));

    public static F<String, Validation<Exception, FileReader>> toc = v ->
            Try.f(TocReader.uriFromString).f(v).bind(
                    u -> Try.f(TocReader.tocFileReader).f(u));

    public static Try1<URI, FileReader, Exception> tocFileReader = (URI u) ->
            new FileReader(new File(u));

    public static F<FileReader, Toc> fromJson = (fr) -> {
        Toc toc = new Gson().fromJson(fr, Toc.class);
        // Closes the reader opened by tocFileReader once Gson has read it.
        IOUtils.closeQuietly(fr);
        return toc;
    };

    public static Try1<String, URI, Exception> uriFromString = (String s) ->
            new URI(s);

}
