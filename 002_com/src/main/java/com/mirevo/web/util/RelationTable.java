package com.mirevo.web.util;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

/** A table of relations between object IDs. */
public final class RelationTable implements Discardable {

    /**
     * Adds, deletes and size lock on this list, but getAllRelations hands out the live list.
     * Callers iterating it need the same lock to avoid ConcurrentModificationException.
     */
    private List relations = new LinkedList();

    /** Gets all pairs in the table.  */
    public Collection getAllRelations() {
        return relations;
    }

    /** Adds a pair to the table. */
    public void addRelation(Relation relation) {
        synchronized (relations) {
            relations.add(relation);
        }
    }

    /** Adds a pair to the table and returns the pair added. */
    public Relation addRelation(ID left, ID right) {
        RelationImpl relation = new RelationImpl(left, right);
        addRelation(relation);
        return relation;
    }

    /** Adds a pair to the table and returns the pair added. */
    public Relation addRelation(ID left, ID right, Properties defaults) {
        // The cast holds because the two-argument overload always creates a RelationImpl. Defaults
        // are copied key by key, so later changes to them do not reach the relation.
        RelationImpl relation = (RelationImpl) addRelation(left, right);
        if(defaults == null)
            return relation;

        for(Iterator iterator =defaults.keySet().iterator(); iterator.hasNext();) {
            String key = (String) iterator.next();
            relation.setValue(key, defaults.getProperty(key));
        }

        return relation;
    }

    /** Removes pairs containing a deleted object. */
    public void delRelation(ID id) {
        synchronized (relations) {
            Iterator i = relations.iterator();
            while(i.hasNext()) {
                Relation relation = (Relation) i.next();
                if (id.equals(relation.right())) {
                    if(relation instanceof Discardable) {
                        Discardable discardable = (Discardable)relation;
                        discardable.destroy();
                    }
                    i.remove();
                } else if (id.equals(relation.left())) {
                    relation.clearLeft();
                }
            }
        }
    }

    /** Gets the number of pairs. */
    public int size() {
        synchronized (relations) {
           return relations.size();
        }
    }

    /**
     * This takes no lock. Afterwards relations is null, so the other methods throw
     * NullPointerException, while a second destroy does nothing.
     */
    public void destroy() {
        if(relations!=null) {
            for(Iterator iterator =relations.iterator(); iterator.hasNext();) {
                Relation relation = (Relation) iterator.next();
                if(relation instanceof Discardable) {
                    Discardable discardable = (Discardable)relation;
                    discardable.destroy();
                }
                iterator.remove();
            }
            relations = null;
        }
    }

    /** Converts this to a string. */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Object relation1 : relations) {
            Relation relation = (Relation) relation1;
            sb.append(relation.left()).append(",").append(relation.right()).append(";\n");
        }
        return sb.toString();
    }
}
