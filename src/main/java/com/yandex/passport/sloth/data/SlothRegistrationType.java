/*
 * Lists four registration types, and toString returns each one's lowercase string, e.g. Portal
 * prints "portal".
 */
package com.yandex.passport.sloth.data;

public enum SlothRegistrationType {
  Portal("portal"),
  Neophonish("neophonish"),
  Doregish("doregish"),
  Nothing("nothing");

  public final String value;

  SlothRegistrationType(String value) {
    this.value = value;
  }

  @Override
  public final String toString() {
    return value;
  }
}
