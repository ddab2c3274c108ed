/*
 * Maps each model element to the draw2d figure that renders it and applies a default size from the
 * Linux defaults provider. createFigure calls createAppropriateFigure, which tests the element's
 * type in a fixed order, then initFigureDefaults sets the size if the provider gives one.
 */
package com.evravex.ide.lite.ui.figure;

import com.evravex.ide.lite.ui.editor.DefaultsProvider;
import com.evravex.ide.lite.ui.editor.IDefaultsProvider;
import com.evravex.ide.lite.ui.model.ArtText;
import com.evravex.ide.lite.ui.model.Button;
import com.evravex.ide.lite.ui.model.CircleBar;
import com.evravex.ide.lite.ui.model.Diagram;
import com.evravex.ide.lite.ui.model.DiagramWave;
import com.evravex.ide.lite.ui.model.DigitalClock;
import com.evravex.ide.lite.ui.model.Image;
import com.evravex.ide.lite.ui.model.Increment;
import com.evravex.ide.lite.ui.model.Label;
import com.evravex.ide.lite.ui.model.ListView;
import com.evravex.ide.lite.ui.model.ListViewItem;
import com.evravex.ide.lite.ui.model.Model;
import com.evravex.ide.lite.ui.model.NumText;
import com.evravex.ide.lite.ui.model.Painter;
import com.evravex.ide.lite.ui.model.Platform;
import com.evravex.ide.lite.ui.model.Pointer;
import com.evravex.ide.lite.ui.model.ProgressBar;
import com.evravex.ide.lite.ui.model.ProgressIndicator;
import com.evravex.ide.lite.ui.model.QRCode;
import com.evravex.ide.lite.ui.model.RadioGroup;
import com.evravex.ide.lite.ui.model.Root;
import com.evravex.ide.lite.ui.model.Screen;
import com.evravex.ide.lite.ui.model.ScreenBorder;
import com.evravex.ide.lite.ui.model.SlideWindow;
import com.evravex.ide.lite.ui.model.StaticLabel;
import com.evravex.ide.lite.ui.model.VideoView;
import com.evravex.ide.lite.ui.model.Window;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Dimension;

public class FiguresFactory {
	/**
	 * Throws IllegalArgumentException when no figure comes back; callers receive a figure already
	 * sized by the defaults.
	 */
	public static IFigure createFigure(Model element) {
		IFigure figure = createAppropriateFigure(element);
		if (figure != null) {
			initFigureDefaults(element, figure);
			return figure;
		}
		throw new IllegalArgumentException("Can't create figure for " + element);
	}

	/**
	 * Checks run top to bottom and the first match wins, so if one model type extends another
	 * listed type, its check must stay above the parent's or it gets the parent's figure.
	 */
	public static WidgetFigure createAppropriateFigure(Model modelElement) { 
		// Image, QRCode, VideoView, RadioGroup and Painter all share the plain WidgetFigure, as
		// does any other Model at the end.
		if (modelElement instanceof Image)
			return new WidgetFigure();
		if (modelElement instanceof CircleBar)
			return new ZKCircleBarFigure();

		if (modelElement instanceof Pointer)
			return new ZKPointerFigure();

		if (modelElement instanceof ProgressBar) 
			return new ZKSeekBarFigure();

		if (modelElement instanceof QRCode)
			return new WidgetFigure();
		
		if (modelElement instanceof ListViewItem)
			return new ListViewItemFigure();

		if (modelElement instanceof Button)
			return new ButtonFigure();

		if (modelElement instanceof Increment)
			return new IncrementFigure();

		// DigitalClock and StaticLabel both render through ZKTextFigure, while Label gets
		// LabelFigure.
		if (modelElement instanceof DigitalClock)
			return new ZKTextFigure();

		if (modelElement instanceof StaticLabel)
			return new ZKTextFigure();

		if (modelElement instanceof Label)
			return new LabelFigure();

		if (modelElement instanceof ListView)
			return new ZKListViewFigure();

		if (modelElement instanceof VideoView)
			return new WidgetFigure();

		if (modelElement instanceof RadioGroup)
			return new WidgetFigure();

		if (modelElement instanceof Diagram)
			return new DiagramFigure();

		if (modelElement instanceof DiagramWave)
			return new DiagramWaveFigure();

		// Screen, Root and Window all map to WindowFigure, but SlideWindow, tested before Window,
		// gets its own list-style figure.
		if (modelElement instanceof Screen) 
			return new WindowFigure();

		if (modelElement instanceof ScreenBorder) 
			return new ZKScreenFigure();

		if (modelElement instanceof Root) 
			return new WindowFigure();

		if (modelElement instanceof SlideWindow) 
			return new SlideWindowFigure();

		if (modelElement instanceof Window)
			return new WindowFigure();

		if (modelElement instanceof Painter) 
			return new WidgetFigure();
		
		if (modelElement instanceof ArtText) 
			return new ArtTextFigure();
		
		if (modelElement instanceof NumText) 
			return new NumTextFigure();
		
		if (modelElement instanceof ProgressIndicator)
			return new ProgressIndicatorFigure();
		// Every non-null Model matches here, so the exception below is reached only for a null
		// element.
		if (modelElement instanceof Model) 
			return new WidgetFigure();
		throw new RuntimeException("没有添加工厂类 啊 Can't create part for model element: " 
		+ ((modelElement != null) ? modelElement.getClass().getName() : "null"));
	}
	
	
	private static void initFigureDefaults(Model element, IFigure figure) {
		// A null size leaves the figure's current size unchanged.
		IDefaultsProvider defaults = getDefaults(element);
		Dimension size = defaults.getSize(element);
		if (size != null)
			figure.setSize(size);
	}
	
	/**
	 * The model argument does not affect the choice: the Linux platform's provider is returned for
	 * every element.
	 */
	private static IDefaultsProvider getDefaults(Model base) {
		return DefaultsProvider.getDefaultsProvider(Platform.Linux);

	}
}
