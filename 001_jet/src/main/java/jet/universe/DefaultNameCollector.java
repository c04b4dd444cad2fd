/*
 * Renames one name inside a formula expression as the parser reports names. startParse stores the
 * text and resets the search position, foundName replaces matching names one at a time, and
 * getNewFormulaExp returns the rewritten text.
 */
package jet.universe;

import jet.formula.crossref.NameCollector;

class DefaultNameCollector implements NameCollector 
{
	private String oldName;
	private String newName;
	
	public void setNames(String oldName, String newName)
	{
		this.oldName = oldName;
		this.newName = newName;
	}
	
    String formulaExp = null;
    int fromIndex = 0;
    
    public void startParse(String formulaExp) {
		this.formulaExp = formulaExp;
		fromIndex = 0;
	}
    
	public void foundName(String name, boolean isCTF)
	{
		// Names other than oldName are ignored. The match is made case-insensitively on the text,
		// starting after the last replacement.
		if(!name.equalsIgnoreCase(oldName))
			return;
		int index = formulaExp.toUpperCase().indexOf(name.toUpperCase(), fromIndex);
		if(index >= 0)
		{
		    String prefix = formulaExp.substring(0, index);
		    String suffix = formulaExp.substring(index + name.length());
		    String result = prefix + newName;
		    // fromIndex moves past the inserted name so it is not matched again. With "a+A", old
		    // "a" and new "bb", two calls give "bb+A", then "bb+bb".
		    fromIndex = result.length();
		    result += suffix;
		    formulaExp = result;
		}
	}

	public void endParse(boolean hasError) 
	{
	}
	
	public String getNewFormulaExp()
	{
		return formulaExp;
	}
}
