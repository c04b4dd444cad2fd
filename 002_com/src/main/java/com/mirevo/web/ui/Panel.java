/*
 * A UI container that is also a model and exposes a name.
 */
package com.mirevo.web.ui;

public interface Panel extends UIContainer, UIModel {
    public String getName();
}
