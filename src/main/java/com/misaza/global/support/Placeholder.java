/*
 * Empty package-private class with no fields or methods.
 */
package com.misaza.global.support;

class Placeholder {
}
