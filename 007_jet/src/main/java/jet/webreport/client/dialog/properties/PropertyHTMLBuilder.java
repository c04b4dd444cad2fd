package jet.webreport.client.dialog.properties;

import com.mirevo.web.beans.ChangeByOtherInfo;

import java.util.List;

import jet.web.dhtml.DHTMLUtil;
import jet.webreport.beans.Property;
import jet.webreport.service.builder.ComponentPropertyBuilder;

public class PropertyHTMLBuilder {
    public static String build(Property componentProperty, boolean isGlobal) {
        if(componentProperty == null){
        	return "";
        }

        String retValue = "";
        switch (componentProperty.getType()) {
        case 0:
        case 1:
        case 3:
            retValue = buildSelect(componentProperty, isGlobal);
            break;
            
        case 2:
            retValue = buildColorCombo(componentProperty, isGlobal);
            break;
            
        case 4:
        case 5:
            if (componentProperty.getName().equals("LogicColumn"))
            {
                retValue = buildSelect(componentProperty, isGlobal);
            }
            else
            {
                retValue = buildText(componentProperty, isGlobal);   
            }
            break;
            
        case 6:
            if (componentProperty.getStringType() == 1
                    || componentProperty.getStringType() == 2)
            {
                    retValue = buildSelect( componentProperty, isGlobal );
            }
            else
            {
                retValue = buildText( componentProperty, isGlobal );
            }
            break;
           
        default:
            retValue = buildText(componentProperty, isGlobal);
        }
        return retValue;
    }
    
    public static String buildSelect(Property componentProperty, boolean isGlobal){         
        if (componentProperty == null) {
            return  "";       
        }
        
        if (componentProperty.canChangedByOthers()) {
            return buildCombo(componentProperty, isGlobal, false);
        }
        else {
            StringBuffer retValue = new StringBuffer();
            String name = DHTMLUtil.toHtmlString( componentProperty.getName() );
            if( !isGlobal && componentProperty.getType()==1)
            {            
                retValue.append("<table class=\"td\" border=\"0\" cellpadding=\"0\" ");
                retValue.append("cellspacing=\"0\" height=\"22px\" width=\"3px\"> ");
                retValue.append("<tr name=\"isProperty\" propName=\"");
                retValue.append(name).append("\" isBy=\"").append(componentProperty.isChangedByOthers()&& isGlobal);
                retValue.append("\" hasChanged=\"false\"");
                retValue.append(" propValue=\"\" "); 
                retValue.append(" valueType=\"bool\">");
                retValue.append("<td class=\"fxcheckbox\" align=\"left\">\n");
                retValue.append( buildCheckbox( componentProperty ) ).append("</td>\n");
                retValue.append("</tr>\n</table>\n");    
                return retValue.toString();
            }
            
            retValue.append( "<table class=\"td\" border=0 cellpadding=0 cellspacing=0>" );
            retValue.append( "<tr name=\"isProperty\" propName=\"" ).append( name ).append( "\" isBy=\"" ).append( componentProperty.isChangedByOthers() );
            retValue.append( "\" hasChanged=\"false\">" );
            retValue.append( "<td><select id=\"" ).append( name ).append( "\" name=\"" ).append( name ).append( "\"" );
            retValue.append( " class=" ).append( isGlobal ? "selectfield" : "comboselect" );
            retValue.append( " onchange=\"changePropertyValue(this);\"").append( componentProperty.isDisabled() ? " disabled" : "" ).append(">");
            
            
            String[] valueSet = componentProperty.getValues();
            String[] valueSetToShow = componentProperty.getValuesForDisplay();
            String valueToShow = "";
            for( int i = 0; i < valueSet.length; i++ )
            {
            	valueToShow = "";
            	if(valueSetToShow != null)
            	{
            		valueToShow = ( valueSetToShow[i].trim().indexOf( '(' ) >= 0 ) ? valueSetToShow[i].trim().replace( "(", " (" ) : valueSetToShow[i].trim();
            	}
            	else 
            	{
            		valueToShow = ( valueSet[i].trim().indexOf( '(' ) >= 0 ) ? valueSet[i].trim().replace( "(", " (" ) : valueSet[i].trim();
            	}
                
                retValue.append( "<option value=\"" ).append( DHTMLUtil.toHtmlString( valueSet[i] ) ).append( "\"" );
                retValue.append( "title=\"" ).append( DHTMLUtil.toHtmlString( valueToShow ) ).append( "\"" );
                if( valueSet[i].equals( componentProperty.getValue() ) )
                    retValue.append( " selected " );
                retValue.append( ">" ).append( DHTMLUtil.toHtmlString( valueToShow ) ).append( "</option>" );
            }            
            retValue.append( "</select></td></tr></table>" );
            return retValue.toString();
        }
    } 
    
    public static String buildTextCombo(Property componentProperty, boolean isGlobal){
        if (componentProperty == null) {
            return "";       
        }
        
        if (!componentProperty.canChangedByOthers()) {
            return PropertyHTMLBuilder.buildText(componentProperty, isGlobal);
        }
        
        String name = DHTMLUtil.toHtmlString( componentProperty.getName() );
        String valueType = "String";
        if( componentProperty.getType() == 11 
        )
        {
            valueType = "float";   
        }
        else if( name.equals( "FontSize" ) || name.equals( "RecordsPerPage" ) 
                || name.equals( "MaxPageNumber" ) || name.equals( "ResultBufferSize" )
                || name.equals( "ExcelBufferSize" ) || name.equals( "RowsPerSheet" ))
            valueType = "int";  
            
        String propValue = DHTMLUtil.toHtmlString( componentProperty.getValue() );
        if(name.equals( "AxisXDataFilterInMinorTickMark" ) 
                || name.equals( "CategoryFilter" )
                || name.equals( "PrimaryDataFilter" )
                || name.equals( "SecondaryDataFilter" ))
        {
            propValue = propValue.replaceAll( "\u0007", "%07" );
        }
        
        StringBuffer retValue = new StringBuffer();
        retValue.append( "\n<table class=\"td\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" height=\"22px\">" );
        retValue.append( "\n\t<tr name=\"isProperty\" propName=\"" ).append( name );
        retValue.append( "\" propValue=\"" );
        retValue.append( propValue ).append( "\" isBy=\"" ).append( componentProperty.isChangedByOthers()&& isGlobal );
        retValue.append( "\" hasChanged=\"false\" valueType=\"" ).append( valueType ).append( "\">" );
        retValue.append( "\n\t\t<td class=\"combotext\" align=\"left\">\n<input id=\"" ).append( name ).append( "\" name=\"" ).append( name ).append( "\"" );
        retValue.append( " class=\"combotext\" type=\"text\" value=\"" ).append( propValue ).append( "\" " );
        retValue.append( "style=\"display : " ).append( componentProperty.isChangedByOthers() && isGlobal? "none":"block" ).append( "\"" );
        retValue.append( " propertyType=\"x\" onchange=\"changePropertyValue(this);\"" );
        retValue.append( componentProperty.isDisabled() ? " disabled" : "" ).append(">");

        retValue.append( "\n\t\t\t<select id=\"" ).append( name ).append("\" name=\"") ;
        retValue.append( name ).append( "\" class=\"comboselect\" onchange=\"changePropertyValue(this);\" ");
        retValue.append(componentProperty.isChangedByOthers() && isGlobal ? "style=\"display : block\""
                        + " selectedIndex=" + componentProperty.getValueIndex()
                        : "style=\"display : none\" ");
        retValue.append( " propertyType=\"fx\"" ).append(componentProperty.isDisabled() ? " disabled" : "" ).append(">");
        appendFMLOptions( retValue, componentProperty, isGlobal );
        retValue.append("\n</select>\n"); 
        retValue.append("</td><td nowrap valign=top ").append( "defaultValue=\"");
        if (componentProperty.getDefaultValue() != null){
            retValue.append( DHTMLUtil.toHtmlString( componentProperty.getDefaultValue() ) );
        }
        retValue.append( "\">\n<input id=\"" ).append( name ).append( "\" name=\"" ).append( name ).append( "\" type=\"button\" class=\"fxbutton\" style=\"display : " ).append( isGlobal == true ? "block" : "none" );
        retValue.append( "\" value=" ).append( componentProperty.isChangedByOthers() ? "\"x\"" : "\"fx\"" ).append( " onclick=\"changePropertyType(this)\"" ).append(componentProperty.isDisabled() ? " disabled" : "" ).append(">");
        retValue.append("\n</td>\n</tr>\n</table>\n");
        
        return retValue.toString();    
    } 
    
    public static String buildText(Property componentProperty,  boolean isGlobal){         
        if (componentProperty == null ) {
            return "";       
        }
        
        if (componentProperty.canChangedByOthers()) {
            return buildCombo(componentProperty, isGlobal, true);
        }
        else {
            String name = DHTMLUtil.toHtmlString( componentProperty.getName() );
            String valueType = "String";
            if( componentProperty.getName().equals( "Width" ) 
                    || name.equals( "Height" )
                    || name.equals( "X" )
                    || name.equals( "Y" )
                    || name.equals( "BorderWidth" )
                    || name.equals( "AppletWidth" )
                    || name.equals( "AppletHeight" ) 
                    || name.endsWith( "Margin" ) 
            )
            {
                valueType = "float";   
            }        
            
            if( name.indexOf( "FontSize" ) != -1 || name.equals( "SelectN" ) )
                valueType = "int"; 
            
            StringBuffer retValue = new StringBuffer();
            retValue.append( "<table class=\"td\" border=0 cellpadding=0 cellspacing=0>" );
            retValue.append( "<tr name=\"isProperty\" propName=\"" ).append( name ).append( "\" propValue=\"" );
            retValue.append( DHTMLUtil.toHtmlString( componentProperty.getValue() ) ).append( "\" isBy=\"" ).append( componentProperty.isChangedByOthers() );
            retValue.append( "\" hasChanged=\"false\" valueType=\"" ).append( valueType ).append( "\">" );
            retValue.append( "<td><input id=\"" ).append( name ).append( "\" name=\"" ).append( name ).append( "\" " );
            retValue.append( "type=text class=" ).append( isGlobal ? "selectfield" : "comboselect" ).append( name.equals( "customize_name" )?" readonly":"") ;
            retValue.append(" value=\"").append( DHTMLUtil.toHtmlString( componentProperty.getValue() ) );
            retValue.append("\" onchange=\"changePropertyValue(this);\"").append(componentProperty.isDisabled() ? " disabled" : "" ).append(">");
            retValue.append( "</td></tr></table>" );
            
            return retValue.toString();
        }
    } 

    public static String buildColorCombo(Property componentProperty, boolean isGlobal){         
        if (componentProperty == null) {
            return "";       
        }
        String name = DHTMLUtil.toHtmlString( componentProperty.getName() );
        String TRANSPARENT = "Transparent";
        boolean isTranparent = componentProperty.getValue().equalsIgnoreCase(TRANSPARENT);
        if( !isTranparent && componentProperty.isChangedByOthers() && componentProperty.getDefaultValue().equalsIgnoreCase(TRANSPARENT) ){
        	isTranparent = true;
        }
        
        StringBuffer retValue = new StringBuffer();
        retValue.append( "<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" height=\"22px\">" );
        retValue.append( "<tr id=\"colorDispBoxTr\" name=\"isProperty\" propName=\"" ).append( name );
        retValue.append( "\" propValue=\"" ).append( DHTMLUtil.toHtmlString( componentProperty.getValue() ) ).append( "\" isBy=\"" ).append( componentProperty.isChangedByOthers() && isGlobal );
        retValue.append( "\" hasChanged=\"false\" isColor=\"true\" valueType=\"color\">" );
        retValue.append( "<td>" );
        retValue.append( "<table class=\"td\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\"" ).append(componentProperty.isChangedByOthers() && isGlobal ? "style=\"display : none\"":"style=\"display : block\"").append(">");
        retValue.append( "<tr><td>"); retValue.append( "<table  class=\"colorbutton" ); 
        if( isTranparent )
            retValue.append( " transcolorbutton" );
        retValue.append( "\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" style=\"border-top:1px solid #000000; border-left:1px solid #000000; border-bottom:1px solid #FFFFFF; border-right:1px solid #FFFFFF;\">" );
        retValue.append( "<tr><td  isColorTd=\"true\" onclick=\"showcolorpick(this)\"" ).append(" style=\"border-top:1px solid #B8B8B8; width:100%; border-left:1px solid #B8B8B8; border-bottom:1px solid #DEDEDD; border-right:1px solid #DEDEDD;");
        if( isTranparent ) 
            retValue.append( "\"" );
        else if(componentProperty.isChangedByOthers()){
        	retValue.append( "\" bgColor=\"" );
        	retValue.append( DHTMLUtil.toHtmlString( componentProperty.getDefaultValue() ) );
        	retValue.append( "\"" );
        }else{
            retValue.append( "\" bgColor=\"" );
            retValue.append( DHTMLUtil.toHtmlString( componentProperty.getValue()) );
            retValue.append( "\"" );
        }
        retValue.append( ">");
        retValue.append( "</td></tr>");
        retValue.append( "</table>");
        retValue.append( "</td><td>" );
        retValue.append( "<input id=\"" ).append( name ).append( "\" name=\"" ).append( name ).append( "\" " );
        retValue.append( "class=combocolortext name=\"textfield\" type=\"text\" value=\"" ).append( isTranparent ? DHTMLUtil.toHtmlString( componentProperty.getValuesForDisplay()[0] ) : DHTMLUtil.toHtmlString( componentProperty.getValue() )).append( "\" propertytype=\"fx\" " );
        retValue.append( "onblur=\"colorOnBlur(this);\"" ).append( " onchange=\"changePropertyValue(this);\">");
        retValue.append( "</td></tr></table>" );
        
        retValue.append( "<select id=\"" ).append( name ).append( "\" name=\"" ).append( name );
        retValue.append( "\" class=combocolorselect " ).append(componentProperty.isChangedByOthers() && isGlobal ? "style=\"display : block\"" : "style=\"display : none\" ");
        retValue.append( " propertytype=\"fx\" " );
        retValue.append( "onchange=\"changePropertyValue(this);\">" );
        appendFMLOptions( retValue, componentProperty, isGlobal );
        retValue.append("</select></td>");
        
        retValue.append( "<td class=\"td\" nowrap valign=top " ).append( "defaultValue=\"" );
        retValue.append( DHTMLUtil.toHtmlString( componentProperty.getDefaultValue() ) ).append( "\">" );
        retValue.append( "<input id=\"" ).append( name ).append( "\" name=\"" ).append( name ).append( "\" " );
        retValue.append( "type=\"button\" class=\"fxbutton\"" ).append( " style=\"display : " ).append( isGlobal == true ? "block" : "none" );
        retValue.append( "\" value=" ).append( componentProperty.isChangedByOthers() ? "\"x\"" : "\"fx\"" ).append( " onclick=\"changePropertyType(this)\">" );
        retValue.append( "</td></tr></table>" );
        
        return retValue.toString();          
    } 
    
    public static String buildCombo(Property componentProperty, boolean isGlobal, boolean textOnly) {
        if (textOnly) {
            return buildTextCombo(componentProperty, isGlobal);
        }
        
        return buildSelectCombo(componentProperty, isGlobal);
    }
    
    private static String buildCheckbox (Property p) {
        if( p == null )return "";
        String pValue = p.getValue();
        StringBuffer sb = new StringBuffer();
        sb.append( "\n<input id=\"" ).append( DHTMLUtil.toHtmlString( p.getName() ) ).append( "\"" ).append( " name=\"" ).append( DHTMLUtil.toHtmlString( p.getName() ) ).append( "\"" );
        sb.append( " type=\"checkbox\" " ).append(" class='fxcheckbox' ");
        if( pValue != null && pValue.trim().equalsIgnoreCase("true") ) {
            sb.append( " checked value=\"" ).append( pValue.trim() ).append( "\"" );
        }
        sb.append( " onclick='changePropertyValueByCheckBox(this);' " ).append(p.isDisabled() ? " disabled" : "" ).append( " >\n" );
        return sb.toString();
    }
    
    public static String buildSelectCombo(Property componentProperty, boolean isGlobal){         
        if (componentProperty == null) {
            return "";       
        }       
        
        if (!componentProperty.canChangedByOthers()) {
            return buildSelect(componentProperty, isGlobal);
        }
        
        StringBuffer retValue = new StringBuffer();
        String name = DHTMLUtil.toHtmlString( componentProperty.getName() );
        if( !isGlobal && componentProperty.getType()==1)
        {     
            retValue.append("<table class=\"td\" border=\"0\" cellpadding=\"0\" ");
            retValue.append("cellspacing=\"0\" height=\"22px\" width=\"3px\"> ");
            retValue.append("<tr name=\"isProperty\" propName=\"");
            retValue.append(name).append("\" isBy=\"").append(componentProperty.isChangedByOthers()&& isGlobal);
            retValue.append("\" hasChanged=\"false\"");
            retValue.append(" propValue=\"\""); 
            retValue.append(" valueType=\"bool\">");
            retValue.append("<td class=\"fxcheckbox\" align=\"left\">\n");
            retValue.append( buildCheckbox( componentProperty ) ).append("</td>\n");            
            retValue.append("</tr>\n</table>\n");
        }
        else
        {
            retValue.append( "<table class=\"td\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" height=\"22px\">" );
            retValue.append( "<tr name=\"isProperty\" " ).append( "propName=\"" ).append( name ).append( "\"" );
            retValue.append( " isBy=\"" ).append( componentProperty.isChangedByOthers() && isGlobal );
            retValue.append( "\" hasChanged=\"false\">" );
            retValue.append( "<td class=\"comboselect\" align=\"left\">\n" );
            
            retValue.append( "<select id=\"" ).append( name ).append( "\" name=\"" ).append( name );
            retValue.append( "\" class=\"comboselect\" onchange=\"changePropertyValue(this);\" " ).append( componentProperty.isChangedByOthers() && isGlobal ? "style=\"display : none\" " : "style=\"display : block\" " ).append( " propertyType=\"x\"" ).append(componentProperty.isDisabled() ? " disabled" : "" ).append(">");
            
            String[] valueSet = componentProperty.getValues();
            String[] valueSetToShow = componentProperty.getValuesForDisplay();
            for( int i = 0; i < valueSet.length; i++ )
            {
                retValue.append( "\n\t<option value=\"" ).append( DHTMLUtil.toHtmlString( valueSet[i] ) ).append( "\"" );
                if( (!componentProperty.isChangedByOthers() || !isGlobal) && valueSet[i].equals( componentProperty.getValue() ) )
                {
                    retValue.append( " selected " );            
                }
                retValue.append( ">" ).append( DHTMLUtil.toHtmlString( valueSetToShow != null ? valueSetToShow[i]:valueSet[i] ) ).append( "</option>" );
            }    
                   
            retValue.append( "\n</select>" );         
            
            retValue.append( "\n<select id=\"" ).append( name ).append( "\" name=\"" ).append( name ).append( "\" class=\"comboselect\" onchange=\"changePropertyValue(this);\" " );
            retValue.append(componentProperty.isChangedByOthers() && isGlobal? "style=\"display : block\"" : "style=\"display : none\" ").append( " propertyType=\"fx\"" ).append(componentProperty.isDisabled() ? " disabled" : "" ).append(">");
            appendFMLOptions( retValue, componentProperty, isGlobal );
            retValue.append("\n</select>");
            retValue.append("</td><td nowrap valign=top ").append( "defaultValue=\"").append( DHTMLUtil.toHtmlString( componentProperty.getDefaultValue() ) ).append( "\">\n" );
            retValue.append( "<input id=\"" ).append( name ).append( "\" name=\"" ).append( name ).append( "\" type=\"button\" class=\"fxbutton\" style=\"display : " ).append( isGlobal == true ? "block" : "none" );
            retValue.append( "\" value=" ).append( componentProperty.isChangedByOthers() ? "\"x\"" : "\"fx\"" ).append( " onclick=\"changePropertyType(this)\"" ).append(componentProperty.isDisabled() ? " disabled" : "" ).append(">");
            retValue.append("</td></tr></table>\n");
        }
        
        return retValue.toString();
    }
    
    static void appendFMLOptions( StringBuffer chunk, Property compPro, boolean isGlobal  )
    {
        ChangeByOtherInfo cboi = compPro.getCurrentOtherInfo();
        List otherInfos = compPro.getOtherInfos();
        int curIndex = cboi == null ? 0 : -1;
        if ( cboi != null && cboi.type != 2 )
        {
            // Judge if current FML is in the FML list
            curIndex = ComponentPropertyBuilder.ignoreCaseIndexOf( cboi.value, otherInfos );
        }

        if ( curIndex == -1 && cboi != null )
        {
            chunk.append( "\n\t<option value=\"" ).append(
                    DHTMLUtil.toHtmlString( cboi.value ) ).append( "\"" )
                    .append( " selected " );
            chunk
                    .append( " type=\"" ).append(
                            cboi.type ).append( "\">" );
            if ( cboi.type != 2 )
            {
                chunk.append( "@" );
            }
            chunk.append( DHTMLUtil.toHtmlString( cboi.displayValue ) ).append( "</option>" );
        }
         
        for ( int i = 0; i < otherInfos.size(); i++ )
        {
            ChangeByOtherInfo otherInfo = (ChangeByOtherInfo)otherInfos.get( i );
            chunk.append( "\n\t<option value=\"" ).append(
                    DHTMLUtil.toHtmlString( otherInfo.value ) ).append( "\"" ).append(
                            " type=\"" ).append( otherInfo.type ).append( "\"" );
            if ( i == curIndex )
            {
                chunk.append( " selected" );
            }
            chunk.append( ">" );
            if ( i == curIndex )
            {
                chunk.append( "@" );
            }
            chunk.append( DHTMLUtil.toHtmlString( otherInfo.displayValue ) ).append( "</option>" );
        }
    }
}
