/*
 * Checks that drawing a missing file, or a file that is not an image, throws nothing and leaves a
 * 4x4 Drawable untouched.
 */
package com.evravex.ide.lite.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/**
 * Drawing into a Drawable's image.
 */
public class DrawableTest {

	@Test
	public void missingOrUnreadableImageDrawsNothing() throws Exception {
		File dir = Files.createTempDirectory("drawable").toFile();
		File notAnImage = new File(dir, "text.png");
		Files.write(notAnImage.toPath(), "not an image".getBytes());
		Drawable painter = Drawable.create(4, 4);
		painter.drawImage(new File(dir, "missing.png").getPath(), 0, 0);
		painter.drawImage(notAnImage.getPath(), 0, 0);
		// A pixel value of 0 is fully transparent black, so neither call drew into the image.
		assertEquals(0, painter.getImage().getRGB(1, 1));
	}
}
