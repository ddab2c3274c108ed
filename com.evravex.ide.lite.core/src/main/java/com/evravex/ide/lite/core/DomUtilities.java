/*
 * Small helpers for building XML DOM trees and turning them back into bytes. parse reads a file
 * into a new Document, and newDocument starts one that holds only a root element. appendChild then
 * grows that tree one element at a time under a given parent. toInputStream serializes any node to
 * UTF-8 bytes held in memory, so another parser can read them again. Every call gets its own
 * builder or transformer, so no state is shared between calls.
 */
package com.evravex.ide.lite.core;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * DOM辅助：读取、新建、追加节点、序列化（供batik重新解析）
 */
public class DomUtilities {

	/**
	 * A new factory and builder are made on every call, with the factory's default settings.
	 */
	private static DocumentBuilder newBuilder() throws ParserConfigurationException {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder();
	}

	/**
	 * 读取xml文件
	 * 
	 * @param filePath 文件系统路径
	 */
	public static Document parse(String filePath) throws Exception {
		return newBuilder().parse(new File(filePath));
	}

	/**
	 * 新建只有根节点的文档
	 */
	public static Document newDocument(String rootTag) {
		try {
			Document doc = newBuilder().newDocument();
			// The root is attached before the document is returned, so getDocumentElement() of the
			// result is never null.
			doc.appendChild(doc.createElement(rootTag));
			return doc;
		} catch (ParserConfigurationException e) {
			// This is reached only when the parser setup itself fails; it is rethrown unchecked so
			// callers need no throws clause.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 在parent下新建并追加一个子节点
	 */
	public static Element appendChild(Element parent, String tag) {
		// The child is created by the parent's own document, because DOM refuses to append an
		// element that belongs to another document.
		Element child = parent.getOwnerDocument().createElement(tag);
		parent.appendChild(child);
		return child;
	}

	/**
	 * 把节点序列化成UTF-8的xml文本
	 */
	public static InputStream toInputStream(Node node) throws TransformerException {
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// An identity transform with no stylesheet copies the node as it is, and the whole text is
		// buffered before the stream is returned.
		transformer.transform(new DOMSource(node), new StreamResult(out));
		return new ByteArrayInputStream(out.toByteArray());
	}
}
