/*
 * Edit part for a seek bar backed by a ProgressBar model. The figure is built from the default
 * progress against the maximum, the orientation, and the progress and thumb images.
 * Default-progress, thumb, orientation and progress-picture events update the figure and return
 * early; other events go to super.propertyChange. A new progress or thumb picture first resizes
 * the model from the image's pixel size, then the figure gets the new value.
 */
package com.evravex.ide.lite.ui.parts;

import com.evravex.ide.lite.ui.Converter;
import com.evravex.ide.lite.ui.figure.ZKSeekBarFigure;
import com.evravex.ide.lite.ui.model.ProgressBar;
import com.evravex.ide.lite.ui.model.Widget;
import com.evravex.ide.lite.ui.model.bean.thumb;

import java.beans.PropertyChangeEvent;
import java.io.File;

import org.apache.commons.lang.StringUtils;
import org.eclipse.draw2d.IFigure;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

public class ZKSeekBarEditPart extends ModelEditPart {
	

	@Override
	protected IFigure createFigure() {
		ProgressBar model = (ProgressBar) getModel();

		ZKSeekBarFigure f = (ZKSeekBarFigure) super.createFigure();
		// The maximum is passed together with the default progress so the figure can place the
		// progress relative to it.
		f.setDefProgress(model.getDefProgress(), model.getMax());
		f.setOrientation(model.getOrientation());
		
		String locate = Converter.getImageFullPath(getProject(),model.getProgressPic());
		f.setProgressImage(locate);
		f.setThumbImage(Converter.getImageFullPath(getProject(),model.getThumb().getNormalPic()));
		
		
		return f;
	}
	
	

	@Override
	protected void createEditPolicies() {
		super.createEditPolicies();
	

	}

	


	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// The figure is fetched before the property name is checked, for every event, including
		// ones passed on to super.
		ZKSeekBarFigure f = (ZKSeekBarFigure) getFigure();
		if("seekbar_def_progress".equals(evt.getPropertyName())){
			f.setDefProgress((Integer) evt.getNewValue(),((ProgressBar)getModel()).getMax());
			f.repaint();
			return;
		}
		else if ("seekbar_thumb".equals(evt.getPropertyName())) {
			
		
			// The model is resized from the thumb image before the figure receives the new thumb.
			thumbChange((thumb)evt.getNewValue());
			
			f.setThumb((thumb)evt.getNewValue());
			f.repaint();
			return;
		}
		else if("seekbar_orientation".equals(evt.getPropertyName()) ){
			f.setOrientation((Integer)evt.getNewValue());
			f.repaint();
			return;
		}
		else if("seekbar_pic_progress".equals(evt.getPropertyName())){
			
			
			String locate = Converter.getImageFullPath(getProject(),(String) evt.getNewValue());
			
			picProgressChange(locate);
			
			f.setProgressImage(locate);
			f.repaint();
			return;
		}
		super.propertyChange(evt);
	}
	
	private void picProgressChange(String path){
		
		ZKSeekBarFigure f = (ZKSeekBarFigure) getFigure();
		Image picProgress;
		// Nothing changes when the path is empty or no file exists there.
		if(!StringUtils.isEmpty(path) ){
			File imageFile = new File(path); 
			if(imageFile.exists()){
			
			try {
				 // Display.getCurrent is used, so this must run on the UI thread.
				 picProgress = new Image(Display.getCurrent(),path) ;
				
				// The bar takes the image's exact size. A 20x200 image makes it vertical, while a
				// 200x20 or a square image makes it horizontal.
				if(picProgress != null){
				((ProgressBar)getModel()).getBounds().setWidth(picProgress.getImageData().width);
				
				((ProgressBar)getModel()).getBounds().setHeight(picProgress.getImageData().height);
				// taller than wide means vertical
				((ProgressBar)getModel()).setOrientation(picProgress.getImageData().width < picProgress.getImageData().height ? Widget.ORIENTATION_VERTICLE : Widget.ORIENTATION_HORIZONTAL);
				
				
				
				// The image is disposed once its size has been read. An SWTException while loading
				// only prints a trace and leaves the model unchanged.
				picProgress.dispose();
				refreshVisuals();
				f.repaint();
				}
			} catch (SWTException e) {
				
				e.printStackTrace();
			}

			
			
			}
		}
	
		
	}
	
	private void thumbChange(thumb thumb){
	
		
		// The thumb's normal picture is resolved to a full path, and its size is read only if the
		// file exists.
		String locate = Converter.getImageFullPath(getProject() , thumb.getNormalPic());
		
		
		if(!StringUtils.isEmpty(locate) ){
			File imageFile = new File(locate); 
			if(imageFile.exists()){
		
			Image thumbPic = new Image(Display.getCurrent(),locate) ;
			if(thumbPic != null){
				ProgressBar model = (ProgressBar) getModel();

			
			// The model's thumb size always follows the image's pixel size.
			model.getThumb().getSize().setWidth(thumbPic.getImageData().width);
			model.getThumb().getSize().setHeight(thumbPic.getImageData().height);
			// With no progress picture, the thumb sets the bar's cross size. A 30x40 thumb on a
			// horizontal bar makes the bar 40 high, and on a vertical bar it makes the bar 30
			// wide.
			if(StringUtils.isEmpty(model.getProgressPic())){
				if (model.getOrientation() == Widget.ORIENTATION_HORIZONTAL){
					model.getBounds().setHeight(thumbPic.getImageData().height);
				}else{
					model.getBounds().setWidth(thumbPic.getImageData().width);
				}
			}
			
			
			thumbPic.dispose(); 
			
			
			refreshVisuals();
			}
			}
			}
	
	}
	
}
