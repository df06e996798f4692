package org.cyritra.bloc.speech.error;

/**
 * Error codes of a voice dictation.
 */
public class DictateError {
    /** the user cancelled the dictation */
    public static final int CANCEL = 1;
}
