/*
 * Declares how a Command is created from an integer command code.
 */
package com.yandex.passport.sloth.dependencies;

import com.yandex.passport.sloth.command.Command;

public interface CommandFactory {
  Command createCommand(int command);
}
