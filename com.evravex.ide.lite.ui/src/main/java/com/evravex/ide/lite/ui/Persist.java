/*
 * Converts between an in-memory widget tree and the compressed JSON form of a screen file. Saving
 * walks a Widget tree with recursionElement, keying each node as name__N where N comes from the
 * shared widgetCount in visit order, and zip compresses the UTF-8 text. Loading unzips the bytes,
 * detects their charset and parses them with key order kept; parseJsonTree then rebuilds Model
 * objects under a ScreenBorder root. The two static maps decide which JSON keys become widgets and
 * whether their contents are searched for child widgets. file2ByteArray and byteInputStream2byte
 * are static byte readers that need no instance state.
 */
package com.evravex.ide.lite.ui;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.evravex.ide.lite.ui.model.Animation;
import com.evravex.ide.lite.ui.model.ArtText;
import com.evravex.ide.lite.ui.model.Button;
import com.evravex.ide.lite.ui.model.CameraView;
import com.evravex.ide.lite.ui.model.Checkbox;
import com.evravex.ide.lite.ui.model.CircleBar;
import com.evravex.ide.lite.ui.model.Diagram;
import com.evravex.ide.lite.ui.model.DigitalClock;
import com.evravex.ide.lite.ui.model.EditText;
import com.evravex.ide.lite.ui.model.Image;
import com.evravex.ide.lite.ui.model.Increment;
import com.evravex.ide.lite.ui.model.Label;
import com.evravex.ide.lite.ui.model.ListView;
import com.evravex.ide.lite.ui.model.ListViewItem;
import com.evravex.ide.lite.ui.model.Model;
import com.evravex.ide.lite.ui.model.NumText;
import com.evravex.ide.lite.ui.model.Painter;
import com.evravex.ide.lite.ui.model.Pointer;
import com.evravex.ide.lite.ui.model.ProgressBar;
import com.evravex.ide.lite.ui.model.ProgressIndicator;
import com.evravex.ide.lite.ui.model.QRCode;
import com.evravex.ide.lite.ui.model.RadioButton;
import com.evravex.ide.lite.ui.model.RadioGroup;
import com.evravex.ide.lite.ui.model.Screen;
import com.evravex.ide.lite.ui.model.ScreenBorder;
import com.evravex.ide.lite.ui.model.SlideText;
import com.evravex.ide.lite.ui.model.SlideWindow;
import com.evravex.ide.lite.ui.model.StaticLabel;
import com.evravex.ide.lite.ui.model.VideoView;
import com.evravex.ide.lite.ui.model.Widget;
import com.evravex.ide.lite.ui.model.Window;
import com.evravex.ide.lite.ui.model.bean.Bounds;
import com.evravex.ide.lite.ui.model.bean.Size;
import com.jcraft.jzlib.zkzip;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Persist {
	/**
	 * Running number added to keys during one parseDiagram walk; it is reset to 0 at the start of
	 * each walk and shared by the whole recursion, so one walk must finish before another starts
	 * on the same instance.
	 */
	private int widgetCount = 0;
	/**
	 * Matches keys such as "button__3", capturing the letters before the double underscore as the
	 * widget name; find() accepts the match anywhere in the key.
	 */
	private Pattern widgetNamePattern = Pattern.compile("([a-zA-Z]+)__[0-9]+");

	/**
	 * map with json object name and object class name
	 */
	private static HashMap< String, Class<?> > LeafWigetMap = new HashMap< String, Class<?> >();
	/**
	 * Keys naming containers; unlike leaf keys, their JSON objects are searched for nested widgets
	 * when loading. The bare keys "root" and "item" are listed here too and are matched without a
	 * number.
	 */
	private static HashMap< String, Class<?> > ContainerWigetMap = new HashMap<String, Class<?> >();
	/**
	 * Ordered so that a test of type > NODE_INVALID accepts both leaf and container keys.
	 */
	private static final int NODE_INVALID = -1;
	private static final int NODE_LEAF = 0;
	private static final int NODE_CONTAINER = 1;
	
	static {
		//leaf node
		LeafWigetMap.put("image", Image.class);
		LeafWigetMap.put("staticlabel", StaticLabel.class);
		LeafWigetMap.put("label", Label.class);
		LeafWigetMap.put("button", Button.class);
		LeafWigetMap.put("increment", Increment.class);
		LeafWigetMap.put("edittext", EditText.class);
		LeafWigetMap.put("digitalclock", DigitalClock.class);
		// The JSON key is what gets matched, so "seekbar" loads as a ProgressBar even though the
		// names differ.
		LeafWigetMap.put("seekbar", ProgressBar.class);
		LeafWigetMap.put("pointer", Pointer.class);
		LeafWigetMap.put("diagram", Diagram.class);
		LeafWigetMap.put("circlebar", CircleBar.class);
		LeafWigetMap.put("qrcode", QRCode.class);
		LeafWigetMap.put("videoview", VideoView.class);
		LeafWigetMap.put("cameraview", CameraView.class);
		LeafWigetMap.put("painter", Painter.class);
		LeafWigetMap.put("checkbox", Checkbox.class);
		LeafWigetMap.put("radiobutton", RadioButton.class);
		LeafWigetMap.put("slidetext", SlideText.class);
		LeafWigetMap.put("animation", Animation.class);
		LeafWigetMap.put("arttext", ArtText.class);
		LeafWigetMap.put("numtext", NumText.class);
		LeafWigetMap.put("progressindicator", ProgressIndicator.class);
		
		//container node
		ContainerWigetMap.put("window", Window.class);
		ContainerWigetMap.put("radiogroup", RadioGroup.class);
		ContainerWigetMap.put("listview", ListView.class);
		ContainerWigetMap.put("screen", Screen.class);
		ContainerWigetMap.put("root", ScreenBorder.class);
		ContainerWigetMap.put("item", ListViewItem.class);
		ContainerWigetMap.put("slidewindow", SlideWindow.class);
	}
	
    /**
     * write screen to ftu json file
     * @param screen
     * @return
     */
    public ByteArrayInputStream initFtuFileContent(Screen screen) {
    	// A null screen is replaced by an empty 800x480 screen, so a new file still gets valid
    	// content.
    	if(screen == null) {
    		screen = new Screen();
    		screen.setBounds(new Bounds(0, 0, 800, 480));  // set default resulotion 800 * 480
    		screen.setResolution(new Size(800, 480));
    	}
        // Passing false returns the screen's own object without its "screen__0" wrapper; parseFtu
        // adds that wrapper back when reading.
        JSONObject obj = parseDiagram(screen, false);
        L.d("init file=" + obj.toJSONString());              
        try {     
        	// Any failure while encoding or compressing is printed and leads to the null return
        	// below.
        	byte[] bytes = zip(obj.toString().getBytes("UTF-8"));
        	L.d("zip initfile bytes"+bytes.length);
            return new ByteArrayInputStream(bytes);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
			e.printStackTrace();
		}
        return null;
    }

    /**
     * parse ftu file
     * 
     * @param inputStream
     * @return ScreenBorder instance means success, null means failed.
     */
    public ScreenBorder parseFtu(InputStream inputStream) {
    	try {           
    		byte[] in = unzip(inputStream);
    		if(in == null) {
    			L.d("unzip filed!");
    			return null;
    		}
            ByteArrayInputStream tempInput = new ByteArrayInputStream(in);
            // The detector reads the decompressed bytes; when it cannot decide, UTF-8 is assumed.
            String charset = FileCharsetDetector.getFileEncode(tempInput, in.length);
            if (charset == null) {
                charset = "UTF-8";
                L.e("FileCharsetDetector failed, set default charset = " + charset);
            }
            tempInput.close();
            
            String jsonString = new String(in, charset);
            L.d("parse ftu  json " + jsonString);

            //parse to jsonObject
            JSONObject value = (JSONObject) JSON.parse(jsonString, Feature.OrderedField);
            // Wrapping the parsed object under "screen__0" lets parseJsonTree recognise it as a
            // screen container and attach it as the child of the root.
            JSONObject screen = new JSONObject(true);
            screen.put("screen__0", value);

            //define root model to contain all widgets
            ScreenBorder root = new ScreenBorder();
            // parseJsonTree returns the parent it was given, so this cast always holds.
            return (ScreenBorder)parseJsonTree(screen, root);
            
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
		}

        return null;
    } 

    /**
     * Recursive parse Json structure
     *
     * @param obj json object
     * @param parent upper level node
     * @return return model instance
     */
	public Model parseJsonTree(Object obj, Model parent) {
        // Arrays have no keys of their own, so each element is parsed against the same parent.
        if(obj instanceof JSONArray) {
        	JSONArray array = (JSONArray)obj;
            for(int i = 0; i < array.size(); i ++) {
                Object value = array.get(i);
                parseJsonTree(value, parent);
            }
        }else if(obj instanceof JSONObject) {
        	JSONObject jsonMap = (JSONObject)obj;

            // Entries with plain values such as strings or numbers are ignored by the tree walk;
            // only the bean conversion in getModel reads them.
            for(Map.Entry<String, Object> entry: jsonMap.entrySet()) {
                if(entry.getValue() instanceof JSONObject) {
                    /**
                     * To parse the JSONObject, a new child nodes should be created.
                     */
                	int nodeType = widgetType(entry.getKey());
                	Model child = null;
                	
                	if(nodeType > NODE_INVALID) {
                		try {
                			// A widget whose JSON cannot be converted is logged and skipped,
                			// together with everything nested in it.
                			child = getModel(entry.getKey(), (JSONObject)entry.getValue());
                			
                		} catch(Exception e) {
                			L.e(entry.getKey() + "  " + entry.getValue());
                			e.printStackTrace();
                			//continue to parse next object
                			continue;
                		}
                		
                		/** if node is slidewindow, append slidetext object to slidewindow */
                		if(child instanceof SlideWindow) {                			
                			// A slide window's items come from its own bean fields rather than
                			// from nested widget keys, so they are attached as children here.
                			Object[] items = ((SlideWindow)child).getItems();
                			if(items != null) {
	                			for(Object icon : items) {
	                				((SlideWindow)child).addChild(icon);
	                			}
                			}
                		}
                		
                		// Every widget object directly under a list view is taken as a
                		// ListViewItem: it goes to initItem instead of addChild, gets its sub
                		// items, and is not searched further.
                		if(parent instanceof ListView) {
                			((ListView)parent).initItem((ListViewItem)child);
                			
                			Object[] subitems = ((ListViewItem)child).getSubItem();
                			if(subitems != null) {
	                			for(Object subitem : subitems) {
	                				((ListViewItem)child).addChild(subitem);
	                			}
                			}
                			continue;
                		}else {
	                		parent.addChild(child);
	                		/** other node types will be appended into node */
	                		if(nodeType == NODE_LEAF) {
	                			continue;
	                		}
                		}

                	}
                	
                	//parse into the JSONObject
                    parseJsonTree(entry.getValue(), (child != null) ? child : parent);
                }else if(entry.getValue() instanceof JSONArray) {
                    /**
                     * Parse the array type value, and also needs creates the new nodes for it.
                     */
                	if(widgetType(entry.getKey()) > NODE_INVALID) {
	                    Model model = null;
	                    JSONArray array = (JSONArray)entry.getValue();

	                    for(int i = 0; i < array.size(); i ++) {
	                        model = getModel(entry.getKey(), (JSONObject)array.get(i));
	                        parent.addChild(model);
	                        parseJsonTree(array.get(i), model);
	                    }
                	}else {
                		// Arrays under other keys are walked only to find widgets inside them.
                		parseJsonTree(entry.getValue(), parent);
                	}
                }
            }
        }

        // The same parent is returned, with its children added in place.
        return parent;
    }

    /**
     * Create the Model instance with the Json content object
     * 
     * @param widgetKey will find the correspond Class
     * @param value json instance
     * @return return Model object
     */
    private Model getModel(String widgetKey, JSONObject value) {
    	// Only keys that widgetType accepted reach here, so one of the two lookups finds a class.
    	String name = getWidgetName(widgetKey);
    	
    	Class<?> cl = LeafWigetMap.get(name);
    	if(cl == null) {
    		cl = ContainerWigetMap.get(name);
    	}

    	// fastjson fills a new instance of the mapped class from the object's fields.
    	return (Model)JSON.toJavaObject(value, cl);
    }
	
	/**
	 * Copies the stream in 100-byte reads until read returns no bytes; on an I/O error the bytes
	 * read so far are returned. The stream is left open for the caller.
	 */
	public static final byte[] byteInputStream2byte(InputStream inStream) {
		ByteArrayOutputStream swapStream = new ByteArrayOutputStream();
		byte[] buff = new byte[100];
		int rc = 0;
		try {
			while ((rc = inStream.read(buff, 0, 100)) > 0) {
				swapStream.write(buff, 0, rc);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return swapStream.toByteArray();
	}

    /**
     * Parsing diagram 
     *
     * @param containKey if need to add root key
     * @param root diagram root node
     * @return diagram json object
     */
    public JSONObject parseDiagram(Widget root, boolean containKey) {
        JSONObject rootJson = new JSONObject(true);
        // Resetting the counter numbers every walk from 0, so a root other than an item gets the
        // key name__0 that the lookup below reads.
        widgetCount = 0;
        
        recursionElement(root, rootJson);
        
        String k = root.getWidgetName()+"__"+0;
        // With containKey the result is { "screen__0": {...} }; without it, only the inner object
        // is returned.
        if(containKey)
            return rootJson;
        else
            return rootJson.getJSONObject(k);
    }

    /**
     * The recursive way to build the JSON tree, each node name has an additional "__+number" state.
     *
     * @param element
     * @param root
     */
    private void recursionElement(Widget element, JSONObject root) {        
    	// Each key takes the current count, except "item", which is written with no suffix;
    	// getWidgetName matches that bare key directly when loading.
    	String key = element.getWidgetName();
    	if(!key.equals("item")) {
    		key += "__" + widgetCount;
    	}
    	
        // The element is serialized with sorted fields and parsed back with order kept, giving an
        // editable JSONObject into which child keys are then put.
        root.put(key, JSON.parse(JSON.toJSONString(element, SerializerFeature.SortField), Feature.OrderedField));

        // The counter advances for every visited element, including those whose children are not
        // walked, so numbers follow preorder: a screen with a label and a button yields screen__0,
        // label__1, button__2.
        widgetCount ++;
        List<Widget> children = element.getChildren();
        if (children != null) {
        	int childrenSize = children.size();
        	// Children of these four types are not written as separate keys.
        	if(element instanceof SlideWindow) {
        		return;
        	}else if(element instanceof Diagram) {
        		return;
        	}else if(element instanceof ListViewItem) {
        		return;
        	}else if(element instanceof RadioGroup) {
        		return;
        	}else if(element instanceof ListView) {
        		// Only the first child of a list view is written, so a list holds at most one
        		// unsuffixed "item" key.
        		childrenSize = 1;
        	}
        	
	        for(int i = 0; i < childrenSize; i ++){
	            Widget child = children.get(i);
	            // Child keys are put inside the parent's own JSON object, not beside it.
	            recursionElement(child, root.getJSONObject(key));
	        }
        }
    }
    
    /**
     * Read file to byte array
     *
     * @param filename file name
     */
    public static byte[] file2ByteArray(String filename) throws IOException {
        FileChannel fc = null;
        RandomAccessFile randomFile=null;   
        try {
        	randomFile = new RandomAccessFile(filename, "r");
        	fc = randomFile.getChannel();
        	// The whole file is mapped read-only and copied into an array sized from the channel
        	// size as an int; an empty file yields an empty array.
        	MappedByteBuffer byteBuffer = fc.map(FileChannel.MapMode.READ_ONLY, 0,
        			fc.size()).load();
        	byte[] result = new byte[(int) fc.size()];
        	if (byteBuffer.remaining() > 0) {
        		byteBuffer.get(result, 0, byteBuffer.remaining());
        	}
        	fc.close();
        	randomFile.close();
        	return result;
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }finally{
        	try {
				if (fc != null) {
					fc.close();
				}
				if (randomFile != null) {
					randomFile.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
        }
    }
    
    /**
	 * The type of node is determined by class type
	 * 
	 * @param key
	 *            widget name with __NUM
	 * @return node type
	 */
    private int widgetType(String key) {
    	String name = null;
    	if((name = getWidgetName(key)) == null) {
    		return NODE_INVALID;
    	}else if(LeafWigetMap.get(name) != null) {
    		return NODE_LEAF;
    	}else if(ContainerWigetMap.get(name) != null) {
    		return NODE_CONTAINER;
    	}else {
    		// A name that matches the pattern but is in neither map is invalid too.
    		return NODE_INVALID;    		
    	}
    }
    
    /**
	 * first try to direct match, if failed, try to pattern match
	 * 
	 * @param key widget or parts info within JSON 
	 * @return widget name extracted from parameter "key"
	 */
    private String getWidgetName(String key) {
    	// Bare keys such as "item" or "root" match directly; numbered keys fall back to the
    	// pattern.
    	if(ContainerWigetMap.get(key) != null || LeafWigetMap.get(key) != null) {
    		return key;
    	}
    	
    	Matcher m = widgetNamePattern.matcher(key);
    	if(m.find()) {
    		return m.group(1);
    	}else {
    		return null;
    	}
    	
    }
    
    /**
     * Compresses the whole array in memory with zkzip, passing the input length, and returns the
     * compressed bytes.
     */
    public  byte[] zip(byte[] inputbytes) throws Exception {  
        zkzip zp = new zkzip(); 
        
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        ByteArrayInputStream binput = new ByteArrayInputStream( inputbytes );
        zp.zip(bout, binput,inputbytes.length);         
        byte[] buf = bout.toByteArray();
        bout.close();
        binput.close();
        return buf;
    } 

    /** 
     * unzip the content of the input stream
     * 
     * @param input compressed data
     */
	private byte[] unzip(InputStream input) {        
    	// Returns null when the data is not in the zipped form, and parseFtu checks for that. A
    	// corrupt compressed stream throws an IllegalStateException.
    	zkzip zip = new zkzip();
        return zip.unzip(input);
    } 


}
