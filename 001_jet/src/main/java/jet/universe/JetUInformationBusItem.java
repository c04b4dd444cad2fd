/*
 * Stores a typed, named list of key and value strings as two parallel property vectors, Keys and
 * Values. getIbusList pairs them by index into Ibus objects, and setIbusList clears both and
 * refills them in list order so they stay the same length.
 */
package jet.universe;

import java.util.ArrayList;
import java.util.Vector;

import jet.controls.JetNumber;
import jet.controls.JetString;
import jet.controls.JetVector;

public class JetUInformationBusItem extends JetUDBTreeNode {	public JetNumber type=new JetNumber(this,"Type");	public JetString iBusName=new JetString(this,"IBusName");	public JetVector keys=new JetVector(this,"Keys"); 	public JetVector values=new JetVector(this,"Values");
		
	
	public ArrayList<Ibus> getIbusList()
	{
		Vector<String> vkeys=keys.get();
		Vector<String> vvalues=values.get();
		ArrayList<Ibus> ret=new ArrayList<Ibus>();
		for(int i=0,size=vkeys.size();i<size;i++){
			// Values must be at least as long as Keys, or this lookup fails.
			ret.add(new Ibus(vkeys.get(i),vvalues.get(i)));
		}
		return ret;
	}
	public void setIbusList(ArrayList<Ibus> ibus)
	{
		keys.clear();
		values.clear();
		for(int i=0,size=ibus.size();i<size;i++){
			keys.add(ibus.get(i).key);
			// Each value is cast to String, so a value of any other type fails here.
			values.add((String)ibus.get(i).value);
		}
	}
	@Override
	public String getInstancePrefix() {
		return "UInformationBusItem";
	}
}
