/*
 * Keeps objects in buckets keyed by integer priority and tracks the lowest and highest priority in
 * use, so removal can take from either end. The bounds also mark emptiness: the range is empty
 * when minPriority is above maxPriority, as it is at the start (0 and -1) and after removeAll.
 * Each removal takes one object from the bucket at one end. It then moves that bound inward past
 * missing or drained buckets, so the bound points at a filled bucket again or the range closes.
 * The same object is stored only once per priority, but it can sit under several priorities.
 */
package com.mirevo.web.modules.component.client.layout.util;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;

public class PriorityQueue {
    private HashMap queues;
    /**
     * minPriority and maxPriority only ever move inward on removal and outward on insertion.
     */
    private int minPriority;
    private int maxPriority;
    
	public PriorityQueue(){
		this.queues = new HashMap();
		this.minPriority = 0;
		this.maxPriority = -1;
	}
	
	public void addObject(Object obj, int priority){
		ObjectQueue queue = (ObjectQueue) this.queues.get(priority);
		if (queue == null){
			queue = new ObjectQueue();
			this.queues.put(priority, queue);
		}
		// check if the object is there already
		if (!queue.contains(obj)){
			queue.push(obj);
		}

		// adjust the min and max priority numbers
		if (this.maxPriority < this.minPriority){
			this.maxPriority = priority;
			this.minPriority = priority;
		}else{
			if (priority < this.minPriority){
				this.minPriority = priority;
			}
			if (priority > this.maxPriority){
				this.maxPriority = priority;
			}
		}
		
	}
	
	public Object removeLargest(){
		Object res = null;
		if (this.minPriority > this.maxPriority){
			return res;
		}

		ObjectQueue queue = (ObjectQueue) this.queues.get(this.maxPriority);
		// Buckets inside the range can be missing (no object was ever added at that priority) or
		// drained, so the bound walks down one priority at a time. If it crosses minPriority, the
		// queue is empty and null is returned.
		while(queue == null || queue.isEmpty()){
			this.maxPriority--;
			if (this.maxPriority < this.minPriority){
				return res;
			}
			queue = (ObjectQueue) this.queues.get(this.maxPriority);
		}
		res = queue.poll();
		
		// After the poll, the bound moves down again past the bucket it just drained. For example,
		// if priorities 1 and 3 hold one object each, removing the object at 3 moves maxPriority
		// to 2 (no bucket) and then stops at 1.
		while(queue == null || queue.isEmpty()){
			this.maxPriority--;
			if (this.maxPriority < this.minPriority){
				return res;
			}
			queue = (ObjectQueue) this.queues.get(this.maxPriority);
		}
		
		return res;
	}

	public Object removeSmallest(){
		Object res = null;
		if (this.minPriority > this.maxPriority){
			return res;
		}

		ObjectQueue queue = (ObjectQueue) this.queues.get(this.minPriority);
		// Mirrors removeLargest, walking minPriority upward.
		while(queue == null || queue.isEmpty()){
			this.minPriority++;
			if (this.minPriority > this.maxPriority){
				return res;
			}
			queue = (ObjectQueue) this.queues.get(this.minPriority);
		}
		res = queue.poll();
		
		while(queue == null || queue.isEmpty()){
			this.minPriority++;
			if (this.minPriority > this.maxPriority){
				return res;
			}
			queue = (ObjectQueue) this.queues.get(this.minPriority);
		}
		
		return res;
	}

	
	/**
	 * Dropping every bucket and restoring 0 and -1 puts the queue back in its constructed state.
	 */
	public void removeAll(){
		this.queues.clear();
		this.minPriority = 0;
		this.maxPriority = -1;
	}
	
	/**
	 * Only the bounds are checked. The removal methods close the range once the last filled bucket
	 * at that end is drained.
	 */
	public boolean isEmpty(){
		return this.minPriority > this.maxPriority;
	}
	
	/**
	 * Keeps one priority's objects: the set answers membership, and the list keeps the order. push
	 * adds at the head and poll takes from the head, so objects of equal priority come out
	 * last-in, first-out.
	 */
	static class ObjectQueue{
		private HashSet set;
		private LinkedList list;
		ObjectQueue(){
			this.set = new HashSet();
			this.list = new LinkedList();
		}
		
		void push(Object obj){
			this.set.add(obj);
			this.list.push(obj);
		}
		
		boolean contains(Object obj){
			return this.set.contains(obj);
		}
		
		boolean isEmpty(){
			return this.set.isEmpty();
		}
		
		/**
		 * On an empty list, poll yields null, and removing null from the set changes nothing.
		 */
		Object poll(){
			Object res = this.list.poll();
			this.set.remove(res);
			return res;
		}
	}
}
