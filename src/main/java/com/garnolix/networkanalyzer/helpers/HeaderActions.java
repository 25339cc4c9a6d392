package com.garnolix.networkanalyzer.helpers;

/**
 * Activity-scoped holder the username header is injected with; the copy and email actions live in
 * CopyUsernameClickListener and EmailUsernameClickListener.
 */
public class HeaderActions {
}
