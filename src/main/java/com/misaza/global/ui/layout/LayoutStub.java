/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.misaza.global.ui.layout;

class LayoutStub {
}
