/*
 * Pairs a file or folder on disk with its resources-relative path. A folder's children are built
 * as new FileImageSource objects whose paths extend this one, and they are read from disk again on
 * every call.
 */
package com.evravex.ide.lite.ui.model;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.FilenameUtils;

/**
 * A picture or a folder under the project's resources folder, read from disk. path is relative to
 * resources and '/'-separated, e.g. "animation/1.png"; the resources folder itself has "".
 */
public class FileImageSource {
	/**
	 * Matched against the lower-cased file name, so "A.PNG" also counts as a picture.
	 */
	private static final String[] IMAGE_EXTENSIONS = { "png", "jpg", "jpeg", "bmp", "gif" };

	private File file;
	private String path;

	public FileImageSource(File file, String path) {
		this.file = file;
		this.path = path;
	}

	public boolean isFolder() {
		return file.isDirectory();
	}

	public String getName() {
		return file.getName();
	}

	public String getPath() {
		return path;
	}

	/**
	 * Sub folders and pictures, sorted by name; other files are left out.
	 */
	public FileImageSource[] getChildren() {
		List<FileImageSource> children = new ArrayList<FileImageSource>();
		// listFiles() returns null when file is not a readable directory; in that case the result
		// is an empty array.
		File[] files = file.listFiles();
		if (files != null) {
			// File's natural order compares path names, so whether case matters depends on the
			// platform.
			Arrays.sort(files);
			for (File f : files) {
				if (f.isDirectory() || FilenameUtils.isExtension(f.getName().toLowerCase(), IMAGE_EXTENSIONS)) {
					// A top-level child gets just its name; deeper children are joined with '/',
					// e.g. "animation" plus "1.png" gives "animation/1.png".
					children.add(new FileImageSource(f, path.isEmpty() ? f.getName() : path + "/" + f.getName()));
				}
			}
		}
		return children.toArray(new FileImageSource[children.size()]);
	}
}
