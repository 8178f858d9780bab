package ru.prideren.data.repository;

import app.categories.CategoryGroup;

/**
 * The group of store products offered for sale, as the remote config sets it.
 */
public class SubscriptionRepository {
    private final RemoteConfigRepository remoteConfig;

    public SubscriptionRepository(RemoteConfigRepository remoteConfig) {
        this.remoteConfig = remoteConfig;
    }

    public CategoryGroup getCategoryGroup() {
        return remoteConfig.getProductOffers();
    }
}
