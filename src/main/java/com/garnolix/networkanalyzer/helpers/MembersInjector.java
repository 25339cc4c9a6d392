package com.garnolix.networkanalyzer.helpers;

/**
 * Marks a class of static field setters for T; the components call those setters directly, so
 * this declares no method.
 */
public interface MembersInjector<T> {
}
