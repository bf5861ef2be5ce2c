/*
 * Contract for screens that can consume a back press before their host does.
 */
package app.glass;

/**
 * Implemented by screens that handle a back press themselves; true when they did.
 */
public interface BackHandler {
    boolean onBackPressed();
}
