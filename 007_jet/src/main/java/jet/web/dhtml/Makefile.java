/*
 * Generates one CSS file per skin and per browser from a single XML template. main reads the skin
 * names from skin.properties, parses public_html/dhtmljsp/dhtml.css.xml once, then for each skin
 * and browser pair opens style/dhtml/<skin>/dhtml_<browser>.css and calls MakeRun with a fresh
 * variable table. MakeRun walks the template's top-level elements, and build_element interprets
 * each one recursively: option and set assign variables, if picks a branch by comparing two
 * values, refer prints a variable, and content prints text mixed with nested elements. The
 * variable table is shared by all calls in one pass, so an assignment is visible to every later
 * element.
 */
package jet.web.dhtml;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class Makefile {
	
	/**
	 * Returns the property values, not the keys, so each right-hand side is a skin name; their
	 * order follows the Properties hash order rather than the file, and duplicate values give
	 * duplicate skins.
	 */
	static String[] getSkins(String skinsFile) throws IOException {
		Properties properties = new Properties();
		InputStream is = new FileInputStream(skinsFile);
		properties.load(is);
		Collection coll = properties.values();
		is.close();
		return (String[]) coll.toArray(new String[properties.size()]);
	}
		
	/**
	 * Each entry becomes the browser variable and part of an output file name.
	 */
	static String[] getBrowsers() {
		return (new String[] { "ie", "w3c" });
	}
	
	public static void main(String[] args) throws ParserConfigurationException, SAXException, IOException {
        // When install.root is unset, every path below is relative to the working directory;
        // otherwise a trailing separator is added, so /opt/app becomes /opt/app/ before
        // public_html is appended.
        String install_root = System.getProperty("install.root");
		if (install_root == null) {
			install_root = "";
		} else if (!install_root.endsWith(File.separator)) {
			install_root += File.separator;
		}

		String dhtmlXmlPath = install_root + "public_html" + File.separator 
		+ "dhtmljsp" + File.separator + "dhtml.css.xml";
			
		String skinsFile = install_root 
			+ "public_html" + File.separator + "skin" 
			+ File.separator + "skin.properties";
		
		String outPath = install_root 
			+ "public_html" + File.separator + "style" 
			+ File.separator + "dhtml";

		String[] skins = getSkins(skinsFile);
		String[] browsers = getBrowsers();
		
		DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
		// External general and parameter entities are turned off, so the parser does not resolve
		// entities that point outside the template file.
		docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
        
        Document doc = null;
        InputStream	is = null;
        try {
            is = new FileInputStream(dhtmlXmlPath);
            doc = docBuilder.parse(new InputSource(is));
		} finally {
		    try {
		        is.close();
		    } catch (Throwable t) {
		    }
		}
		
		for (int i=0;i<skins.length;i++) {
			for (int j=0;j<browsers.length;j++) {
				String skin = skins[i];
				String browser = browsers[j];

				// The skin directory must already exist, because FileOutputStream does not create
				// it, and an existing file is overwritten. Example: skin blue and browser ie give
				// style/dhtml/blue/dhtml_ie.css.
				String outputFile = outPath + File.separator 
					+ skin + File.separator 
					+ "dhtml_" + browser + ".css";
				File file = new File(outputFile);
				OutputStream os = 
					new FileOutputStream(file);
				PrintStream ps = new PrintStream(
						os, true, "UTF-8");
				
				// A new table for each pass keeps option and set values of one skin or browser out
				// of the next; browser and skin are preset before the template runs.
				Hashtable ht = new Hashtable();
				ht.put("browser", browser);
				ht.put("skin", skin);
				
				MakeRun(ht, ps, doc);
				ps.close();
			}
		}
	}
	
	/**
	 * True when the operand starts and ends with a single quote, which marks a literal such as
	 * 'ie' rather than a variable name.
	 */
	static boolean isConstent(String s) {
		int length = s.length();
		return (s.charAt(0) == '\'') && (s.charAt(length - 1) == '\'');
	}
	
	/**
	 * For a text node this returns its own value; otherwise it returns only the first direct text
	 * child, or an empty string when there is none, so text after a nested element is left out.
	 */
	static String getTextContent(Node parentNode) {
		if (Node.TEXT_NODE == parentNode.getNodeType()) {
			return parentNode.getNodeValue();
		}
		
		NodeList childNodes = parentNode.getChildNodes();
		
		for (int i = 0; i < childNodes.getLength(); i++) {
			Node node = childNodes.item(i);
			if (Node.TEXT_NODE == node.getNodeType()) {
				return node.getNodeValue();
			}
		}
		
		return "";
	}
	
	public static void build_element(Hashtable vars, PrintStream out, Node node) {
		String nodeName = node.getNodeName();
		NamedNodeMap attributes = node.getAttributes();
		
		// option fills a variable only while it is unset, so preset browser and skin and earlier
		// set results win over default-value; with no default-value the variable becomes an empty
		// string.
		if ("option".equals(nodeName)) {
			Node nodeName_n = attributes.getNamedItem("name");
			String name = nodeName_n.getNodeValue();
			String val = (String)vars.get(name);
			if (val == null) {
				nodeName_n = attributes.getNamedItem("default-value");
				if (nodeName_n != null) {
					vars.put(name, nodeName_n.getNodeValue());
				} else {
					vars.put(name, "");
				}
			}
		} else if ("set".equals(nodeName)) {
			// set always overwrites: with a refer attribute it copies the named variable's value,
			// otherwise it stores the element's first text.
			String var = attributes.getNamedItem("var").getNodeValue();
			String refer = null;
			
			Node n = attributes.getNamedItem("refer");
			if (n != null) {				
				String val = (String) vars.get(n.getNodeValue());
				refer = val;			
			} else {
				String val = getTextContent(node);
				refer = val;
			}
			
			vars.put(var, refer);
		} else if ("if".equals(nodeName)) {
			String cond = attributes.getNamedItem("cond").getNodeValue();
			// The condition is split at the first ==, with no trimming, so spaces become part of
			// the names. Example: browser=='w3c' in the ie pass reads browser as ie, strips the
			// quotes from 'w3c', finds the values differ and runs only the else branch.
			int loc = cond.indexOf("==");
			String part1 = cond.substring(0, loc);
			String part2 = cond.substring(loc + 2);
			
			String part1_val;
			if (isConstent(part1)) {
				part1_val = part1.substring(1, part1.length() - 1);
			} else {
				part1_val = (String) vars.get(part1);
			}
			
			String part2_val;
			if (isConstent(part2)) {
				part2_val = part2.substring(1, part2.length() - 1);
			} else {
				part2_val = (String) vars.get(part2);
			}
			
			// Only element children count, so text directly inside if is ignored. On a match every
			// non-else child is built in order; on a mismatch only the first else's element
			// children are built, and the break stops there.
			NodeList childNodes = node.getChildNodes();
			for (int i = 0; i < childNodes.getLength(); i++) {
				Node child = childNodes.item(i);
				if (Node.ELEMENT_NODE == child.getNodeType()) {
					String child_nodeName = child.getNodeName();
					if ((part1_val.equals(part2_val) && (!child_nodeName.equals("else"))) || ((!part1_val.equals(part2_val)) && (child_nodeName.equals("else")))) {
						if (!child_nodeName.equals("else")) {
							build_element(vars, out, child);
						} else {
							NodeList child_elseNodes = child.getChildNodes();
							for (int j = 0; j < child_elseNodes.getLength(); j++) {
								if (Node.ELEMENT_NODE == 
									child_elseNodes.item(j).getNodeType()) {
									build_element(vars, out, child_elseNodes.item(j));
								}
							}
							break;
						}
					}
				}
			}	
		} else if ("refer".equals(nodeName)) {
			// Prints the variable's current value; an unset variable prints as null through
			// PrintStream.print.
			Node varNode = attributes.getNamedItem("var");
			String varName = varNode.getNodeValue();
			String value = (String) vars.get(varName);		
			out.print(value);
		} else if ("content".equals(nodeName)) {
			// Text and element children are handled in document order, so literal CSS and computed
			// pieces interleave exactly as written.
			NodeList nodes = node.getChildNodes();
			for (int i = 0; i < nodes.getLength(); i++) {
				Node child_node = nodes.item(i);
				
				if (Node.ELEMENT_NODE == child_node.getNodeType()) {
					build_element(vars, out, child_node);
				} else if (Node.TEXT_NODE == child_node.getNodeType()) {
					String value = getTextContent(child_node);
					out.print(value);
				}
			}
		}
	}
	
	/**
	 * Writes nothing unless the root element is named template; only the root's element children
	 * are interpreted, so top-level text is never written.
	 */
	public static void MakeRun(Hashtable vars, PrintStream out, Document doc) {
		Element root = doc.getDocumentElement();
		
		if (root.getNodeName().equals("template")) {
			NodeList nodeChildren = root.getChildNodes();
			for (int i = 0; i < nodeChildren.getLength(); i++) {
				Node node = nodeChildren.item(i);
				if (Node.ELEMENT_NODE == node.getNodeType()) {
					build_element(vars, out, node);
				}
			}
		}

	}
}
