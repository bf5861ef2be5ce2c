/*
 * Callback that receives a result object when a message's action runs.
 */
package action;

/**
 * A message's action button was pressed.
 */
public interface ActionCallback {

    void onAction(Object result);
}
