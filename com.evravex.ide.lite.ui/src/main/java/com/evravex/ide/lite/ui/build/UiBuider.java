/*
 * Packs an editor project's UI pages, images, fonts and strings into one binary file. The
 * constructor runs the image step at once: every listed image goes through the native CLibrary
 * into a resource file, and the id it returns is recorded under the image's path relative to the
 * resources folder. The caller then calls appendPage for each page and append for each of its
 * widgets. Each widget is converted to a fixed-layout struct that refers to images by those ids,
 * to pages by index and to text by partition index. ExportBin then writes the header, the page and
 * widget offset tables, the widget bodies, and then the image, font and constant partitions.
 * Widgets always attach to the last page appended, so appendPage must come first.
 */
package com.evravex.ide.lite.ui.build;

import com.evravex.ide.lite.core.GraphicsUtilities;
import com.evravex.ide.lite.core.c.CLibrary;
import com.evravex.ide.lite.core.structs.CStruct;
import com.evravex.ide.lite.core.structs.StructAnimation;
import com.evravex.ide.lite.core.structs.StructArray16;
import com.evravex.ide.lite.core.structs.StructArtChar;
import com.evravex.ide.lite.core.structs.StructArtText;
import com.evravex.ide.lite.core.structs.StructBinHead;
import com.evravex.ide.lite.core.structs.StructButton;
import com.evravex.ide.lite.core.structs.StructImage;
import com.evravex.ide.lite.core.structs.StructIncrement;
import com.evravex.ide.lite.core.structs.StructLabel;
import com.evravex.ide.lite.core.structs.StructNumText;
import com.evravex.ide.lite.core.structs.StructProgress;
import com.evravex.ide.lite.core.structs.StructQRCode;
import com.evravex.ide.lite.core.structs.StructWidgetCommon;
import com.evravex.ide.lite.core.structs.StructWindow;
import com.evravex.ide.lite.ui.Converter;
import com.evravex.ide.lite.ui.L;
import com.evravex.ide.lite.ui.ProgressTimer;
import com.evravex.ide.lite.ui.ProjectConfiguration;
import com.evravex.ide.lite.ui.Util;
import com.evravex.ide.lite.ui.build.partition.FontPartition;
import com.evravex.ide.lite.ui.build.partition.StringPartition;
import com.evravex.ide.lite.ui.console.IDEConsole;
import com.evravex.ide.lite.ui.model.Animation;
import com.evravex.ide.lite.ui.model.ArtText;
import com.evravex.ide.lite.ui.model.Button;
import com.evravex.ide.lite.ui.model.Increment;
import com.evravex.ide.lite.ui.model.Label;
import com.evravex.ide.lite.ui.model.NumText;
import com.evravex.ide.lite.ui.model.ProgressBar;
import com.evravex.ide.lite.ui.model.ProgressIndicator;
import com.evravex.ide.lite.ui.model.QRCode;
import com.evravex.ide.lite.ui.model.StaticLabel;
import com.evravex.ide.lite.ui.model.Widget;
import com.evravex.ide.lite.ui.model.WidgetUtilities;
import com.evravex.ide.lite.ui.model.Window;
import com.sun.jna.Memory;
import com.sun.jna.Pointer;
import com.sun.jna.WString;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import javolution.io.Struct;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;
import org.pngquant.ImageSnippet;
import org.pngquant.PngQuant;

public class UiBuider {

	private final boolean DEBUG = false;
	private IProject project;
	/**
	 * Written into the magic field of the header at the very start of the exported file.
	 */
	private final int MAGIC = 0x4b5a;
	private static final int MAX_PAGE_SIZE = 0xFF;

	/**
	 * Partition indices. ExportBin patches each partition's absolute file offset into the header
	 * at RES_TYPE * 4 + 4, so the image offset lands at byte 8, font at byte 12 and constants at
	 * byte 16.
	 */
	private static final int RES_TYPE_UI = 0;
	private static final int RES_TYPE_IMG = 1;
	private static final int RES_TYPE_FONT = 2;
	private static final int RES_TYPE_CONST = 3;
	private static final int RES_TYPE_DATA = 4;
	private static final int RES_TYPE_MAX = 5;

	/**
	 * Type codes stored in each struct's type field. ExportBin also packs them into the top byte
	 * of each widget's offset-table entry.
	 */
	private static final int WIDGET_IMAGE = 0;
	private static final int WIDGET_LABEL = 1;
	private static final int WIDGET_ANIMATION = 2;
	private static final int WIDGET_BUTTON = 3;
	private static final int WIDGET_PROGRESS = 4;
	private static final int WIDGET_IMAGETEXT = 5;
	private static final int WIDGET_QRCODE = 6;
	private static final int WIDGET_INCREMENT = 7;
	private static final int WIDGET_NUMTEXT = 8;
	private static final int WIDGET_RADIO = 9;
	private static final int WIDGET_LIST = 10;
	private static final int WIDGET_WAVE = 11;
	private static final int WIDGET_WINDOW = 12;

	/**
	 * Bits ORed into a widget's flag word. Values from 0x1000 up are reused by several widget
	 * types with different meanings, so a bit is read together with the widget type.
	 */
	private static final int WIDGET_FLAG_INVALIDATE = 0x0001;
	private static final int WIDGET_FLAG_VISIBLE = 0x0002;
	private static final int WIDGET_FLAG_TOUCHABLE = 0x0004;
	private static final int WIDGET_FLAG_PRESSED = 0x0008;
	private static final int WIDGET_FLAG_CLIP_REFRESH = 0x0100;
	private static final int WIDGET_FLAG_FILL_IMG = 0x0200;
	private static final int WIDGET_FLAG_TIMER = 0x0010;

	private static final int BUTTON_FLAG_OPEN_PAGE = 0x1000;
	private static final int BUTTON_FLAG_TOGGLE = 0x2000;
	private static final int BUTTON_FLAG_INCREAMENT = 0x3000;
	private static final int BUTTON_FLAG_DECREAMENT = 0x4000;

	private static final int PROGRESS_FLAG_ORIENTATION_VERTICAL = 0x1000;

	private static final int IMAGE_FLAG_WITH_COLORKEY = 0x1000;

	private static final int ANIMATION_FLAG_PLAY = 0x1000;

	/**
	 * Horizontal and vertical alignment bits for art text and numeric text; left and top are zero,
	 * so they add nothing to the flag word.
	 */
	private static final int IMAGETEXT_FLAG_ALIGN_LEFT = 0x0000;
	private static final int IMAGETEXT_FLAG_ALIGN_HCENTER = 0x0400;
	private static final int IMAGETEXT_FLAG_ALIGN_RIGHT = 0x0800;
	private static final int IMAGETEXT_FLAG_ALIGN_TOP = 0x0000;
	private static final int IMAGETEXT_FLAG_ALIGN_VCENTER = 0x4000;
	private static final int IMAGETEXT_FLAG_ALIGN_BOTTOM = 0x8000;

	/**
	 * Label alignment codes. toLabel packs them into the low five bits of charsetAlign, below the
	 * charset index.
	 */
	private static final int TEXT_ALIGN_LEFT = 0;
	private static final int TEXT_ALIGN_HCENTER = 1;
	private static final int TEXT_ALIGN_RIGHT = 2;
	private static final int TEXT_ALIGN_TOP = 0;
	private static final int TEXT_ALIGN_VCENTER = 4;
	private static final int TEXT_ALIGN_BOTTOM = 8;

	private static final int CHARSET_ASCII = 0;
	private static final int CHARSET_GB2312 = 1;
	private static final int CHARSET_GBK = 2;

	/**
	 * Set by toIncrement when the widget repeats continuously; the interval is written only in
	 * that case.
	 */
	private static final int INCREMENT_FLAG_LOOP = 0x1000;

	/**
	 * A converted widget plus the file position of its 4-byte slot in its page's widget offset
	 * table. The slot is reserved in ExportBin's table pass and filled in during the body pass.
	 */
	private class BinWidget {
		public long offset;
		CStruct widget;
	}

	/**
	 * offset is the file position of this page's entry in the page offset table; widgets keep the
	 * order in which append added them.
	 */
	private class BinPage {
		public long offset;
		public List<BinWidget> widgets = new ArrayList<>();
	}

	/**
	 * Filled by appendPage and append in call order. ExportBin writes pages and widgets in this
	 * same order.
	 */
	private List<BinPage> pages = new ArrayList<>();

	private String imgResPath;
	
	/**
	 * Resource-relative portable path, for example "icons/a.png", mapped to the native image id.
	 * Images that could not be decoded have no entry, so getImageId gives 0xFFFF for them.
	 */
	private Map<String, Integer> imageMap = new HashMap<>();

	/**
	 * A page's position in this array is the page id that buttons store as their target.
	 */
	private String[] pageBaseNameArray;
	private ArrayList<WString> images = new ArrayList<>();
	/**
	 * A widget's index in this list is the res value written for art and numeric text. It is also
	 * the order of the glyph tables in the constant partition.
	 */
	private ArrayList<Widget> artTextList = new ArrayList<>();
	private StringPartition stringPartition;

	private FontPartition fontPartition;

	/**
	 * Image compression runs inside construction, so building this object already writes the
	 * native image resource file and may throw.
	 */
	public UiBuider(IProject project, List<String> imageList,
			ArrayList<Widget> artTextList, String[] pageBaseNameArray,
			StringPartition stringPartition, FontPartition fontPartition)
			throws Exception {
		this.project = project;

		for (String s : imageList) {
			images.add(new WString(s));
		}

		ProjectConfiguration conf = new ProjectConfiguration(project);

		// 2 makes compressImage halve each image's width before encoding; the height is kept.
		int scaleFlag = conf.isImageWidthScaledToHalfOnBuild() ? 2 : 1;

		imgResPath = compressImage(
				images.toArray(new WString[images.size()]), scaleFlag);

		this.pageBaseNameArray = pageBaseNameArray;
		this.artTextList = artTextList;
		this.stringPartition = stringPartition;
		this.fontPartition = fontPartition;
	}

	/**
	 * Opens one native context for all images, encodes each decodable one and records its id.
	 * Unreadable images are warned about and skipped, but a negative id from put_image aborts the
	 * whole run. After a normal end the handle is set to 0, so the finally block passes 0 to end;
	 * if an exception escapes, the finally block ends the still-open context.
	 */
	private String compressImage(WString[] images, int scale) throws Exception {
	
		imageMap.clear();
		
		IEclipsePreferences store = Util.getProjectPreferences(project);

		WString imgResOutPath = new WString(project.getFile(".build/res")
				.getLocation().toOSString());
		
		IPath resourcesDirectiry = project.getFolder("resources").getLocation();
		
		L.d("max length " + images.length);

		ProgressTimer progressTimer = new ProgressTimer("compress image");

		// Encoding used when an image's path has no image_encoding marker; 8 when the project
		// preference is missing.
		int defDepth = store.getInt("color.depth", 8);
		
		Pointer abgrData = null;
		
		int ctxHandle = 0;
		
		try {
			// Sizes the native context for the full list, including images that are later skipped.
			ctxHandle = CLibrary.INSTANCE.init(imgResOutPath, 1, images.length);

			for (int i = 0; i < images.length; i++) {

				ImageSnippet snippet = null;

				BufferedImage source = getBufferedImage(new File(
						images[i].toString()));
				// Integer halving of the width, for example 5 px becomes 2. A 1 px wide image
				// would become 0, so it is clamped to 1.
				if (scale == 2 && source != null) {
					int w = source.getWidth() / 2;
					if (w == 0) {
						w = 1;
					}
					source = GraphicsUtilities.scale(source, w,
							source.getHeight());
				}

				if (source == null) {
				
					IDEConsole.getInstance().warning("无法识别图片 %s", images[i].toString());
					
			
				} else {
	
					// A marker in the path overrides the project default for this image only.
					int depth = GetImageEncodingType(images[i].toString(),
							defDepth);

					snippet = toSnippet(source, depth);

					if (snippet == null) {
						IDEConsole.getInstance().warning("无法识别图片 %s", images[i].toString());
					} else {

						// put_image reads the pixels from native memory, so the ABGR bytes are
						// copied into a JNA Memory block of the same length.
						abgrData = new Memory(snippet.abgr.length);
						abgrData.write(0, snippet.abgr, 0, snippet.abgr.length);

						int id = CLibrary.INSTANCE.put_image(ctxHandle,
								abgrData, snippet.abgr.length, snippet.w,
								snippet.h, snippet.components, depth);
						
						// Drops the only reference so the native block can be reclaimed once
						// put_image has returned.
						abgrData = null;
						
						if (id < 0) {
							throw new RuntimeException("压缩失败");
						}

						
						// The key is made relative to the resources folder in portable form, so it
						// matches the hrefs that widgets store. For example,
						// <project>/resources/icons/a.png becomes icons/a.png.
						imageMap.put(new Path(images[i].toString()).makeRelativeTo(resourcesDirectiry).toPortableString(), id);
	
					}
				}
			}
			
			CLibrary.INSTANCE.end(ctxHandle);
			ctxHandle = 0;
			
		} catch(Exception e){
			throw e;
		} finally {
			CLibrary.INSTANCE.end(ctxHandle);
		}
		progressTimer.printElapsed();
		return imgResOutPath.toString();
	}

	/**
	 * Picks the encoding path from depth. 4 and 16 pass the source through as is. 8 is
	 * colour-quantized by PngQuant first. 216 is flattened onto black and re-encoded as JPEG
	 * bytes. Any other depth gives null, which the caller reports and skips.
	 */
	private ImageSnippet toSnippet(BufferedImage source, int depth) {

		ImageSnippet snippet;

		if (depth == 4 || depth == 16) {
		
			snippet = PngQuant.getSnippet(source);

		} else if (depth == 8) {
		
			snippet = PngQuant.getSnippet(PngQuant.quantize(source));

		} else if (depth == 216) {
			BufferedImage jpg = GraphicsUtilities.convertToJPG(source,
					Color.BLACK);
			snippet = new ImageSnippet(jpg,
					GraphicsUtilities.write(jpg, "JPEG", true), jpg.getWidth(),
					jpg.getHeight(), 0);

		} else {

			return null;

		}

		return snippet;
	}

	/**
	 * Matches substrings anywhere in the path, folder names included, so a file under
	 * ".../image_encoding_8/..." gets 8. None of the four markers is a substring of another, so
	 * the order of the checks does not change the result. A null path, or one with no marker,
	 * gives def_type.
	 */
	private int GetImageEncodingType(String path, int def_type) {

		if (path == null) {
			return def_type;
		}

		if (path.contains("image_encoding_4")) {

		
			return 4;
		} else if (path.contains("image_encoding_8")) {
		
			return 8;
		} else if (path.contains("image_encoding_16")) {
		
			return 16;
		} else if (path.contains("image_encoding_216")) {
		
			return 216;
		} else {
	
			return def_type;
		}
	}

	/**
	 * ImageIO is tried first; a failure there is caught and treated the same as an unsupported
	 * format.
	 */
	private BufferedImage getBufferedImage(File file) {

		BufferedImage bufferedImage = null;

		try {
			bufferedImage = ImageIO.read(file);
		} catch (Exception e) {
			bufferedImage = null;
		}

		if (bufferedImage != null) {
			return bufferedImage;
		}

		// Falls back to SWT's loader when ImageIO throws or returns null. The SWT image is
		// disposed right after conversion to release its native resources. A file that neither
		// loader can read gives null, which the caller reports and skips.
		Image image;
		try {
			image = new Image(null, file.getAbsolutePath());
		} catch (Exception e) {
			return null;
		}

		bufferedImage = GraphicsUtilities.convertToAWT(image.getImageData());

		image.dispose();

		return bufferedImage;

	}

	/**
	 * The file layout is: a header, the page count, one 4-byte slot per page, then for each page
	 * its widget count and one slot per widget. Then come all widget bodies, then the image, font
	 * and constant partitions. Offsets inside the UI part are relative to the end of the header;
	 * partition offsets in the header are absolute. Slots are written as placeholders first and
	 * patched by seeking back once the target position is known.
	 */
	public void ExportBin(String output) throws Exception {

		ProgressTimer progressTimer = new ProgressTimer("ExportBin");

		try (RandomAccessFile raf = new RandomAccessFile(new File(output),
				"rw")) {

			// Truncates any earlier output, so raf.length() always equals the end of what this run
			// has written.
			raf.setLength(0);

			StructBinHead head = CStruct.malloc(StructBinHead.class);

			// Header bytes that are not set explicitly stay 0xff. This includes the image slot
			// when no image file exists.
			Arrays.fill(head.getByteBuffer().array(), (byte) 0xff);

			head.magic.set(MAGIC);
			// The UI part starts right after the header.
			head.uiPartOffset.set(head.size());

			raf.write(head.getByteBuffer().array());
			raf.write(CStruct.fromUint32(pages.size()));

			// Reserves each page's table entry and remembers where it is; the placeholder is
			// replaced in the next loop.
			for (BinPage page : pages) {
				page.offset = raf.getFilePointer();
				raf.writeInt(0);
			}

			int pageCount = 0;

			// Write the page offsets
			for (BinPage page : pages) {

				// store the offset of the page
				raf.seek(page.offset);
				// The entry is the current end of file minus the header size. With two pages, the
				// 4-byte count and two slots come first, so page 0 is stored as 12.
				raf.write(CStruct.fromUint32((int) raf.length() - head.size()));

				// Write the widgets count of the page
				raf.seek(raf.length());

				L.d(String.format("page %d  widget size = %d", pageCount,
						page.widgets.size()));

				raf.write(CStruct.fromUint32(page.widgets.size()));

				// Store the offsets of the widget offsets bytes
				for (BinWidget bw : page.widgets) {
					// Reserves this widget's slot. Its value is known only once the body is
					// appended in the body pass.
					bw.offset = raf.getFilePointer();
					raf.writeInt(0);
				}

				pageCount++;
			}

			// Write body of the pages
			for (BinPage page : pages) {

				for (BinWidget bw : page.widgets) {
					// The pointer is at end of file here, because the first pass ended with writes
					// and each iteration below returns to the end before writing.
					long pos = raf.getFilePointer();
					raf.seek(bw.offset);
					// Packs the type into the high 8 bits and the header-relative body offset into
					// the low 24 bits. A button (3) at relative offset 0x120 gives 0x03000120.
					// Only offsets below 0x1000000 fit the mask. Every widget struct is cast to
					// StructWidgetCommon here.
					raf.write(CStruct
							.fromUint32(((((StructWidgetCommon) bw.widget).type
									.get() << 24) | ((int) pos - head.size()) & 0x00FFFFFF)));
					raf.seek(raf.length());
					raf.write(bw.widget.getByteBuffer().array());
				}
			}

			// Refreshes the project's workspace resource tree before the compressed image file is
			// checked and read from disk.
			project.refreshLocal(IResource.DEPTH_INFINITE, null);

			// Write Image
			if (new File(imgResPath).exists()) {

				// Image partition offset at header byte 8; the whole compressed image file is
				// appended as one block.
				raf.seek(RES_TYPE_IMG * 4 + 4);
				raf.write(CStruct.fromUint32((int) raf.length()));
				raf.seek(raf.length());

				byte[] bin = getContent(imgResPath);

				raf.write(bin);

			}

			// Write Font
			raf.seek(RES_TYPE_FONT * 4 + 4);
			raf.write(CStruct.fromUint32((int) raf.length()));
			raf.seek(raf.length());
			L.d("font partions offset " + raf.length());
			raf.write(fontPartition.getContents());

			// Write Const Word, including Constant Word & Art text(Integration)
			raf.seek(RES_TYPE_CONST * 4 + 4);
			raf.write(CStruct.fromUint32((int) raf.length()));
			raf.seek(raf.length());

			L.d("const offset " + raf.length());

			// Offsets inside the constant partition, such as the art-text table entries, are
			// relative to this position.
			long constPartBegin = raf.length();

			// The same 8 is written below as the first word, the offset of the string data inside
			// the partition.
			byte[] stringPartitionBytes = stringPartition.getContents(8);

			raf.write(CStruct.fromUint32(8));
			raf.write(CStruct.fromUint32(8 + stringPartitionBytes.length));
			raf.write(stringPartitionBytes);

			raf.seek(raf.length());

			// Art text
			raf.write(CStruct.fromUint32(artTextList.size()));
			
			// Zero-filled table with one 4-byte offset per art-text entry, patched inside the
			// loop.
			raf.write(new byte[artTextList.size() * 4]);
			
			for (int i = 0; i < artTextList.size(); i++) {

				// Slot i sits after the 8-byte header, the string bytes and the 4-byte count:
				// constPartBegin + len + 12 + i * 4. With 100 string bytes, entry 2 is at
				// constPartBegin + 120.
				raf.seek(constPartBegin + stringPartitionBytes.length + 12 + i * 4);
				raf.write(CStruct
						.fromUint32((int) (raf.length() - constPartBegin)));
				raf.seek(raf.length());
				
				
				// Entries must be ArtText or NumText; both supply the glyph set as an ArtChar
				// array.
				ArtChar[] artCharArray  = null;
				
				if (artTextList.get(i) instanceof ArtText) {
					artCharArray = ((ArtText) artTextList.get(i))
							.getArtCharArray();
				} else if(artTextList.get(i) instanceof NumText){
					artCharArray = ((NumText) artTextList.get(i)).getArtCharArray();
				}

				StructArray16 array16 = CStruct
						.malloc(StructArray16.class);

				// Each art entry is a presence bitmap of character codes, followed by one glyph
				// record per character.
				List<ArtChar> artCharList = Arrays.asList(artCharArray);

				for (ArtChar ac : artCharList) {
					// Sets bit (code % 8) of byte (code / 8). '0' (48) sets bit 0 of byte 6, and
					// 'A' (65) sets bit 1 of byte 8; code / 8 must be a valid index into
					// array16.array.
					Struct.Unsigned8 b = array16.array[ac.getAsc() / 8];
					short v = b.get();
					v = (short) (v | (1 << (ac.getAsc() % 8)));
					b.set(v);
				}

				raf.write(array16.getByteBuffer().array());

				for (ArtChar ac : artCharList) {


					// A glyph record holds the glyph image's id, that image's width and height
					// read from its file under resources, and the character code stored as a byte.
					StructArtChar sat = CStruct.malloc(StructArtChar.class);

					sat.graph.imageId.set(getImageId(ac.getImage()));

					Dimension d = WidgetUtilities.imageDemension(project
							.getFolder("resources").getFile(ac.getImage())
							.getLocation().toOSString(), 0, 0);

					sat.w.set(d.width);
					sat.h.set(d.height);

					sat.c.set((byte) ac.getAsc());

					raf.write(sat.getByteBuffer().array());
				}

			}

		}

		progressTimer.printElapsed();
	}

	/**
	 * Starts a new page; every later append goes to it until the next call.
	 */
	public void appendPage(String pageName) {
		BinPage p = new BinPage();
		pages.add(p);
	}

	/**
	 * Converts one model widget by runtime type and adds it to the last appended page, so at least
	 * one appendPage call must come before it. StaticLabel is returned early and is not written.
	 * Any other unknown type throws.
	 */
	public void append(Widget widget) throws Exception {

		CStruct w = null;

		if (widget instanceof Window) {

			w = toWindow((Window) widget);

		} else if (widget instanceof Button) {

			w = toButton((Button) widget);

		} else if (widget instanceof ProgressBar) {

			w = toProgress((ProgressBar) widget);

		} else if (widget instanceof com.evravex.ide.lite.ui.model.Image) {

			w = toImage((com.evravex.ide.lite.ui.model.Image) widget);

		} else if (widget instanceof Animation) {

			w = toAnimation((Animation) widget);

		} else if (widget instanceof ProgressIndicator) {

			w = toProgressIndicator((ProgressIndicator) widget);

		} else if (widget instanceof QRCode) {

			w = toQRCode((QRCode) widget);

		} else if (widget instanceof Label) {
			w = toLabel((Label) widget);
		} else if (widget instanceof Increment) {
			w = toIncrement((Increment) widget);
		} else if (widget instanceof StaticLabel) {
			
			return;
			
		} else if (widget instanceof ArtText) {
			w = toArtText((ArtText) widget);
		} else if (widget instanceof NumText){
			w = toNumText((NumText) widget);
		} else {

			throw new Exception("widget type not found "
					+ widget.getClass());
		}

		// Overwrites the regId set inside converters, such as the 0 in toButton and toWindow, with
		// the widget's register.
		if (w instanceof StructWidgetCommon) {
			((StructWidgetCommon) w).regId.set(widget.getRegister());
		}

		BinWidget bw = new BinWidget();
		bw.widget = w;
		pages.get(pages.size() - 1).widgets.add(bw);

	}

	/**
	 * Unknown hrefs, empty ones and images skipped during compression all map to 0xFFFF.
	 */
	private int getImageId(String href) {

		Integer id = imageMap.get(href);
		
		if (id != null) {
			return id;
		}

		return 0xFFFF;
	}

	/**
	 * Linear search by exact name; the first match wins, and a name that is not found gives
	 * 0xFFFF. toButton narrows the result to a short.
	 */
	private int getPageId(String pageName) {

		for (int i = 0; i < pageBaseNameArray.length; i++) {
			if (pageBaseNameArray[i].equals(pageName)) {
				return i;
			}
		}

		return 0xFFFF;
	}

	/**
	 * Loads the image through SWT from resources/href only to read its size, and disposes it at
	 * once. An empty href or a load failure gives null; the failure's stack trace is printed.
	 */
	private Point getImageDimension(String href) {

		if (href.isEmpty()) {
			return null;
		}
		try {
			Image img = new Image(null, project.getFolder(
					"resources/" + href).getLocation().toOSString());

			ImageData data = img.getImageData();

			Point size = new Point(data.width, data.height);

			img.dispose();

			return size;

		} catch (Exception e) {

			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Same layout as toAnimation, but always playing, every 100 ms, with loops set to -1 and no
	 * background written. The frames are taken as consecutive image ids: a first id of 10 with 5
	 * frames gives start 10 and end 14. An unresolved first image gives start 0xFFFF.
	 */
	private CStruct toProgressIndicator(ProgressIndicator widget) {

		StructAnimation animation = CStruct.malloc(StructAnimation.class);

		L.d("Animation sizeof " + animation.size());

		animation.id.set((short) widget.getId());

		animation.pos.x.set((short) widget.getBounds().getX());
		animation.pos.y.set((short) widget.getBounds().getY());
		animation.pos.w.set((short) widget.getBounds().getWidth());
		animation.pos.h.set((short) widget.getBounds().getHeight());

		int flag = 0;

		if (widget.isVisible()) {
			flag |= WIDGET_FLAG_VISIBLE;
		}

		if (widget.isTouchable()) {
			flag |= WIDGET_FLAG_TOUCHABLE;
		}

		flag |= WIDGET_FLAG_FILL_IMG;

		flag |= ANIMATION_FLAG_PLAY;

		flag |= WIDGET_FLAG_TIMER;

		if (widget.extra.frameSize > 0) {
			int start = getImageId(widget.extra.first);
			animation.start.imageId.set(start);
			animation.end.imageId.set(start + widget.extra.frameSize
					- 1);
		}

		animation.interval.set(100);

		animation.loops.set(-1);

		animation.flag.set(flag);

		animation.type.set((short) WIDGET_ANIMATION);

		return animation;
	}

	/**
	 * The fill-image flag is set whether or not an image background is used. The background branch
	 * only decides whether bg gets an image id or an RGB565 colour. Frame ids are consecutive from
	 * the first frame's id, as in toProgressIndicator.
	 */
	private CStruct toAnimation(Animation widget) {

		StructAnimation animation = CStruct.malloc(StructAnimation.class);

		L.d("Animation sizeof " + animation.size());

		animation.id.set((short) widget.getId());

		animation.pos.x.set((short) widget.getBounds().getX());
		animation.pos.y.set((short) widget.getBounds().getY());
		animation.pos.w.set((short) widget.getBounds().getWidth());
		animation.pos.h.set((short) widget.getBounds().getHeight());

		int flag = 0;

		if (widget.isVisible()) {
			flag |= WIDGET_FLAG_VISIBLE;
		}

		if (widget.isTouchable()) {
			flag |= WIDGET_FLAG_TOUCHABLE;
		}

		flag |= WIDGET_FLAG_FILL_IMG;

		if (widget.isAutoPlay()) {
			flag |= ANIMATION_FLAG_PLAY;
		}

		flag |= WIDGET_FLAG_TIMER;

		if (widget.extra.frameSize > 0) {
			int start = getImageId(widget.extra.first);
			animation.start.imageId.set(start);
			animation.end.imageId.set(start + widget.extra.frameSize
					- 1);
		}

		animation.interval.set(widget.getIntervalTime());

		animation.loops.set(widget.getLoops());

		if (widget.getBackground().isUseImage()) {
			flag |= WIDGET_FLAG_FILL_IMG;

			animation.bg.imageId.set(getImageId(widget.getBackground().getImage()));
		} else {
			animation.bg.color.set(Converter.RGB565(widget
					.getBackground().getColor()));
		}

		animation.flag.set(flag);

		animation.type.set((short) WIDGET_ANIMATION);

		return animation;
	}

	/**
	 * The colour key is written only for a non-transparent image whose alpha colour is zero or
	 * more; a negative value leaves the key and its flag off. The image id is always written as
	 * the background, with the fill-image flag set.
	 */
	private CStruct toImage(com.evravex.ide.lite.ui.model.Image widget) {

		StructImage img = CStruct.malloc(StructImage.class);

		L.d("Image struct size = " + img.size());

		img.id.set((short) widget.getId());
		img.pos.x.set((short) widget.getBounds().getX());
		img.pos.y.set((short) widget.getBounds().getY());
		img.pos.w.set((short) widget.getBounds().getWidth());
		img.pos.h.set((short) widget.getBounds().getHeight());

		int flag = 0;

		if (widget.isVisible()) {
			flag |= WIDGET_FLAG_VISIBLE;
		}

		if (widget.isTouchable()) {
			flag |= WIDGET_FLAG_TOUCHABLE;
		}

		if (!widget.isTransparent() && widget.getAlphaColor() >= 0) {

			flag |= IMAGE_FLAG_WITH_COLORKEY;

			img.colorKey.set(Converter.RGB565(widget
					.getAlphaColor()));
		}

		flag |= WIDGET_FLAG_FILL_IMG;

		img.bg.imageId.set(getImageId(widget.getImage()));

		img.flag.set(flag);

		img.type.set((short) WIDGET_IMAGE);

		return img;
	}

	/**
	 * Alignment values outside the listed cases add no bits, which is the same as left and top.
	 * res is the widget's index in artTextList, or -1 if it is not in it. At most the first 16
	 * UTF-16 code units of the text are stored, one per text slot.
	 */
	private CStruct toArtText(ArtText widget) {

		StructArtText txt = CStruct.malloc(StructArtText.class);

		L.d("Arttext struct size = " + txt.size());

		txt.id.set((short) widget.getId());
		txt.pos.x.set((short) widget.getBounds().getX());
		txt.pos.y.set((short) widget.getBounds().getY());
		txt.pos.w.set((short) widget.getBounds().getWidth());
		txt.pos.h.set((short) widget.getBounds().getHeight());

		int flag = 0;

		if (widget.isVisible()) {
			flag |= WIDGET_FLAG_VISIBLE;
		}

		if (widget.isTouchable()) {
			flag |= WIDGET_FLAG_TOUCHABLE;
		}

		switch (widget.getHorizontalAlignment()) {
		case PositionConstants.LEFT:
			flag |= IMAGETEXT_FLAG_ALIGN_LEFT;
			break;
		case PositionConstants.CENTER:
			flag |= IMAGETEXT_FLAG_ALIGN_HCENTER;
			break;
		case PositionConstants.RIGHT:
			flag |= IMAGETEXT_FLAG_ALIGN_RIGHT;
			break;
		}

		switch (widget.getVerticalAlignment()) {
		case PositionConstants.TOP:
			flag |= IMAGETEXT_FLAG_ALIGN_TOP;
			break;
		case PositionConstants.MIDDLE:
			flag |= IMAGETEXT_FLAG_ALIGN_VCENTER;
			break;
		case PositionConstants.BOTTOM:
			flag |= IMAGETEXT_FLAG_ALIGN_BOTTOM;
			break;
		}

		
	
		if (widget.isTransparent()) {
			flag |= IMAGE_FLAG_WITH_COLORKEY;
			txt.colorKey.set(Converter.RGB565(widget
					.getAlphaColor()));
		}
		

		if (widget.getBackground().isUseImage()) {
			flag |= WIDGET_FLAG_FILL_IMG;
			txt.bg.imageId.set(getImageId(widget
					.getBackground().getImage()));
		} else {
			txt.bg.color.set(Converter.RGB565(widget
					.getBackground().getColor()));
		}

		
		txt.flag.set(flag);

		txt.type.set((short) WIDGET_IMAGETEXT);

		txt.res.set(artTextList.indexOf(widget));

		L.d("艺术字 index  = " + widget.getCaption() + "  "
				+ artTextList.indexOf(widget));

		for (int i = 0; i < widget.getText().length() && i < 16; i++) {

			L.d("asc code = "
					+ (int) ((short) widget.getText().charAt(i)));

			txt.text[i].set((short) widget.getText().charAt(i));
		}

		return txt;
	}
	
	/**
	 * Shares the art-text layout: alignment bits, colour key and background, with res pointing at
	 * its glyph table in artTextList. The value is parsed as a float and narrowed to short, so
	 * "12.7" is stored as 12. The number of decimals goes into a separate byte.
	 */
	private CStruct toNumText(NumText widget) {

		StructNumText txt = CStruct.malloc(StructNumText.class);

		L.d("NumText struct size = " + txt.size());

		txt.id.set((short) widget.getId());
		txt.pos.x.set((short) widget.getBounds().getX());
		txt.pos.y.set((short) widget.getBounds().getY());
		txt.pos.w.set((short) widget.getBounds().getWidth());
		txt.pos.h.set((short) widget.getBounds().getHeight());

		int flag = 0;

		if (widget.isVisible()) {
			flag |= WIDGET_FLAG_VISIBLE;
		}

		if (widget.isTouchable()) {
			flag |= WIDGET_FLAG_TOUCHABLE;
		}
		
		txt.variableType.set((byte) widget.getVariableType());

		switch (widget.getHorizontalAlignment()) {
		case PositionConstants.LEFT:
			flag |= IMAGETEXT_FLAG_ALIGN_LEFT;
			break;
		case PositionConstants.CENTER:
			flag |= IMAGETEXT_FLAG_ALIGN_HCENTER;
			break;
		case PositionConstants.RIGHT:
			flag |= IMAGETEXT_FLAG_ALIGN_RIGHT;
			break;
		}

		switch (widget.getVerticalAlignment()) {
		case PositionConstants.TOP:
			flag |= IMAGETEXT_FLAG_ALIGN_TOP;
			break;
		case PositionConstants.MIDDLE:
			flag |= IMAGETEXT_FLAG_ALIGN_VCENTER;
			break;
		case PositionConstants.BOTTOM:
			flag |= IMAGETEXT_FLAG_ALIGN_BOTTOM;
			break;
		}

		
	
		txt.decimal.set((byte) widget.getDecimal());
		
		if (widget.isTransparent()) {
			flag |= IMAGE_FLAG_WITH_COLORKEY;
			
			txt.colorKey.set(Converter.RGB565(widget
					.getAlphaColor()));
		}
		

		if (widget.getBackground().isUseImage()) {
			flag |= WIDGET_FLAG_FILL_IMG;
			txt.bg.imageId.set(getImageId(widget
					.getBackground().getImage()));
		} else {
			txt.bg.color.set(Converter.RGB565(widget
					.getBackground().getColor()));
		}

		
		txt.flag.set(flag);

		txt.type.set((short) WIDGET_NUMTEXT);

		txt.res.set(artTextList.indexOf(widget));

		// The cast truncates toward zero, and values outside the short range wrap.
		txt.val.set((short) Converter.StringToFloat(widget.getText()));

		return txt;
	}
	

	/**
	 * Any positive orientation sets the vertical flag. The thumb's normal image supplies the block
	 * size; if it cannot be loaded, blockWidth and blockHeight are not set.
	 */
	private CStruct toProgress(ProgressBar widget) {

		StructProgress progress = CStruct.malloc(StructProgress.class);

		L.d("Progress struct size = " + progress.size());

		progress.id.set((short) widget.getId());
		progress.pos.x.set((short) widget.getBounds().getX());
		progress.pos.y.set((short) widget.getBounds().getY());
		progress.pos.w.set((short) widget.getBounds().getWidth());
		progress.pos.h.set((short) widget.getBounds().getHeight());

		int flag = 0;

		if (widget.isVisible()) {
			flag |= WIDGET_FLAG_VISIBLE;
		}

		if (widget.isTouchable()) {
			flag |= WIDGET_FLAG_TOUCHABLE;
		}

		// background

		if (widget.getBackground().isUseImage()) {
			flag |= WIDGET_FLAG_FILL_IMG;
			progress.bg.imageId.set(getImageId(widget
					.getBackground().getImage()));
		} else {
			progress.bg.color.set(Converter.RGB565(widget
					.getBackground().getColor()));
		}

		if (widget.getOrientation() > 0) {
			flag |= PROGRESS_FLAG_ORIENTATION_VERTICAL;
		}

		progress.valid.imageId.set(getImageId(widget.getProgressPic()));

		progress.block_normal.imageId.set(getImageId(widget.getThumb()
				.getNormalPic()));

		progress.block_pressed.imageId.set(getImageId(widget.getThumb()
				.getPressedPic()));

		Point imgSize = getImageDimension(widget.getThumb().getNormalPic());

		if (imgSize != null) {
			progress.blockWidth.set((short) imgSize.x);
			progress.blockHeight.set((short) imgSize.y);
		}

		progress.maxValue.set(widget.getMax());

		progress.value.set(widget.getDefProgress());

		progress.flag.set(flag);

		progress.type.set((short) WIDGET_PROGRESS);

		return progress;
	}

	/**
	 * Feature 0 with a non-empty target page sets the open-page flag and stores the page index.
	 * Feature 0 with an empty target adds no behaviour flag. Feature 1 sets the toggle flag, and
	 * feature 2 adds nothing. The image and colour branches fill the same bg and press fields.
	 */
	private CStruct toButton(Button widget) {

		StructButton btn = CStruct.malloc(StructButton.class);

		L.d("Button Struct sizeof " + btn.size());

		btn.id.set((short) widget.getId());
		btn.pos.x.set((short) widget.getBounds().getX());
		btn.pos.y.set((short) widget.getBounds().getY());
		btn.pos.w.set((short) widget.getBounds().getWidth());
		btn.pos.h.set((short) widget.getBounds().getHeight());
		btn.regId.set(0);
		int flag = 0x0000;

		if (widget.isVisible()) {
			flag |= WIDGET_FLAG_VISIBLE;
		}

		if (widget.isTouchable()) {
			flag |= WIDGET_FLAG_TOUCHABLE;
		}

		if (widget.isUseImage()) {
			flag |= WIDGET_FLAG_FILL_IMG;

			btn.bg.imageId.set(getImageId(widget.getImageSource().getDefaultImage()));
			btn.press.imageId.set(getImageId(widget.getImageSource()
					.getPushedImage()));
	
				

		} else {
			btn.bg.color.set(Converter.RGB565(widget
					.getColorSource().getDefaultColor()));
			btn.press.color.set(Converter.RGB565(widget
					.getColorSource().getPushedColor()));

		}
		
		

		if (widget.getFeature() == 0 && !StringUtils.isEmpty(widget.getTargetPage())) {
			flag |= BUTTON_FLAG_OPEN_PAGE;

			L.d(widget.getTargetPage() + "  "
					+ getPageId(widget.getTargetPage()));
			btn.pageId
					.set((short) getPageId(widget.getTargetPage()));
		} else if(widget.getFeature() == 1){
			
			// Toggle
			flag |= BUTTON_FLAG_TOGGLE;
		} else if (widget.getFeature() == 2){
			// Temporary
		}

		btn.flag.set(flag);

		btn.keycode.set((short) widget.getKeyCode());
		
		btn.type.set((short) WIDGET_BUTTON);
		
		return btn;
	}

	/**
	 * Label text is not stored inline: res is its index in the string partition, and the renderer
	 * finds it there.
	 */
	private CStruct toLabel(Label lbl) {

		StructLabel clbl = CStruct.malloc(StructLabel.class);

		L.d("Label sizeof " + clbl.size());

		clbl.id.set((short) lbl.getId());
		clbl.pos.x.set((short) lbl.getBounds().getX());
		clbl.pos.y.set((short) lbl.getBounds().getY());
		clbl.pos.w.set((short) lbl.getBounds().getWidth());
		clbl.pos.h.set((short) lbl.getBounds().getHeight());

		int flag = 0;

		if (lbl.isVisible()) {
			flag |= WIDGET_FLAG_VISIBLE;
		}

		if (lbl.isTouchable()) {
			flag |= WIDGET_FLAG_TOUCHABLE;
		}

		// background

		if (lbl.getBackground().isUseImage()) {
			flag |= WIDGET_FLAG_FILL_IMG;
			clbl.bg.imageId.set(getImageId(lbl.getBackground()
					.getImage()));
		} else {
			clbl.bg.color.set(Converter.RGB565(lbl.getBackground()
					.getColor()));
		}

		short align = 0;
		switch (lbl.getHorizontalAlignment()) {

		case PositionConstants.CENTER:
			align |= TEXT_ALIGN_HCENTER;
			break;
		case PositionConstants.RIGHT:
			align |= TEXT_ALIGN_RIGHT;
			break;
		case PositionConstants.LEFT:
			align |= TEXT_ALIGN_LEFT;
		}

		switch (lbl.getVerticalAlignment()) {

		case PositionConstants.TOP:
			align |= TEXT_ALIGN_TOP;
			break;
		case PositionConstants.MIDDLE:
			align |= TEXT_ALIGN_VCENTER;
			break;
		case PositionConstants.BOTTOM:
			align |= TEXT_ALIGN_BOTTOM;
		}

		// The charset's index in Label.AVAILABLE_CHARSETS, or -1 when it is not listed.
		int charset = java.util.Arrays.asList(Label.AVAILABLE_CHARSETS)
				.indexOf(lbl.getCharset());

		// The charset goes above the five alignment bits. Index 1 with centre and middle alignment
		// (1 | 4 = 5) gives 32 + 5 = 37. An unlisted charset (-1) gives -32 | align, which sets
		// all of the high bits.
		clbl.charsetAlign.set((short) (charset << 5 | align));
		clbl.fontSize.set((short) Converter
				.fontSizeToPixel(lbl.getFontSize()));
		clbl.textColor.set(Converter.RGB565(lbl.getTextColor()));

		L.d(lbl.getCaption() + " res="
				+ stringPartition.indexOf(lbl.getText()));

		clbl.res.set(stringPartition.indexOf(lbl.getText()));

		clbl.flag.set(flag);

		clbl.type.set((short) WIDGET_LABEL);

		clbl.hSpace.set((short) lbl.getWordSpacing());
		clbl.vSpace.set((short) lbl.getLineSpacing());

		return clbl;
	}

	/**
	 * The QR content is not stored inline: res is the index of the content in the string
	 * partition. Both colours are converted to RGB565.
	 */
	private CStruct toQRCode(QRCode widget) {

		StructQRCode qr = CStruct.malloc(StructQRCode.class);

		L.d("QRCode struct size = " + qr.size());

		qr.id.set((short) widget.getId());
		qr.pos.x.set((short) widget.getBounds().getX());
		qr.pos.y.set((short) widget.getBounds().getY());
		qr.pos.w.set((short) widget.getBounds().getWidth());
		qr.pos.h.set((short) widget.getBounds().getHeight());

		int flag = 0;

		if (widget.isVisible()) {
			flag |= WIDGET_FLAG_VISIBLE;
		}

		if (widget.isTouchable()) {
			flag |= WIDGET_FLAG_TOUCHABLE;
		}

		qr.color.set(Converter.RGB565(widget
				.getForegroundColor()));
		qr.bg.color.set(Converter.RGB565(widget
				.getBackgroundColor()));

		qr.res.set(stringPartition.indexOf(widget.getContent()));

		L.d("qrcode res = " +stringPartition.indexOf(widget.getContent()));

		qr.flag.set(flag);

		qr.type.set((short) WIDGET_QRCODE);

		return qr;
	}

	/**
	 * The interval is written only for continuous widgets. Type 1 keeps the delta positive and any
	 * other type negates it, so delta 5 with type 0 stores -5. min, max and stride are narrowed to
	 * short.
	 */
	private CStruct toIncrement(Increment widget) {

		StructIncrement increment = CStruct.malloc(StructIncrement.class);

		L.d("Increment struct size = " + increment.size());

		increment.id.set((short) widget.getId());
		increment.pos.x.set((short) widget.getBounds().getX());
		increment.pos.y.set((short) widget.getBounds().getY());
		increment.pos.w.set((short) widget.getBounds().getWidth());
		increment.pos.h.set((short) widget.getBounds().getHeight());
	
		int flag = 0;

		if (widget.isVisible()) {
			flag |= WIDGET_FLAG_VISIBLE;
		}

		if (widget.isTouchable()) {
			flag |= WIDGET_FLAG_TOUCHABLE;
		}

		increment.min.set((short) widget.getMin());

		increment.max.set((short) widget.getMax());

		if (widget.isContinuous()) {
			flag |= INCREMENT_FLAG_LOOP;
			increment.interval.set(widget.getInterval());
		}

		// type 1 counts up, anything else counts down
		if (widget.getType() == 1) {
			increment.stride.set((short) widget.getDelta());
		} else {
			increment.stride.set((short) (widget.getDelta() * (-1)));
		}

		if (widget.getBackground().isUseImage()) {
			flag |= WIDGET_FLAG_FILL_IMG;

			increment.bg.imageId.set(getImageId(widget.getBackground()
					.getImage()));
		} else {
			increment.bg.color.set(Converter.RGB565(widget
					.getBackground().getColor()));
		}
		
		increment.flag.set(flag);

		increment.type.set((short) WIDGET_INCREMENT);

		return increment;
	}

	/**
	 * Flags are built by reading and rewriting win.flag, so they are added on top of whatever the
	 * freshly allocated struct holds. Position and size are narrowed to short, like in the other
	 * converters.
	 */
	private CStruct toWindow(Window widget) {

		StructWindow win = CStruct.malloc(StructWindow.class);

		L.d("Window sizeof " + win.size());

		win.id.set((short) widget.getId());

		if (widget.getBackground().isUseImage()) {
			win.flag.set(win.flag.get() | WIDGET_FLAG_FILL_IMG);

			L.d("window " + widget.getCaption() + "  "
					+ widget.getBackground().getImage());

			win.bg.imageId.set(getImageId(widget
					.getBackground().getImage()));
		} else {
			win.bg.color.set(Converter.RGB565(widget
					.getBackground().getColor()));
		}

		if (widget.isVisible()) {
			win.flag.set(win.flag.get() | WIDGET_FLAG_VISIBLE);
		}

		if (widget.isTouchable()) {
			win.flag.set(win.flag.get() | WIDGET_FLAG_TOUCHABLE);
		}

		win.pos.x.set((short) widget.getBounds().getX());
		win.pos.y.set((short) widget.getBounds().getY());
		win.pos.w.set((short) widget.getBounds().getWidth());
		win.pos.h.set((short) widget.getBounds().getHeight());

		win.regId.set(0);
		win.type.set((short) WIDGET_WINDOW);

		return win;
	}

	/**
	 * Reads the whole file into one array. A file larger than Integer.MAX_VALUE gives null. The
	 * loop repeats because a single read may return fewer bytes than asked for; it stops at end of
	 * stream.
	 */
	public byte[] getContent(String filePath) throws IOException {
	    File file = new File(filePath);
	    long fileSize = file.length();
	    if (fileSize > Integer.MAX_VALUE) {
	
	        System.out.println("file too big...");
	        return null;
	    }
	    try (FileInputStream fi = new FileInputStream(file)) {
	        byte[] buffer = new byte[(int) fileSize];
	        int offset = 0;
	        int numRead = 0;
	        while (offset < buffer.length
	        && (numRead=fi.read(buffer, offset, buffer.length-offset)) >= 0) {
	            offset += numRead;
	        }
	        // 确保所有数据均被读取
	        if (offset != buffer.length) {
	            throw new IOException("Could not completely read file "
	            + file.getName());
	        }
	        return buffer;
	    }
	}

}
