/*
 * Declares an empty package-private class with no members.
 */
package org.cyritra.bloc.utils;

class PlaceholderUtils {
}
