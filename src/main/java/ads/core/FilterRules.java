/*
 * Holds four sets of allowed and blocked domains and bundles, built through FilterRules.Builder.
 * The builder starts each set empty and keeps the previous set when a setter gets null. build()
 * passes the sets to the constructor, which wraps each one read-only.
 */
package ads.core;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class FilterRules {
    public final Set<String> blockedDomains;
    public final Set<String> blockedBundles;
    public final Set<String> allowedDomains;
    public final Set<String> allowedBundles;

    public FilterRules(Set<String> allowedDomains,
                       Set<String> blockedDomains,
                       Set<String> allowedBundles,
                       Set<String> blockedBundles) {
        // Read-only views, not copies: later changes to the sets passed in still show here, and a
        // null set throws NullPointerException.
        this.allowedDomains = Collections.unmodifiableSet(allowedDomains);
        this.blockedDomains = Collections.unmodifiableSet(blockedDomains);
        this.allowedBundles = Collections.unmodifiableSet(allowedBundles);
        this.blockedBundles = Collections.unmodifiableSet(blockedBundles);
    }

    public static class Builder {
        public Set<String> allowedDomains = new HashSet<>();
        public Set<String> blockedDomains = new HashSet<>();
        public Set<String> allowedBundles = new HashSet<>();
        public Set<String> blockedBundles = new HashSet<>();

        public Builder() {}

        public FilterRules build() {
            // The arguments follow the constructor's order, allowed domains first, which differs
            // from the order the fields are declared in.
            return new FilterRules(allowedDomains, blockedDomains, allowedBundles, blockedBundles);
        }

        public Builder setBlockedDomains(Set<String> blockedDomains) {
            // Null leaves the current set, empty by default, in place; a non-null set is stored by
            // reference.
            if (blockedDomains!=null)
              this.blockedDomains = blockedDomains;
            return this;
        }

        public Builder setBlockedBundles(Set<String> blockedBundles) {
            if (blockedBundles!=null)
              this.blockedBundles = blockedBundles;
            return this;
        }

        public Builder setAllowedDomains(Set<String> allowedDomains) {
            if (allowedDomains!=null)
                this.allowedDomains = allowedDomains;
            return this;
        }

        public Builder setAllowedBundles(Set<String> allowedBundles) {
            if (allowedBundles!=null)
                this.allowedBundles = allowedBundles;
            return this;
        }
    }
}
