/*
 * An empty interface with no methods, so implementing it requires nothing.
 */
package com.telbenex.launcher.theme;

public interface ThemeLoadCallback {}
