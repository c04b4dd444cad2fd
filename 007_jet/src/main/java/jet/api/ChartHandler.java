/*
 * Builds a report chart platform from a data source and field names, then attaches its child
 * parts: a legend, a 2D or 3D coordinate paper, and caption labels. Every create overload ends in
 * the eleven-argument create, which fills in the chart type, the category flag, the group fields
 * and the value fields. When legend info is present it adds a legend and a coordinate paper, and
 * when label info is present it adds three note labels. addChartLegend and addChartLabel attach
 * the same kinds of parts to an existing platform and size them from the platform's own
 * dimensions. layoutName turns a legend layout index into the name the legend stores.
 */
package jet.api;

import chart.data.ChartTypeInfo;
import chart.util.ChartRenderTools;

import guitools.toolkit.Unit;

import java.awt.geom.Rectangle2D;
import java.util.Enumeration;
import java.util.Vector;

import jet.report.JetRptChart2DCoordinatepaper;
import jet.report.JetRptChartCoordinatepaper;
import jet.report.JetRptChartLabel;
import jet.report.JetRptChartLegend;
import jet.report.JetRptChartPlatform;
import jet.report.JetRptDataSource;

public class ChartHandler
{
	private final int margin = 3;

	/**
	 * Wraps the single value field in a one-element array and passes everything else unchanged to
	 * the array form.
	 */
	JetRptChartPlatform create(JetRptDataSource ds, String coords, int isChart, String group1, 
							String group2, String value, ChartLegendInfo cli, ChartLabelInfo cil, 
							boolean isCat)
	{
		String[] valueTmp = new String[] {value};
		return create(ds, coords, isChart, group1, group2, valueTmp, cli, cil, isCat);
	}
	
	/**
	 * Single-value shortcut with no coordinate paper name, legend or labels; through the next
	 * overload the category flag ends up true.
	 */
	JetRptChartPlatform create(JetRptDataSource ds, int isChart, String group1, 
							String group2, String value)
	{
		String[] valueTmp = new String[] {value};
		return create(ds, isChart, group1, group2, valueTmp);
	}
	
	/**
	 * Creates a bare chart with isCat fixed to true, so catGroup receives "1", and with no legend,
	 * coordinate paper or labels.
	 */
	JetRptChartPlatform create(JetRptDataSource ds, int isChart, String group1, 
							String group2, String[] value)
	{
		return create(ds, null, isChart, group1, group2, value, null, null, true);
	}
	
	/**
	 * Same as the previous overload, but the caller chooses the category flag.
	 */
	JetRptChartPlatform create(JetRptDataSource ds, int isChart, String group1, 
							String group2, String[] value, boolean isCat)
	{
		return create(ds, null, isChart, group1, group2, value, null, null, isCat);
	}	
	
	/**
	 * Always non-combo; the secondary subtype of -1 is passed along but never stored, because
	 * isCombo is false.
	 */
	JetRptChartPlatform create(JetRptDataSource ds, String coords, int isChart, String group1, 
							String group2, String[] value, ChartLegendInfo cli, ChartLabelInfo cil, 
							boolean isCat)
	{
		return create(ds, coords, false, isChart, -1, group1, group2, value, cli, cil, isCat);
	}	
	
	/**
	 * Central builder that all other create overloads reach; value must be non-null, since both
	 * loops read value.length.
	 */
	JetRptChartPlatform create(JetRptDataSource ds, String coords, boolean isCombo, int isChart, int nSubType,
							String group1, String group2, String[] value, ChartLegendInfo cli, ChartLabelInfo cil, 
							boolean isCat)
	{
		JetRptChartPlatform platform = new JetRptChartPlatform();
		platform.setEditable();
		platform.dataSource.setObject(ds);
		
		// Only combo charts record nSubType as secondType; a plain chart sets primaryType alone.
		if(isCombo)
		{
			platform.isCombo.set(true);
			platform.primaryType.set(isChart);
			platform.secondType.set(nSubType);
		}
		else
		{
			platform.isCombo.set(false);
			platform.primaryType.set(isChart);
		}
		
		if(isCat)
			platform.catGroup.add("1");
		else
			platform.catGroup.add("0");
		
		// one category group entry per value field
		for(int i = 0; i < value.length; i++) 
		{
			// group1 is repeated, so group1 ends up with as many entries as value; for example,
			// three value fields give three copies of group1.
			platform.group1.add(group1);
		}

		
		// A null or empty group2 leaves the platform's group2 untouched.
		if(group2 != null && group2.length() > 0)
		{
			platform.group2.set(group2);
		}
		
		Vector vec = new Vector();
		for(int i = 0; i < value.length; i++) 
			vec.add(value[i]);
		platform.value.set(vec);
		
		// The legend and the coordinate paper are created only when cli is given, so a chart built
		// without legend info gets no coordinate paper either.
		if(cli != null) 
		{
			JetRptChartLegend legend = new JetRptChartLegend();
			legend.setEditable();
			platform.add(legend);
			if(cli != null) 
			{
				legend.showlegend.set(cli.show);
				legend.layout.set(ChartHandler.layoutName(cli.layout));
				// Legend bounds are all set to -1 rather than computed here.
				legend.iNX = -1;
				legend.iNY = -1;
				legend.iNHeight = -1;
				legend.iNWidth = -1;
				if(cli.name != null && cli.name.length() != 0)
					legend.setInstName(cli.name);
			}
			
			JetRptChart2DCoordinatepaper rect2D = null; 
			JetRptChartCoordinatepaper rect3D = null;
			
			// 4096: 3D axis effect
			if(ChartTypeInfo.getEffect(isChart) == 4096)
			{
				JetRptChartCoordinatepaper coord = new JetRptChartCoordinatepaper();
				coord.setEditable();
				platform.add(coord);
				
				// Geometry is set only when a coordinate paper name is given. The paper is then
				// centred with a 1/8 margin on each side: a width of 800 gives x 100 and width
				// 600.
				if(coords != null && coords.length() != 0)
				{
					coord.setInstName(coords);
					coord.x.set(platform.width.get() / 8);
					coord.y.set(platform.height.get() / 8);
					coord.width.set(3 * platform.width.get() / 4);
					coord.height.set(3 * platform.height.get() / 4);
					
					coord.xscale.set(100);
					coord.yscale.set(100);
					coord.zscale.set(100);
					coord.perspective.set(10000);
				}
			}
			else
			{
				JetRptChart2DCoordinatepaper coord = new JetRptChart2DCoordinatepaper();
				coord.setEditable();
				platform.add(coord);
				
				if(coords != null && coords.length() != 0)
				{
					coord.setInstName(coords);
					coord.x.set(platform.width.get() / 8);
					coord.y.set(platform.height.get() / 8);
					coord.width.set(3 * platform.width.get() / 4);
					coord.height.set(3 * platform.height.get() / 4);
					
					coord.xscale.set(100);
					coord.yscale.set(100);
				}
			}
		}
			
		// When cil is given, all three note labels are always added; text and bounds are filled
		// only for non-null text, and instance names only for non-empty names.
		if(cil != null) 
		{
			String text = null;
			JetRptChartLabel subnote = new JetRptChartLabel();
			subnote.setEditable();
			subnote.location.set("HeadNote");
			platform.add(subnote);
			
			if((text = cil.titleText) != null)
			{
				subnote.text.set(text);
				// The head note spans the full width in the top 1/16 band; for an iNHeight of 320
				// its height is 20.
				subnote.iNX = 0;
				subnote.iNY =  0;
				subnote.iNWidth = platform.iNWidth;
				subnote.iNHeight = platform.iNHeight / 16;
			}
			if(cil.titleName != null && cil.titleName.length() != 0)
				subnote.setInstName(cil.titleName);
			JetRptChartLabel l2 = new JetRptChartLabel();
			l2.setEditable();
			l2.location.set("LeftNote");
			platform.add(l2);
			
			if((text = cil.leftText) == null)
				;
			else
			{
				l2.text.set(text);
				l2.iNX = 0;
				// The left note starts just below the head note band. With an iNHeight of 320 it
				// gets iNY 20 and height 280, so it ends at 300, exactly where the foot note
				// begins.
				l2.iNY = platform.iNHeight / 16;
				l2.iNWidth = platform.iNWidth / 16;
				l2.iNHeight = 7 * platform.iNHeight / 8;
			}
			if(cil.leftName != null && cil.leftName.length() != 0)
				l2.setInstName(cil.leftName);
			JetRptChartLabel titlenote = new JetRptChartLabel();
			titlenote.setEditable();
			titlenote.location.set("FootNote");
			platform.add(titlenote);
			
			if((text = cil.btmText) == null)
				;
			else
			{
				titlenote.text.set(text);
				titlenote.iNX = 0;
				// The foot note fills the bottom 1/16 band: 15 * 320 / 16 = 300.
				titlenote.iNY =  15 * platform.iNHeight / 16;
				titlenote.iNWidth = platform.iNWidth;
				titlenote.iNHeight = platform.iNHeight / 16;
			}
			if(cil.btmName != null && cil.btmName.length() != 0)
				titlenote.setInstName(cil.btmName);
		}
		return platform;
	}

	
	/**
	 * Always adds a legend. When cli is null the legend is hidden and no coordinate paper is
	 * added; otherwise the paper's geometry is always set, and the name only when coords is
	 * non-empty.
	 */
	JetRptChartPlatform addChartLegend(JetRptChartPlatform platform, ChartLegendInfo cli, String coords)
	{
		JetRptChartLegend legend = new JetRptChartLegend();
		legend.setEditable();
		platform.add(legend);
		if(cli != null)
		{
			legend.showlegend.set(cli.show);
			legend.layout.set(ChartHandler.layoutName(cli.layout));
			legend.iNX = -1;
			legend.iNY = -1;
			legend.iNHeight = -1;
			legend.iNWidth = -1;
			if(cli.name != null && cli.name.length() != 0)
				legend.setInstName(cli.name);
			
			JetRptChart2DCoordinatepaper rect2D = null; 
			JetRptChartCoordinatepaper rect3D = null;
			
			// 4096: 3D axis effect
			if(ChartTypeInfo.getEffect(platform.primaryType.intValue()) == 4096)
			{
				JetRptChartCoordinatepaper coord = new JetRptChartCoordinatepaper();
				coord.setEditable();
				platform.add(coord);
	
				if(coords != null && coords.length() != 0)
					coord.setInstName(coords);
	
				// leave room for the legend depending on its position
				switch(legend.layout.intValue())
				{
				case 1:
					coord.x.set(platform.width.get() / 8);
					coord.y.set(3 * platform.height.get() / 8);
					coord.width.set(3 * platform.width.get() / 4);
					coord.height.set(5 * platform.height.get() / 8);
					break;
				case 4:
					coord.x.set(platform.width.get() / 8);
					coord.y.set(platform.height.get() / 8);
					coord.width.set(5 * platform.width.get() / 8);
					coord.height.set(3 * platform.height.get() / 4);
					break;
				case 3:
					coord.x.set(platform.width.get() / 8);
					coord.y.set(platform.height.get() / 8);
					coord.width.set(3 * platform.width.get() / 4);
					coord.height.set(5 * platform.height.get() / 8);
					break;
				default:
					coord.x.set(platform.width.get() / 8);
					coord.y.set(platform.height.get() / 8);
					coord.width.set(5 * platform.width.get() / 8);
					coord.height.set(3 * platform.height.get() / 4);
					break;
				}
					
				coord.xscale.set(100);
				coord.yscale.set(100);
				coord.zscale.set(100);
				coord.perspective.set(10000);
			}
			else
			{
				JetRptChart2DCoordinatepaper coord = new JetRptChart2DCoordinatepaper();
				coord.setEditable();
				platform.add(coord);
				
				if(coords != null && coords.length() != 0)
					coord.setInstName(coords);
	
				// Same layout-dependent placement as the 3D branch, but without zscale or
				// perspective.
				switch(legend.layout.intValue())
				{
				case 1:
					coord.x.set(platform.width.get() / 8);
					coord.y.set(3 * platform.height.get() / 8);
					coord.width.set(3 * platform.width.get() / 4);
					coord.height.set(5 * platform.height.get() / 8);
					break;
				case 4:
					coord.x.set(platform.width.get() / 8);
					coord.y.set(platform.height.get() / 8);
					coord.width.set(5 * platform.width.get() / 8);
					coord.height.set(3 * platform.height.get() / 4);
					break;
				case 3:
					coord.x.set(platform.width.get() / 8);
					coord.y.set(platform.height.get() / 8);
					coord.width.set(3 * platform.width.get() / 4);
					coord.height.set(5 * platform.height.get() / 8);
					break;
				default:
					coord.x.set(platform.width.get() / 8);
					coord.y.set(platform.height.get() / 8);
					coord.width.set(5 * platform.width.get() / 8);
					coord.height.set(3 * platform.height.get() / 4);
					break;
				}
				coord.xscale.set(100);
				coord.yscale.set(100);
			}
		}
		else
			legend.showlegend.set(false);
		return platform;
	}
	
	
	/**
	 * Returns null unless cil is a CryChartLabelInfo. Otherwise it returns a seven-slot array
	 * indexed by title type, and a slot stays null when no title of that type carries text.
	 */
	JetRptChartLabel[] addChartLabel(JetRptChartPlatform platform, ChartLabelInfo cil)
	{
		CryChartLabelInfo cryLabel = null;
		JetRptChartLabel[] oldLabel = null;
		
		if(cil instanceof CryChartLabelInfo) {
			cryLabel = (CryChartLabelInfo)cil;
			// one slot per title type (0..6)
			oldLabel = new JetRptChartLabel[7];
			boolean isHorizontal = ((CryChartLabelInfo)cil).isHorizontal();
			for(Enumeration e = ((CryChartLabelInfo)cil).getAllTitles(); e.hasMoreElements();) {
				TitleInfo t = (TitleInfo)e.nextElement();
				String text = t.txt;
				JetRptChartLabel titleLabel = new JetRptChartLabel();
				titleLabel.setEditable();
				// A label is added to the platform for every title, but titles with null text are
				// neither recorded nor sized.
				platform.add(titleLabel);
				
				if(text != null)
				{
					Rectangle2D rect2D = ChartRenderTools.getStringBounds(text, t.font);
					// The text is measured in pixels with the title's font and padded by 3 on each
					// side. For example, a 50-pixel-wide string gives 56, which is then doubled
					// and converted to report units.
					int textWidth = (int)rect2D.getWidth() + 3 * 2;
					int textHeight = (int)rect2D.getHeight() + 3 * 2;
		
					textWidth = Unit.convertPixelToUnit(textWidth * 2);
					textHeight = Unit.convertPixelToUnit(textHeight * 2);
					
					titleLabel.text.set(t.txt);
					// Storing by t.type requires the type to lie in 0..6, the size of oldLabel.
					oldLabel[t.type] = titleLabel;
					
					// Horizontal placements centre the label with (iNWidth - textWidth) / 2; with
					// iNWidth 1000 and textWidth 200 that gives iNX 400. Types 2 and 4 swap
					// between the left edge and the bottom depending on isHorizontal.
					switch(t.type)
					{
						case 0:
							titleLabel.iNX =  (platform.iNWidth - textWidth) / 2;
							titleLabel.iNY = 0;
							titleLabel.iNWidth = textWidth;
							titleLabel.iNHeight = textHeight;
							break;
						case 1:
							titleLabel.iNX = (platform.iNWidth - textWidth) / 2;
							titleLabel.iNY =  platform.iNHeight / 8;
							titleLabel.iNWidth = textWidth;
							titleLabel.iNHeight = textHeight;
							break;
						case 2:
							if(isHorizontal)
							{
								titleLabel.iNX = 3;
								// A label rotated by 270 degrees swaps width and height, so
								// vertical centring uses textWidth.
								titleLabel.iNY = (platform.iNHeight - textWidth) / 2;
								titleLabel.iNWidth = textHeight;
								titleLabel.iNHeight = textWidth;
								titleLabel.fontRotation.set(270);
							}
							else
							{
								titleLabel.iNX =  (platform.iNWidth - textWidth) / 2;
								titleLabel.iNY = platform.iNHeight - textHeight;
								titleLabel.iNWidth = textWidth;
								titleLabel.iNHeight = textHeight;
							}
							break;
						case 3:
							titleLabel.iNX = platform.iNWidth - textWidth;
							titleLabel.iNY = platform.iNHeight - textHeight;
							titleLabel.iNWidth = textWidth;
							titleLabel.iNHeight = textHeight;
							break;
						case 4:
							if(isHorizontal) 
							{
								titleLabel.iNX =  (platform.iNWidth - textWidth) / 2;
								titleLabel.iNY = platform.iNHeight - textHeight;
								titleLabel.iNWidth = textWidth;
								titleLabel.iNHeight = textHeight;
							}
							else
							{
								titleLabel.iNX = 3;
								titleLabel.iNY = (platform.iNHeight - textWidth) / 2;
								titleLabel.iNWidth = textHeight;
								titleLabel.iNHeight = textWidth;
								titleLabel.fontRotation.set(270);
							}
							break;
						case 5:
							titleLabel.iNX = platform.iNWidth / 16;
							titleLabel.iNY = (platform.iNHeight - textWidth) / 2;
							titleLabel.iNWidth = textHeight;
							titleLabel.iNHeight = textWidth;
							titleLabel.fontRotation.set(270);
							break;
						case 6:
							// Type 6 sits at the bottom at a quarter of the free width rather than
							// centred.
							titleLabel.iNX =  (platform.iNWidth - textWidth) / 4;
							titleLabel.iNY = platform.iNHeight - textHeight;
							titleLabel.iNWidth = textWidth;
							titleLabel.iNHeight = textHeight;
							break;
							
						default:;
					}
					// Font face and size are copied from the title, and the label's instance name
					// is derived from its type.
					titleLabel.set("FontFace", t.font.getName());
					titleLabel.set("FontSize", t.font.getSize());
					titleLabel.setInstName(TitleInfo.getType(t.type));
				}
			}
		}
		return oldLabel;
	}

	/**
	 * Maps indices 0 to 4 to legend layout names; any other index returns null.
	 */
	private static String layoutName(int index)
	{
		String name = null;
		switch(index)
		{
		case 0:
			name = "Auto"; 
			break;
		case 1:
			name = "Top"; 
			break;
		case 2:
			name = "Right";
			break;
		case 3:
			name = "Bottom"; 
			break;
		case 4:
			name = "Left"; 
			break;
		}
		return name;
	}
}
