/*
 * Wraps an ITransformToRelation as a resource container and converts between the two.
 * setTransformToRelation records the entity's type in the TransformToRelationType property and,
 * for type 1, adds one JetUXmlTransformToRelationRule child per XML rule.
 * createTransformToRelation goes the other way, reading that stored type and rebuilding the entity
 * from the children. getTransformToRelation returns the held entity or lazily creates one, so
 * after default construction the stored type alone decides what is built.
 */
package jet.universe;

import com.mirevo.dataservice.schema.relational.datasource.ITransformToRelation;
import com.mirevo.dataservice.schema.relational.datasource.xml.XmlTransformToRelation;
import com.mirevo.dataservice.schema.relational.datasource.xml.XmlTransformToRelationRule;

import java.util.Vector;

import jet.JRException;
import jet.controls.JetNumber;
import jet.universe.xml.JetUXmlTransformToRelationRule;

/**
 * Implements UResources Transform To Relation
 */
public class JetUTransformToRelation extends JetUResourceContainer {

    public JetUTransformToRelation() {
    }

    /**
     * Create JetUTransformToRelation
     *
     * @param transformToRelation transform to relation
     */
    public JetUTransformToRelation(ITransformToRelation transformToRelation) {
        setTransformToRelation(transformToRelation);
    }

    /**
     * Set transform to relation with transform to relation entity.
     *
     * @param transformToRelation transform to relation
     */
    public void setTransformToRelation(ITransformToRelation transformToRelation) {
        this.transformToRelation = transformToRelation;
        // Stored as a property so createTransformToRelation can later rebuild the same kind
        // without the entity; the JetNumber field is already set here because field initializers
        // run before the constructor body.
        TransformToRelationType.set(transformToRelation.getType());
        // Empty previous contents
        removeall();
        // Construct contents
        switch (transformToRelation.getType()) {
            // Only case 1 is handled: the entity is cast to XmlTransformToRelation, so a type-1
            // entity of another class throws ClassCastException, and any other type leaves no
            // children.
            case 1: {
                XmlTransformToRelationRule[] rules = ((XmlTransformToRelation) transformToRelation).getXmlTransformRules();
                for (int i = 0; i < rules.length; i++) {
                    add(new JetUXmlTransformToRelationRule(rules[i]));
                }
                break;
            }
        }
    }

    // ----------------------------------------------------------------------------
    public String getInstancePrefix() {
        return "TransformToRelation";
    }

    /**
     * Create an ITransformToRelation
     *
     * @return ITransformToRelation
     * @throws JRException
     */
    public ITransformToRelation createTransformToRelation() throws JRException {

        ITransformToRelation ret = null;
        XmlTransformToRelation xmlRet = null;

        // Any type other than 1 falls through the switch, and null is returned.
        int type = TransformToRelationType.get();

        switch (type) {
            case 1: {
                xmlRet = new XmlTransformToRelation();
                Vector v = getChildren();
                int size = v.size();
                for (int i = 0; i < size; i++) {
                    // Every child must be a JetUXmlTransformToRelationRule, otherwise the cast
                    // throws; rules are added in child order.
                    xmlRet.addTransformRule(((JetUXmlTransformToRelationRule) v.get(i)).createXmlTransformToRelationRule());
                }

                ret = xmlRet;
                break;
            }
        }

        return ret;
    }

    /**
     * Return the ITransformToRelation instance.
     *
     * @return ITransformToRelation
     * @throws JRException
     */
    public ITransformToRelation getTransformToRelation() throws JRException {
        // Once set, the held entity is returned as is, even if the children have changed since.
        if (transformToRelation == null) {
            transformToRelation = createTransformToRelation();
        }
        return transformToRelation;
    }

    public JetNumber TransformToRelationType =
            new JetNumber(this, "TransformToRelationType");

    /**
     * The ITransformToRelation entity.
     */
    private ITransformToRelation transformToRelation;

    private final static java.util.HashMap nameIdx = new java.util.HashMap(3);

    static {
        nameIdx.put("TransformToRelationType", new Integer(0));
        nameIdx.put("Description", new Integer(1));
        nameIdx.put("Name", new Integer(2));
    }

    public java.util.HashMap getIndecialMap() {
        return nameIdx;
    }

}
