/*
 * Lays out children at their own x and y coordinates inside a bordered, padded area. measure sizes
 * the canvas to the box spanning all children plus border and padding. updateDisplayList then
 * places each child and sizes it from its percent, explicit or measured size, trimming percent
 * sizes that would run past the inner edge.
 */
package com.mirevo.web.modules.component.client.layout;

import java.awt.Rectangle;

import java.util.Iterator;
import java.util.List;

public class Canvas extends Container {
	private Rectangle contentBounds;
	
	public Canvas () {
		super();
	}
	
	public Canvas (String id) {
		super(id);
	}
	
	protected void measure () {
		super.measure();
		
		EdgeMetrics vm = getViewMetricsAndPadding();
		// Dropping the cached bounds forces calculateContentBounds to recompute from the
		// children's current positions and sizes.
		contentBounds = null;
		Rectangle cb = calculateContentBounds();
		
		setMeasuredWidth(cb.width + vm.left + vm.right);
		setMeasuredHeight(cb.height + vm.top + vm.bottom);
	}
	
	protected void updateDisplayList (int unscaledWidth,
							int unscaledHeight) {
		super.updateDisplayList(unscaledWidth, unscaledHeight);
		
		int maxWidth;
		int maxHeight;
		
		EdgeMetrics vm = getViewMetricsAndPadding();
		// Inner space left after border and padding; percent sizes are taken from it and trimmed
		// against it.
		maxWidth = unscaledWidth - vm.left - vm.right;
		maxHeight = unscaledHeight - vm.top - vm.bottom;
		
		for (Iterator j = getChildren().iterator() ; j.hasNext() ; ) {
			LayoutComponent child = (LayoutComponent) j.next();
			layoutChild(maxWidth, maxHeight, child);
		}
	}
	
	private void layoutChild (int maxWidth, int maxHeight, LayoutComponent child) {
		int x, y;
		int w, h;
		
		// unset marker: position falls back to the child's own coordinates
		x = NaN;
		y = x;
		boolean hasWidth = false;
		boolean hasHeight = false;
		
		if (!isNaN(child.getPercentWidth())) {
			// Percent of the available space, then clamped to min and max; e.g. 50 percent of 300
			// gives 150, and the integer division drops any fraction.
			w = bound(
					child.getPercentWidth() * maxWidth / 100,
					child.getMinWidth(), 
					child.getMaxWidth());
			hasWidth = true;
		} else {
			w = child.getExplicitOrMeasuredWidth();
		}
		
		if (!isNaN(child.getPercentHeight())) {
			h = bound(
					child.getPercentHeight() * maxHeight / 100,
					child.getMinHeight(), 
					child.getMaxHeight());
			hasHeight = true;
		} else {
			h = child.getExplicitOrMeasuredHeight();
		}
		
		x = isNaN(x) ? child.getX() : x;
		y = isNaN(y) ? child.getY() : y;
		
		child.moveActual(x, y);
		// fix up childs height or width if we have set it
		if (hasWidth && (x + w) > maxWidth) {
			w = Math.max(maxWidth - x, child.getMinWidth());
		}
		if (hasHeight && (y + h) > maxHeight) {
			h = Math.max(maxHeight - y, child.getMinHeight());
		}
		
		child.setActualSize(w, h);
	}
	
	private LayoutConstraints createConstraints (LayoutComponent child) {
		return new LayoutConstraints();
	}
	
	/**
	 * The rectangle starts at 0,0, so the origin is always inside it; children at (10,20) sized
	 * 30x40 and (50,0) sized 20x10 give x 0, y 0, width 70, height 60. The result is cached until
	 * measure clears it.
	 */
	private Rectangle calculateContentBounds () {
		if (contentBounds != null)
			return contentBounds;
		
		contentBounds = new Rectangle();
		List children = getChildren();
		
		int explicitWidth;
		int explicitHeight;
		int right = 0;
		int bottom = 0;
		
		for (Iterator i = children.iterator() ; i.hasNext() ; ) {
			LayoutComponent child = (LayoutComponent) i.next();
			int x = child.getX();
			int y = child.getY();
			explicitWidth = child.getExplicitOrMeasuredWidth();
			explicitHeight = child.getExplicitOrMeasuredHeight();
			
			contentBounds.x = Math.min(contentBounds.x, x);
			contentBounds.y = Math.min(contentBounds.y, y);
			
			right = Math.max(right, x + explicitWidth);
			bottom = Math.max(bottom, y + explicitHeight);
		}
		
		contentBounds.width = right - contentBounds.x;
		contentBounds.height = bottom - contentBounds.y;
		
		return contentBounds;
	}
	
	/**
	 * Clamps to the range; min is tested first, so when min exceeds max the result is min.
	 */
	public int bound (Number current, Number min, Number max) {
		Number s = current;
		
		if (s.intValue() < min.intValue()) 
			s = min;
		else if (s.intValue() > max.intValue()) 
			s = max;
			
		return s.intValue();
	}
}
