/*
 * Ad policy that always reports ads as disabled.
 */
package ads;

public class DisabledAdPolicy implements AdPolicy {

    @Override
    public boolean isEnabled() {
        return false;
    }
}
