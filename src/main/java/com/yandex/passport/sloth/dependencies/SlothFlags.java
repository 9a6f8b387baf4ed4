/*
 * Value holder for a registration type; equality, hashing and text all come from that one field.
 */
package com.yandex.passport.sloth.dependencies;

import com.yandex.passport.sloth.data.SlothRegistrationType;

public final class SlothFlags {
  public final SlothRegistrationType registrationType;

  public SlothFlags(SlothRegistrationType type) {
    registrationType = type;
  }

  @Override
  public final boolean equals(Object other) {
    if (this == other) return true;
    if (!(other instanceof SlothFlags)) return false;
    // Enum constants are singletons, so comparing with == is enough.
    return registrationType == ((SlothFlags) other).registrationType;
  }

  @Override
  public final int hashCode() {
    // Needs a non-null registrationType, unlike equals.
    return registrationType.hashCode();
  }

  @Override
  public final String toString() {
    return "SlothFlags(registrationType=" + registrationType + ")";
  }
}
