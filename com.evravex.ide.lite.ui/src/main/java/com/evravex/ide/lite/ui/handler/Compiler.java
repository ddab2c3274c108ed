/*
 * Compiles the project's ui form files into a packed UI binary and generated C sources. run walks
 * each form's widget tree twice. The first walk validates widgets, collects text and font sizes
 * into string and font partitions, gathers frame and art-character images, and renders composite
 * images from an SVG document of the form background. The second walk crops clip-and-fill widget
 * backgrounds from the rendered form image. It then orders all images, passes them with the forms
 * to UiBuider, which writes .build/ui, and emits page, image, context and per-page logic files
 * whose macro numbers follow that same order.
 */
package com.evravex.ide.lite.ui.handler;

import com.evravex.ide.lite.core.DomUtilities;
import com.evravex.ide.lite.core.GraphicsFactory;
import com.evravex.ide.lite.core.SVGUtilities;
import com.evravex.ide.lite.ui.Converter;
import com.evravex.ide.lite.ui.L;
import com.evravex.ide.lite.ui.PromptException;
import com.evravex.ide.lite.ui.Util;
import com.evravex.ide.lite.ui.build.ArtChar;
import com.evravex.ide.lite.ui.build.BuildConfiguration;
import com.evravex.ide.lite.ui.build.Form;
import com.evravex.ide.lite.ui.build.UiBuider;
import com.evravex.ide.lite.ui.build.partition.FontPartition;
import com.evravex.ide.lite.ui.build.partition.StringPartition;
import com.evravex.ide.lite.ui.console.IDEConsole;
import com.evravex.ide.lite.ui.model.Animation;
import com.evravex.ide.lite.ui.model.ArtText;
import com.evravex.ide.lite.ui.model.Button;
import com.evravex.ide.lite.ui.model.IWidgetVisitor;
import com.evravex.ide.lite.ui.model.Image;
import com.evravex.ide.lite.ui.model.Label;
import com.evravex.ide.lite.ui.model.NumText;
import com.evravex.ide.lite.ui.model.ProgressIndicator;
import com.evravex.ide.lite.ui.model.QRCode;
import com.evravex.ide.lite.ui.model.Screen;
import com.evravex.ide.lite.ui.model.StaticLabel;
import com.evravex.ide.lite.ui.model.Widget;
import com.evravex.ide.lite.ui.model.WidgetUtilities;
import com.evravex.ide.lite.ui.model.annotation.Property;
import com.evravex.ide.lite.ui.model.bean.Bounds;
import com.evravex.ide.lite.ui.model.propertysource.ArtTextAutoModePropertySource;
import com.google.common.base.CharMatcher;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.output.FileWriterWithEncoding;
import org.apache.commons.lang.StringUtils;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.swt.SWT;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Holds per-run state (build configuration, builder, counters and the image list built in run), so
 * start makes a fresh instance for each build.
 */
@SuppressWarnings("restriction")
public class Compiler {

	private final boolean DEBUG = false;

	private BuildConfiguration buildConfiguration;
	private IProject project;
	/**
	 * One compiled pattern per whitespace-separated regex in the ignore.ftu.regex property; stays
	 * null when the property is absent, which isIgnore treats as nothing ignored.
	 */
	private Pattern[] ignorePatterns; // 忽略UI生成
	private Properties properties;

	private UiBuider uibuilder;
	/**
	 * Count of visible, non-negative-size static labels in the form being compiled; reset before
	 * each form and read after its first walk to decide whether the background must become an
	 * image.
	 */
	private int staticLabelCount;

	/**
	 * Root of the image paths stored on widgets and written as macros; relativeToResource,
	 * getResourcePath and toResourcePath all resolve against it.
	 */
	IFolder resourceDirectory; // 资源目录

	/**
	 * Refreshes the workspace copies of the project and the resources folder so later exists
	 * checks see files changed on disk, then prepares the ignore patterns and the .build folder.
	 */
	public Compiler(IProject project) throws Exception {
		this.project = project;
		this.project.refreshLocal(IResource.DEPTH_INFINITE, null);

		properties = Util.loadExtraProperties(project);
		buildConfiguration = new BuildConfiguration();
		buildConfiguration.setProject(project);
		resourceDirectory = project.getFolder("resources");
		resourceDirectory.refreshLocal(IResource.DEPTH_INFINITE, null);

		initialIgnorePattern();

		IFolder buildFolder = project.getFolder(".build"); // .build 文件夹
		if (!buildFolder.exists()) {
			buildFolder.create(true, true, null);
		}

		// Removes the binary that ExportBin wrote in an earlier run, so a build that stops before
		// exporting leaves no old binary behind.
		IFile uiFile = buildFolder.getFile("ui");
		if (uiFile.exists()) {
			uiFile.delete(true, null);
		}
	}

	private void initialIgnorePattern() {
		String s = properties.getProperty("ignore.ftu.regex");
		if (s == null)
			return;

		// For example "test_.* tmp\\.form" yields two patterns, each of which must match a whole
		// file name in isIgnore.
		String[] regexs = s.split("\\s+");
		ignorePatterns = new Pattern[regexs.length];
		for (int i = 0; i < regexs.length; i++) {
			ignorePatterns[i] = Pattern.compile(regexs[i]);
		}
	}

	public static void start(IProject project, IProgressMonitor monitor) throws Exception {
		Compiler compiler = new Compiler(project);
		compiler.run(monitor);
	}

	/**
	 * Steps run in a fixed order: per-form analysis and image generation, image ordering, binary
	 * export, then header, context and logic file generation; later steps read the widget models
	 * that the earlier ones modified.
	 */
	public void run(IProgressMonitor monitor) throws Exception {

		monitor.beginTask("遍历文件", IProgressMonitor.UNKNOWN);

		// A missing ui folder ends the build with a toast, without writing anything and without an
		// exception.
		IFolder uiFolder = project.getFolder("ui");
		if (!uiFolder.exists()) {
			L.toast("ui 文件夹不存在");
			return;
		}

		String fontFamily = Util.getFontFamily(project);
		String charset = Util.getCharset(project);
		StringPartition stringPartition = new StringPartition(charset);
		FontPartition fontPartition = new FontPartition(fontFamily, charset);

		ArrayList<String> files = WidgetUtilities.listUiFormFiles(project, true);
		List<String> checkedFiles = files.stream().filter(s -> {
			return !isIgnore(s);
		}).collect(Collectors.toList());

		// The launch form is moved to the front, so it is compiled first and becomes page 0. It is
		// added back even if an ignore pattern removed it or it was not listed.
		String launchForm = Util.getLaunchPage(project) + ".form";
		checkedFiles.remove(launchForm);
		checkedFiles.add(0, launchForm);

		// Gathers the ArtText and NumText widgets of every form for the builder.
		ArrayList<Widget> artTextList = new ArrayList<Widget>(); // 字模数据
		// resourceImages starts as every image under resources. Frame images are kept apart in
		// frames so they can be placed after the ordinary images later.
		ArrayList<IFile> resourceImages = findImages(resourceDirectory);
		ArrayList<IFile> frames = new ArrayList<>();

		monitor.beginTask("编译", checkedFiles.size());
		for (String f : checkedFiles) {
			final IFile formFile = project.getFolder("ui").getFile(f);

			IFolder buildFolder = getBuildPathOf(formFile);
			if (!buildFolder.exists()) {
				buildFolder.create(true, true, null);
			}

			// Reset per form, because the check after this walk reads only this form's count.
			staticLabelCount = 0;

			List<Widget> currentFormArtTextList = new ArrayList<>();
			WidgetUtilities.accept(formFile, w -> {

				w.setProject(project);

				// Frame images are generated into the form's build folder. extra.first stores the
				// first one relative to resources and frameSize stores the count; if none are
				// saved, extra stays unchanged.
				if (w instanceof ProgressIndicator) {
					ProgressIndicator progressIndicator = (ProgressIndicator) w;
					List<IFile> savedFiles = WidgetUtilities.createProgressIndicatorImages(progressIndicator,
							getBuildPathOf(formFile));
					if (savedFiles.size() > 0) {
						progressIndicator.extra.frameSize = savedFiles.size();
						progressIndicator.extra.first = relativeToResource(savedFiles.get(0)).toPortableString();

						frames.addAll(savedFiles);
					}

				} else if (w instanceof Animation) {
					Animation animation = (Animation) w;
					
					// An animation without frames is skipped and its extra data is left unset.
					if (animation.getFrames().length <= 0) return true;
					
					if (animation.getFrames().length >=1 ) {
						String fileExt = FilenameUtils.getExtension(animation.getFrames()[0].toLowerCase());
						if (fileExt.equals("gif"))	{
							// Trait example: "anim/run.gif" becomes "anim_run.gif" and then base
							// name "anim_run". The GIF is split into frames in the build directory
							// and removed from resourceImages, so only its frames are packed.
							String trait = FilenameUtils.getBaseName(animation.getFrames()[0].replaceAll("/", "_"));
							List<IFile> gifFrame = WidgetUtilities.createGifImages(resourceDirectory.getFile(animation.getFrames()[0]), getBuildPath(), trait);
							frames.addAll(gifFrame);
							resourceImages.remove(resourceDirectory.getFile(animation.getFrames()[0]));
							
							animation.extra.first = relativeToResource(gifFrame.get(0)).toPortableString();
							animation.extra.frameSize = gifFrame.size();
		                    return true;
		                }
					}
	                    
					// Non-GIF frames are used directly as resource files, in the order the widget
					// lists them.
					IFile first = resourceDirectory.getFile(animation.getFrames()[0]);
					animation.extra.first = relativeToResource(first).toPortableString();
					animation.extra.frameSize = animation.getFrames().length;
					
					// If another animation already added the same first frame, this frame list is
					// not added again; the distinct step after the loop removes any duplicates
					// that remain.
					boolean find = frames.stream().filter(frame -> frame.equals(first)).findAny().isPresent();
					if (!find) {
						frames.addAll(Arrays.asList(animation.getFrames()).stream().map(a -> resourceDirectory.getFile(a)).collect(Collectors.toList()));
					}
				} else if (w instanceof QRCode) { // 二维码
					
					String content = ((QRCode) w).getContent();
					// QR content must be pure ASCII and is recorded in the string partition.
					if (!CharMatcher.ascii().matchesAllOf(content)) {
						throw new PromptException("%s内容仅支持ASC码字符", w.getCaption());
					}
					stringPartition.add(content);

				} else if (w instanceof Label) { // 普通文本
					Label label = (Label) w;
					// A font size that converts to a negative pixel height is rejected.
					int height = Converter.fontSizeToPixel(label.getFontSize());
					if (height < 0) {
						throw new PromptException("%s无效的字体大小", label.getCaption());
					}

					String text = label.getText();
					// For charsets other than GBK and GB2312, label text must be pure ASCII. The
					// two GB charsets also get the ASCII range filled for that font size.
					if (!charset.equals("GBK") && !charset.equals("GB2312")) {
						boolean nonAscii = !CharMatcher.ascii().matchesAllOf(text);
						if (nonAscii) {
							throw new PromptException("%s包含非ASCII码字符，项目属性-字符集需选择GB2312或GBK", label.getCaption());
						}
						fontPartition.addFontSize(label.getFontSize()); // 记录字号

					} else {
						fontPartition.addFontSize(label.getFontSize()); // 记录字号
						fontPartition.fillASCII(label.getFontSize()); // 填入ASCII字符
					}
					label.setCharset(charset);
					stringPartition.add(text);
				} else if (w instanceof StaticLabel) { // 背景文字
					// Hidden or negative-size static labels are neither drawn nor counted. This
					// test matches the one in the Screen branch, so the two must be changed
					// together.
					if (!w.isVisible()) return true;
					if ((w.getBounds().getWidth() < 0 || w.getBounds().getHeight() < 0)) return true;

					// The Screen branch has already put this label into the form background
					// document, so a transparent button or image visited before it still gets the
					// text beneath it.
					++staticLabelCount;
				} else if (w instanceof ArtText) { // 艺术字
					ArtText artText = (ArtText) w;
					// Custom mode uses user-supplied images, each of which must exist. Auto mode
					// generates the images and writes the resulting characters back to the widget
					// for the builder.
					if (artText.getMode().equals("custom")) {
						List<ArtChar> artChars = Arrays.asList(artText.getArtCharArray());
						checkFileExist(artChars.stream().map(a -> a.getImage()).collect(Collectors.toList()), formFile.getName() + " " + artText.getCaption());
						buildConfiguration.getArtChars().addAll(artChars);
					} else {
						List<ArtChar> artChars = createArtCharList(artText, artText.getAutoProperty(), getBuildPath());
						buildConfiguration.getArtChars().addAll(artChars);
						artText.setArtCharArray(artChars.toArray(new ArtChar[artChars.size()]));
					}

					currentFormArtTextList.add(artText);
				} else if (w instanceof NumText) {
					NumText numtext = (NumText) w;

					// Custom number characters are added as given; auto mode generates them the
					// same way as ArtText.
					if (numtext.getMode().equals("custom")) {
						buildConfiguration.getArtChars().addAll(Arrays.asList(numtext.getArtCharArray()));
					} else {
						List<ArtChar> artChars = createArtCharList(numtext, numtext.getAutoProperty(), getBuildPath());
						buildConfiguration.getArtChars().addAll(artChars);
						numtext.setArtCharArray(artChars.toArray(new ArtChar[artChars.size()]));
					}

					currentFormArtTextList.add(numtext);
				} else if (w instanceof Button) { //  按钮
					Button btn = (Button) w;
					// Feature 0 requires the target page to name an existing form file under ui.
					if (btn.getFeature() == 0 && !hasFormFile(btn.getTargetPage())) {
						throw new PromptException("%s %s 未设置目标页", formFile.getName(), btn.getCaption());
					}
					
					// A button without images gets no processing here. A missing default or pushed
					// image only logs a warning and leaves both image paths unchanged.
					if (!btn.isUseImage()) {
						return true;
					} else if (StringUtils.isEmpty(btn.getImageSource().getDefaultImage())) {
						IDEConsole.getInstance().warning("%s %s 未设置默认图片", formFile.getName(), btn.getCaption());
						return true;
					} else if (StringUtils.isEmpty(btn.getImageSource().getPushedImage())) {
						IDEConsole.getInstance().warning("%s %s 未设置按下图片", formFile.getName(), btn.getCaption());
						return true;
					}

					// Both state images are cropped from full-size source images at the button
					// bounds. For example, bounds (10,20,80,30) take the 80x30 region at (10,20).
					// If neither clip nor transparent is set, the images are used as they are.
					if (btn.getImageSource().isClip()) { // 直接裁切
						IFile defaultImage = getBuildPathOf(formFile).getFile(btn.getCaption() + "_default.png");
						GraphicsFactory.createFrom(getResourcePath(btn.getImageSource().getDefaultImage()))
								.crop(btn.getBounds().getX(), btn.getBounds().getY(),
										btn.getBounds().getWidth(), btn.getBounds().getHeight())
								.save(defaultImage.getLocation().toOSString());
						btn.getImageSource().setDefaultImage(toResourcePath(defaultImage));
						resourceImages.add(defaultImage);

						IFile pushedImage = getBuildPathOf(formFile).getFile(btn.getCaption() + "_pushed.png");
						GraphicsFactory.createFrom(getResourcePath(btn.getImageSource().getPushedImage()))
								.crop(btn.getBounds().getX(), btn.getBounds().getY(),
										btn.getBounds().getWidth(), btn.getBounds().getHeight())
								.save(pushedImage.getLocation().toOSString());
						btn.getImageSource().setPushedImage(toResourcePath(pushedImage));
						resourceImages.add(pushedImage);
					} else if (btn.getImageSource().isTransparent()) { // 与窗体背景合成后裁切
						// The state image is drawn at the button position over the rendered form
						// background and then cropped, so its transparent pixels show the
						// background and static labels. This needs the form's SVG document, which
						// the Screen branch registers.
						IFile formBackgroundImage = createFormImage(formFile);

						IFile defaultImage = getBuildPathOf(formFile).getFile(btn.getCaption() + "_default.png");
						GraphicsFactory.createFrom(formBackgroundImage.getLocation().toOSString())
								.drawImage(getResourcePath(btn.getImageSource().getDefaultImage()),
										btn.getBounds().getX(), btn.getBounds().getY())
								.crop(btn.getBounds().getX(), btn.getBounds().getY(),
										btn.getBounds().getWidth(), btn.getBounds().getHeight())
								.save(defaultImage.getLocation().toOSString());
						btn.getImageSource().setDefaultImage(toResourcePath(defaultImage));
						resourceImages.add(defaultImage);

						IFile pushedImage = getBuildPathOf(formFile).getFile(btn.getCaption() + "_pushed.png");
						GraphicsFactory.createFrom(formBackgroundImage.getLocation().toOSString())
								.drawImage(getResourcePath(btn.getImageSource().getPushedImage()),
										btn.getBounds().getX(), btn.getBounds().getY())
								.crop(btn.getBounds().getX(), btn.getBounds().getY(),
										btn.getBounds().getWidth(), btn.getBounds().getHeight())
								.save(pushedImage.getLocation().toOSString());
						btn.getImageSource().setPushedImage(toResourcePath(pushedImage));
						resourceImages.add(pushedImage);
					}

				} else if (w instanceof Image) { // 图片
					Image imgview = (Image) w;
					// Only transparent images are composited; opaque ones keep their source image.
					if (!imgview.isTransparent()) return true;
					IFile output = getBuildPathOf(formFile).getFile(imgview.getCaption() + "_img.png");
					IFile formBackgroundImage = createFormImage(formFile);

					GraphicsFactory.createFrom(formBackgroundImage.getLocation().toOSString())
							.drawImage(getResourcePath(imgview.getImage()),
									imgview.getBounds().getX(), imgview.getBounds().getY())
							.crop(imgview.getBounds().getX(), imgview.getBounds().getY(),
									imgview.getBounds().getWidth(), imgview.getBounds().getHeight())
							.save(output.getLocation().toOSString());
					imgview.setImage(toResourcePath(output));
					resourceImages.add(output);

				} else if (w instanceof Screen) { // 窗体背景
					Screen screen = (Screen) w;

					// A BMP background is converted to PNG in the form's build folder before
					// toElement runs, so the SVG element built next refers to the PNG.
					if (screen.getBackground().isUseImage() && screen.getBackground().getImage().toLowerCase().endsWith(".bmp")) {
						IFile save = getBuildPathOf(formFile).getFile("form_bg.png");
						GraphicsFactory.createFrom(getResourcePath(screen.getBackground().getImage()))
								.save(save.getLocation().toOSString());
						screen.getBackground().setImage(toResourcePath(save));
					}

					// The SVG root takes the width and height of the background element. The
					// background is appended first and the labels after it, so in SVG painting
					// order the labels are drawn on top.
					Document frameDocument = createSVGDocument();
					Element backgroundElement = w.toElement(frameDocument);

					// 设置大小
					frameDocument.getDocumentElement()
							.setAttribute("width", backgroundElement.getAttribute("width"));
					frameDocument.getDocumentElement()
							.setAttribute("height", backgroundElement.getAttribute("height"));

					frameDocument.getLastChild().appendChild(backgroundElement);

					// 将合成背景图片
					// The shown static labels go in now, in walk order, before any other widget of
					// the form is visited.
					for (Widget t : WidgetUtilities.collect(screen)) {
						if (t instanceof StaticLabel && t.isVisible() && t.getBounds().getWidth() >= 0 && t.getBounds().getHeight() >= 0) {
							frameDocument.getLastChild().appendChild(t.toElement(frameDocument));
						}
					}

					// Registering the form and its document is what createFormImage,
					// handleBackground and the code after this walk read through getForm.
					buildConfiguration.addForm(formFile, (Screen) w);
					buildConfiguration.addFormBackgroundDoms(formFile, frameDocument);
				}

				return true;
			});
			
		
			// 生成窗体背景图片
			IFile formImageFile = createFormImage(formFile);

			// The form image just rendered holds the background plus the static labels. It
			// replaces a set background image, or becomes one when a plain background has static
			// labels; otherwise it is rendered but not packed.
			Screen screen = buildConfiguration.getForm(formFile).screen;
			if (screen.getBackground().isUseImage() && !screen.getBackground().getImage().isEmpty()) {
				screen.getBackground().setImage(toResourcePath(formImageFile));
				resourceImages.add(formImageFile);
			} else if (!screen.getBackground().isUseImage() && staticLabelCount > 0) { // 如果有背景文字 则需要使用图片
				buildConfiguration.getForm(formFile).screen.getBackground().setUseImage(true);
				screen.getBackground().setImage(toResourcePath(formImageFile));
				resourceImages.add(formImageFile);
			}

			// 处理控件背景
			WidgetUtilities.accept(screen, w -> {
				// The second walk runs after the final form image exists and crops clip-and-fill
				// backgrounds from it. Screens, static labels, QR codes, animations and buttons
				// are skipped.
				if (w instanceof Screen) return true;
				if (w instanceof StaticLabel) return true;
				if (w instanceof QRCode) return true;
				if (w instanceof Animation) return true;
				if (w instanceof Button) return true; // 按钮使用单独的方案
				
				handleBackground(w, formFile, resourceImages);
				return true;
			});

			// Counts only the screen's direct children.
			if (screen.getChildren().size() > 40) {
				IDEConsole.getInstance().warning("%s 使用了过多的控件，可能导致内存不足。为避免显示异常，建议减少控件数量，或者拆分为多个页面。", formFile.getName());
			}

			artTextList.addAll(currentFormArtTextList);

			monitor.worked(1); // 记录编译步骤
		}

		// Every art-character image resolved to a resource file, each file listed once.
		final List<IFile> allArtChars = buildConfiguration.getArtChars()
				.stream()
				.map(c -> resourceDirectory.getFile(c.getImage()))
				.distinct()
				.collect(Collectors.toList());

		// Frames and art characters are removed from the ordinary list so that each appears only
		// in its own group. The final order is ordinary images, then frames, then art characters.
		for (Iterator<IFile> iterator = resourceImages.iterator(); iterator.hasNext();) {
			IFile resourceImage = iterator.next();
			if (frames.contains(resourceImage)) {
				iterator.remove();
			} else if (allArtChars.contains(resourceImage)) {
				iterator.remove();
			}
		}

		L.d("final image array list size=" + resourceImages.size());

		// frame
		resourceImages.addAll(frames);
		// artchar
		resourceImages.addAll(allArtChars);
		// A file listed twice, such as the frames of a GIF that two animations share, is kept once,
		// so each macro number written below is the image's position in the list the builder packs.
		List<IFile> distinctImages = resourceImages.stream().distinct().collect(Collectors.toList());
		resourceImages.clear();
		resourceImages.addAll(distinctImages);

		// Follows checkedFiles order, so the launch form is index 0 both here and in ui_page.h.
		String[] formNames = checkedFiles.stream()
				.map(s -> FilenameUtils.getBaseName(s))
				.toArray(String[]::new);
		List<String> allImages = resourceImages.stream()
				.map(f -> f.getLocation().toOSString())
				.collect(Collectors.toList());

		allImages = allImages.stream().distinct().collect(Collectors.toList());

		monitor.beginTask("处理图片资源", IProgressMonitor.UNKNOWN);
		uibuilder = new UiBuider(project, allImages, artTextList, formNames, stringPartition, fontPartition);

		// Each widget except the screen is shifted by the screen origin before it is appended; for
		// example, x=5 on a screen at x=100 becomes 105. This changes the models in place, so the
		// shift is applied once per build.
		for (final Form uiform : buildConfiguration.getForms()) {
			uibuilder.appendPage(FilenameUtils.getBaseName(uiform.file.getName()));

			WidgetUtilities.accept(uiform.screen, new IWidgetVisitor() {
				@Override
				public boolean visit(Widget widget) throws Exception {
					if (!(widget instanceof Screen)) { // 窗体坐标不转换
						toAbsoluteLocation(widget, uiform.screen.getBounds());
					}

					uibuilder.append(widget);
					return true;
				}
			});
		}

		monitor.beginTask("生成程序", IProgressMonitor.UNKNOWN);
		// The binary goes to .build/ui, the file the constructor deleted.
		uibuilder.ExportBin(project.getFile(".build/ui").getLocation().toOSString());

		IFolder src = project.getFolder("src");
		if (!src.exists()) {
			src.create(true, true, null);
		}

		// Both headers are written in GBK.
		IFile pageHeader = src.getFile("ui_page.h");
		IFile imageHeader = src.getFile("ui_res_image.h");
		try (
			BufferedWriter pageHeaderWriter = new BufferedWriter(
					new FileWriterWithEncoding(pageHeader.getLocation().toFile(), "GBK"));
			BufferedWriter imageHeaderWriter = new BufferedWriter(
					new FileWriterWithEncoding(imageHeader.getLocation().toFile(), "GBK"))) {
			InputStream comment = new FileInputStream(Util.getBundleEntry("bundle/template/comment")
					.toString());
			try {
				String commentContent = Util.readFileContents(
						Util.getBundleEntry("bundle/template/comment").toString(),
						StandardCharsets.UTF_8);
				
				pageHeaderWriter.write(commentContent.replace("$Name", "页面"));
				pageHeaderWriter.write("#ifndef _UI_PAGE_H_\n");
				pageHeaderWriter.write("#define _UI_PAGE_H_\n");
				pageHeaderWriter.write("\n");

				// Forms main and settings give UI_PAGE_MAIN 0 and UI_PAGE_SETTINGS 1, with names
				// padded to 20 columns.
				for (int i = 0; i < formNames.length; ++i) {
					pageHeaderWriter.write(String.format("#define UI_PAGE_%-20s %d\n", formNames[i].toUpperCase(), i));
				}
				pageHeaderWriter.write("\n");
				pageHeaderWriter.write("#endif /*_UI_PAGE_H_*/\n");
				pageHeaderWriter.flush();
				pageHeaderWriter.close();

				imageHeaderWriter.write(commentContent.replace("$Name", "图片资源"));
				imageHeaderWriter.write("#ifndef _UI_RES_IMAGE_H_\n");
				imageHeaderWriter.write("#define _UI_RES_IMAGE_H_\n");
				imageHeaderWriter.write("\n");

				HashSet<String> imageNames = new HashSet<String>();
				IPath resourcePath = resourceDirectory.getLocation();
				// Index i is the image's position in resourceImages, which matches the order given
				// to UiBuider. Skipped entries still use up their index.
				for (int i = 0; i < resourceImages.size(); ++i) {

					String rImagePath = resourceImages.get(i)
							.getLocation()
							.makeRelativeTo(resourcePath)
							.toPortableString();
					// Images outside resources, such as generated crops, frames and art
					// characters, get no macro.
					if (rImagePath.startsWith("../")) continue; // 资源文件排除外面的，这些是动态生成的

					// Example: "icons/home.png" gives "icons/home" and then the macro ICONS_HOME.
					String imageProjectRelativePath = FilenameUtils.getFullPath(rImagePath)
							+ FilenameUtils.getBaseName(rImagePath);

					String macro = imageProjectRelativePath.replaceAll("/", "_")
							.toUpperCase();
					// An invalid name only triggers a warning and the macro is still written. '%'
					// is doubled because warning formats its message.
					if (!validNaming(macro)) {
						IDEConsole.getInstance()
								.warning(String.format("图片名称包含非法字符，无法生成有效的宏定义：%s", rImagePath.replaceAll("%", "%%")));
						IDEConsole.getInstance().info("使用字母、数字、下划线命名");
					}

					// "a/b.png" and "a_b.png", or "home.png" and "home.jpg", both map to one
					// macro; the PromptException then stops this header partway.
					if (imageNames.contains(macro)) {
						L.d("名称冲突");
						throw new PromptException("图片名称冲突  %s",
								resourceImages.get(i).getProjectRelativePath().toPortableString());
					} else {
						imageNames.add(macro);
					}

					imageHeaderWriter.write(String.format("#define UI_RES_IMAGE_%-30s %d\n", macro, i));
				}

				imageHeaderWriter.write("\n");
				imageHeaderWriter.write("#endif /*_UI_RES_IMAGE_H_*/\n");
				imageHeaderWriter.flush();
				imageHeaderWriter.close();
				
			} finally {
				if(comment != null) { 
					comment.close();
				}
			}
		} catch (IOException e) {
			// I/O errors while writing the headers are reported to the console, and the build goes
			// on to the context file.
			IDEConsole.getInstance().error("%s", e.getMessage() == null ? "未知错误":e.getMessage());
			e.printStackTrace();
		}

		///////////////// context

		IFile context = src.getFile("ui_context.c");
		try (BufferedWriter contextWriter = new BufferedWriter(
				new FileWriterWithEncoding(context.getLocation().toFile(), "GBK"))) {
			String content = Util.readFileContents(Util.getBundleEntry("bundle/template/ui_context.c").toString(),
					StandardCharsets.UTF_8);

			// Each $sign placeholder becomes the per-page handler names, e.g. $on_timer with forms
			// main and settings gives "ui_main_on_timer,\n    ui_settings_on_timer", listed in
			// page-index order.
			content = replaceContext(content, formNames, "on_page_open");
			content = replaceContext(content, formNames, "on_timer");
			content = replaceContext(content, formNames, "on_button_touch_event");
			content = replaceContext(content, formNames, "on_progress_changed");
			content = replaceContext(content, formNames, "on_animation_play_end");

			// $include becomes one #include "logic/<page>.h" line per form.
			content = content.replace("$include", String.join("\n", Arrays.asList(formNames).stream().map(s -> {
				return String.format("#include \"logic/%s.h\"", s);
			}).collect(Collectors.toList())));

			contextWriter.write(content);
			contextWriter.flush();
			contextWriter.close();
		} catch (Exception e) {
			e.printStackTrace();
			// Unlike the header step, a failure here is rethrown and ends the build.
			throw e;
		}

		IFolder logicFolder = src.getFolder("logic");
		if (!logicFolder.exists()) {
			logicFolder.create(true, true, null);
		}

		// 为每个Page生成对应的源码
		buildConfiguration.getForms().stream().forEach(form -> {
			// The header is regenerated on every build. The .c file is created only when missing,
			// so code the user wrote in it is kept.
			String name = FilenameUtils.getBaseName(form.file.getName());

			IFile header = logicFolder.getFile(name + ".h");
			IFile source = logicFolder.getFile(name + ".c");

			try {

				// Example: page main, caption btn, id 3 gives UI_WIDGET_MAIN_btn
				// ((T*)gui_context_find_widget(3)), where T is the widget's @Property cname. The
				// caption keeps its case.
				String widgetMacro = String.join("\n", WidgetUtilities.collect(form.screen)
						.stream()
						.filter(w -> !(w instanceof Screen))
						.filter(w -> !(w instanceof StaticLabel))
						.map(w -> String.format("#define UI_WIDGET_%s_%-20s ((%s*)gui_context_find_widget(%d))",
								name.toUpperCase(), w.getCaption(), getCTypeName(w), w.getId()))
						.collect(Collectors.toList()));

				createLogicSource(name, header.getLocation().toFile(), widgetMacro,
						"bundle/template/page.h");
			} catch (Exception e) {
				e.printStackTrace();
				// doThrow lets the checked exception escape the forEach lambda unchanged.
				doThrow(e);
			}

			if (!source.getLocation().toFile().exists()) { // 存在不覆盖
				createLogicSource(name, source.getLocation().toFile(), null, "bundle/template/page.c");
			}
		});

		src.refreshLocal(IResource.DEPTH_INFINITE, null);
		resourceDirectory.refreshLocal(IResource.DEPTH_INFINITE, null);
	}

	/**
	 * Fills $page, $PAGE and, when widgetMarco is non-null, $widget; with null, a $widget in the
	 * template stays as it is.
	 */
	private void createLogicSource(String name, File file, String widgetMarco, String tplFile) {
		try (BufferedWriter sw = new BufferedWriter(new FileWriterWithEncoding(file, "GBK"))) {
			String content = Util.readFileContents(Util.getBundleEntry(tplFile).toString(),
					StandardCharsets.UTF_8);

			content = content.replace("$page", name);
			content = content.replace("$PAGE", name.toUpperCase());
			if (widgetMarco != null) {
				content = content.replace("$widget", widgetMarco);
			}

			sw.write(content);
			sw.flush();
			sw.close();
		} catch (Exception e) {
			e.printStackTrace();
			doThrow(e);
		}
	}

	private String replaceContext(String content, String[] formNames, String sign) {
		return content.replace("$" + sign,
				String.join(",\n    ", Arrays.asList(formNames).stream().map(s -> {
					return "ui_" + s + "_" + sign;
				}).collect(Collectors.toList())));
	}

	/**
	 * The whole path string from listUiFormFiles must match one pattern; partial matches do not
	 * count.
	 */
	private boolean isIgnore(String filename) {

		if (ignorePatterns == null)
			return false;

		for (Pattern pattern : ignorePatterns) {
			if (pattern.matcher(filename).matches())
				return true;
		}
		return false;
	}

	/**
	 * 遍历文件夹下的所有图片
	 */
	public ArrayList<IFile> findImages(IFolder directory) {
		// Recursively collects png, gif, bmp, jpg and jpeg files and converts each to an IFile
		// relative to the folder; a missing folder gives an empty list.
		ArrayList<IFile> list = new ArrayList<IFile>();

		if (!directory.exists()) {
			return new ArrayList<IFile>();
		}

		IPath dir = directory.getLocation();
		Collection<File> files = FileUtils.listFiles(dir.toFile(), new String[] { "png", "gif", "bmp", "jpg", "jpeg" }, true);
		for (File file : files) {
			list.add(directory.getFile(new Path(file.getAbsolutePath()).makeRelativeTo(dir)));
		}
		return list;
	}

	private Document createSVGDocument() {
		// Returns a document whose root is an empty svg element carrying SVG and XLink namespace
		// declarations; callers append children to it.
		Document dom = DomUtilities.newDocument("svg");

		Element svgElement = dom.getDocumentElement();
		svgElement.setAttribute("xmlns", "http://www.w3.org/2000/svg");
		svgElement.setAttribute("xmlns:xlink", "http://www.w3.org/1999/xlink");
		return dom;
	}

	private IFolder getBuildPathOf(IFile form) {
		// "main.form" maps to <build directory>/main, where that form's generated images are
		// saved.
		return buildConfiguration.getBuildDirectory().getFolder(FilenameUtils.getBaseName(form.getName()));
	}

	private IFolder getBuildPath() {
		return buildConfiguration.getBuildDirectory();
	}

	private IFile createFormImage(IFile form) throws Exception {

		// Re-renders the registered SVG document on every call and overwrites form_background.png.
		// The form must already have a document, which the Screen branch adds.
		IFolder formBuildDirectory = getBuildPathOf(form);
		if (!formBuildDirectory.exists()) {
			formBuildDirectory.create(true, true, null);
		}

		IFile img = formBuildDirectory.getFile("form_background.png");
		SVGUtilities.drawSVG(buildConfiguration.getFormBackgroudDoms().get(form), img.getLocation().toOSString());
		return img;
	}

	private IPath relativeToResource(IResource f) {
		// Generated files outside resources produce paths starting with "../", which the image
		// header skips.
		return f.getLocation().makeRelativeTo(resourceDirectory.getLocation());
	}

	private String getResourcePath(String filename) {
		// Resolves a resources-relative name to an OS path; a null name throws
		// IllegalArgumentException.
		if (resourceDirectory == null)
			throw new IllegalArgumentException("resource directory must not be null");
		if (filename == null)
			throw new IllegalArgumentException("filename must not be null");

		return resourceDirectory.getFile(filename).getLocation().toOSString();
	}

	private String toResourcePath(IResource file) {
		return relativeToResource(file).toPortableString();
	}

	public List<ArtChar> createArtCharList(com.evravex.ide.lite.ui.model.Widget model, ArtTextAutoModePropertySource prop, IFolder parent)
			throws Exception {
		// Draws one PNG per distinct ASCII character of the auto charset into parent, using the
		// property's size, colors and font, and returns the characters with resources-relative
		// image paths.
		List<ArtChar> list = new ArrayList<ArtChar>();

		// Duplicates are dropped and the rest sorted, so each character is drawn once and the list
		// is in ascending code order.
		int[] chars = prop.getCharset().chars()
				.distinct().sorted()
				.toArray();
		for (int c : chars) {
			if (c >= 128) {
				IDEConsole.getInstance()
						.warning("%s包含无效的字符'%c'，仅支持ASCII码范围[0,127]", model.getCaption(), (char) c);
				continue;
			}

			// For 'A' (65) on a widget 32 pixels high, the name is "ArtChar-<trait>-32-65.png".
			IFile saveAs = parent.getFile(new StringBuilder()
					.append("ArtChar").append("-")
					.append(prop.trait()).append("-")
					.append(model.getBounds().getHeight()).append("-")
					.append(c).append(".png").toString());

			// An existing file with that name is reused as it is, without redrawing.
			if (!saveAs.getLocation().toFile().exists()) {
				GraphicsFactory.create(prop.getWidth(), prop.getHeight())
						.fillRectangle(Converter.Int2RGB(prop.getBackgroundColor()))
						.font(prop.getFontFamily(), prop.getFontSize(), Converter.Int2RGB(prop.getFontColor()))
						.text(new StringBuilder().append((char) c).toString(), SWT.CENTER)
						.save(saveAs.getLocation().toOSString());
			}

			ArtChar artChar = new ArtChar();
			artChar.setAsc(c);
			artChar.setImage(relativeToResource(saveAs).toPortableString());

			list.add(artChar);
		}

		return list;
	}

	private String getCTypeName(Widget widget) {
		String name = "";
		// Reads cname from the widget class's @Property annotation; a missing annotation or an
		// empty cname throws a RuntimeException.
		if (widget.getClass().isAnnotationPresent(Property.class)) {
			Property annotation = widget.getClass().getAnnotation(Property.class);
			name = annotation.cname();
		}

		if (name.equals("")) {
			throw new RuntimeException(widget.getWidgetName() + "没有类型名");
		}
		return name;
	}

	// 在不声明受检异常的情况下抛出异常
	@SuppressWarnings("unchecked")
	static <E extends Exception> void doThrow(Exception e) throws E {
		// At call sites E is inferred as RuntimeException, so the unchecked cast lets checked
		// exceptions pass through lambdas and methods without a throws clause.
		throw (E) e;
	}
	
	/**
	 * Requires one or more letters, digits or underscores; an empty name fails.
	 */
	final static Pattern macroNamingPattern = Pattern.compile("[0-9a-zA-Z_]+");
	private boolean validNaming(String name) {
		return macroNamingPattern.matcher(name).matches();
	}
	
	private void checkFileExist(List<String> resources, String tips) throws PromptException {
		// Stops with a PromptException at the first missing file.
		for (String str : resources) {
			checkFileExist(str, tips);
		}
	}
	
	private void checkFileExist(String filename, String tips) throws PromptException {
		if (!(new File(getResourcePath(filename)).exists())) {
			throw new PromptException("%s: %s 不存在", tips, filename);
		}
	}
	
	private void toAbsoluteLocation(Widget control, Bounds bounds) {
		// Adds the screen origin to the control's own position in place.
		control.getBounds().setX(control.getBounds().getX() + bounds.getX());
		control.getBounds().setY(control.getBounds().getY() + bounds.getY());
	}
	
	/**
	 * Only widgets with an image background in clip-and-fill mode get a caption_background.png
	 * cropped from the form image; a form that was never registered is skipped.
	 */
	private void handleBackground(Widget w, IFile formFile, List<IFile> resources) throws Exception {
		if (!w.getBackground().isUseImage()) return;
		if (!w.getBackground().isClipAndFill()) return;
		
		Form form = buildConfiguration.getForm(formFile);
		if (form == null)
			return;

		IFile formImageFile = createFormImage(formFile);
		IFile newBgImageFile = getBuildPathOf(formFile).getFile(w.getCaption() + "_background.png");

		// At this point the bounds are still relative to the screen, which fits the screen-sized
		// form image; the absolute shift happens later in the builder loop.
		Bounds loc = w.getBounds();
		GraphicsFactory
				.createFrom(formImageFile.getLocation().toOSString())
				.crop(loc.getX(), loc.getY(), loc.getWidth(), loc.getHeight())
				.save(newBgImageFile.getLocation().toOSString());

		w.getBackground().setImage(toResourcePath(newBgImageFile));

		resources.add(newBgImageFile);
	}
	
	private boolean hasFormFile(String baseName) {
		// Null, an empty name or any exception while checking counts as no such form.
		if (baseName == null)return false;
		if (baseName.isEmpty()) return false;
		
		try {
			return project.getFolder("ui").getFile(baseName + ".form").exists();
		} catch (Exception e) {
			return false;
		}
	}
}
