package com.welromex.content.ui.bigdatatrace.object;

/**
 * Reply of drawingMapList; nothing in the app reads it yet.
 */
public class FieldResponse {
}
