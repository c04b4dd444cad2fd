/*
 * Lazily created singleton that stores and fetches ObjectWrapper objects through HashManager's put
 * and get, casting the results back. destroy runs the base cleanup and then clears the instance,
 * so the next getInstance call builds a fresh manager.
 */
package com.mirevo.web.util;

public final class WrapperManager extends HashManager {

    private static WrapperManager instance;

    public static WrapperManager getInstance() {
        synchronized (WrapperManager.class) {

            if (instance == null) {
                instance = new WrapperManager();
            }

            return instance;
        }
    }

    private static void resetInstance() {
        instance = null;
    }

    private WrapperManager() {
    }

    public void putObjectWrapper(ObjectWrapper wrapper) {
        super.put(wrapper);
    }

    public ObjectWrapper getObjectWrapper(ID id) {
        return (ObjectWrapper) super.get(id);
    }

    @Override
    public void destroy() {
        super.destroy();
        resetInstance();
    }

}
