/*
 * Callback interface with one no-argument method for refresh notifications.
 */
package jet.universe;

public interface IReferenceListener {
    public void refRefresh();
}
