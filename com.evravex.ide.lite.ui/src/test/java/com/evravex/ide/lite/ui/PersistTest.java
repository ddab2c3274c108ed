/*
 * Covers two parts of Persist. First it writes a widget tree with initFtuFileContent, reads it
 * back with parseFtu, compares the JSON that parseDiagram gives for both trees, and spot-checks
 * typed values. Then it tests the compressed container: content that grows when zipped, a source
 * stream that delivers short reads, and a form whose compressed bytes are damaged. zkzip does the
 * compressing and uncompressing, and Persist.zip produces the bytes that parseFtu reads.
 */
package com.evravex.ide.lite.ui;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.evravex.ide.lite.ui.build.ArtChar;
import com.evravex.ide.lite.ui.model.Animation;
import com.evravex.ide.lite.ui.model.ArtText;
import com.evravex.ide.lite.ui.model.Button;
import com.evravex.ide.lite.ui.model.Image;
import com.evravex.ide.lite.ui.model.Label;
import com.evravex.ide.lite.ui.model.Screen;
import com.evravex.ide.lite.ui.model.ScreenBorder;
import com.evravex.ide.lite.ui.model.Window;
import com.evravex.ide.lite.ui.model.bean.Bounds;
import com.evravex.ide.lite.ui.model.bean.Size;
import com.jcraft.jzlib.zkzip;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * A .form file written by Persist.initFtuFileContent reads back through Persist.parseFtu as the
 * same widget tree with the same values.
 */
public class PersistTest {

	@Test
	public void formRoundTrip() throws Exception {
		Screen screen = new Screen();
		screen.setBounds(new Bounds(0, 0, 800, 480));
		screen.setResolution(new Size(800, 480));

		Window window = new Window();
		window.setCaption("Window1");
		window.setBounds(new Bounds(10, 20, 400, 300));
		screen.addChild(window);

		Button button = new Button();
		button.setCaption("Button1");
		button.setBounds(new Bounds(5, 6, 150, 65));
		button.setTargetPage("page2.form");
		button.setKeyCode(0x1B);
		window.addChild(button);

		Label label = new Label();
		label.setCaption("Label1");
		label.setBounds(new Bounds(5, 80, 120, 30));
		// Chinese text and the degree sign check that the text survives the file's character
		// encoding.
		label.setText("温度 25℃");
		label.setFontSize(18);
		label.setTextColor(0x12AB34);
		window.addChild(label);

		Image image = new Image();
		image.setCaption("Image1");
		image.setImage("pics/logo.png");
		window.addChild(image);

		Animation animation = new Animation();
		animation.setCaption("Animation1");
		animation.setFrames(new String[] { "animation/a-0.png", "animation/a-1.png" });
		animation.setIntervalTime(120);
		window.addChild(animation);

		ArtText artText = new ArtText();
		artText.setCaption("ArtText1");
		ArtChar artChar = new ArtChar();
		artChar.setAsc('7');
		artChar.setImage("charset/7.png");
		artChar.getSize().setWidth(24);
		artChar.getSize().setHeight(40);
		// A single art character with its image and a 24x40 size; only the character, image and
		// height are checked after loading.
		artText.setArtCharArray(new ArtChar[] { artChar });
		window.addChild(artText);

		Persist persist = new Persist();
		// The written stream is read fully into bytes so parseFtu gets a new stream over exactly
		// the written data.
		byte[] bytes = Persist.byteInputStream2byte(persist.initFtuFileContent(screen));
		// parseFtu returns a ScreenBorder that wraps the screen, which is why the loaded screen is
		// taken as its first child.
		ScreenBorder root = persist.parseFtu(new java.io.ByteArrayInputStream(bytes));

		Screen loaded = assertInstanceOf(Screen.class, root.getChildren().get(0));
		// the whole tree, every value, as the file holds it
		assertEquals(persist.parseDiagram(screen, true).toJSONString(),
				persist.parseDiagram(loaded, true).toJSONString());

		Window w = assertInstanceOf(Window.class, loaded.getChildren().get(0));
		assertEquals("Window1", w.getCaption());
		assertEquals(400, w.getBounds().getWidth());
		List<?> children = w.getChildren();
		// Five children in insertion order (button, label, image, animation, art text); the
		// indexes below rely on that order being kept.
		assertEquals(5, children.size());
		Button b = assertInstanceOf(Button.class, children.get(0));
		assertEquals("page2.form", b.getTargetPage());
		assertEquals(0x1B, b.getKeyCode());
		Label l = assertInstanceOf(Label.class, children.get(1));
		assertEquals("温度 25℃", l.getText());
		assertEquals(0x12AB34, l.getTextColor());
		assertEquals("pics/logo.png", assertInstanceOf(Image.class, children.get(2)).getImage());
		Animation a = assertInstanceOf(Animation.class, children.get(3));
		assertArrayEquals(new String[] { "animation/a-0.png", "animation/a-1.png" }, a.getFrames());
		ArtChar c = assertInstanceOf(ArtText.class, children.get(4)).getArtCharArray()[0];
		assertEquals('7', c.getAsc());
		assertEquals("charset/7.png", c.getImage());
		assertEquals(40, c.getSize().getHeight());
	}

	@Test
	public void zippedContentReadsBackWhateverItsSizeAndACorruptOneIsRefused() throws Exception {
		Persist persist = new Persist();
		// a content too small to shrink: the compressed data is larger than the content
		byte[] small = "{}".getBytes(StandardCharsets.UTF_8);
		assertArrayEquals(small, new zkzip().unzip(new ByteArrayInputStream(persist.zip(small))));

		// a stream that hands over at most 100 bytes per read
		byte[] content = new byte[5000];
		Arrays.fill(content, (byte) 'a');
		InputStream trickle = new ByteArrayInputStream(content) {
			@Override
			public synchronized int read(byte[] b, int off, int len) {
				// Caps each read at 100 bytes, so the 5000-byte content arrives in at least 50
				// reads and zip must keep reading until it has all of it.
				return super.read(b, off, Math.min(len, 100));
			}
		};
		ByteArrayOutputStream zipped = new ByteArrayOutputStream();
		new zkzip().zip(zipped, trickle, content.length);
		assertArrayEquals(content, new zkzip().unzip(new ByteArrayInputStream(zipped.toByteArray())));

		// a form whose compressed data is damaged is refused, the program goes on
		byte[] form = persist.zip("{\"caption\":\"screen\"}".getBytes(StandardCharsets.UTF_8));
		// The start offset is bytes 6 and 7 taken low byte first, plus 8; example: 0x10 and 0x00
		// give 16 + 8 = 24, and all bits of that byte are flipped.
		int start = (form[6] & 0xFF | (form[7] & 0xFF) << 8) + 8;
		form[start] ^= 0xFF;
		// Damage must come out as this unchecked exception, not as a wrong tree or another
		// exception type.
		assertThrows(IllegalStateException.class, () -> persist.parseFtu(new ByteArrayInputStream(form)));
	}
}
