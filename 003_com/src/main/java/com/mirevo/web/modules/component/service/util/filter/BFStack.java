package com.mirevo.web.modules.component.service.util.filter;

import com.mirevo.web.modules.component.service.util.ComponentKey;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Stack for browse filter control entry method back and forward function.
 *
 */
public class BFStack {

    // entries name list
    private LinkedList ctrlKeys = new LinkedList();
    // each entry name list current chosen values
    private LinkedList values = new LinkedList();
    // affected entry name list current chosen values before current values
    // changed.this value use to backwardFilterCtrlValue method for set previous value to entry
    private LinkedList previousValues = new LinkedList();
    // current chosen values, ComponentKey as key and chosen value list as value.
    private HashMap currentValues = new  HashMap();
    //Map:affected Entry name as key and chosen values as value list.
    private LinkedList affectedValues = new LinkedList();

    /**
     * -1 means no entry is applied. Entries above currentIndex are forward entries that can be
     * replayed.
     */
    private int currentIndex = -1;
    /**
     * Because push only evicts once currentIndex reaches stackSize, the stack holds stackSize + 1
     * entries. With 15 that is 16 entries, at indexes 0..15.
     */
    private int stackSize = 15;

    public void setStackSize(int i) {
        stackSize = i;
    }
    
    /**
     * A non-null map is kept by reference, so later changes here show in the caller's map.
     */
    public void setCurrentValues(HashMap m){
        if(m == null){
            currentValues = new HashMap();
        }else{
            currentValues=m;        
        }
    }

    /**
     * put new value to stack
     *
     * @param fc
     * @param values
     */
    public void setValue(FilterCtrl fc,List values) {
        //put new values to filterLst
        push(fc.getKey() ,values, null);
    }

    /**
     * put new value to stack
     * @param fc
     * @param values
     * @param affectedcs
     */
    public void setValue(FilterCtrl fc, List values , Map affectedcs) {
        push(fc.getKey() ,values, affectedcs);
    }

    /**
     * push key and value into stack
     *
     * @param key
     * @param values
     * @param affectedcs
     */
    private void push(ComponentKey key,List values, Map affectedcs) {
        //totalCount entry name list size for stack last element index.
        int totalCount = this.ctrlKeys.size() -1;
        //remove forward index entry name and value therein
        for(int i =totalCount;i>currentIndex;i--){
            // A new push discards every forward entry, working from the tail down so lower indexes
            // don't shift. Removing the tail merges nothing, because mergeAffected finds its index
            // past the end.
            removeAt(i);
        }
        // The previous value is read from currentValues before addEntry overwrites it with the new
        // one.
        if(currentIndex < this.stackSize){
            /**save entries name and value, update affected entries name and value*/
            // push entry name and value into stack
            addEntry(key,values,(List)this.currentValues.get(key),affectedcs);
            // increase index
            this.currentIndex ++;
        }else{ //currentIndex == stackSize
            // One entry is evicted and one added, so currentIndex stays at stackSize.
            List previousValue = (List)this.currentValues.get(key);
            this.removeFirst();
            addEntry(key,values,previousValue,affectedcs);
        }
    }

    /**
     * remove specified index entry name and value and therein.
     *
     * @param index int
     */
    private void removeAt(int index) {
        // All four lists are removed at the same index to keep them aligned. The removed entry's
        // saved values are merged into the entry that slides into its place, so undo can still
        // reach them.
        this.ctrlKeys.remove(index);
        this.values.remove(index);
        this.previousValues.remove(index);
        Map affected =(Map) this.affectedValues.remove(index);
        if(affected != null){
            mergeAffected(affected, index);
        }
    }

    /**
     * remove first entry name and value and therein.
     *
     */
    private void removeFirst() {
        this.ctrlKeys.removeFirst();
        this.values.removeFirst();
        this.previousValues.removeFirst();
        Map affected =(Map)this.affectedValues.removeFirst();
        if(affected !=null){
            mergeAffected(affected,0);
        }
    }

    /**
     * merge removed entry name and value  new  affected Map of a entry name and value to
     * specified index entry name and value  affected Map
     * values:
     * replace the first position entry name and value 's preveousValue
     * add other entry name and value to affected Map
     * @param affecteds  Map
     * @param index int
     */
    private void mergeAffected(Map affecteds,int index){
        // The removed entry's saved values are older, so they overwrite matching keys. A saved
        // value for the target's own control replaces its previousValue instead of entering its
        // affected map.
        if(affecteds == null ||index <0 ){
            return;
        }
        // The index is past the end when the removed entry was the tail, so there is nothing to
        // merge into.
        if(index> this.affectedValues.size() -1){
            return;
        }
        Map affectedcs = (Map)this.affectedValues.get(index);
        if(affectedcs ==null){
            affectedcs = new HashMap();
            this.affectedValues.set(index,affectedcs);
        }
        ComponentKey firstKey = (ComponentKey)this.ctrlKeys.get(index);
        Iterator its= affecteds.keySet().iterator();
        while(its.hasNext()){
            ComponentKey key = (ComponentKey) its.next();
            if(!affectedcs.containsKey(key)){
                if(!key.equals(firstKey)){
                    affectedcs.put(key,affecteds.get(key));
                }else{
                    List preveousValue = (List)affecteds.get(key);
                    this.previousValues.set(index,preveousValue);

                }
            }else{
                affectedcs.put(key,affecteds.get(key));
            }
        }
    }

/**
 * add entry name "key"  value "values" to stack
 *
 * @param key
 * @param values
 * @param previousValue
 * @param affectedvalues Map of affected value
 */
private void addEntry(ComponentKey key, List values,List previousValue,Map affectedvalues) {
    //add new entries name ,values and affected entries name and values
    this.ctrlKeys.add(key);
    this.values.add(values);

    // previousValue is null when the control had no value before this change.
    this.previousValues.add(previousValue);// set previouse value

    this.currentValues.put(key,values);

    Map affectedcs = null;
    if (affectedvalues != null) {
        affectedcs = new HashMap() ;
        Iterator its = affectedvalues.keySet().iterator();
        while (its.hasNext()) {
            ComponentKey name = (ComponentKey) its.next();
            // Each affected control's current value is saved before being overwritten; backward
            // restores these saved values.
            affectedcs.put(name,this.currentValues.get(name));
            this.currentValues.put(name,(List)affectedvalues.get(name));
        }
    }
    // A null is added when nothing was affected, so affectedValues stays index-aligned with
    // ctrlKeys.
    this.affectedValues.add(affectedcs);
}

/**
 * reset all parameter
 */
private void reset() {
    // currentValues and currentIndex are left for the caller to reset.
    this.ctrlKeys.clear();
    this.values.clear();
    this.previousValues.clear();
    this.affectedValues.clear();
}
/**
 * get chosen value list by key "name" from stack
 *
 * @param fc FilterCtrl
 */
public List getValue(FilterCtrl fc) {
     return (List)this.currentValues.get(fc.getKey());
}

/**
 * get next entry name value from stack then push the value to current values.
 *
 */
public void forwardFilterCtrlValue() {
    // The index is clamped to the last entry, so moving forward at the tail re-applies that entry.
    this.currentIndex ++;
    if(this.currentIndex >= this.ctrlKeys.size() -1){
      this.currentIndex = this.ctrlKeys.size() -1;
    }
    // push current entry name and affected affected entries name current value
    this.currentValues.put(getFilterCtrlName(this.currentIndex), copyValues(this.currentIndex));
    Map affected = copyAffected(this.currentIndex);
    if(affected != null){
      Iterator its = affected.keySet().iterator();
      while(its.hasNext()){
        ComponentKey key = (ComponentKey) its.next();
        // Only pre-change values are stored for affected controls, so replaying clears them to
        // empty lists.
        this.currentValues.put(key,new ArrayList());
      }
    }

}

/**
 * undo the changed value and change current value into previeouse value.
 *
 */
public void backwardFilterCtrlValue() {
    // Restores the entry's previous value and its affected controls' saved values, then steps
    // down, never below -1.
    this.currentValues.put(getFilterCtrlName(this.currentIndex), copyPreviousValues(this.currentIndex));
    Map affected = copyAffected(this.currentIndex);
    if(affected != null){
        Iterator its = affected.keySet().iterator();
        while(its.hasNext()){
          ComponentKey key = (ComponentKey)its.next();
          this.currentValues.put(key, (List)affected.get(key));
        }
    }
    this.currentIndex --;
    if(this.currentIndex <=-1){
      this.currentIndex = -1;
    }
}
/**
     * clear all parameter
     *
     */
public void clearFilterCtrlValue() {
  reset();
  if(this.currentValues != null){
      this.currentValues.clear();
  }
  this.currentIndex = -1;
}

/**
 * remove value in stack by  entry name "fc"
 *
 * @param fc FilterCtrl
 */
public void clearFilterCtrlValue(FilterCtrl fc) {
    // find entry name from stack tail to stack head
    // update the index  current value and affected value if the entry name was removed is really changed.
    int totalCount = this.ctrlKeys.size() - 1; // entry name list size
    // Scans from the tail, so removeAt doesn't shift indexes still to be visited. Removing at or
    // below currentIndex moves the index down by one. If the current entry itself is removed, its
    // affected controls are restored first.
    for (int i = totalCount; i >= 0; i--) {
        if (((ComponentKey) this.ctrlKeys.get(i)).equals(fc.getKey())) {
            if (this.currentIndex >= i) {
                if (this.currentIndex == i) {
                    // update current value and affected value
                    Map affected = copyAffected(this.currentIndex);
                    if (affected != null) {
                        Iterator its = affected.keySet().iterator();
                        while (its.hasNext()) {
                            ComponentKey key = (ComponentKey) its.next();
                            this.currentValues.put(key, (List)affected.get(key));
                        }
                    }
                }
                this.currentIndex --;
            }
            removeAt(i);
        }
    }
    // The control is then dropped from the live values and from every remaining affected map.
    this.currentValues.remove(fc.getKey());
    removeKeyFromAffected(fc.getKey());
  }

  /**
   * @param key
   */
  private void removeKeyFromAffected(ComponentKey key) {
      for (int i = 0; i < this.ctrlKeys.size(); i++) {
          Map map = (Map) this.affectedValues.get(i);
          if (map != null && map.size()!=0) {
              Iterator its = map.keySet().iterator();
              while (its.hasNext()) {
                  ComponentKey name = (ComponentKey) its.next();
                  if (name.equals(key)) {
                      map.remove(name);
                      // A map holds each key at most once. Stopping here also avoids calling
                      // next() after map.remove, which would throw
                      // ConcurrentModificationException.
                      break;
                  }
              }
          }
      }
  }

  public int size() {
   return this.ctrlKeys.size();
}
  /**
   * get indexed entry name
   *
   * @param index int
   */
  public ComponentKey getFilterCtrlName(int index) {
    if (index > -1 && index < this.ctrlKeys.size()) {
      return (ComponentKey) this.ctrlKeys.get(index);
    }
    return null;
  }

  /**
   * clone indexed entry name's  chosen value
   * @param index int
   */
  private List copyValues(int index){
      // The value is copied so later changes to the live list don't alter the stored entry.
      // Elements must be Strings or the cast throws.
      if(index > -1 && index < this.ctrlKeys.size() ){
          List temp = (List)this.values.get(index);
          if(temp != null){
              List targetValues = new ArrayList();
              Iterator its = temp.iterator();
              while(its.hasNext()){
                  String value = (String)its.next();
                  targetValues.add(value);
              }
              return targetValues;
          }
          else{
              return null;
          }
      }
      return null;
  }
  /**
   *  clone indexed entry name's preveous chosen value
   * @param index
   * @return
   */
  private List copyPreviousValues(int index){
    if(index > -1 && index < this.ctrlKeys.size() ){
       List temp = (List)this.previousValues.get(index);
       if(temp != null){
           List targetValues = new ArrayList();
           Iterator its = temp.iterator();
           while(its.hasNext()){
               String value  = (String)its.next();
               targetValues.add(value);
           }
            return targetValues;
       }
       else{
           return null;
       }
    }
    return null;
  }
  /**
   * clone a chosen value indexed entry name's affected
   * @param index int
   */
  private Map copyAffected(int  index){
      if(index > -1 && index <this.ctrlKeys.size() ){
          Map affected = (Map)this.affectedValues.get(index);
          if(affected !=null){
              // Shallow copy: the value lists stay shared with the stored map.
              Map target = new HashMap() ;
              target.putAll(affected);
              return target;
          }
          return null;
      }
      return null;
  }

  public int getCurrentIndex() {
   return this.currentIndex;
}


public void setCurrentIndex(int index) {
    // The target is clamped to [-1, size - 1]. Example: moving from 1 to 4 replays entries 2, 3
    // and 4; moving from 4 to 1 undoes entries 4, 3 and 2.
    int oldIndex = currentIndex;    
    this.currentIndex = index;
    
    if(currentIndex < -1){currentIndex = -1;}
    if(currentIndex >= ctrlKeys.size()-1){currentIndex = ctrlKeys.size()-1;}    


    if(this.currentIndex > oldIndex){
        for (int i = oldIndex+1; i <= this.currentIndex; i++) {
            currentValues.put(getFilterCtrlName(i), copyValues(i));
            Map affected = copyAffected(i);
            if (affected != null) {
                Iterator its = affected.keySet().iterator();
                while (its.hasNext()) {
                    ComponentKey key = (ComponentKey) its.next();
                    this.currentValues.put(key, new ArrayList());
                }
            }
        }
    }else if(this.currentIndex < oldIndex){
        for (int i = oldIndex; i > this.currentIndex; i--) {
            currentValues.put(getFilterCtrlName(i), copyPreviousValues(i));
            Map affected = copyAffected(i);
            if (affected != null) {
                Iterator its = affected.keySet().iterator();
                while (its.hasNext()) {
                    ComponentKey key = (ComponentKey) its.next();
                    this.currentValues.put(key, affected.get(key));
                }
            }
        } 
    }    
}


    /**
     * intialize chosen value for indexed Entry Name in current value list
     * @param fc FileterCtrl
     * @param value list chosen value
     */
    public void initialize(FilterCtrl fc , List value) {
        if(fc ==null){
            return;
        }
		if(this.currentValues == null){
		    this.currentValues = new HashMap();
		}
        // Sets a live value without adding a stack entry, so there is nothing to undo.
        this.currentValues.put(fc.getKey(),value);
    }

    /**
     * get the parameter in stack.
     *
     * @return List with 6 elements: entry names, values, previous values,
     * current values, current index and affected values.
     */
    public List getNavigatorStackInfo() {
       List tempInfo = new ArrayList();
       // The order of these six elements is read back by position in refreshNavigatorStackInfo.
       // Clones are shallow.
       tempInfo.add(this.ctrlKeys.clone());
       tempInfo.add(this.values.clone());
       tempInfo.add(this.previousValues.clone());
       tempInfo.add(this.currentValues.clone());
       tempInfo.add(Integer.valueOf(this.currentIndex));
       tempInfo.add(this.affectedValues.clone());

      return tempInfo;
    }

    /**
     * use to refresh filterCtrl navigator stack info
     * @param temp a List object. see method of getNavigatorStackInfo..
     */
    public void refreshNavigatorStackInfo(List temp) {
        // The stack is cleared first so the snapshot replaces the state instead of appending to
        // it.
        clearFilterCtrlValue();
        this.ctrlKeys.addAll((LinkedList)temp.get(0));
        this.values.addAll((LinkedList)temp.get(1));
        this.previousValues.addAll((LinkedList)temp.get(2));
        this.currentValues.putAll((HashMap)temp.get(3));
        this.currentIndex = ((Integer)temp.get(4)).intValue();
        this.affectedValues.addAll((LinkedList)temp.get(5));
    }
    public HashMap getCurrentValues(){
        return (HashMap)this.currentValues.clone();
    }
    public void refreshCurrentValues(HashMap m){
        this.currentValues.clear();
        // Cleared in place; m must not be null.
        this.currentValues.putAll(m);
    }
    public void destroy(){
        clearFilterCtrlValue();
        this.currentIndex = -1;
        // After destroy the instance can't be reused, because later calls dereference these null
        // fields.
        currentValues = null;
        ctrlKeys = null;
        previousValues = null;
        affectedValues = null;
    }
}
