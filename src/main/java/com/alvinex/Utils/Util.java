package com.alvinex.Utils;

/**
 * Helpers for dialogs; Dialogs only constructs it so far.
 */
public class Util {
}
