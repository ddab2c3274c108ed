/*
 * Bundle activator for the UI plugin: start publishes the running instance through getDefault and
 * starts telemetry, and stop clears that instance and stops telemetry after the superclass
 * shutdown.
 */
package com.evravex.ide.lite.ui;

import com.evravex.ide.telemetry.Telemetry;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class LiteUIPlugin extends AbstractUIPlugin {
	public static final String PLUGIN_ID = "com.evravex.ide.lite.ui"; //$NON-NLS-1$
	private static LiteUIPlugin plugin ;
	
	public LiteUIPlugin() {
		super();
	}
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
		
		Telemetry.start(this);
		
	}

	public void stop(BundleContext context) throws Exception {
		// From here on getDefault returns null, so callers that run during shutdown must handle
		// null.
		plugin = null;
		super.stop(context);
		Telemetry.stop();
	}

	public static LiteUIPlugin getDefault(){
		return plugin;
	}

	public static ImageDescriptor getImageDescriptor(String path) {
		return imageDescriptorFromPlugin("com.evravex.ide.lite.ui", path);
	}
}
