package ads;

/**
 * Whether ads are enabled. AdComponents wires in DisabledAdPolicy.
 */
public interface AdPolicy {
    boolean isEnabled();
}
