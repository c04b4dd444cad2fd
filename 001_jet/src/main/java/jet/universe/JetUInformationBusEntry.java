/*
 * Holds information-bus items as children and keeps at most one item for each type and name pair:
 * adding an item first removes every child with the same type and exactly the same name, and a
 * lookup scans the children for that pair.
 */
package jet.universe;

public class JetUInformationBusEntry extends JetUResourceContainer{
	public static final int USER=1;
	public static final int ORG=2;
	public static final int GLOBAL=3;
	
	public static final String STRGLOBAL = "Global";
	public void addIbusItem(JetUInformationBusItem newIbus)
	{
		int type =newIbus.type.get();
		String name = newIbus.iBusName.get();
		// Walking backwards lets children be removed without shifting the indexes still to be
		// visited.
		for(int i=children.size()-1;i>=0;i--){
			JetUInformationBusItem ibus=(JetUInformationBusItem)children.get(i);
			if(ibus.type.get()==type&&ibus.iBusName.get().equals(name))
				children.remove(i);
		}
		add(newIbus);
	}
	public JetUInformationBusItem getIbusItem(int type,String iBusName)
	{
		for(Object o:getChildren()){
			JetUInformationBusItem ibus=(JetUInformationBusItem)o;
			if(ibus.type.get()==type&&ibus.iBusName.get().equals(iBusName))
				return ibus;
		}
		return null;
	}

	public String getInstancePrefix() {
		return "UInformationBusEntry";
	}
}
