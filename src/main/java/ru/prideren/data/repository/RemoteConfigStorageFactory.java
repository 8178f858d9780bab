/*
 * Builds a RemoteConfigStorage by wrapping the given service and preferences in a
 * RemoteConfigStorageImpl.
 */
package ru.prideren.data.repository;

import kd.Preferences;

import ru.prideren.data.api.config.RemoteConfigService;

public class RemoteConfigStorageFactory {

  public static RemoteConfigStorage create(
      RemoteConfigService service,
      Preferences preferences) {
    return new RemoteConfigStorageImpl(service, preferences);
  }

}
