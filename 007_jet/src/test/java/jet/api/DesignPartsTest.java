/*
 * Three JUnit checks that share no state. One copies Sample.cat.xml into a temporary folder and
 * drives a MultiUserDesigner until its key check refuses. One calls
 * MergeResourceTool.replaceMappingName on a single string. One builds a chart through ChartHandler
 * and reads its children back by position. The first resolves home/resources/Samples against the
 * working directory, so it needs one that holds home/.
 */
package jet.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import jet.report.JetRptChart2DCoordinatepaper;
import jet.report.JetRptChartLabel;
import jet.report.JetRptChartLegend;
import jet.report.JetRptChartPlatform;

import org.junit.Test;

/**
 * The multi-user designer on the sample catalog up to its designer key check, a merge's renaming in
 * formulas, and the chart parts that ChartHandler makes from the legend and label infos given.
 */
public class DesignPartsTest {

	/** The catalog loads; designing and handing out the catalog for a merge are refused by the key check. */
	@Test
	public void multiUserDesignStopsAtTheKeyCheck() throws Exception {
		Path dir = Files.createTempDirectory("design");
		Files.copy(Paths.get("home/resources/Samples/Sample.cat.xml"), dir.resolve("Sample.cat.xml"));
		MultiUserDesigner designer = new MultiUserDesigner(dir.toString(), "Sample.cat.xml", new DesignerUserInfo("designer1", "key1"));
		// The catalog is read before any key check, so its default data source is there even
		// though designing is refused.
		assertEquals("Data Source 1", designer.catapi.getDefaultDataSourceName());
		assertNull(designer.create("Orders", "Data Source 1", null, null));
		// The refused create gives null and leaves the message in getError.
		assertEquals("The designer user designer1 is not licensed to design reports.", designer.getError());
		// Clearing the message first means the next assertion proves that getMultiUserCatalogAPI
		// sets it again.
		designer.clearMsg();
		assertNull(designer.getMultiUserCatalogAPI());
		assertEquals("The designer user designer1 is not licensed to design reports.", designer.getError());
	}

	/** A merge renames a field in a formula's text; a marker at the end of the text stays as it is. */
	@Test(timeout = 5000)
	public void mergeRenamesAFieldInAFormula() {
		// The match ignores case, so amount matches @Amount, and the lone @ at the end has no name
		// after it, so it stays as it is; the timeout fails the test if the call does not return.
		assertEquals("@Total * 2 + @", new MergeResourceTool().replaceMappingName("@Amount * 2 + @", "amount", "Total", '@'));
	}

	/** A chart with a legend and labels: they are kept, named and placed as given. */
	@Test
	public void chartKeepsItsLegendAndLabels() {
		ChartLegendInfo legend = new ChartLegendInfo();
		legend.show = true;
		legend.layout = 3;
		legend.name = "Legend1";
		ChartLabelInfo labels = new ChartLabelInfo();
		labels.titleName = "Title1";
		labels.titleText = "Orders";
		// The children come out as the legend, the coordinate paper, the title label and two
		// unnamed labels, in that order; the index-based casts below rely on this order.
		JetRptChartPlatform chart = new ChartHandler().create(null, "Paper1", 1, "Customer", null, new String[] { "Amount" }, legend, labels, true);
		List<String> parts = new ArrayList<String>();
		for (Object o : chart.getChildren())
			parts.add(o.getClass().getSimpleName() + " " + ((jet.report.JetRptObject) o).getInstNameDirectly());
		assertEquals("[JetRptChartLegend Legend1, JetRptChart2DCoordinatepaper Paper1, JetRptChartLabel Title1, JetRptChartLabel null, JetRptChartLabel null]",
				parts.toString());
		// Legend layout 3 is read back as Bottom.
		assertEquals("Bottom", ((JetRptChartLegend) chart.getChildren().get(0)).layout.toString());
		assertEquals("Orders", ((JetRptChartLabel) chart.getChildren().get(2)).text.get());
		assertEquals("[Customer]", chart.group1.toString());
		// The paper's x scale is 100 although the test never sets it, so the value comes from
		// ChartHandler.
		assertEquals(100, ((JetRptChart2DCoordinatepaper) chart.getChildren().get(1)).xscale.get());
	}
}
