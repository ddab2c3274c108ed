/*
 * Reads vendor branding values (name, about text, main page and tutorial URLs) from
 * vendor/vendor.properties in the install location. The file is reloaded on every call, and each
 * key falls back to its own default.
 */
package com.evravex.ide.lite.ui.vendor;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

import org.eclipse.core.runtime.Platform;

public class Vendor {
	public static String name(){
		return new Vendor().load().getProperty("name", "community");
	}
	
	public static String aboutText(){
		return new Vendor().load().getProperty("aboutText", "");
	}

	public static String mainPageUrl(){
		return new Vendor().load().getProperty("mainPageUrl", "");
	}
	
	public static String tutorialUrl(){
		return new Vendor().load().getProperty("tutorialUrl", "https://docs.example/");
	}
	
	private Properties load(){
		// The path is the install location's URL path plus the relative file name.
		String vendorFile = Platform.getInstallLocation().getURL().getPath() + "vendor/vendor.properties";
		
		Properties props = new Properties();
		// If the file is missing or unreadable, the properties stay empty and every getter returns
		// its default.
		try (FileInputStream fis = new FileInputStream(new File(vendorFile))){
			props.load(fis);
		}catch(Exception e){
			// a missing or unreadable vendor file leaves the defaults in place
		}
		return props;
	}
}
