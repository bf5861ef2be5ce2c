/*
 * Ties a Bullet collision object to a node by storing the node's id string in userData at
 * construction.
 */
package ua;

import com.badlogic.gdx.physics.bullet.collision.btCollisionObject;

/**
 * A collision object that carries the id of the node it was made for as its userData.
 */
public class CollisionObjectWrapper extends btCollisionObject {

    public CollisionObjectWrapper(String nodeId) {
        super();
        userData = nodeId;
    }
}
