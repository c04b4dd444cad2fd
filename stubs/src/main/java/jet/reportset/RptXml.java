// Stand-in for a part of the missing report engine: the report-set file.
// One plain XML layout for a report set and for any part of a report tree:
//   <object class="jet.reportset.JetRptReport" name="report">
//     <property name="TemplateName">{"style":"None"}</property>
//     <reference name="DataSet">dataset1</reference>
//     <object class="..." name="...">...</object>
//   </object>
// An object lists its properties by name (the text of the value), the objects its references point at
// by instance name, then its children in order. A report set's children are its reports, then its data sets.
package jet.reportset;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import jet.controls.JetObject;
import jet.controls.JetProperty;
import jet.controls.JetReference;
import jet.report.JetRptObject;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class RptXml {

	private RptXml() {
	}

	public static void write(JetRptObject root, OutputStream out) throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		doc.appendChild(toElement(doc, root));
		Transformer t = TransformerFactory.newInstance().newTransformer();
		t.setOutputProperty(OutputKeys.INDENT, "yes");
		t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		t.transform(new DOMSource(doc), new StreamResult(out));
	}

	public static JetRptObject read(InputStream in) throws Exception {
		Element e = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
		List refs = new ArrayList();
		JetRptObject root = fromElement(e, refs);
		resolve(root, refs, null);
		return root;
	}

	// A copy of the object and its subtree with the same names; references to objects outside the
	// subtree keep pointing at them.
	public static JetRptObject copy(JetRptObject o) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			write(o, out);
			Element e = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(out.toByteArray())).getDocumentElement();
			List refs = new ArrayList();
			JetRptObject root = fromElement(e, refs);
			resolve(root, refs, o);
			return root;
		} catch (Exception ex) {
			throw new IllegalStateException(ex);
		}
	}

	private static Element toElement(Document doc, JetRptObject o) {
		Element e = doc.createElement("object");
		e.setAttribute("class", o.getClass().getName());
		if (o.getInstNameDirectly() != null)
			e.setAttribute("name", o.getInstNameDirectly());
		Map<String, JetProperty> props = new TreeMap<String, JetProperty>(o.getProperties());
		for (Map.Entry<String, JetProperty> p : props.entrySet()) {
			Object v = p.getValue().getObject();
			if (v == null || v instanceof java.util.Vector && ((java.util.Vector) v).isEmpty())
				continue;
			boolean ref = p.getValue() instanceof JetReference;
			if (ref && !(v instanceof JetObject && ((JetObject) v).getInstNameDirectly() != null))
				continue;
			Element pe = doc.createElement(ref ? "reference" : "property");
			pe.setAttribute("name", p.getKey());
			// a list holds one item a line
			pe.setTextContent(ref ? ((JetObject) v).getInstNameDirectly()
					: v instanceof java.util.Vector
							? ((java.util.Vector<?>) v).stream().map(String::valueOf).collect(java.util.stream.Collectors.joining("\n")) : p.getValue().toString());
			e.appendChild(pe);
		}
		for (Object c : o.getChildren())
			e.appendChild(toElement(doc, (JetRptObject) c));
		return e;
	}

	private static JetRptObject fromElement(Element e, List refs) throws Exception {
		Class c = Class.forName(e.getAttribute("class"));
		if (!JetRptObject.class.isAssignableFrom(c))
			throw new IllegalArgumentException("Not a report object: " + c.getName());
		JetRptObject o = (JetRptObject) c.getDeclaredConstructor().newInstance();
		if (e.hasAttribute("name"))
			o.setInstName(e.getAttribute("name"));
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (!(n instanceof Element))
				continue;
			Element ce = (Element) n;
			JetProperty p = o.getProperties().get(ce.getAttribute("name"));
			if ("object".equals(ce.getNodeName()))
				o.add(fromElement(ce, refs));
			else if ("reference".equals(ce.getNodeName()) && p != null)
				refs.add(new Object[] { p, ce.getTextContent() });
			else if (p != null)
				p.set(ce.getTextContent());
		}
		return o;
	}

	private static void resolve(JetRptObject root, List refs, JetRptObject original) {
		for (Object r : refs) {
			Object[] pr = (Object[]) r;
			JetObject target = lookup(root, (String) pr[1]);
			if (target == null && original != null)
				target = lookup(original, (String) pr[1]);
			if (target == null && original != null)
				target = lookup(JetRptReportSet.of(original), (String) pr[1]);
			((JetReference) pr[0]).setObject(target);
		}
	}

	private static JetObject lookup(JetRptObject root, String name) {
		if (root == null)
			return null;
		return root instanceof JetRptReportSet ? ((JetRptReportSet) root).nameToObject((Object) name) : root.nameToObject(name);
	}
}
