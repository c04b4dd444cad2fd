/*
 * main uses the folder given or a temporary copy of Sample.cat.xml, then calls design, which
 * builds and saves a report set through one DHTMLDesigner. The design steps must run in order.
 * First come the report set, a report and its page, whose first handle is the body that takes
 * every component. Next comes a dataset on the business view, which the table, chart and crosstab
 * are bound to. After design returns, main lists handles to show what was built, then shows one
 * refusal for an unknown handle and one from a MultiUserDesigner.
 */
package jet.api;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Collections;
import java.util.Vector;

/**
 * What an outside caller does with the report design API: opens the sample catalog in a designer
 * (as the web program's DataKit.getDesigner does), designs a report set "Orders" on its business
 * view "Customer Orders" with a table of two fields, a chart and a crosstab, and saves it as
 * Orders.cls beside the catalog, where the web report studio opens it (store path /Samples/Orders.cls
 * when the folder is <install.root>/resources/Samples). A handle the designer does not know is
 * refused. Then a multi-user designer on the same catalog is asked to design a report and to hand out
 * its catalog for a merge: both are refused at its designer key check. Argument: [the folder of
 * Sample.cat.xml] (default: a temporary copy of web/home/resources/Samples).
 */
public class DesignerExample {

	public static void main(String[] args) throws Exception {
		// Without an argument a temporary copy is used, so the saved Orders.cls never lands in the
		// shipped folder.
		String folder = args.length > 0 ? args[0] : copyOfSamples().toString();

		DHTMLDesigner designer = design(folder);
		// getHandles on a name lists the handles the designer holds under it, showing the report,
		// its body and the components in the body.
		System.out.println("report set Orders: " + Arrays.toString(designer.getHandles("Orders")) + "; report " + Arrays.toString(designer.getHandles("report"))
				+ "; body " + Arrays.toString(designer.getHandles("ReportBody1")));
		System.out.println("table " + Arrays.toString(designer.getHandles("Table1")) + "; crosstab " + Arrays.toString(designer.getHandles("CTCrossTab1")));
		// The designer gives the saved file's path, and its length in bytes shows that the save
		// wrote the file.
		System.out.println("saved " + designer.getReportFileName("Orders") + " (" + new File(designer.getReportFileName("Orders")).length() + " bytes)");
		// Nowhere is not a handle the designer knows, so the chart is not inserted and getError
		// gives the reason.
		System.out.println("into Nowhere: " + designer.insertChart("Nowhere", new ChartInfo("Customer Orders.Customer", null)) + " / " + designer.getError());

		// This second designer reads the same catalog file that the first designer used.
		MultiUserDesigner multi = new MultiUserDesigner(folder, "Sample.cat.xml", new DesignerUserInfo("designer1", "key1"));
		System.out.println("multi-user designer on the data source " + multi.catapi.getDefaultDataSourceName() + ": create "
				+ multi.create("Orders2", "Data Source 1", null, null) + " / " + multi.getError() + "; its catalog for a merge "
				+ multi.getMultiUserCatalogAPI() + " / " + multi.getError());
	}

	/** Designs the report set Orders (a table, a chart and a crosstab) in the folder of Sample.cat.xml and saves it there. */
	public static DHTMLDesigner design(String folder) throws Exception {
		DHTMLDesigner designer = new DHTMLDesigner(folder, "Sample.cat.xml", new DesignerUserInfo("YOUR_DESIGNER_KEY", null));
		String ds = designer.getCatalogAPI().getDefaultDataSourceName();
		String set = designer.createReportSet("Orders");
		String report = designer.addReport(set, "report");
		designer.insertPage(report);
		// The body exists only after insertPage, so this lookup must follow it; the body's handle
		// is where every component is placed.
		String body = designer.getHandles(report)[0];
		// The dataset ties the default data source to the business view Customer Orders; the table
		// and crosstab take its handle in their infos.
		String data = designer.addDataset(set, ds, "", "dataset1", "Customer Orders", 4);

		// Display fields name business view elements as view.element, the form every field
		// reference below uses.
		Vector fields = new Vector();
		fields.add(new DisplayFieldInfo("Customer Orders.Customer", null, "Customer", null));
		fields.add(new DisplayFieldInfo("Customer Orders.Amount", null, "Amount", null));
		// Header and footer are empty, and the single detail row carries the two fields.
		designer.insertTable(body, new TableTemplateInfo(data, new TableHeaderFooterInfo(new Vector()), new TableHeaderFooterInfo(new Vector()),
				new Vector(Collections.singletonList(new TableDetailInfo(fields, false, false, false))), false), true);

		ChartInfo chartInfo = new ChartInfo("Customer Orders.Customer", null);
		// The series entry gives a position, the label Amount and the element it shows; the other
		// values are passed as given.
		chartInfo.addType("Clustered Bar 2-D", Collections.singletonList(new String[] { "0", "Amount", "Customer Orders.Amount" }), false, -1);
		chartInfo.setBVData(true);
		String chart = designer.insertChart(body, chartInfo);
		// Unlike the table and crosstab, the chart gets its dataset after it is inserted.
		designer.bindDataSet(chart, data);
		// Y sets each component's vertical position: the chart at 1.0 and the crosstab at 5.0.
		designer.set(chart, "Y", 1.0);

		// Country and Customer are the two grouping fields, passed in the first and second vectors
		// of CrossTabInfo; setBlName ties each to its business view element.
		CTRowColFieldInfo country = new CTRowColFieldInfo("Country", "", 0, "Total");
		country.setBlName("Customer Orders.Country");
		CTRowColFieldInfo customer = new CTRowColFieldInfo("Customer", "", 0, "Total");
		customer.setBlName("Customer Orders.Customer");
		// Amount is the field being aggregated, tied to its element the same way.
		CTAggFieldInfo amount = new CTAggFieldInfo("Amount", "", 2, 0, "Amount");
		amount.setBlName("Customer Orders.Amount");
		String crosstab = designer.insertCrossTab(body, new CrossTabInfo(data, new Vector(Collections.singletonList(country)),
				new Vector(Collections.singletonList(customer)), new Vector(Collections.singletonList(amount)), -1, false));
		designer.set(crosstab, "Y", 5.0);

		designer.save(set);
		return designer;
	}

	/**
	 * The copy comes from web/home relative to the working directory, so main must start from the
	 * folder that holds web/.
	 */
	static Path copyOfSamples() throws Exception {
		Path dir = Files.createTempDirectory("design");
		Files.copy(Paths.get("web/home/resources/Samples/Sample.cat.xml"), dir.resolve("Sample.cat.xml"), StandardCopyOption.REPLACE_EXISTING);
		return dir;
	}
}
