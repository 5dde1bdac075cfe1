// Part of the host stand-in: a plain replacement of Minecraft 1.21.1's StateHolder: one combination of property values, shared by identity.
package net.minecraft.world.level.block.state;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.level.block.state.properties.Property;

public abstract class StateHolder<O, S> {
    protected final O owner;
    private final Map<Property<?>, Comparable<?>> values;
    /** Every state of the owner by its values; filled by StateDefinition. */
    Map<Map<Property<?>, Comparable<?>>, S> table;

    protected StateHolder(O owner, Map<Property<?>, Comparable<?>> values) {
        this.owner = owner;
        this.values = values;
    }

    public Collection<Property<?>> getProperties() { return values.keySet(); }

    public Map<Property<?>, Comparable<?>> getValues() { return values; }

    public <T extends Comparable<T>> boolean hasProperty(Property<T> property) { return values.containsKey(property); }

    public <T extends Comparable<T>> T getValue(Property<T> property) {
        Comparable<?> v = values.get(property);
        if (v == null) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + owner);
        return property.getValueClass().cast(v);
    }

    public <T extends Comparable<T>> java.util.Optional<T> getOptionalValue(Property<T> property) {
        return java.util.Optional.ofNullable(values.get(property)).map(property.getValueClass()::cast);
    }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>, V extends T> S setValue(Property<T> property, V value) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + owner);
        if (!property.getPossibleValues().contains(value)) throw new IllegalArgumentException("Value " + value + " not allowed for " + property);
        Map<Property<?>, Comparable<?>> next = new LinkedHashMap<>(values);
        next.put(property, value);
        return table.get(next);
    }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> S trySetValue(Property<T> property, T value) {
        return values.containsKey(property) ? setValue(property, value) : (S) this;
    }

    /**
     * Appends the map's own text in braces with ", " between entries, and "{}" when there are no
     * properties, whereas the game appends name=value pairs in square brackets joined by commas
     * and nothing when there are no properties.
     */
    @Override
    public String toString() { return owner + values.toString(); }
}
