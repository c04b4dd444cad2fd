/*
 * Holds a union query's name and whether it is combined as UNION ALL, with getCopy for duplication
 * and readObj/writeObj for the PsqlStorable stream format.
 */
package toolkit.db;

import java.io.IOException;
import java.io.OptionalDataException;
import java.io.Serializable;

public class PsqlUnion implements Serializable, PsqlStorable {
	String name;
	boolean isUnionAll = false;
	
	public PsqlUnion() {}
	
	public PsqlUnion(String name, boolean isUnionAll) {
		this.name = name;
		this.isUnionAll = isUnionAll;
	}

	public void setUnionQuery(String name) {
		this.name = name;
	}

	public void setUnionAll(boolean isUnionAll) {
		this.isUnionAll = isUnionAll;
	}

	public String getUnionQuery() {
		return name;
	}
	
	public boolean isUnionAll() {
		return isUnionAll;
	}

	public PsqlUnion getCopy() {
		PsqlUnion copy = new PsqlUnion();
		copy.name = name;
		copy.isUnionAll = isUnionAll;
		return copy;
	}

	/**
	 * Reads the name object and then the boolean, the same order writeObj writes them; changing
	 * one method requires changing the other.
	 */
	public void readObj(PsqlObjectInputStream in) throws IOException, ClassNotFoundException, OptionalDataException {
		name = (String)in.readObject();
		isUnionAll = in.readBoolean();
	}

	public void writeObj(PsqlObjectOutputStream out) throws IOException {
		out.writeObject(name);
		out.writeBoolean(isUnionAll);
	}
	
	public String toString() {
		return "Union Query Name : " + name + ", isUnionAll : " + isUnionAll;
	}

}
