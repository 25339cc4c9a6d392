package com.garnolix.networkanalyzer.util;

/**
 * Injected into MainActivity; no screen reads it yet.
 */
public class SessionHeader {
}
