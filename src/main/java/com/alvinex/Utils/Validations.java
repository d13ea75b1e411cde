package com.alvinex.Utils;

/**
 * Input checks for dialogs; Dialogs only constructs it so far.
 */
public class Validations {
}
