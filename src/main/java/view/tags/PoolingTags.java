/*
 * Holds two mutable static int ids for pooling-container tags.
 */
package view.tags;

public final class PoolingTags {
     public static int is_pooling_container_tag = 2131362446;
     public static int pooling_container_listener_holder_tag = 2131362753;
}
