package com.pelnelio.component;

/**
 * Holder class bootstrapped for the data component registry. The mod keeps its item data in
 * custom data, so it holds no component types of its own.
 */
public final class ModComponents {
    private ModComponents() {}
}
