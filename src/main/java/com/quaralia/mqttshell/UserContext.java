/*
 * Tags an asynchronous request so its success or failure listener knows what finished.
 */
package com.quaralia.mqttshell;

/**
 * type 1 connect 2 publish 3 subcribe 4 disconnect
 */
public class UserContext {

  public UserContext(int type, PublishMessage message) {
    this.type = type;
    this.message = message;
  }

  public int type;
  public PublishMessage message;

}
