/*
 * Callback that receives an object's id and four integer layout values.
 */
package com.mirevo.web.modules.component.service;

public interface ObjectLayoutListener {

    public void setPlace(String id, int dw, int dh, int dx, int dy);
}
