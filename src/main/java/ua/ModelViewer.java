/*
 * Shows one 3D model, read from a UBJSON G3D file, in a libGDX view on Android, and lets the user
 * rotate, drag and pinch-scale it by touch; it also supports tinted attachments, a background
 * image and PNG screenshots. create() must run first, because it builds the Bullet collision
 * world, the camera, the camera controller and the shared materials that the other methods use.
 * loadModel rebuilds `models`, the collision objects, the camera framing and the shared `bounds`
 * box. setModelScale, zoomModel, moveToPoint, alignToScreenPoint and getModelCenter then use
 * `bounds` as their pivot. Most public setters post their work with Gdx.app.postRunnable, so scene
 * state changes on the render thread between frames. Rendering is on demand, except while
 * animations play.
 */
package ua;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.Attributes;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.FloatAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.graphics.g3d.environment.DirectionalLight;
import com.badlogic.gdx.graphics.g3d.loader.G3dModelLoader;
import com.badlogic.gdx.graphics.g3d.model.Animation;
import com.badlogic.gdx.graphics.g3d.model.Node;
import com.badlogic.gdx.graphics.g3d.model.NodePart;
import com.badlogic.gdx.graphics.g3d.utils.AnimationController;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.math.collision.Ray;
import com.badlogic.gdx.physics.bullet.Bullet;
import com.badlogic.gdx.physics.bullet.collision.ClosestRayResultCallback;
import com.badlogic.gdx.physics.bullet.collision.btBroadphaseInterface;
import com.badlogic.gdx.physics.bullet.collision.btCollisionConfiguration;
import com.badlogic.gdx.physics.bullet.collision.btCollisionDispatcher;
import com.badlogic.gdx.physics.bullet.collision.btCollisionObject;
import com.badlogic.gdx.physics.bullet.collision.btCollisionShape;
import com.badlogic.gdx.physics.bullet.collision.btCollisionWorld;
import com.badlogic.gdx.physics.bullet.collision.btDbvtBroadphase;
import com.badlogic.gdx.physics.bullet.collision.btDefaultCollisionConfiguration;
import com.badlogic.gdx.physics.bullet.collision.btDispatcher;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.BufferUtils;
import com.badlogic.gdx.utils.ScreenUtils;
import com.badlogic.gdx.utils.UBJsonReader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import request.ModelRequest;
import callbacks.ViewerCallbacks;

/**
 * Serves as the libGDX application listener, which handles the lifecycle and per-frame drawing,
 * and as the gesture listener for the GestureDetector that create() registers as the only input
 * processor.
 */
public class ModelViewer implements ApplicationListener, GestureDetector.GestureListener {

    /**
     * Points to the most recently constructed viewer, since the constructor assigns it; a second
     * construction replaces the first.
     */
    public static ModelViewer current;
    private static Boolean trueFlag = true;
    /**
     * Stays null until the first loadModel run. After that it holds at most one model, because
     * loadModel clears the list before adding, and nearly every method works only on index 0.
     */
    public ArrayList<SceneModel> models;
    /**
     * When non-null, it is drawn after the models in the same batch, and dispose frees its Bullet
     * shapes and objects.
     */
    SceneModel overlayModel;
    public PerspectiveCamera camera;
    public CameraController cameraController;
    Environment environment;
    btCollisionWorld collisionWorld;
    ClosestRayResultCallback rayCallback;
    /**
     * loadModel resets this and cameraDistance to zero, then sets them to 0.2 and 3 times
     * sceneRadius.
     */
    public float cameraOffset;
    public float cameraDistance;
    /**
     * scaleX and scaleY are display pixels per background-image pixel, set in loadBackgroundImage.
     * For example, a 1080-pixel-wide display with a 540-pixel-wide image gives scaleX 2, so image
     * x 100 maps to screen x 200.
     */
    public float scaleX;
    public float scaleY;
    private AnimationController animationController;
    private DisplayMetrics metrics;
    private btDispatcher dispatcher;
    private btCollisionConfiguration collisionConfig;
    private btBroadphaseInterface broadphase;
    private SpriteBatch spriteBatch;
    private TextureRegion backgroundRegion;
    /**
     * Accumulated in loadModel from the largest bounds dimension plus a distance to the model
     * origin; it drives the camera distance and offset.
     */
    private float sceneRadius;
    public ModelRenderer modelBatch;
    /**
     * requestScreenshot sets this on the render thread; render consumes it after the models are
     * drawn, so the saved image contains the current frame.
     */
    private boolean screenshotRequested;

    /**
     * When equal to "bitmap" (case-insensitive), saveScreenshot writes into the Pictures folder
     * itself; any other value uses a subfolder of it.
     */
    private String screenshotFormat = "";
    private boolean transparentBackground = false;
    /**
     * Passed to every ModelRenderer.render call; resume replaces it with a new instance.
     */
    private RenderSetup renderSetup = new RenderSetup();
    /**
     * Clear colour used when the background is not transparent and no background image is loaded.
     */
    public Color backgroundColor = Color.valueOf("#eeeeee");

    public boolean isTransparentBackground() {
        return transparentBackground;
    }

    /**
     * These colours are copied into materials by loadModel (lit parts) and create (the shared
     * materials).
     */
    public Color diffuseColor = new Color(0.8f, 0.8f, 0.8f, 1);
    public Color ambientLightColor = new Color(0.45f, 0.45f, 0.45f, 1);
    Color reflectionColor = new Color(0.25f, 0.25f, 0.25f, 1);
    /**
     * Diffuse colour of defaultMaterial, with half alpha.
     */
    Color glassTint = new Color(0.101f, 0.690f, 0.960f, 0.5f);
    Color outerColor = new Color(0.6f, 0.6f, 0.6f, 1);
    public Color specularColor = new Color(1, 1, 1, 1);

    /**
     * playAnimations adds one controller per animation; render advances each one every frame, and
     * clearScene empties the list.
     */
    List<AnimationController> animationControllers = new ArrayList<AnimationController>();
    /**
     * While true, playAnimations returns at once. The last onEnd callback or clearScene sets it
     * back to false.
     */
    public boolean animationsPlaying = false;
    private Context context;
    private ViewerCallbacks viewerCallbacks;
    /**
     * touchDown sets this from the pick test, and pan only drags in translate mode while it is
     * true; pinchStop clears it.
     */
    private boolean touchingModel = false;
    private boolean pendingReset = false;

    /**
     * addAttachment gives this single Material to every part of every attached node, so one
     * setTintColor call recolours all attachments together.
     */
    public Material tintMaterial = new Material();
    /**
     * Filled by collectOuterParts during loadModel; setTexture switches every listed part between
     * ghostMaterial and transparentMaterial.
     */
    private List<NodePart> outerParts = new ArrayList<NodePart>();
    /**
     * create makes this fully see-through: clear diffuse colour plus zero-opacity blending.
     */
    public Material transparentMaterial = new Material();
    /**
     * A white lit material set up in create; setTexture puts the loaded image into its diffuse
     * texture slot.
     */
    public Material ghostMaterial = new Material();

    /**
     * Delegates to playAnimations, so it does nothing while animationsPlaying is still true.
     */
    public void restartAnimations() {
        playAnimations();
    }

    /**
     * "D" widens the scale limits in zoomModel from (1, 2) to (1.5, 2.5), and alignToScreenPoint
     * uses the same letter to lift the model by half its height.
     */
    private String viewMode = "D";
    /**
     * Set once from the request in the constructor; every loadModel call reloads this same file.
     */
    private String modelPath;
    private int viewWidth;
    private int viewHeight = 0;
    private double viewScale = 0;
    /**
     * The point on the z = 0 plane under the finger at the last touch or drag; relative moves add
     * the change since this point.
     */
    private Vector3 lastPoint = new Vector3();

    /**
     * Model-space bounds of the loaded instance, filled in loadModel. Callers transform its center
     * by instance.transform to get the model's world-space center.
     */
    private BoundingBox bounds = new BoundingBox();
    /**
     * Overwritten for each model inside pickModel.
     */
    private Vector3 pickCenter = new Vector3();
    /**
     * Pinch distance from the previous zoom event, used for the 3-pixel step threshold.
     */
    private float lastZoomDistance = 0;

    /**
     * Stores the view parameters and posts the rebuild to the render thread. The posted code frees
     * the previous model and its Bullet objects, loads modelPath, frames the camera, adjusts
     * materials, adds static collision shapes, updates the play button, and finally scales and
     * centers the model. Any exception is printed and passed to showError.
     */
    public void loadModel(int windowWidth, int windowHeight, double modelScale, String view) {
        viewWidth = windowWidth;
        viewHeight = windowHeight;
        viewScale = modelScale;
        viewMode = view;

        // Running on the render thread means a frame never sees a half-built models list or
        // collision world.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    cameraOffset = 0;
                    cameraDistance = 0;
                    sceneRadius = 0;
                    if (models == null) {
                        models = new ArrayList<>();
                    }
                    // Each old collision object is removed from the world before it is disposed,
                    // so the world never refers to freed native memory.
                    for (SceneModel old : models) {
                        for (btCollisionObject collisionObject : old.getCollisionObjects()) {
                            collisionWorld.removeCollisionObject(collisionObject);
                            collisionObject.dispose();
                        }
                        for (btCollisionShape collisionShape : old.getCollisionShapes())
                            collisionShape.dispose();
                        // Frees the meshes and textures of the previous model.
                        old.model.dispose();
                    }
                    models.clear();

                    G3dModelLoader modelLoader = new G3dModelLoader(new UBJsonReader());
                    Model model = modelLoader.loadModel(Gdx.files.absolute(modelPath), new LoadOptions(1, null, false));
                    BoundingBox boundingBox = new BoundingBox();

                    model.calculateBoundingBox(boundingBox);
                    // Both distances are 1.5 times (width + height). For example, width 2 and
                    // height 4 give (2 + 4) / 2 × 3 = 9.
                    cameraController.zoomDistance = (boundingBox.getWidth() + boundingBox.getHeight()) / 2 * 3;
                    cameraController.panDistance = (boundingBox.getWidth() + boundingBox.getHeight()) / 2 * 3;

                    SceneModel instance = new SceneModel(model, "");
                    Vector3 position = instance.transform.getTranslation(new Vector3());

                    BoundingBox instaceBounds = instance.calculateBoundingBox(new BoundingBox());

                    Vector3 center = instaceBounds.getCenter(new Vector3());
                    center.mul(instance.transform.cpy());
                    // Overwrites position with the third column of the transform, which is (0, 0,
                    // 1) for an identity transform.
                    position.set(instance.transform.val[Matrix4.M02], instance.transform.val[Matrix4.M12], instance.transform.val[Matrix4.M22]);

                    // The branch picks the largest bounds dimension, with depth winning ties over
                    // width, and width over height. The normalised direction is scaled to twice
                    // that dimension, and the dimension is added to sceneRadius. For example,
                    // bounds of 2 × 4 × 1 (width × height × depth) take the height branch: forward
                    // = direction × 8 and sceneRadius += 4.
                    Vector3 forwardDirection = position.cpy().nor();
                    if (instaceBounds.getDepth() >= instaceBounds.getWidth() && instaceBounds.getDepth() >= instaceBounds.getHeight()) {
                        forwardDirection.set(position.cpy().nor().scl(instaceBounds.getDepth() * 2));
                        sceneRadius += instaceBounds.getDepth();
                    } else if (instaceBounds.getWidth() >= instaceBounds.getDepth() && instaceBounds.getWidth() >= instaceBounds.getHeight()) {
                        forwardDirection.set(position.cpy().nor().scl(instaceBounds.getWidth() * 2));
                        sceneRadius += instaceBounds.getWidth();
                    } else if (instaceBounds.getHeight() >= instaceBounds.getDepth() && instaceBounds.getHeight() >= instaceBounds.getWidth()) {
                        forwardDirection.set(position.cpy().nor().scl(instaceBounds.getHeight() * 2));
                        sceneRadius += instaceBounds.getHeight();
                    }
                    center.add(forwardDirection);

                    // Continuing the example with an identity transform and bounds centered at the
                    // origin: center becomes (0, 0, 8), is lifted to (0, 2, 8), and its distance
                    // √68 ≈ 8.25 to the origin gives sceneRadius ≈ 12.25. That makes
                    // cameraDistance ≈ 36.7 and cameraOffset ≈ 2.45.
                    center.y += sceneRadius / 2;
                    sceneRadius += center.dst(instance.transform.getTranslation(new Vector3()));


                    cameraDistance = 3 * sceneRadius;
                    cameraOffset = sceneRadius * 0.2f;
                    Vector3 cameraTarget = center.add(0, instaceBounds.getCenter(new Vector3()).y, 1);
                    camera.position.set(center.add(0, instaceBounds.getCenter(new Vector3()).y, 1));
                    camera.lookAt(cameraTarget);


                    cameraController.lookTarget = cameraTarget;
                    // Refreshes the shared bounds field that the scaling, zoom and move methods
                    // depend on.
                    instance.calculateBoundingBox(bounds);
                    for (final Node node : instance.nodes) {


                        // Nodes whose id contains "3D" are skipped entirely: no material changes,
                        // no collision shape and no outer-part scan of their subtree.
                        if (!node.id.contains("3D")) {

                            // A node with id "texture" (any case) gets a white diffuse colour and
                            // standard alpha blending, so its texture's own alpha decides what
                            // shows.
                            if (node.id.equalsIgnoreCase("texture")) {
                                for (NodePart part : node.parts) {
                                    Attributes attr = part.material;
                                    BlendingAttribute blendingAttribute = new BlendingAttribute(
                                            GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

                                    attr.set(new ColorAttribute(ColorAttribute.Diffuse, new Color(1, 1, 1, 1)));
                                    attr.set(blendingAttribute);
                                }
                            }

                            // "transparent" and "glass" nodes are drawn at 60% opacity.
                            if (node.id.equalsIgnoreCase("transparent") || node.id.equalsIgnoreCase("glass")) {
                                for (NodePart part : node.parts) {

                                    part.material.set(new BlendingAttribute(0.6f));
                                }
                            }

                            // Every part gets white ambient, the viewer's specular and reflection
                            // colours, and shininess 150. Parts whose material id equals the
                            // placeholder id also receive diffuseColor; the others keep their own
                            // diffuse colour.
                            for (NodePart part : node.parts) {

                                if (part.material.id.equalsIgnoreCase("FBXCONV_PLACEHOLDER_MATERIAL")) {
                                    part.material.set(new ColorAttribute(ColorAttribute.Ambient, Color.WHITE));
                                    part.material.set(new ColorAttribute(ColorAttribute.Diffuse, diffuseColor));

                                    part.material.set(new ColorAttribute(ColorAttribute.Specular, specularColor));

                                    part.material.set(new ColorAttribute(ColorAttribute.Reflection, reflectionColor));
                                    part.material.set(new FloatAttribute(FloatAttribute.Shininess, 150f));
                                } else {
                                    part.material.set(new ColorAttribute(ColorAttribute.Ambient, Color.WHITE));
                                    part.material.set(new ColorAttribute(ColorAttribute.Specular, specularColor));
                                    part.material.set(new ColorAttribute(ColorAttribute.Reflection, reflectionColor));
                                    part.material.set(new FloatAttribute(FloatAttribute.Shininess, 150f));
                                }


                            }
                            // Only nodes that have parts get a static collision shape. A failure
                            // is printed, that node goes without collision, and loading continues.
                            // The shape and object are recorded on the instance so a later
                            // loadModel or dispose can free them.
                            if (node.parts.size > 0) {
                                try {
                                    btCollisionShape shape = Bullet.obtainStaticNodeShape(node, true);
                                    btCollisionObject co = new CollisionObjectWrapper(node.id);
                                    co.setCollisionShape(shape);
                                    instance.addShape(shape);
                                    instance.addCollisionObject(co);
                                    collisionWorld.addCollisionObject(co);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            // Runs for each non-"3D" node and recurses into its children.
                            collectOuterParts(node);
                        }

                    }

                    // The world-space center of the bounds becomes the camera controller's
                    // rotation center.
                    Vector3 modelcenter = bounds.getCenter(new Vector3());
                    modelcenter.mul(instance.transform);
                    cameraController.rotationCenter = modelcenter.cpy();
                    models.add(instance);
                    camera.update();


                    viewerCallbacks.stop();

                    // The play button is shown only when the loaded model has at least one
                    // animation.
                    if (models.get(0).animations.size > 0) {
                        viewerCallbacks.showPlayButton();
                    } else {
                        viewerCallbacks.hidePlayButton();
                    }

                    // Applies the requested scale, which replaces the whole transform, then centers
                    // the model's bounds on the screen center.
                    setModelScale((float) modelScale);
                    moveToPoint(Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight() / 2, 0, true);
                } catch (
                        Exception e) {
                    e.printStackTrace();
                    viewerCallbacks.showError(e.getMessage());
                }

            }
        });
    }


    /**
     * Posted, so the mode changes between gesture events on the render thread; pan then drags the
     * model instead of rotating it.
     */
    public void setTranslateMode() {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                interactionMode = "translate";
            }
        });

    }

    public void unproject(float x, float y) {
        camera.unproject(new Vector3(x, y, 0));
    }

    /**
     * Detaches every node that replaceAttachment recorded, on the render thread.
     */
    public void detachAddedNodes() {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                for (Node node : detachableNodes) {
                    node.detach();
                }
            }
        });
    }

    /**
     * Finds the node "handle" in the first model, hides its own parts, inserts the model's
     * top-level nodes as its children at index 0, and scales the first child by 5 on each axis.
     */
    public void showHandle() {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {

                if (models != null && models.size() > 0) {

                    ModelInstance model = models.get(0);


                    Node instacneNode = model.getNode("handle");
                    if (instacneNode != null) {
                        Array<NodePart> parts = instacneNode.parts;
                        if (parts != null && parts.size > 0) {
                            for (NodePart part : parts) {
                                part.enabled = false;
                            }
                        }
                        instacneNode.insertChildren(0, model.model.nodes);
                        Node node = instacneNode.getChild(0);

                        node.scale.set(new Vector3(5, 5, 5));

                        // Recomputes world transforms so the inserted, rescaled child is drawn in
                        // its new place.
                        model.calculateTransforms();
                    }

                }
                // Requested in every case, because rendering is on demand.
                Gdx.graphics.requestRendering();
            }
        });
    }

    Node attachNode = null;
    SceneModel attachedModel = null;
    /**
     * attachedNodes holds the host nodes in the first model that received attachment children;
     * clearScene strips their children. attachedAnimationIds holds the ids that clearScene removes
     * from the first model's animations.
     */
    List<Node> attachedNodes = new ArrayList<>();
    List<String> attachedAnimationIds = new ArrayList<>();

    Node replaceNode = null;
    SceneModel replacedModel = null;
    /**
     * Nodes placed by replaceAttachment, later detached by detachAddedNodes.
     */
    List<Node> detachableNodes = new ArrayList<>();

    /**
     * A null or empty path returns at once. Otherwise the load runs on the render thread. After a
     * successful load, each top-level node of the attachment is hung under the node in the first
     * model with the same id, matched recursively and ignoring case.
     */
    public void addAttachment(String path) {
        if (path == null || path.isEmpty()) {
            return;
        }

        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                Model modelAttachment = null;

                G3dModelLoader modelLoader = new G3dModelLoader(new UBJsonReader());
                try {
                    modelAttachment = modelLoader.loadModel(Gdx.files.absolute(path), new LoadOptions(1, null, false));
                } catch (Exception e) {
                    // A missing or corrupt file is only logged and leaves the current attachment.
                    e.printStackTrace();
                    return;
                }
                // Runs only after a successful load and before matching, so the previous
                // attachment and its animation ids are removed first.
                clearScene();

                if (models != null) {
                    if (models.size() > 0) {
                        // Attachment nodes with no matching id in the target model are ignored.
                        for (Node attachedNode : modelAttachment.nodes) {

                            SceneModel targetModel = models.get(0);
                            attachNode = targetModel.getNode(attachedNode.id, true, true);
                            if (attachNode != null) {

                                attachedNodes.add(attachNode);

                                Quaternion worldRotation = attachNode.globalTransform.getRotation(new Quaternion());
                                Quaternion localRotation = attachNode.localTransform.getRotation(new Quaternion());


                                // This instance serves as the source of the attachment's
                                // animations. The ids returned from collectAnimationIds are
                                // recorded so clearScene can remove them again.
                                attachedModel = new SceneModel(modelAttachment, "");

                                attachNode.addChild(attachedNode);
                                attachNode.isAnimated = true;

                                Iterable<Node> aNodes = attachNode.getChildren();

                                for (Node aNode : aNodes) {
                                    aNode.isAnimated = true;
                                    attachedAnimationIds.addAll(targetModel.collectAnimationIds(attachedModel.animations, false, aNode));
                                    Quaternion quaternion = new Quaternion();
                                    // Resetting each child's local transform to identity places it
                                    // exactly in its host's frame. The loop covers every child of
                                    // the host, including ones added earlier in the same call.
                                    aNode.localTransform.set(quaternion.idt());
                                }

                                // Recomputes global transforms after the reparenting, before the
                                // next draw.
                                targetModel.calculateTransforms();

                                {
                                    for (Node aNode : attachNode.getChildren()) {
                                        System.out.println(SceneModel.formatRotation(aNode.globalTransform.getRotation(new Quaternion()))
                                                + "-----,-----" + SceneModel.formatRotation(aNode.localTransform.getRotation(new Quaternion())));
                                        for (NodePart part : aNode.parts) {
                                            // All attachment parts share tintMaterial, so
                                            // setTintColor affects them together.
                                            part.material = tintMaterial;
                                        }
                                    }
                                }

                            }
                        }

                    }
                }


                Gdx.graphics.requestRendering();
            }
        });

    }

    /**
     * Like addAttachment, but it first empties each matched host and keeps earlier attachments on
     * other hosts. Any exception, including a failed load, is only printed.
     */
    public void replaceAttachment(String path) {

        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                try {
                    Model modelAttachment = null;

                    G3dModelLoader modelLoader = new G3dModelLoader(new UBJsonReader());
                    modelAttachment = modelLoader.loadModel(Gdx.files.absolute(path), new LoadOptions(1, null, false));
                    if (models != null) {
                        if (models.size() > 0) {
                            for (Node attachedNode : modelAttachment.nodes) {

                                SceneModel targetModel = models.get(0);
                                replaceNode = targetModel.getNode(attachedNode.id, true, true);
                                if (replaceNode != null) {

                                    // Detaching index 0 until no child is left removes every
                                    // existing child, so the new node replaces them instead of
                                    // being added beside them.
                                    while (replaceNode.hasChildren()) {
                                        replaceNode.getChild(0).detach();

                                    }

                                    Quaternion worldRotation = replaceNode.globalTransform.getRotation(new Quaternion());
                                    Quaternion localRotation = replaceNode.localTransform.getRotation(new Quaternion());


                                    replacedModel = new SceneModel(modelAttachment, "");

                                    replaceNode.addChild(attachedNode);
                                    // Here the host is marked not animated, while its new children
                                    // are marked animated.
                                    replaceNode.isAnimated = false;

                                    Iterable<Node> aNodes = replaceNode.getChildren();

                                    for (Node aNode : aNodes) {
                                        aNode.isAnimated = true;
                                        targetModel.collectAnimationIds(replacedModel.animations, false, aNode);
                                        Quaternion quaternion = new Quaternion();
                                        aNode.localTransform.set(quaternion.idt());
                                    }

                                    targetModel.calculateTransforms();

                                    {
                                        for (Node rNode : replaceNode.getChildren()) {


                                            // Records each new child for detachAddedNodes.
                                            detachableNodes.add(rNode);

                                            for (NodePart part : rNode.parts) {
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }

    public void refreshRotation() {
        if (models == null || models.isEmpty()) {
            return;
        }

        ModelInstance instance = models.get(0);

        if (instance != null) {
            rotateInstance(instance, 0, 0);
        }
    }

    /**
     * Works on the first model; with no model it returns at once. setToScaling replaces the whole
     * matrix, including rotation. The last block then moves the bounds center to the world origin.
     * For example, bounds center (1, 2, 0) and scale 2 end with translation (-2, -4, 0).
     */
    public void setModelScale(float scale) {
        if (models == null || models.size() <= 0) {
            return;
        }
        ModelInstance instance = models.get(0);
        Vector3 scaleCurrent = new Vector3();
        instance.transform.getScale(scaleCurrent);

        Matrix4 old = instance.transform.cpy();

        Vector3 position = instance.transform.getTranslation(new Vector3());
        Vector3 instanceCenter = bounds.getCenter(new Vector3());
        instanceCenter.mul(instance.transform);
        position.add(instanceCenter.x - position.x,
                instanceCenter.y - position.y,
                instanceCenter.z - position.z);
        instance.transform.setTranslation(position);


        instance.transform.setToScaling(scale, scale, scale);

        position = instance.transform.getTranslation(new Vector3());
        instanceCenter = bounds.getCenter(new Vector3());
        instanceCenter.mul(instance.transform);
        position.sub(instanceCenter.x - position.x,
                instanceCenter.y - position.y,
                instanceCenter.z - position.z);
        instance.transform.setTranslation(position);
    }


    public void setRotateMode() {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                interactionMode = "rotate";
            }
        });
    }

    /**
     * Only horizontal drag rotates, about the model's own Y axis through its local origin. pan
     * passes 0.25 of the pixel delta, so a 40-pixel drag turns the model 10 degrees.
     */
    private void rotateInstance(ModelInstance instance, float deltaX, float deltaY) {
        instance.transform.rotate(Vector3.Y, deltaX);
    }

    /**
     * Either "rotate" or "translate", compared case-insensitively in pan.
     */
    public String interactionMode = "rotate";

    /**
     * Scales by 1% up for positive velocity, or 1% down for zero or negative velocity. The step is
     * first tried on a copy and applied only if the resulting Z scale stays strictly inside (min,
     * max). The real step shifts the translation to the world-space bounds center, scales, then
     * subtracts the offset from that point to the newly transformed center.
     */
    public void zoomModel(float velocity) {
        if (models != null && !models.isEmpty()) {
            ModelInstance instance = models.get(0);
            Matrix4 temp = instance.transform.cpy();

            if (velocity > 0) {
                temp.scale(1.01f, 1.01f, 1.01f);
            } else {
                temp.scale(0.99f, 0.99f, 0.99f);
            }
            double max = 2, min = 1;
            if (viewMode.equals("D")) {
                max = 2.5;
                min = 1.5;
            }
            // For example, outside mode "D" a scale of 1.99 would become 2.0099, which is not
            // below 2, so the step is refused. In mode "D" the same step is accepted because the
            // limit is 2.5.
            if (temp.getScaleZ() < max && temp.getScaleZ() > min) {
                Vector3 position = instance.transform.getTranslation(new Vector3());
                Vector3 instanceCenter = bounds.getCenter(new Vector3());
                instanceCenter.mul(instance.transform);
                position.add(instanceCenter.x - position.x,
                        instanceCenter.y - position.y,
                        instanceCenter.z - position.z);
                instance.transform.setTranslation(position);

                if (velocity > 0) {
                    instance.transform.scale(1.01f, 1.01f, 1.01f);
                } else {
                    instance.transform.scale(0.99f, 0.99f, 0.99f);
                }

                position = instance.transform.getTranslation(new Vector3());
                instanceCenter = bounds.getCenter(new Vector3());
                instanceCenter.mul(instance.transform);
                position.sub(instanceCenter.x - position.x,
                        instanceCenter.y - position.y,
                        instanceCenter.z - position.z);
                instance.transform.setTranslation(position);
            }
        }
    }

    /**
     * Posted, so the redraw request and the flag change happen together on the render thread.
     */
    public void setTransparentBackground(boolean transparentBackground) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                Gdx.graphics.requestRendering();
                ModelViewer.this.transparentBackground = transparentBackground;
            }
        });

    }


    /**
     * Counts onEnd calls across every controller created by the current playAnimations run.
     */
    private int finishedAnimations = 0;

    /**
     * Ignored while a run is active. For each model with animations, it turns on continuous
     * rendering, hides the play button and starts one controller per animation. Each controller
     * plays its animation once, because setAnimation with only a listener uses a loop count of 1.
     */
    public void playAnimations() {
        if (animationsPlaying) {
            return;
        }
        finishedAnimations = 0;
        if (models != null && models.size() > 0) {
            for (final SceneModel model : models) {
                final Array<Animation> animations = model.animations;
                if (animations != null && animations.size > 0) {
                    Gdx.graphics.requestRendering();
                    Gdx.graphics.setContinuousRendering(true);
                    try {
                        // Blocks the calling thread for half a second before the controllers are
                        // created.
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    viewerCallbacks.hidePlayButton();
                    animationsPlaying = true;
                    for (Animation animation : animations) {
                        AnimationController controller = new AnimationController(model);
                        controller.setAnimation(animation.id, new AnimationController.AnimationListener() {

                            @Override
                            public void onEnd(AnimationController.AnimationDesc animation) {
                                finishedAnimations++;
                                // With the single model that loadModel keeps, this fires on the
                                // last animation's end. For example, with 3 animations it fires on
                                // the third onEnd, which returns rendering to on-demand and shows
                                // the play button again.
                                if (finishedAnimations >= animations.size) {
                                    Gdx.graphics.setContinuousRendering(false);
                                    Gdx.graphics.requestRendering();
                                    viewerCallbacks.showPlayButton();
                                    animationsPlaying = false;
                                }
                            }

                            @Override
                            public void onLoop(AnimationController.AnimationDesc animation) {
                            }
                        });
                        animationControllers.add(controller);
                    }
                }
            }
        }
    }


    /**
     * Casts a pick ray through the screen point and intersects it with the z = 0 plane. An
     * absolute move puts the (offset) bounds center on that point; a relative move adds the
     * finger's travel since lastPoint. Either way, only x and y of the translation change, and z
     * is kept.
     */
    public void moveToPoint(float screenX, float screenY, float zOffset, boolean absoluteMove) {
        if (models == null || models.isEmpty()) {
            return;
        }

        ModelInstance instance = models.get(0);
        if (instance != null) {
            Vector3 center = bounds.getCenter(new Vector3());
            // zOffset is subtracted from the model-space y of the center before transforming.
            // alignToScreenPoint passes half the bounds height in mode "D", which aims the bottom
            // of the bounds at the point.
            center.y -= zOffset;
            center.mul(instance.transform);


            Ray pick = camera.getPickRay(screenX, screenY);
            // The ray parameter that reaches z = 0 is t = -origin.z / direction.z. For example,
            // origin (0, 0, 10) and direction (0, 0, -1) give t = 10 and a point at z = 0.
            float distance = -pick.origin.z / pick.direction.z;
            Vector3 choord = new Vector3();
            choord.set(pick.direction).scl(distance).add(pick.origin);

            // position is the shared translationTmp vector. In the calls below, position.x and
            // position.y are read as arguments before getTranslation overwrites that vector to
            // fetch z, so this argument order matters.
            Vector3 position = instance.transform.getTranslation(translationTmp);
            if (absoluteMove) {


                // Shifts the translation by the vector from the center to the target. For example,
                // translation (1, 0, 0), center (3, 1, 0) and target (0, 0, 0) give (-2, -1, 0).
                position.sub(center.sub(choord));

                instance.transform.setTranslation(new Vector3(position.x,
                        position.y, instance.transform.getTranslation(translationTmp).z));
            } else {

                System.out.print(position + "----------");
                position.add(choord.cpy().sub(lastPoint));

                System.out.println(position);

                instance.transform.setTranslation(new Vector3(position.x,
                        position.y, instance.transform.getTranslation(translationTmp).z));

                // Updating lastPoint makes each pan event add only the movement since the previous
                // one.
                lastPoint.set(choord);
            }
        }
    }


    /**
     * Changes every material of the first model whose lower-cased id contains "frame". A value
     * starting with "/" is read as an absolute image path and becomes the diffuse texture, with
     * the diffuse colour removed. Any other value is parsed by Color.valueOf (for example
     * "#ff0000"), and the diffuse texture is removed.
     */
    public void setFrameMaterial(String color) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                if (models != null && models.size() > 0) {
                    SceneModel model = models.get(0);

                    for (Material material : model.materials) {
                        if (material.id.toLowerCase().contains("frame")) {
                            if (color.startsWith("/")) {
                                material.remove(ColorAttribute.Diffuse);
                                material.set(TextureAttribute.createDiffuse(new Texture(Gdx.files.absolute(color))));
                            } else {
                                material.remove(TextureAttribute.Diffuse);
                                material.set(ColorAttribute.createDiffuse(Color.valueOf(color)));
                            }

                        }
                    }

                }
            }
        });
    }

    /**
     * Changes materials whose lower-cased id contains "glass". A "/" path becomes the diffuse
     * texture, and an empty colour makes the glass fully transparent. Otherwise alpha sets the
     * opacity and the colour sets the diffuse, so "#00ff00" with "0.3" gives 30%-opaque green. An
     * alpha that Float.parseFloat rejects throws inside the posted runnable, and nothing here
     * catches it.
     */
    public void setGlassMaterial(String color, String alpha) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                if (models != null && models.size() > 0) {
                    SceneModel model = models.get(0);

                    for (Material material : model.materials) {
                        if (material.id.toLowerCase().contains("glass")) {
                            if (color.startsWith("/")) {
                                material.set(TextureAttribute.createDiffuse(new Texture(Gdx.files.absolute(color))));
                            } else if (color.isEmpty()) {
                                material.set(new BlendingAttribute(0));
                            } else {
                                material.set(new BlendingAttribute(Float.parseFloat(alpha)));
                                material.set(ColorAttribute.createDiffuse(Color.valueOf(color)));
                            }

                        }
                    }

                }
            }
        });
    }

    /**
     * Runs directly on the calling thread, not posted; it changes the shared tintMaterial and asks
     * for a redraw.
     */
    public void setTintColor(String color) {
        tintMaterial.set(ColorAttribute.createDiffuse(Color.valueOf(color)));
        Gdx.graphics.requestRendering();
    }

    /**
     * A path starting with "#" just switches all outer parts to transparentMaterial. Any other
     * path is loaded as an edge-clamped, linearly filtered texture for ghostMaterial, which the
     * outer parts then use.
     */
    public void setTexture(final String path) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                if (!path.startsWith("#")) {

                    Texture texture = new Texture(Gdx.files.absolute(path));
                    texture.setWrap(Texture.TextureWrap.ClampToEdge, Texture.TextureWrap.ClampToEdge);
                    texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                    // The texture that ghostMaterial held before is disposed here, since the
                    // material owns the one it holds.
                    if (ghostMaterial.has(TextureAttribute.Diffuse))
                        ((TextureAttribute) ghostMaterial.get(TextureAttribute.Diffuse)).textureDescription.texture.dispose();
                    ghostMaterial.set(TextureAttribute.createDiffuse(texture));

                }

                for (NodePart part : outerParts) {
                    part.material = path.startsWith("#") ? transparentMaterial : ghostMaterial;
                }
            }
        });
    }

    /**
     * Converts background-image coordinates to screen coordinates with scaleX and scaleY before
     * moving the model there. For example, with scale 2, (100, 50) becomes (200, 100).
     */
    public void alignToScreenPoint(int x, int y, String view) {
        float scaledX = x * this.scaleX;
        float scaledY = y * this.scaleY;
        Vector3 targetPoint = new Vector3(scaledX, scaledY, 0);
        if (view.equalsIgnoreCase("D")) {
            moveToPoint(targetPoint.x, targetPoint.y, bounds.getHeight() / 2, true);
        } else {
            moveToPoint(targetPoint.x, targetPoint.y, 0, true);
        }
    }


    /**
     * Only stores the Android context, display metrics, callbacks and model path; all GL and
     * Bullet work waits for create.
     */
    public ModelViewer(Context context, DisplayMetrics metrics, ViewerCallbacks viewCallbacks, ModelRequest request) {
        this.context = context;
        this.metrics = metrics;
        this.viewerCallbacks = viewCallbacks;
        this.modelPath = request.getPath();
        current = this;
    }

    /**
     * Runs once on the render thread. It turns off continuous rendering, builds the Bullet
     * collision world, environment lights, camera and controller, installs the gesture detector,
     * and fills the shared materials.
     */
    @Override
    public void create() {

        Gdx.graphics.setContinuousRendering(false);
        Gdx.graphics.setVSync(false);

        // Must run before any Bullet object is constructed, because those objects use the native
        // library it loads.
        Bullet.init();
        collisionConfig = new btDefaultCollisionConfiguration();
        dispatcher = new btCollisionDispatcher((btDefaultCollisionConfiguration) collisionConfig);
        broadphase = new btDbvtBroadphase();
        rayCallback = new ClosestRayResultCallback(Vector3.Zero, Vector3.Z);
        collisionWorld = new btCollisionWorld(dispatcher, broadphase, collisionConfig);


        spriteBatch = new SpriteBatch();


        modelBatch = new ModelRenderer();
        environment = new Environment();
        environment.set(new ColorAttribute(ColorAttribute.AmbientLight, ambientLightColor));
        // Four directional lights, two along the ±x/±z diagonals and two mostly along ±x, all
        // using ambientLightColor.
        environment.add(new DirectionalLight().set(ambientLightColor, -1f, 0, 1));
        environment.add(new DirectionalLight().set(ambientLightColor, 1, -0, -1));
        environment.add(new DirectionalLight().set(ambientLightColor, -1, -0f, -0.2f));
        environment.add(new DirectionalLight().set(ambientLightColor, 1, 0f, -.2f));

        // A 55-degree field of view with a wide near/far range (0.01 to 10000); loadModel later
        // moves the camera to frame the model.
        camera = new PerspectiveCamera(55, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        camera.position.set(0, 0, 0);
        camera.lookAt(0, 0, 0f);
        camera.near = 0.01f;
        camera.far = 10000;
        camera.update();

        renderSetup.init();

        cameraController = new CameraController(camera, this);

        InputMultiplexer inputMultiplexer = new InputMultiplexer();
        GestureDetector gestureDetector = new GestureDetector(this);
        inputMultiplexer.addProcessor(gestureDetector);
        Gdx.input.setInputProcessor(inputMultiplexer);

        defaultMaterial.set(new ColorAttribute(
                ColorAttribute.Ambient, Color.WHITE));

        defaultMaterial.set(new ColorAttribute(
                ColorAttribute.Diffuse, glassTint));

        defaultMaterial.set(
                new ColorAttribute(ColorAttribute.Specular, specularColor));

        defaultMaterial.set(
                new ColorAttribute(ColorAttribute.Reflection, reflectionColor));

        defaultMaterial.set(new FloatAttribute(FloatAttribute.Shininess, 150f));


        transparentMaterial.set(new ColorAttribute(
                ColorAttribute.Ambient, Color.WHITE));

        transparentMaterial.set(new ColorAttribute(
                ColorAttribute.Diffuse, Color.CLEAR));

        transparentMaterial.set(
                new ColorAttribute(ColorAttribute.Specular, specularColor));

        transparentMaterial.set(
                new ColorAttribute(ColorAttribute.Reflection, reflectionColor));

        transparentMaterial.set(new FloatAttribute(FloatAttribute.Shininess, 150f));

        // Zero opacity under blending makes parts with this material invisible while they are
        // still drawn.
        transparentMaterial.set(new BlendingAttribute(0));

        ghostMaterial.set(new ColorAttribute(
                ColorAttribute.Ambient, Color.WHITE));

        ghostMaterial.set(new ColorAttribute(
                ColorAttribute.Diffuse, Color.WHITE));

        ghostMaterial.set(
                new ColorAttribute(ColorAttribute.Specular, Color.WHITE));

        ghostMaterial.set(
                new ColorAttribute(ColorAttribute.Reflection, Color.WHITE));

        ghostMaterial.set(new FloatAttribute(FloatAttribute.Shininess, 150f));

    }

    private Material defaultMaterial = new Material();
    private Material highlightMaterial = new Material();


    private int pickedIndex = -1;

    /**
     * Each frame clears the screen, draws the background image if there is one, advances the
     * camera controller and animations, draws the models and overlay, and then saves a screenshot
     * if one was requested.
     */
    @Override
    public void render() {
        Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

        if (transparentBackground) {
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
            Gdx.gl.glClearColor(0, 0, 0, 0);
            Gdx.gl.glEnable(GL20.GL_BLEND);
        } else {
            // When the surface uses coverage sampling, its coverage buffer is cleared too.
            Gdx.gl.glClear(
                    GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT | (Gdx.graphics.getBufferFormat().coverageSampling ? GL20.GL_COVERAGE_BUFFER_BIT_NV : 0));

            Gdx.gl.glClearColor(backgroundColor.r, backgroundColor.g, backgroundColor.b, 1);
            Gdx.gl.glEnable(GL20.GL_BLEND);
            spriteBatch.begin();


            if (backgroundRegion != null) {
                // The background region is stretched over the full display size taken from the
                // display metrics.
                spriteBatch.draw(backgroundRegion, 0, 0, metrics.widthPixels, metrics.heightPixels);
            } else {
                Gdx.gl.glClearColor(backgroundColor.r, backgroundColor.g, backgroundColor.b, 1);
            }

            spriteBatch.end();
        }

        cameraController.update();
        if (animationController != null) {
            animationController.update(Gdx.graphics.getDeltaTime());
        }

        // Any exception ends the update loop for this frame and is ignored, so the models are
        // still drawn.
        try {
            for (AnimationController controller : animationControllers) {
                controller.update(Gdx.graphics.getDeltaTime());
            }

        } catch (Exception e) {
        }

        if (modelBatch != null) {
            // Alpha blending is enabled each frame so glass, transparent and textured parts mix
            // with what is behind them.
            modelBatch.getRenderContext().setBlending(true, GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        }
        if (models != null && !models.isEmpty()) {


            modelBatch.begin(camera);
            for (SceneModel model : models) {
                if (model != null) {
                    modelBatch.render(false, model, environment, renderSetup, "1");
                }
            }
            if (overlayModel != null) {

                modelBatch.render(false, overlayModel, environment, renderSetup, "1");
            }
            modelBatch.end();
        }

        // Runs after modelBatch.end, so the captured framebuffer holds the finished frame; the
        // flag is cleared so only one file is written per request.
        if (screenshotRequested) {
            saveScreenshot();
            screenshotRequested = false;
        }
    }

    private Vector3 scratchA = new Vector3(), scratchB = new Vector3();

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void pause() {

    }

    /**
     * Disposes renderSetup and replaces it with a freshly initialised one on every resume.
     */
    @Override
    public void resume() {
        if (renderSetup != null) {
            renderSetup.dispose();
            renderSetup = new RenderSetup();
            renderSetup.init();
        }
    }

    @Override
    public void dispose() {
        // Frees the world first, while the objects and helpers it still uses exist, then the native
        // Bullet objects held by the first model and the overlay, then the world's helpers.
        if (collisionWorld != null)
            collisionWorld.dispose();
        if (models != null && models.size() > 0) {
            for (btCollisionObject collisionObject : models.get(0).getCollisionObjects()) {
                if (collisionObject != null)
                    collisionObject.dispose();
            }
            for (btCollisionShape collisionShape : models.get(0).getCollisionShapes()) {
                if (collisionShape != null)
                    collisionShape.dispose();
            }
        }
        if (overlayModel != null) {
            for (btCollisionObject collisionObject : overlayModel.getCollisionObjects()) {
                if (collisionObject != null)
                    collisionObject.dispose();
            }
            for (btCollisionShape collisionShape : overlayModel.getCollisionShapes()) {
                if (collisionShape != null)
                    collisionShape.dispose();
            }
        }
        if (dispatcher != null)
            dispatcher.dispose();
        if (collisionConfig != null)
            collisionConfig.dispose();
        if (rayCallback != null)
            rayCallback.dispose();
        if (broadphase != null)
            broadphase.dispose();
        if (modelBatch != null) {
            modelBatch.dispose();
        }
        if (renderSetup != null) {
            renderSetup.dispose();
        }
    }

    /**
     * Posted, so the flag and the format change together on the render thread; the next render
     * call writes the file.
     */
    public void requestScreenshot(String format) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                screenshotRequested = true;
                screenshotFormat = format;
            }
        });

    }

    /**
     * Only the first pointer records the plane point and runs the pick test. Returning true
     * reports the touch as handled to the input multiplexer.
     */
    @Override
    public boolean touchDown(float x, float y, int pointer, int button) {
        if (pointer == 0) {
            lastPoint = getPlanePoint(x, y);
            // The null check keeps pickModel from iterating a list that does not exist yet.
            touchingModel = models != null && pickModel((int) x, (int) y);
        }

        return true;
    }

    /**
     * Detaches attached children, drops the animations they added and resets playback state.
     */
    private void clearScene() {
        for (Node attached : attachedNodes) {
            while (attached.hasChildren()) {
                attached.getChild(0).detach();
            }
        }
        if (models != null && models.size() > 0) {
            for (String animationId : attachedAnimationIds) {
                for (Animation animation : models.get(0).animations) {
                    if (animation.id == animationId) {
                        // Stops after the first match for each id, so at most one animation is
                        // removed per recorded id.
                        models.get(0).animations.removeIndex(models.get(0).animations.indexOf(animation, true));
                        break;
                    }
                }
            }
        }
        viewerCallbacks.showPlayButton();
        animationsPlaying = false;
        // Without the controllers, render no longer advances any attachment animation.
        animationControllers.clear();
    }

    private Vector3 translationTmp = new Vector3();

    /**
     * Returns true when the pick ray passes within the bounding sphere of a model.
     */
    private boolean pickModel(int x, int y) {
        // getPickRay returns a unit direction, so the dot product below is the distance along the
        // ray to the point nearest the box center.
        Ray ray = camera.getPickRay(x, y);
        float bestDist2 = -1;
        int result = -2;
        Vector3 ballCenter = new Vector3(0, 0, 0);
        BoundingBox boundingBox = new BoundingBox();
        for (SceneModel model : models) {

            model.calculateBoundingBox(boundingBox);
            // Transforms the box into world space, making it the axis-aligned box around the
            // transformed corners.
            boundingBox.mul(model.transform);
            pickCenter = boundingBox.getCenter(new Vector3());


            ballCenter = pickCenter.cpy();

            float dotProduct = ray.direction.dot(ballCenter.x - ray.origin.x, ballCenter.y - ray.origin.y, ballCenter.z - ray.origin.z);

            // Closest point on the ray to the bounding box center
            ballCenter.set(ray.origin.x + ray.direction.x * dotProduct,
                    ray.origin.y + ray.direction.y * dotProduct,
                    ray.origin.z + ray.direction.z * dotProduct);


            float distToBall2 = pickCenter.dst2(ballCenter);

            // Skips models whose center lies behind the ray origin, and models farther from the
            // ray than the best hit so far.
            if (dotProduct < 0 || bestDist2 >= 0 && distToBall2 > bestDist2) {

                continue;
            }

            // Uses a sphere with half the box diagonal as its radius. For example, a 2 × 2 × 1 box
            // has diagonal 3 and radius 1.5, so it is hit when the ray passes within 1.5 of its
            // center.
            float radius = boundingBox.getDimensions(new Vector3()).len() / 2;

            if (distToBall2 <= radius * radius) {
                result = models.indexOf(model);
                bestDist2 = distToBall2;
            }

        }
        // result starts at -2 and is set to an index of models only on a hit.
        if (result > -1) {
            return true;
        }
        Log.d("abcd", "Result:" + result);
        return false;
    }

    /**
     * Collects the parts whose material id contains "outer" and gives them the transparent material.
     *
     * @param node the root to start from
     */
    private void collectOuterParts(final Node node) {
        // Depth-first: children are handled before the node's own parts, and material ids are
        // compared in lower case.
        if (node.hasChildren()) {
            for (final Node child : node.getChildren()) {
                collectOuterParts(child);
            }
        }
        for (final NodePart part : node.parts) {
            if (part.material.id.toLowerCase().contains("outer")) {
                outerParts.add(part);
                part.material = transparentMaterial;
            }


        }
    }

    private void saveScreenshot() {
        // Reads the whole framebuffer with flipY set, so rows match Pixmap order, and copies it
        // into an RGBA8888 Pixmap.
        byte[] frameBufferPixels = ScreenUtils.getFrameBufferPixels(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
        Pixmap pixmap = new Pixmap(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), Pixmap.Format.RGBA8888);
        BufferUtils.copy(frameBufferPixels, 0, pixmap.getPixels(), frameBufferPixels.length);

        FileHandle fileHandle;
        int i = 1;
        // Tries screenshot1.png, screenshot2.png and so on, and takes the first name that does not
        // exist; with 1 and 2 present, it writes screenshot3.png.
        do {
            fileHandle = screenshotFormat.equalsIgnoreCase("bitmap") ? new FileHandle(
                    Gdx.files.getExternalStoragePath() + "/Pictures/screenshot" + i++ + ".png")
                    : new FileHandle(Gdx.files.getExternalStoragePath() + "/Pictures/com.zaltefen.trumpet/screenshot" + i++ + ".png");
        } while (fileHandle.exists());
        // A failed write is reported through showError, and the callback below is not called.
        try {
            PixmapIO.writePNG(fileHandle, pixmap);
        } catch (Exception e) {
            e.printStackTrace();
            pixmap.dispose();
            viewerCallbacks.showError(e.getMessage());
            return;
        }
        // The Pixmap is disposed on both the success and the failure path before the callback
        // runs.
        pixmap.dispose();
        viewerCallbacks.onScreenshotSaved(new File(fileHandle.path()), screenshotFormat);
    }

    /**
     * Same z = 0 plane intersection as in moveToPoint; touchDown uses it to seed lastPoint.
     */
    private Vector3 getPlanePoint(float x, float y) {
        Ray pick = camera.getPickRay(x, y);
        float distance = -pick.origin.z / pick.direction.z;
        Vector3 choord = new Vector3();
        choord.set(pick.direction).scl(distance).add(pick.origin);
        return choord;
    }

    @Override
    public boolean tap(float x, float y, int count, int button) {
        return false;
    }

    @Override
    public boolean longPress(float x, float y) {
        return true;
    }

    @Override
    public boolean fling(float velocityX, float velocityY, int button) {
        return false;
    }

    /**
     * Rotate mode turns the model by 0.25 degree per horizontal pixel. Translate mode drags the
     * model only if the touch began on it.
     */
    @Override
    public boolean pan(float x, float y, float deltaX, float deltaY) {
        if (models != null && !models.isEmpty()) {
            ModelInstance instance = models.get(0);
            if (instance != null) {
                if (interactionMode.equalsIgnoreCase("rotate")) {
                    rotateInstance(instance, deltaX * 0.25f, deltaY * 0.25f);
                } else if (interactionMode.equalsIgnoreCase("translate")) {

                    if (touchingModel) {
                        moveToPoint(x, y, 0, false);
                    }
                }
            }
        }


        return false;
    }

    @Override
    public boolean panStop(float x, float y, int pointer, int button) {
        return true;

    }

    /**
     * A zoom step runs only when the distance has changed by more than 3 pixels since the previous
     * event, and lastZoomDistance is updated on every event. The direction comes from the whole
     * pinch so far: starting at 200, an event at 202 after 200 is skipped, while 205 after 200
     * grows the model.
     */
    @Override
    public boolean zoom(float initialDistance, float distance) {
        float delta = distance - initialDistance;

        if (Math.abs(lastZoomDistance - distance) > 3) {
            zoomModel(delta);
        }
        lastZoomDistance = distance;

        return false;
    }

    @Override
    public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
        return false;
    }

    /**
     * After a pinch, a drag in translate mode needs a new touch on the model.
     */
    @Override
    public void pinchStop() {
        touchingModel = false;
    }

    /**
     * Loads the image, stretches it into a display-sized Pixmap of the same format, and uploads
     * that as the background texture after disposing the old one. It also records the
     * image-to-display scale and moves the model to (x, y) in image coordinates.
     */
    public void loadBackgroundImage(final String path, final int x, final int y, final String view) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                Pixmap image = new Pixmap(Gdx.files.absolute(path));

                Pixmap background = new Pixmap(metrics.widthPixels, metrics.heightPixels, image.getFormat());

                background.drawPixmap(image, 0, 0, image.getWidth(), image.getHeight(), 0, 0, metrics.widthPixels, metrics.heightPixels);
                Texture texture = new Texture(background);
                // The stretched Pixmap is no longer needed once it is uploaded. The source image
                // is kept until its width and height have been read for the scale factors.
                background.dispose();
                texture.setWrap(Texture.TextureWrap.ClampToEdge, Texture.TextureWrap.ClampToEdge);
                texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                if (backgroundRegion != null)
                    backgroundRegion.getTexture().dispose();
                backgroundRegion = new TextureRegion(texture);

                backgroundRegion.setRegion(0, 0, metrics.widthPixels, metrics.heightPixels);

                scaleX = (float) metrics.widthPixels / image.getWidth();
                scaleY = (float) metrics.heightPixels / image.getHeight();
                image.dispose();

                alignToScreenPoint(x, y, view);

            }
        });

    }

    /**
     * Returns the world-space center of the bounds; it needs a loaded model, because models.get(0)
     * throws when the list is null or empty.
     */
    public Vector3 getModelCenter() {
        Vector3 center = bounds.getCenter(new Vector3());
        return center.mul(models.get(0).transform);
    }
}
