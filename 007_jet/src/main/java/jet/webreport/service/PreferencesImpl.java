/*
 * Pairs a preference name, held by the NLSName superclass, with a string value fixed at
 * construction; instances are serializable.
 */
package jet.webreport.service;

import java.io.Serializable;

import jet.webreport.Preference;
import jet.webreport.beans.NLSName;

public final class PreferencesImpl extends NLSName
	implements Preference, Serializable {
	
	private static final long serialVersionUID = -769585322762951160L;
	
	private String value;
	
	public PreferencesImpl(String name, String value) {
		super(name);
		this.value = value;
	}

	/* (non-Javadoc)
	 * @see jet.webreport.Preference#getValue()
	 */
	public String getValue() {
		return value;
	}

}
