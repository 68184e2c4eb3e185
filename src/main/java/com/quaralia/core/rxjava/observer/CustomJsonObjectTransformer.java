/*
 * Deprecated form of CustomDataTransformer whose output is a JsonObject.
 */
package com.quaralia.core.rxjava.observer;

import com.google.gson.JsonObject;

@Deprecated
public abstract class CustomJsonObjectTransformer<T> extends CustomDataTransformer<T, JsonObject> {

}
