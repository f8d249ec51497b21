/*
 * Extracts the entries of a zip archive into a base directory, in archive order. unzip hands each
 * entry to extractEntry, which checks the name filter and the containment check. It then either
 * creates the directory or creates parent directories and streams the file bytes. Read and write
 * errors are printed and rethrown, while errors on close are only printed.
 */
package com.evmerix.android.util;

import fj.data.List;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipException;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipFile;
import org.apache.commons.io.IOUtils;

public class Unzipper {
	// Entries whose name contains any of these are skipped
	final static List<String> ignoredFiles = List.list("__MACOSX", ".DS_Store");

	public static void unzip(File srcZip, File extractBaseDir) throws IOException {
		ZipFile zf = null;
		try {
			zf = new ZipFile(srcZip);
			// An IOException stops the loop and is thrown on to the caller; entries already
			// written stay on disk.
			for (Enumeration entries = zf.getEntries(); entries.hasMoreElements(); ) {
				extractEntry(extractBaseDir, zf, (ZipArchiveEntry) entries.nextElement());
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
			throw ioe;
		} finally {
			if (zf != null) {
				try {
					zf.close();
				} catch (IOException ioex) {
					ioex.printStackTrace();
				}
			}
		}
	}

	private static void extractEntry(File baseDir, ZipFile zf, ZipArchiveEntry ze) throws IOException {
		File toExtractTo = new File(baseDir, ze.getName());
		if (canBeExtracted(ze) && isInsideDir(baseDir, toExtractTo)) {
			if (ze.isDirectory()) {
				toExtractTo.mkdirs();
			} else {
				makeParentDirs(toExtractTo);
				writeFile(toExtractTo, zf, ze);
			}
		}
	}

	// Guards against entry names such as "../x" escaping the target directory
	private static boolean isInsideDir(File baseDir, File file) {
		try {
			// The trailing separator stops a sibling such as /data/out2/f from matching the base
			// /data/out, since the check compares against "/data/out/".
			String basePath = baseDir.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(basePath);
		} catch (IOException e) {
			// A path that cannot be resolved counts as outside, so the entry is skipped silently.
			return false;
		}
	}

	/**
	 * A failed mkdirs throws IllegalStateException, which unzip's IOException catch does not
	 * intercept, though its finally still closes the archive.
	 */
	private static void makeParentDirs(File file) {
		File directory = file.getParentFile();
		if (!directory.exists()) {
			if (!directory.mkdirs()) {
				throw new IllegalStateException("Couldn't create dir: " + directory);
			}
		}
	}

	private static void writeFile(File destination, ZipFile zf, ZipArchiveEntry ze) throws IOException {
		FileOutputStream fos = null;
		InputStream is = null;
		try {
			// FileOutputStream truncates an existing file, so re-extracting overwrites earlier
			// content.
			fos = new FileOutputStream(destination);
			is = zf.getInputStream(ze);

			IOUtils.copy(is, fos);
		} catch (FileNotFoundException fnfe) {
			fnfe.printStackTrace();
			throw fnfe;
		} catch (ZipException zipe) {
			zipe.printStackTrace();
			throw zipe;
		} catch (IOException ioe) {
			ioe.printStackTrace();
			throw ioe;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException ioex) {
					ioex.printStackTrace();
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException ioex) {
					ioex.printStackTrace();
				}
			}
		}
	}

	private static Boolean canBeExtracted(ZipArchiveEntry zipArchiveEntry) {
		// Matching is by substring anywhere in the entry path, so "docs/.DS_Store_notes" and
		// "__MACOSX/a.png" are both skipped.
		return !ignoredFiles.exists(ignoredFile -> zipArchiveEntry.getName().contains(ignoredFile));
	}
}
