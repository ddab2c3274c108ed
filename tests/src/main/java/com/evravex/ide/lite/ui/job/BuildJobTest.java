/*
 * Creates a fresh workspace project with ui and resources folders and writes .form files through
 * Persist. It runs BuildJob directly and then reads what the build produced: the little-endian
 * .build/ui binary, the generated C headers and sources, composed images and the console text.
 * Helpers make 480x272 screens and 100x40 widgets placed at 10,10. The tests run on the UI thread
 * through OnUIThread, so the console checks pump the display's event loop themselves.
 */
package com.evravex.ide.lite.ui.job;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evravex.ide.lite.ui.Persist;
import com.evravex.ide.lite.ui.ProjectConfiguration;
import com.evravex.ide.lite.ui.build.BuildConfiguration;
import com.evravex.ide.lite.ui.console.ConsoleFactory;
import com.evravex.ide.lite.ui.console.IDEConsole;
import com.evravex.ide.lite.ui.model.Animation;
import com.evravex.ide.lite.ui.model.Button;
import com.evravex.ide.lite.ui.model.Image;
import com.evravex.ide.lite.ui.model.Label;
import com.evravex.ide.lite.ui.model.Screen;
import com.evravex.ide.lite.ui.model.StaticLabel;
import com.evravex.ide.lite.ui.model.Widget;
import com.evravex.ide.lite.ui.model.bean.Bounds;
import com.evravex.ide.lite.ui.model.bean.Size;
import com.evravex.ide.lite.ui.tests.OnUIThread;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/**
 * Runs the Build job on a project made in the workspace and reads its output back.
 */
@ExtendWith(OnUIThread.class)
public class BuildJobTest {
	/**
	 * Recreated before each test and deleted after it, so the tests share no files.
	 */
	private IProject project;

	@BeforeEach
	public void createProject() throws Exception {
		project = ResourcesPlugin.getWorkspace().getRoot().getProject("buildjobtest");
		// A project left over from an interrupted run is removed first so create starts from
		// nothing.
		if (project.exists()) {
			project.delete(true, true, null);
		}
		project.create(null);
		project.open(null);
		project.getFolder("ui").create(true, true, null);
		project.getFolder("resources").create(true, true, null);
		// Opens the console whose document consoleShows reads.
		ConsoleFactory.open();
	}

	@AfterEach
	public void deleteProject() throws Exception {
		project.delete(true, true, null);
	}

	@Test
	public void buildWritesTheLaunchPageFirstWithOneRecordPerWidgetAndTheSources() throws Exception {
		ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB), "png",
				project.getFolder("resources").getFile("icon.png").getLocation().toFile());
		Image image = widget(new Image(), "image1");
		image.setImage("icon.png");
		Label label = widget(new Label(), "label1");
		label.setText("温度");
		Button button = widget(new Button(), "button1");
		button.setFeature(0);
		button.setTargetPage("about");
		writeForm("about", screen());
		writeForm("main", screen(label, button, image));

		// run is called directly instead of scheduling the job, so the build has finished when the
		// assertions start.
		IStatus status = new BuildJob("build", project).run(new NullProgressMonitor());

		assertTrue(status.isOK());
		ByteBuffer ui = read(".build/ui");
		assertEquals(0x4B5A, ui.getInt(0));
		assertEquals(2, ui.getInt(24));
		// main is the launch page, so it is page 0 although "about" comes first by name
		int mainTable = 24 + ui.getInt(28);
		// Offsets in the table are counted from byte 24. The count is 4 for three widgets, and the
		// button and image are read from entries 3 and 4, so one entry comes ahead of label,
		// button and image in their form order.
		assertEquals(4, ui.getInt(mainTable));
		// Only the low 24 bits of an entry give the record offset; the top byte is masked off.
		int buttonRecord = 24 + (ui.getInt(mainTable + 4 * 3) & 0xFFFFFF);
		assertEquals(3, ui.get(buttonRecord + 1));
		// The expected 1 equals the index that ui_page.h gives about, the button's target page.
		assertEquals(1, ui.get(buttonRecord + 19));
		int imageRecord = 24 + (ui.getInt(mainTable + 4 * 4) & 0xFFFFFF);
		assertEquals(0, ui.get(imageRecord + 1));
		assertEquals(0, ui.getShort(imageRecord + 14));
		String pages = new String(Files.readAllBytes(file("src/ui_page.h").toPath()), Charset.forName("GBK"));
		// (?s) lets .* cross line breaks, so the pattern requires MAIN defined as 0 somewhere
		// before ABOUT defined as 1.
		assertTrue(pages.matches("(?s).*#define UI_PAGE_MAIN\\s+0\\s.*#define UI_PAGE_ABOUT\\s+1\\s.*"));
		assertTrue(file("src/logic/main.c").exists());
		// main.h must name the button through a macro made from the page name and the caption.
		assertTrue(new String(Files.readAllBytes(file("src/logic/main.h").toPath()), Charset.forName("GBK"))
				.contains("UI_WIDGET_MAIN_button1"));
	}

	@Test
	public void aButtonOpeningAMissingPageStopsTheBuildWithTheErrorInTheConsole() throws Exception {
		Button button = widget(new Button(), "button1");
		button.setFeature(0);
		button.setTargetPage("nowhere");
		writeForm("main", screen(button));

		IStatus status = new BuildJob("build", project).run(new NullProgressMonitor());

		// A build stopped by a form error ends with CANCEL severity and writes no ui file.
		assertEquals(IStatus.CANCEL, status.getSeverity());
		assertFalse(file(".build/ui").exists());
		// The console line must give the form file and the widget caption.
		assertTrue(consoleShows("main.form button1 未设置目标页"));
	}

	@Test
	public void imagesAreNumberedOnceAndTransparentOnesShowTheStaticTextBeneath() throws Exception {
		ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "gif", resource("anim.gif"));
		ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", resource("f0.png"));
		ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", resource("f1.png"));
		// The GIF and PNG frames are plain 4x4 RGB images; clear.png matches the widget's 100x40
		// size with every pixel transparent.
		ImageIO.write(new BufferedImage(100, 40, BufferedImage.TYPE_INT_ARGB), "png", resource("clear.png"));
		// two animations play the same GIF, a third one plays f0 and f1
		Animation gif1 = widget(new Animation(), "gif1");
		gif1.setFrames(new String[] { "anim.gif" });
		Animation gif2 = widget(new Animation(), "gif2");
		gif2.setFrames(new String[] { "anim.gif" });
		Animation frames = widget(new Animation(), "frames");
		frames.setFrames(new String[] { "f0.png", "f1.png" });
		// a see-through image over a static text that comes after it
		Image image = widget(new Image(), "image1");
		image.setImage("clear.png");
		image.setTransparent(true);
		StaticLabel text = widget(new StaticLabel(), "text1");
		text.setText("WWWW");
		text.setFontSize(30);
		writeForm("main", screen(gif1, gif2, frames, image, text));

		IStatus status = new BuildJob("build", project).run(new NullProgressMonitor());

		assertTrue(status.isOK());
		ByteBuffer ui = read(".build/ui");
		// With the same leading entry as above, entry 4 of page 0 is the frames animation, third
		// in form order.
		int framesRecord = 24 + (ui.getInt(24 + ui.getInt(28) + 4 * 4) & 0xFFFFFF);
		Matcher macro = Pattern.compile("#define UI_RES_IMAGE_F0\\s+(\\d+)")
				.matcher(new String(Files.readAllBytes(file("src/ui_res_image.h").toPath()), Charset.forName("GBK")));
		assertTrue(macro.find());
		// The short at 16 of that record must equal the number ui_res_image.h gives F0, the
		// animation's first frame.
		assertEquals(ui.getShort(framesRecord + 16), Integer.parseInt(macro.group(1)));
		BufferedImage composed = ImageIO.read(file(".build/main/image1_img.png"));
		boolean dark = false;
		for (int x = 0; x < composed.getWidth(); x++) {
			for (int y = 0; y < composed.getHeight(); y++) {
				// Only the low byte of each ARGB value from getRGB, the blue component, is
				// compared with 0x80.
				dark |= (composed.getRGB(x, y) & 0xFF) < 0x80;
			}
		}
		assertTrue(dark, "the text under the image is drawn into it");
	}

	@Test
	public void anUnreadableImageIsSkippedWithAWarningWhenWidthsAreHalved() throws Exception {
		Files.write(resource("broken.png").toPath(), "not an image".getBytes());
		ProjectConfiguration configuration = new ProjectConfiguration(project);
		// With image widths halved, an unreadable resource must only give a console warning; the
		// status stays OK.
		configuration.setImageWidthScaledToHalfOnBuild(true);
		configuration.save(project);
		writeForm("main", screen());

		IStatus status = new BuildJob("build", project).run(new NullProgressMonitor());

		assertTrue(status.isOK());
		assertTrue(consoleShows("无法识别图片"));
	}

	@Test
	public void anErrorNamingAPercentSignReachesTheConsole() throws Exception {
		// two images whose names give the same macro
		ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", resource("a%20b.png"));
		// The two names differ only in extension, and the percent sequences must reach the console
		// unchanged.
		ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "jpg", resource("a%20b.jpg"));
		writeForm("main", screen());

		IStatus status = new BuildJob("build", project).run(new NullProgressMonitor());

		assertEquals(IStatus.CANCEL, status.getSeverity());
		assertTrue(consoleShows("图片名称冲突  resources/a%20b."));
	}

	@Test
	public void aFormIsFoundThroughAnyHandleOfItsFile() throws Exception {
		BuildConfiguration configuration = new BuildConfiguration();
		configuration.setProject(project);
		Screen screen = screen();
		// addForm and getForm get separate handles for the same file, and getForm must still
		// return the very screen that was added.
		configuration.addForm(project.getFile("ui/main.form"), screen);

		assertSame(screen, configuration.getForm(project.getFile("ui/main.form")).screen);
	}

	private File resource(String name) {
		return project.getFolder("resources").getFile(name).getLocation().toFile();
	}

	/**
	 * Generic so callers keep the concrete widget type for its own setters after naming and
	 * placing it.
	 */
	private static <T extends Widget> T widget(T widget, String caption) {
		widget.setCaption(caption);
		widget.setBounds(new Bounds(10, 10, 100, 40));
		return widget;
	}

	private static Screen screen(Widget... children) {
		Screen screen = new Screen();
		screen.setBounds(new Bounds(0, 0, 480, 272));
		screen.setResolution(new Size(480, 272));
		for (Widget child : children) {
			screen.addChild(child);
		}
		return screen;
	}

	private void writeForm(String name, Screen screen) throws Exception {
		project.getFolder("ui").getFile(name + ".form").create(new Persist().initFtuFileContent(screen), true, null);
	}

	private File file(String path) {
		return project.getFile(path).getLocation().toFile();
	}

	private ByteBuffer read(String path) throws Exception {
		project.refreshLocal(IResource.DEPTH_INFINITE, null);
		// Little-endian, the byte order assumed by every int and short the tests read from the ui
		// file.
		return ByteBuffer.wrap(Files.readAllBytes(file(path).toPath())).order(ByteOrder.LITTLE_ENDIAN);
	}

	private boolean consoleShows(String text) {
		// the console document is filled on the UI thread
		Display display = Display.getCurrent();
		// Polls for up to five seconds: each pass checks the console text, then runs pending UI
		// events, sleeping when none are queued.
		long end = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < end) {
			if (IDEConsole.getInstance().getDocument().get().contains(text)) {
				return true;
			}
			if (!display.readAndDispatch()) {
				// The empty timer wakes sleep within 50 ms, so the text is checked again even when
				// no other event arrives.
				display.timerExec(50, () -> {
				});
				display.sleep();
			}
		}
		return false;
	}
}
