/*
 * Names three outcomes a result can carry: false status, null object, or unparseable data.
 */
package app.core;

public enum ResultStatus {
    STATUS_FALSE, OBJECT_NULL, CANNOT_PARSE
}
