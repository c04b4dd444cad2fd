package jet.universe;

/**
 * Interface for nodes that can be copied.
 */
public interface JetUCloneable {
   /**
    * Each implementer returns its own new copy of the node.
    */
   public JetUDBTreeNode copy();
   }
