package app.glass;

/**
 * Implemented by items that report whether they are currently selected.
 */
public interface Selectable {
    boolean isSelected();
}
