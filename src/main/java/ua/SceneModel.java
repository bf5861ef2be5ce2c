/*
 * Adds to a model instance a name and two lists that collect the Bullet shapes and collision
 * objects registered for its nodes. The getters hand back those lists themselves, so changes made
 * through them change this instance. Animations can be pulled in from another animation set when
 * they move a given node's subtree.
 */
package ua;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.model.Animation;
import com.badlogic.gdx.graphics.g3d.model.Node;
import com.badlogic.gdx.graphics.g3d.model.NodeAnimation;
import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.physics.bullet.collision.btCollisionObject;
import com.badlogic.gdx.physics.bullet.collision.btCollisionShape;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;
import java.util.List;

/**
 * A model instance of ModelViewer's scene, holding the Bullet shapes and collision objects made
 * for its nodes so that they can be freed with it.
 */
public class SceneModel extends ModelInstance {

    public final String name;
    private final List<btCollisionShape> shapes = new ArrayList<>();
    private final List<btCollisionObject> collisionObjects = new ArrayList<>();

    public SceneModel(Model model, String name) {
        super(model);
        this.name = name;
    }

    public void addShape(btCollisionShape shape) {
        shapes.add(shape);
    }

    public void addCollisionObject(btCollisionObject collisionObject) {
        collisionObjects.add(collisionObject);
    }

    public List<btCollisionShape> getCollisionShapes() {
        return shapes;
    }

    public List<btCollisionObject> getCollisionObjects() {
        return collisionObjects;
    }

    /**
     * Copies into this instance the animations of source that move node or one of its
     * descendants, and returns their ids.
     */
    public List<String> collectAnimationIds(Array<Animation> source, boolean shareKeyframes, Node node) {
        List<String> ids = new ArrayList<>();
        for (Animation animation : source) {
            for (NodeAnimation nodeAnimation : animation.nodeAnimations) {
                // A match is the node itself or any descendant found by id, searched recursively
                // and case-sensitively. For example, with node "door" and child "handle", an
                // animation that moves only "handle" is copied.
                if (nodeAnimation.node.id.equals(node.id) || node.getChild(nodeAnimation.node.id, true, false) != null) {
                    copyAnimation(animation, shareKeyframes);
                    ids.add(animation.id);
                    // Stops at the first matching node animation, so an animation that moves
                    // several nodes of the subtree is copied and listed only once.
                    break;
                }
            }
        }
        return ids;
    }

    /**
     * Yaw, pitch and roll in degrees.
     */
    public static String formatRotation(Quaternion rotation) {
        // Plain float concatenation; for example, the identity rotation gives "0.0,0.0,0.0".
        return rotation.getYaw() + "," + rotation.getPitch() + "," + rotation.getRoll();
    }
}
