/*
 * Queues components whose properties, size or display list have changed and validates them in
 * batches. Each invalidate call sets a flag and adds the component to that phase's queue, keyed by
 * its nest level. validateNow runs the phases in order, properties, size, then display list, and
 * afterwards calls updateComplete on the components that went through a phase. A name-keyed map
 * holds shared properties for the components.
 */
package com.mirevo.web.modules.component.client.layout;

import com.mirevo.web.modules.component.client.layout.util.PriorityQueue;

import java.util.HashMap;

public class LayoutManager implements ILayoutManager {
	/**
	 * Components validated in any phase wait here for updateComplete; the pending flag keeps each
	 * in it at most once.
	 */
	private PriorityQueue updateQueue;
	
	private PriorityQueue propertyQueue;
	
	private boolean propertiesInvalid;
	
	private PriorityQueue sizeQueue;
	
	private boolean sizeInvalid;
	
	private PriorityQueue displayListQueue;
	
	private boolean displayListInvalid;

	public HashMap getLayoutProps() {
		return layoutProps;
	}
	
	public void setLayoutProps(HashMap layoutProps) {
		this.layoutProps = layoutProps;
	}

	private HashMap layoutProps;

	public LayoutManager () {
		updateQueue = new PriorityQueue();
		propertyQueue = new PriorityQueue();
		propertiesInvalid = false;
		sizeQueue = new PriorityQueue();
		sizeInvalid = false;
		displayListQueue = new PriorityQueue();
		displayListInvalid = false;
		
		layoutProps = new HashMap();
	}
		
	public void invalidateProperties (LayoutComponent component) {
		if (propertiesInvalid == false) {
			propertiesInvalid = true;
		}

		// The nest level is the priority, so a component's place in the queue follows its depth.
		propertyQueue.addObject(component, component.getNestLevel());
	}
	
	public void invalidateSize (LayoutComponent component) {
		if (sizeInvalid == false) {
			sizeInvalid = true;
		}
		sizeQueue.addObject(component, component.getNestLevel());
	}
	
	public void invalidateDisplayList (LayoutComponent component) {
		if (displayListInvalid == false) {
			displayListInvalid = true;
		}
		displayListQueue.addObject(component, component.getNestLevel());
	}
	
	private void processPropertyQueue (PriorityQueue pq) {
		// Lowest nest level is taken first; the size phase below takes the highest first instead.
		LayoutComponent component = (LayoutComponent) pq.removeSmallest();

		while (component != null) {
			component.validateProperties();
			
			if (!component.isUpdateCompletePendingFlag()) {
				updateQueue.addObject(component, component.getNestLevel());
				component.setUpdateCompletePendingFlag(true);
			}
			
			component = (LayoutComponent) pq.removeSmallest();
		}
		
		// The flag is cleared only once the queue is drained, so isInvalid stays true while work
		// remains.
		if (pq.isEmpty()) {
			propertiesInvalid = false;
		}
	}
		
	private void processSizeQueue (PriorityQueue pq) {
		LayoutComponent component = (LayoutComponent) pq.removeLargest();

		while (component != null) {
			component.validateSize();
			
			if (!component.isUpdateCompletePendingFlag()) {
				updateQueue.addObject(component, component.getNestLevel());
				component.setUpdateCompletePendingFlag(true);
			}
			
			component = (LayoutComponent) pq.removeLargest();
		}
		
		if (pq.isEmpty()) {
			sizeInvalid = false;
		}
	}
	
	private void processDisplayListQueue (PriorityQueue pq) {
		LayoutComponent component = (LayoutComponent) pq.removeSmallest();

		while (component != null) {
			component.validateDisplayList();
			
			if (!component.isUpdateCompletePendingFlag()) {
				updateQueue.addObject(component, component.getNestLevel());
				component.setUpdateCompletePendingFlag(true);
			}
			component = (LayoutComponent) pq.removeSmallest();
		}
		
		if (pq.isEmpty()) {
			displayListInvalid = false;
		}
	}
	
	public void validateNow () {
		int count = 0; 
		
		// Runs a fixed 100 passes rather than stopping when clean, so components queued during one
		// pass are handled by a later one.
		while (count++ < 100) {
			processQueues();
		}
		
		// Highest nest level completes first; clearing the pending flag afterwards lets the
		// component be queued again by a later validation.
		LayoutComponent component = (LayoutComponent) updateQueue.removeLargest();

		while (component != null) {
			if (!component.isInitialized()) {
				component.setInitialized(true);
			}
			
			component.updateComplete();
			component.setUpdateCompletePendingFlag(false);
			
			component =  (LayoutComponent) updateQueue.removeLargest();
		}
	}
	
		
	private void processQueues () {
		if (propertiesInvalid) {
			processPropertyQueue(propertyQueue);
		}
		
		if (sizeInvalid) {
			processSizeQueue(sizeQueue);
		}
		
		if (displayListInvalid) {
			processDisplayListQueue(displayListQueue);
		}
	}
	
	public boolean isInvalid () {
		return propertiesInvalid || sizeInvalid || displayListInvalid;
	}
	
	public Object getLayoutProperty (String name) {
		return layoutProps.get(name);
	}
	
	public void putLayoutProperty (String name, Object property) {
		layoutProps.put(name, property);
	}
}
