/*
 * Wraps a native pointer as an opaque handle; getCPtr reads it back, giving 0 for a null wrapper.
 */
package com.badlogic.gdx.physics.bullet.extras;

public class SWIGTYPE_p_btGearConstraint {
  private transient long swigCPtr;

  public SWIGTYPE_p_btGearConstraint(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  public SWIGTYPE_p_btGearConstraint() {
    swigCPtr = 0;
  }

  public static long getCPtr(SWIGTYPE_p_btGearConstraint obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
