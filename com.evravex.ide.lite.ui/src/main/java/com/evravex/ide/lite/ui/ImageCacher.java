/*
 * Serves SWT images by name from the shared JFace image registry, registering the LiteUIPlugin
 * descriptor for a name the first time that name is asked for.
 */
package com.evravex.ide.lite.ui;

import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.graphics.Image;

public class ImageCacher {
	
	private static ImageRegistry registry;
	
	public static Image get(String name) {
		if(registry == null) {
			registry = JFaceResources.getImageRegistry();
		}
		Image image = registry.get(name);
		
		if(image != null)
			return image;
		
		registry.put(name, LiteUIPlugin.getImageDescriptor(name));
		
		return registry.get(name);
	}
	
	public static void dispose() {
		registry = null;
	}
}
