package jet.universe;

import com.mirevo.util.JRLog;

import java.util.Vector;

import jet.exception.ParseFormulaFailedException;
import jet.formula.FormulaCompiler;
import jet.formula.FormulaCompilerListener;
import jet.formula.FormulaContainer;
import jet.formula.JetRptFormula;
import jet.formula.crossref.NameCollector;

/**    
 * Create the syntax tree
 * <br/>Type: SyntaxTreeCreator
 */
public class SyntaxTreeCreator implements FormulaCompilerListener {

	private FormulaContainer fc;
	private FormulaCompiler compiler;
	// this one needs to be set before the parsing
	private NameCollector nc;
	
	/**
	 * the constructor of SyntaxTreeCreator
	 * @param fc the container for formula
	 * @param nc the name collector
	 */
	public SyntaxTreeCreator(FormulaContainer fc, NameCollector nc) {
		this.fc = fc;
		compiler = new FormulaCompiler(this,null);
		this.nc = nc;
		
	}
	
	private boolean hasError = false;
	private JetRptFormula curFormula;
	
	public boolean hasError() {
		return hasError;
	}
	
	/**
	 * use formula constainer and the specified formula name;
	 * @param formulaName the formula name;
	 */
	public void parseFormula(String formulaName) {
		// The formula is looked up by name in the container, and curFormula keeps the last one
		// parsed.
		curFormula = fc.getFormula(formulaName);
		parseFormula(curFormula);
	}
	
	/**
	 * use formula object
	 * @param f formula object
	 */
	public void parseFormula(JetRptFormula f) {
	 	Vector v = new Vector();
		v.add(f);
		// The collector is attached before checking so that it sees the names during the parse.
		f.setNameCollector(nc);
		try {
			compiler.checkFormulas(v);
			// hasError reflects only the most recent parse, so callers must check it right after
			// each parseFormula.
			hasError = false;
		} catch (ParseFormulaFailedException e) {
			if(JRLog.isError(2))
				JRLog.error(2,"parse formula failed:",e);
			hasError = true;
		}
	}
	
	public void translateComplete(Vector translated) {
	}
}
