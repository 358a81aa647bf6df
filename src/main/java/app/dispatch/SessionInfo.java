/*
 * Holds a session's descriptive values, copied from a builder together with a map of items and a
 * PageRange. Equality and hashing cover every field.
 */
package app.dispatch;

import java.util.Objects;


import com.google.common.collect.ImmutableMap;

public final class SessionInfo {
    public final String key;
    public final int level;
    public final String category;
    public final int slot;
    public final PageRange spec;
    public final String label;
    public final String description;
    public final int weight;
    public final String iconUrl;
    public final ImmutableMap<String, String> items;

    /**
     * Builder fields are read once here, so later assignments to the builder's fields do not
     * change this object.
     */
    public SessionInfo(SessionInfoBuilder builder, ImmutableMap<String, String> items, PageRange spec) {
     this.key=builder.key;
     this.level= builder.level;
     this.category = builder.category;
     this.slot=builder.slot;
     this.label=builder.label;
     this.description=builder.description;
     this.weight= builder.weight;
     this.iconUrl = builder.iconUrl;
     this.items = items;
     this.spec = spec;

    }


    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null ) {
            return  false;
        }
        Class<?> otherClass = obj.getClass();
        if (SessionInfo.class != otherClass) {
            return false;
        }
        SessionInfo other = (SessionInfo) obj;
        boolean sameKey = this.key.equals(other.key);
        boolean result = false;
        // Scalar and key comparisons run first, and the map and spec are compared only when they
        // match. key and category must be non-null.
        boolean sameFields = sameKey && this.level == other.level && this.category.equals(other.category) && this.slot == other.slot && this.weight == other.weight;
        if (sameFields) {
            ImmutableMap<String, String> ownItems = this.items;
            // getClass throws NullPointerException when items is null.
            ownItems.getClass();
            if (ownItems.equals(other.items) && this.spec.equals(other.spec)) {
                // label, description and iconUrl may be null and are compared null-safely.
                if (Objects.equals(this.label, other.label) && Objects.equals(this.description, other.description) && Objects.equals(this.iconUrl, other.iconUrl)) {
                    result = true;
                }
            }
        }

        return result;
    }

    @Override
    public final int hashCode() {
        // Hashes the fields in the same order as equals. items and spec must be non-null, while a
        // null label, description or iconUrl adds 0.
        int result = (((((217 + this.key.hashCode()) * 31 + this.level) * 31 + this.category.hashCode()) * 31 + this.slot) * 31 + this.weight) * 31;
        int withItems = (this.items.hashCode() + result) * 31;
        int withSpec = (this.spec.hashCode() + withItems) * 31;
        int withLabel = (withSpec + (this.label == null ? 0 : this.label.hashCode())) * 31;
        int withDescription = (withLabel + (this.description == null ? 0 : this.description.hashCode())) * 31;
        return withDescription + (this.iconUrl != null ? this.iconUrl.hashCode() : 0);

    }
}
